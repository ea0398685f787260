/*
 * Clears every stored auction by deleting the auctions key, then reports success; the callback is
 * called whether or not a list was stored.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ORM.IRemoveAuctionsPaperWorker;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.List;

public class ORMRemoveAuctionsTask extends VoidAsyncTask<Void> {
    private IRemoveAuctionsPaperWorker mCallback;

    public ORMRemoveAuctionsTask(IRemoveAuctionsPaperWorker callback){
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // After this delete, reading the key yields null, so the get tasks report failure rather
        // than an empty list.
        Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).delete(Constants.getInstance().PAPER_AUCTIONS_KEY);
        List auctions = (List) Paper.book(Constants.getInstance().PAPER_AUCTIONS_BOOK).read(Constants.getInstance().PAPER_AUCTIONS_KEY);
        mCallback.onRemoveAuctionsSuccess();
        return null;
    }
}
