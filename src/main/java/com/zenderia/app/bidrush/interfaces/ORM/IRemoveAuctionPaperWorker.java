/*
 * Callback pair for removing one auction, where success hands back the removed Auction.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

import com.zenderia.app.bidrush.model.Auction;

public interface IRemoveAuctionPaperWorker {
    void onRemoveAuctionSuccess(Auction auction);
    void onRemoveAuctionFailure();
}
