/*
 * Callback for removing a bid: success carries the resulting Auction, failure carries nothing.
 */
package com.zenderia.app.bidrush.interfaces.AuctionsWorkers;

import com.zenderia.app.bidrush.model.Auction;

public interface IRemoveBidFromAuction {

    public void onRemoveBidSuccess(Auction auction);
    public void onRemoveBidFailure();
}
