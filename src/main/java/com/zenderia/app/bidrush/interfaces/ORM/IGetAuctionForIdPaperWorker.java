/*
 * Callback pair for a lookup by id: success delivers the Auction found.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

import com.zenderia.app.bidrush.model.Auction;

public interface IGetAuctionForIdPaperWorker {
    void onGetAuctionSuccess(Auction auction);
    void onGetAuctionFailure();
}
