/*
 * Callback pair for a bulk add, where neither outcome carries any data.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

public interface IAddAuctionsPaperWorker {
    void onAddAuctionsSuccess();
    void onAddAuctionsFailure();
}
