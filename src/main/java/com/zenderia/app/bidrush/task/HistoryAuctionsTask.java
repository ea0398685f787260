package com.zenderia.app.bidrush.task;

import android.util.Log;

import com.zenderia.app.bidrush.interfaces.IHistoryAuctionsTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;

import java.util.List;

public class HistoryAuctionsTask extends VoidAsyncTask<Void> {

    private String mUserId;
    private IHistoryAuctionsTask mCallback;

    public HistoryAuctionsTask(String userId, IHistoryAuctionsTask callback) {
        this.mUserId = userId;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        AuctionsHolderV4.getInstance().getAuctions(new AuctionsHolderV4.IGetAuctions() {
            @Override
            public void onGetAuctionsSuccess(List<Auction> auctions) {
                // Keep only auctions the user has won
                for (int i = 0; i < auctions.size(); i++) {
                    // This mutates the list handed over by the holder in place, keeping only
                    // auctions whose winner is this user (none yet counts as not won).
                    if (auctions.get(i).getWinner() == null || !auctions.get(i).getWinner().equals(mUserId)) {
                        auctions.remove(i);
                        // Removing shifts later items left, so the same index is checked again.
                        i--;
                    }
                }
                // On failure below, the callback is never called.
                mCallback.onAuctionsSuccess(auctions);
            }

            @Override
            public void onGetAuctionsFailure() {

                Log.e("SAS", "SOS");
            }
        });
        return null;
    }
}
