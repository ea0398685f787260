package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Appends one auction to the list stored under the auctions key, in place of any copy with its id,
 * starting a new list when nothing is stored yet.
 */
public class ORMAddAuctionTask extends VoidAsyncTask<Void> {
    private IAddAuctionPaperWorker mCallback;
    private Auction mAuction;

    public ORMAddAuctionTask(Auction auction, IAddAuctionPaperWorker callback){
        this.mAuction = auction;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        @SuppressWarnings("unchecked")
        ArrayList<Auction> auctions = (ArrayList<Auction>) Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).read(Constants.getInstance().PAPER_AUCTIONS_KEY);
        if(auctions == null){
            auctions = new ArrayList<>();
        }
        // A copy already stored under the same id (Auction.equals compares ids) is replaced, so a
        // stale copy cannot stay ahead of this one in the list.
        auctions.remove(mAuction);
        auctions.add(mAuction);
        Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).write(Constants.getInstance().PAPER_AUCTIONS_KEY, auctions);
        mCallback.onSetSuccessful(mAuction);
        return null;
    }
}
