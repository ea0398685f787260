/*
 * Opens the payment screen for one auction id. newIntent stores the id as an extra and in a static
 * field, and createFragment reads the extra to build PaymentFragment behind SupportWorker's
 * network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenderia.app.bidrush.fragment.PaymentFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class PaymentActivity extends SingleFragmentActivity {

    /**
     * Static, so it reflects the most recent newIntent call across all instances.
     */
    private static String mAuctionId;

    private Fragment mFragment;
    private ViewPager mViewPager;

    private static final String ID_EXTRA_KEY = "a_auction_position";

    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        mFragment = PaymentFragment.newFragment(id);
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }

    public static Intent newIntent(Context packageContext, String Id) {
        Intent intent = new Intent(packageContext, PaymentActivity.class);
        mAuctionId = Id;
        intent.putExtra(ID_EXTRA_KEY, Id);
        return intent;
    }

    /**
     * Only calls the superclass onCreate, so fragment creation stays in createFragment.
     */
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }


}
