/*
 * Loads the current super user's transactions through RetrofitWorker on a background thread and
 * hands them to the caller's onLoaded; onPrepare fires first, before the request starts.
 */
package com.zenderia.app.bidrush.task;

import android.util.Log;

import com.zenderia.app.bidrush.interfaces.ITransactionsLoaderTask;
import com.zenderia.app.bidrush.model.Transaction;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

import java.util.ArrayList;
import java.util.List;

public class TransactionsLoaderTask extends VoidAsyncTask<Void> {

    private ITransactionsLoaderTask mCallback;

    public TransactionsLoaderTask(ITransactionsLoaderTask callback) {
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // onPrepare runs on the AsyncTask worker thread, not the main thread, so it must not touch
        // views directly.
        mCallback.onPrepare();

        // The user id is read from UserHolder when the task runs, not when it is constructed.
        RetrofitWorker.getInstance().getTransactionsForUser(UserHolder.getInstance().getSuperUser().getId(), new RetrofitWorker.ITransactionsCallback() {
            @Override
            public void getTransactionsSucccess(List<Transaction> transactions) {
                mCallback.onLoaded(transactions);
            }

            @Override
            public void getTransactionsFailure() {
                // On failure, onLoaded is called with an empty list so the caller knows the load ended.
                Log.e("TransactionsLoaderTask", "Could not load tasks");
                mCallback.onLoaded(new ArrayList<Transaction>());
            }
        });

        return null;
    }
}
