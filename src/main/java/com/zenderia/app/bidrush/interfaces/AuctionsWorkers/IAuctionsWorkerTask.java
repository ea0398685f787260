/*
 * Callback for auction worker events: success passes an Auction paired with an int position, and
 * failure passes no details at all.
 */
package com.zenderia.app.bidrush.interfaces.AuctionsWorkers;

import com.zenderia.app.bidrush.model.Auction;

@ClassPreamble (
        author = "Jordan Sample",
        date = "03.08.2016",
        currentRevision = 1,
        lastModified = "03.08.2016",
        lastModifiedBy = "Jordan Sample",
        reviewers = {"Jordan Sample"}
)
public interface IAuctionsWorkerTask {

    public void onEventSuccess(int position, Auction auction);

    public void onEventFailure();
}
