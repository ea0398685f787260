/*
 * Notifies a listener that the dialog's button was clicked.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IKennyDialogFragment {

    public void onButtonClick();
}
