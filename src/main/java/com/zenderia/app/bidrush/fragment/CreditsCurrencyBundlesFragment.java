/*
 * Supplies credit bundles to the shared bundle list screen. It reports type 2 and the credits
 * icon, and getBidPackages fetches the active credit bundles through RetrofitWorker. Each bundle
 * is given the large credits icon and a colour chosen by its position, then the list goes to the
 * callback; a failed request is passed on as a failure.
 */
package com.zenderia.app.bidrush.fragment;

import android.graphics.drawable.Drawable;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.IGetCurrencyBundles;

import java.util.Arrays;
import java.util.List;

public class CreditsCurrencyBundlesFragment extends CurrencyBundlesFragment {

  private IGetCurrencyBundles mCallback;

  @Override
  public int setType() {
    // CurrencyBundlesFragment.updateUI compares this value with the auction-type constants to
    // decide which balance line stays visible.
    return 2;
  }

  @Override
  public Drawable setIcon() {return getResources().getDrawable(R.drawable.credits);}

  @Override
  public void getBidPackages(final IGetCurrencyBundles callback) {
    // One colour resource per list position: the first bundle gets red, the second purple, and the
    // sixth light blue.
    final List<Integer> mIcons = Arrays.asList(
        R.color.red, R.color.purple, R.color.orange, R.color.yellow,
        R.color.package_green, R.color.light_blue);

    RetrofitWorker.getInstance()
        .getActiveCurrencyBundelsForCredits(
            new RetrofitWorker.ICurrencyPackagesRetrofitWorker() {
              @Override
              public void requestSuccess(List<CurrencyPackage> response) {
                for (int i = 0; i < response.size(); i++) {
                  response.get(i).setIcon(R.drawable.credits_big);
                  response.get(i).setColor(mIcons.get(i));
                }
                // The callback receives the same list object, already updated in place with icons
                // and colours.
                callback.handleCurrencyBundlesSuccess(response);
              }

              @Override
              public void requestFailure() {
                callback.handleCurrencyBundlesFailure();
              }
            });
  }
}
