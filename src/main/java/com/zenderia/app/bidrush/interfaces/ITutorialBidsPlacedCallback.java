/*
 * Notifies a listener that placing bids in the tutorial has finished.
 */
package com.zenderia.app.bidrush.interfaces;

public interface ITutorialBidsPlacedCallback {

    public void bidsPlacingFinished();
}
