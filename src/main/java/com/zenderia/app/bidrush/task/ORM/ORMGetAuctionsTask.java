/*
 * Reads the whole stored auction list and hands it to the callback, or reports failure when no
 * list has been stored.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IGetAuctionsPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;

public class ORMGetAuctionsTask extends VoidAsyncTask<Void> {
    private IGetAuctionsPaperWorker mCallback;

    public ORMGetAuctionsTask(IGetAuctionsPaperWorker callback){
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        @SuppressWarnings("unchecked")
        ArrayList<Auction> auctions = (ArrayList<Auction>) Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).read(Constants.getInstance().PAPER_AUCTIONS_KEY);
        // A stored empty list counts as success; only a missing entry, which Paper reads back as
        // null, leads to the failure callback.
        if(auctions == null){
            mCallback.onGetAuctionsFailure();
        } else{
            mCallback.onGetAuctionsSuccess(auctions);
        }
        return null;
    }
}
