/*
 * Opens the shipment screen for an auction and its delivery. newIntent stores both ids as extras,
 * and createFragment reads them under the matching keys to build ShipmentFragment, which it passes
 * through SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenderia.app.bidrush.fragment.ShipmentFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class ShipmentActivity extends SingleFragmentActivity {

    /**
     * Static, so it keeps the auction id from the most recent newIntent call.
     */
    private static String mAuctionId;

    private Fragment mFragment;
    private ViewPager mViewPager;

    private static final String AUCTION_ID_EXTRA_KEY = "a_auction_id";
    private static final String DELIVERY_ID_EXTRA_KEY = "a_delivery_id";

    protected Fragment createFragment() {
        // Each id is null if its extra is missing. newIntent always writes both, possibly as null.
        String id = (String) getIntent().getSerializableExtra(AUCTION_ID_EXTRA_KEY);
        String delivery_id = (String) getIntent().getSerializableExtra(DELIVERY_ID_EXTRA_KEY);
        mFragment = ShipmentFragment.newFragment(id,delivery_id);
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }

    public static Intent newIntent(Context packageContext, String id, String delivery_id) {
        Intent intent = new Intent(packageContext, ShipmentActivity.class);
        mAuctionId = id;
        intent.putExtra(AUCTION_ID_EXTRA_KEY, id);
        intent.putExtra(DELIVERY_ID_EXTRA_KEY, delivery_id);
        return intent;
    }
}
