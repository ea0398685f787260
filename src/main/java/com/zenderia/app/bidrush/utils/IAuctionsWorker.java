package com.zenderia.app.bidrush.utils;

import com.zenderia.app.bidrush.model.Auction;

/**
 * Subscriber of AuctionsWorker: told of each auction updated from its events channel, with the
 * auction's index in the local store.
 */
public interface IAuctionsWorker {

    void auctionUpdated(int index, Auction auction);
}
