/*
 * Contract for switching a swipe view to the tab at an int index.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IAuctionsSwipeFragment {

    public void changeTab(int tab);

}
