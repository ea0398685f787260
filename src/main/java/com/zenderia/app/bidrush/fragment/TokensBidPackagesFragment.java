/*
 * Token variant of CurrencyBundlesFragment: it reports type 1, supplies the token icon and loads
 * the active token bundles through RetrofitWorker. Each package in the response gets a local
 * drawable chosen by its position before the list is passed to the caller's callback.
 */
package com.zenderia.app.bidrush.fragment;

import android.graphics.drawable.Drawable;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.IGetCurrencyBundles;

import java.util.Arrays;
import java.util.List;

public class TokensBidPackagesFragment extends CurrencyBundlesFragment {

    @Override
    public int setType() {
        return 1;
    }

    @Override
    public Drawable setIcon() {
        return getResources().getDrawable(R.drawable.group_13);
    }

    @Override
    public void getBidPackages(final IGetCurrencyBundles callback) {

        // Icons are assigned by position, so the i-th package in the response gets the i-th
        // drawable. Packages past the fourth reuse the last drawable.
        final List<Integer> mIcons = Arrays.asList(R.drawable.tokens_big, R.drawable.tokentwofivezero, R.drawable.tokensfivefivezero, R.drawable.tokensonetwozerozero);

        RetrofitWorker.getInstance().getActiveCurrencyBundelsForTokens(new RetrofitWorker.ICurrencyPackagesRetrofitWorker() {
            @Override
            public void requestSuccess(List<CurrencyPackage> response) {

                for (int i = 0; i < response.size(); i++) {
                    // Index is clamped to the last icon: with six packages, indices 0 to 3 get
                    // their own drawables and 4 and 5 get min(4, 3) = 3; an empty list skips the
                    // loop and is passed on unchanged.
                    response.get(i).setIcon(mIcons.get(Math.min(i, mIcons.size() - 1)));
                }

                callback.handleCurrencyBundlesSuccess(response);
            }

            @Override
            public void requestFailure() {
                // Failure carries no detail and is forwarded as is, so the caller decides what to
                // show.
                callback.handleCurrencyBundlesFailure();
            }
        });
    }
}
