/*
 * Callback pair for a list lookup: success delivers the matching auctions as a List, and failure
 * carries nothing.
 */
package com.zenderia.app.bidrush.interfaces.ORM;

import com.zenderia.app.bidrush.model.Auction;

import java.util.List;

public interface IGetAuctionsPaperWorker {
    void onGetAuctionsSuccess(List<Auction> auctions);
    void onGetAuctionsFailure();
}
