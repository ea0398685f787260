/*
 * Callback pair: success hands over the Auction for an id, and failure carries nothing.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

import com.zenderia.app.bidrush.model.Auction;

public interface IHasAuctionForIdTask {
    void onHasAuctionForIdSuccess(Auction auction);
    void onHasAuctionForIdFailure();
}
