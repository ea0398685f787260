/*
 * Collects the user ids from an auction's bids and asks RetrofitWorker for all those users in one
 * request on a background thread, with the response going to the caller's callback.
 */
package com.zenderia.app.bidrush.task;

import android.text.TextUtils;

import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.UserBid;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

import java.util.ArrayList;
import java.util.List;

public class GetUsersListForAuctionTask extends VoidAsyncTask<Void> {

    private RetrofitWorker.IUsersCallback mCallback;
    private Auction mAuction;

    public GetUsersListForAuctionTask(Auction auction, RetrofitWorker.IUsersCallback callback) {
        this.mAuction = auction;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<String> usersIdsList = new ArrayList<>();
        // Write usersIds to list;
        for (UserBid userBid: mAuction.getUsersBids()) {
            // Empty ids are dropped but duplicates are kept: bids from a, b, a join to "a,b,a".
            if (!userBid.getUserId().isEmpty()) {
                usersIdsList.add(userBid.getUserId());
            }
        }
        // Prepare usersIds to request
        String usersIds = TextUtils.join(",", usersIdsList);

        RetrofitWorker.getInstance().getUsers(usersIds, mCallback);
        return null;
    }
}
