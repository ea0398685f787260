/*
 * Callback receiving a list of auctions; it declares no failure method.
 */
package com.zenderia.app.bidrush.interfaces;

import com.zenderia.app.bidrush.model.Auction;

import java.util.List;

public interface IHistoryAuctionsTask {

    public void onAuctionsSuccess(List<Auction> auctions);
}
