/*
 * Removes one auction from the stored auction list and writes the shortened list back, reporting
 * success with the removed auction or failure.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IRemoveAuctionPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.List;

public class ORMRemoveAuctionTask extends VoidAsyncTask<Void> {
    private IRemoveAuctionPaperWorker mCallback;
    private Auction mAuction;

    public ORMRemoveAuctionTask(Auction auctionId, IRemoveAuctionPaperWorker callback){
        this.mAuction = auctionId;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        @SuppressWarnings("unchecked")
        List<Auction> auctions = (List<Auction>) Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).read(Constants.getInstance().PAPER_AUCTIONS_KEY);
        // Nothing stored means there is nothing to remove, so failure is reported without touching
        // storage.
        if(auctions == null){
            mCallback.onRemoveAuctionFailure();
        } else{
            // List.remove matches through Auction.equals and drops only the first equal entry;
            // when it returns false the list is not written, so storage stays as it was.
            if(auctions.remove(mAuction)){
                Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).write(Constants.getInstance().PAPER_AUCTIONS_KEY, auctions);
                mCallback.onRemoveAuctionSuccess(mAuction);
            } else{
                mCallback.onRemoveAuctionFailure();
            }
        }
        return null;
    }
}
