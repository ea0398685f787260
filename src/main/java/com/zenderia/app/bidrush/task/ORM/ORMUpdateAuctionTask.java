/*
 * Upserts an auction: it takes the place of the stored entry whose id matches the given id, or is
 * appended when none matches, and a missing list is started fresh. The list is then written back,
 * and the success callback, the only one called, gets the position used.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IUpdateAuctionForIdPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Iterator;

public class ORMUpdateAuctionTask extends VoidAsyncTask<Void> {
    private IUpdateAuctionForIdPaperWorker mCallback;
    private String mAuctionId;
    private Auction mAuction;

    public ORMUpdateAuctionTask(String auctionId, Auction auction, IUpdateAuctionForIdPaperWorker callback){
        this.mAuctionId = auctionId;
        this.mAuction = auction;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Boxed so that null can mean no match yet; by the time it is passed to the callback it
        // holds either the found index or the old list size.
        Integer indexOfAuction = null;
        @SuppressWarnings("unchecked")
        ArrayList<Auction> auctions = (ArrayList<Auction>) Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).read(Constants.getInstance().PAPER_AUCTIONS_KEY);
        if(auctions == null){
            auctions = new ArrayList<>();
        }
        Auction auction;
        Iterator<Auction> auctionsIterator = auctions.iterator();
        while(auctionsIterator.hasNext()){
            auction = auctionsIterator.next();
            if(auction.getId().equals(mAuctionId)){
                // indexOf compares with Auction.equals, not the id test above. Example: entries
                // [A, B, C] with B matching gives index 1, and B is overwritten; with no match the
                // index is 3 and the auction is appended there.
                indexOfAuction = auctions.indexOf(auction);
                break;
            }
        }
        if(indexOfAuction == null){
            indexOfAuction = auctions.size();
            auctions.add(mAuction);
        } else{
            auctions.set(indexOfAuction, mAuction);
        }
        Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).write(Constants.getInstance().PAPER_AUCTIONS_KEY, auctions);
        mCallback.onUpdateAuctionSuccess(indexOfAuction, mAuction);
        return null;
    }
}
