/*
 * Replaces whatever auction list is stored under the auctions key with the given list, then
 * reports success to the callback; nothing is merged with the earlier contents.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionsPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.List;

public class ORMAddAuctionsTask extends VoidAsyncTask<Void> {
    private IAddAuctionsPaperWorker mCallback;
    private List<Auction> mAuctions;

    public ORMAddAuctionsTask(List<Auction> auction, IAddAuctionsPaperWorker callback){
        this.mAuctions = auction;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The old entry is deleted before the new list is written, and the callback runs only
        // after the write, with no failure path.
        Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).delete(Constants.getInstance().PAPER_AUCTIONS_KEY);
        Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).write(Constants.getInstance().PAPER_AUCTIONS_KEY, mAuctions);
        mCallback.onAddAuctionsSuccess();
        return null;
    }
}
