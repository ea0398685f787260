/*
 * Callback delivering a user's bid count for an auction, or a bare failure.
 */
package com.zenderia.app.bidrush.interfaces.AuctionsWorkers;

public interface IGetUsersBidsNumberForAuctionTask {

    public void onGetUsersBidsNumberForAuctionSuccess(int bidsNumber);
    public void onGetUsersBidsNumberForAuctionFailure();
}
