/*
 * Contract of two no-argument, no-result methods, initUI and updateUI, for a fragment's UI.
 */
package com.zenderia.app.bidrush.interfaces.view;

public interface IFragmentUI {
    void initUI();
    void updateUI();
}
