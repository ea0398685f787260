/*
 * Callback pair: success receives the stored Auction, failure carries nothing.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

import com.zenderia.app.bidrush.model.Auction;

public interface IAddAuctionPaperWorker {
    void onSetSuccessful(Auction auction);
    void onSetFailed();
}
