/*
 * Builds a list of winner entries. It loads Winners auctions through AuctionsHolderV4, drops those
 * without a winner, fetches the winners' users in one RetrofitWorker request, and pairs each
 * returned user with the auction at the same index. Results and every failure path reach the
 * IWinnersTask callback.
 */
package com.zenderia.app.bidrush.task;

import android.text.TextUtils;

import com.zenderia.app.bidrush.interfaces.IWinnersTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.WinnerEntry;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WinnersTask extends VoidAsyncTask<Void> {

    /**
     * Filled inside the user callback; as a field it is not cleared between responses.
     */
    private List<WinnerEntry> mWinnerEntryList = new ArrayList<>();
    private IWinnersTask mCallback;

    public WinnersTask(IWinnersTask callback) {
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Load winners auctions
        AuctionsHolderV4.getInstance().loadAuctions(AuctionHolderV3.AuctionType.Winners, new AuctionsHolderV4.IGetAuctions() {
            @Override
            public void onGetAuctionsSuccess(final List<Auction> auctions) {
                // Removing through the iterator keeps auctions aligned index by index with
                // winnersList, which the pairing below needs.
                Iterator<Auction> auctionsIterator = auctions.iterator();
                List<String> winnersList = new ArrayList<>();
                // Get winners Ids and remove auctions, which do not contain winners
                while (auctionsIterator.hasNext()) {
                    Auction auction = auctionsIterator.next();
                    if (auction.getWinner() != null) {
                        winnersList.add(auction.getWinner());
                    } else {
                        // Remove auction without a winner
                        auctionsIterator.remove();
                    }
                }
                // Repeat winners stay repeated: winners u1, u2, u1 join to "u1,u2,u1".
                String usersIds = TextUtils.join(",", winnersList);

                RetrofitWorker.getInstance().getUsers(usersIds, new RetrofitWorker.IUsersCallback() {
                    @Override
                    public void userRequestSuccess(List<User> response) {
                        // The loop runs over response.size(); if fewer users come back than
                        // auctions remain, the trailing auctions are left unpaired.
                        for (int i = 0; i < response.size(); i++) {
                            // Each user is paired with the auction at the same position in the
                            // response. This relies on the server returning users in the requested
                            // order, one per id.
                            mWinnerEntryList.add(new WinnerEntry(response.get(i), auctions.get(i)));
                        }
                        // An empty result, such as when no auction had a winner, is reported as
                        // failure rather than as an empty success.
                        if (mWinnerEntryList.size() > 0) {
                            mCallback.onWinnersTaskSuccess(mWinnerEntryList);
                        } else {
                            mCallback.onWinnersTaskFailure();
                        }
                    }

                    @Override
                    public void userRequestFailure() {
                        mCallback.onWinnersTaskFailure();
                    }
                });
            }

            @Override
            public void onGetAuctionsFailure() {
                mCallback.onWinnersTaskFailure();

            }
        });
        return null;
    }
}
