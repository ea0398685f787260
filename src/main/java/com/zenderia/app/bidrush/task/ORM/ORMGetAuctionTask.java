/*
 * Looks up one stored auction by id and reports it to the callback, or reports failure when
 * nothing is stored or no id matches. The stored list is only read, never written back.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IGetAuctionForIdPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Iterator;

public class ORMGetAuctionTask extends VoidAsyncTask<Void> {
    private IGetAuctionForIdPaperWorker mCallback;
    private String mAuctionId;
    /**
     * Stays null until a match is found; the check after the loop uses it to tell whether success
     * was already reported.
     */
    private Auction mAuction;

    public ORMGetAuctionTask(String auctionId, IGetAuctionForIdPaperWorker callback){
        this.mAuctionId = auctionId;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        @SuppressWarnings("unchecked")
        ArrayList<Auction> auctions = (ArrayList<Auction>) Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).read(Constants.getInstance().PAPER_AUCTIONS_KEY);
        if(auctions != null){
            Auction auction;
            Iterator<Auction> auctionsIterator = auctions.iterator();
            while(auctionsIterator.hasNext()){
                auction = auctionsIterator.next();
                // The first auction in list order whose id equals the requested one wins, and
                // success is reported at most once because of the break.
                if(auction.getId().equals(mAuctionId)){
                    mAuction = auction;
                    mCallback.onGetAuctionSuccess(mAuction);
                    break;
                }
            }
            if(mAuction == null){
                mCallback.onGetAuctionFailure();
            }
        } else{
            mCallback.onGetAuctionFailure();
        }
        return null;
    }
}
