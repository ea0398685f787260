/*
 * Callback for an add-bid task that delivers the resulting Auction on success, or signals a bare
 * failure.
 */
package com.zenderia.app.bidrush.interfaces.AuctionsWorkers;

import com.zenderia.app.bidrush.model.Auction;

public interface IAddBidToAuctionTask {

    public void onAddBidSuccess(Auction auction);
    public void onAddBidFailure();
}
