/*
 * Notifies a listener that a tutorial slide, named by a string, has finished.
 */
package com.zenderia.app.bidrush.interfaces;

public interface ITutorialFragment {

    public void onSlideFinished(String slideName);
}
