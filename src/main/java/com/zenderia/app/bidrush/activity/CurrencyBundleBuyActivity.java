/*
 * Shows the purchase screen for one currency bundle, identified by the SKU string that newIntent
 * stores and createFragment reads back.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.CurrencyBundleBuyFragment;

public class CurrencyBundleBuyActivity extends SingleFragmentActivity {


    private Fragment mFragment;

    private static final String SKU_EXTRA_KEY = "a_bundle_sku";

    protected Fragment createFragment() {
        String sSku = (String) getIntent().getSerializableExtra(SKU_EXTRA_KEY);

        mFragment = CurrencyBundleBuyFragment.newFragment(sSku);
        // Returned directly, so unlike several screens here it skips SupportWorker's network-check
        // helper.
        return mFragment;
    }


    public static Intent newIntent(Context packageContext, String sSku) {

        Intent intent = new Intent(packageContext, CurrencyBundleBuyActivity.class);
        intent.putExtra(SKU_EXTRA_KEY, sSku);
        return intent;
    }

}
