/*
 * Requests the currency bundle for one SKU through RetrofitWorker on a background thread; the
 * result arrives only through the given callback, since doInBackground returns null.
 */
package com.zenderia.app.bidrush.task;

import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

public class GetCurrencyBundleTask extends VoidAsyncTask<Void> {

    private String mSKU;
    private RetrofitWorker.IGetCurrencyBundleCallback mCallback;

    public GetCurrencyBundleTask(String sku, RetrofitWorker.IGetCurrencyBundleCallback callback) {
        this.mCallback = callback;
        this.mSKU = sku;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        RetrofitWorker.getInstance().getCurrencyBundle(mSKU, mCallback);
        return null;
    }
}
