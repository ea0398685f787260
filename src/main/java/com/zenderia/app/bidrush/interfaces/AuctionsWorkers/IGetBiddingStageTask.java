/*
 * Callback delivering the RaceStage found for an auction id, or a bare failure.
 */
package com.zenderia.app.bidrush.interfaces.AuctionsWorkers;

import com.zenderia.app.bidrush.model.RaceStage;

public interface IGetBiddingStageTask {

    public void onGetBiddingStageSuccess(int auctionId, RaceStage stage);
    public void onGetBiddingStageFailure();
}
