/*
 * Callback pair for an update: success delivers an int status alongside the updated Auction.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

import com.zenderia.app.bidrush.model.Auction;

public interface IUpdateAuctionForIdPaperWorker {
    void onUpdateAuctionSuccess(int status, Auction auction);
    void onUpdateAuctionFailure();
}
