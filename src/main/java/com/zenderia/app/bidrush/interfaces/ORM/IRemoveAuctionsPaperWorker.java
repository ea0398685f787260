/*
 * Callback pair for a bulk removal, where neither outcome carries any data.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

public interface IRemoveAuctionsPaperWorker {
    void onRemoveAuctionsSuccess();
    void onRemoveAuctionsFailure();
}
