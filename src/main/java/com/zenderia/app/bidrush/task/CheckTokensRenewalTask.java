/*
 * Runs RetrofitWorker's token-renewal check on an AsyncTask background thread, passing the
 * caller's callback straight through as the only result path.
 */
package com.zenderia.app.bidrush.task;

import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

public class CheckTokensRenewalTask extends VoidAsyncTask<Void> {

    private RetrofitWorker.ITokensRenewal mCallback;

    public CheckTokensRenewalTask(RetrofitWorker.ITokensRenewal callback) {
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        RetrofitWorker.getInstance().checkTokensRenewal(mCallback);
        return null;
    }
}
