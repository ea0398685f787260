/*
 * Opens the currency purchase pager at a chosen tab. newIntent stores the tab index as an int
 * extra, and createFragment reads it back as an Integer for PaymentsSwipeFragment, then applies
 * SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.PaymentsSwipeFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class CurrencyPurchaseActivity extends SingleFragmentActivity {


    private Fragment mFragment;

    private static final String POSITION_EXTRA_KEY = "payment_tab_position";

    protected Fragment createFragment() {
        // An int stored by putExtra comes back from getSerializableExtra as a boxed Integer, hence
        // the cast.
        mFragment = PaymentsSwipeFragment.newFragment((Integer) getIntent().getSerializableExtra(POSITION_EXTRA_KEY), true);
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }

    public static Intent newIntent(Context packageContext, int tabPosition) {

        Intent intent = new Intent(packageContext, CurrencyPurchaseActivity.class);
        intent.putExtra(POSITION_EXTRA_KEY, tabPosition);
        return intent;
    }

}
