/*
 * Checks whether an auction with the given id is stored by walking the stored auction list in
 * order; on a match the matching auction goes to the success callback, otherwise failure is
 * reported.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IHasAuctionForIdTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Iterator;

public class ORMHasAuctionForIdTask extends VoidAsyncTask<Void> {
    private IHasAuctionForIdTask mCallback;
    private String mAuctionId;
    /**
     * Holds the match once found; if it is still null after the loop, no success call was made,
     * and the check below turns that into a failure call.
     */
    private Auction mAuction;

    public ORMHasAuctionForIdTask(String auctionId, IHasAuctionForIdTask callback){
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
                if(auction.getId().equals(mAuctionId)){
                    mAuction = auction;
                    mCallback.onHasAuctionForIdSuccess(mAuction);
                    break;
                }
            }
            if(mAuction == null){
                mCallback.onHasAuctionForIdFailure();
            }
        } else{
            // No stored list at all is treated the same as a list without the id.
            mCallback.onHasAuctionForIdFailure();
        }
        return null;
    }
}
