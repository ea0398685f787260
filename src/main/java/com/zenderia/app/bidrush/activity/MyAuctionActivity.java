/*
 * Shows one auction by id. newIntent stores the id under the key named POSITION_EXTRA_KEY, and
 * createFragment reads it from that key to build AuctionFragment, which it passes through
 * SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenderia.app.bidrush.fragment.AuctionFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class MyAuctionActivity extends SingleFragmentActivity {

    /**
     * Static field, so it keeps the latest id across all instances.
     */
    private static String mAuctionId;

    private Fragment mFragment;
    private ViewPager mViewPager;

    private static final String POSITION_EXTRA_KEY = "a_auction_position";
    private static final String TYPE_EXTRA_KEY = "a_auction_type";

    public static Intent newIntent(Context packageContext, String Id) {
        Intent intent = new Intent(packageContext, MyAuctionActivity.class);
        mAuctionId = Id;
        // The id goes under POSITION_EXTRA_KEY, the only key written here, so createFragment must
        // read that same key.
        intent.putExtra(POSITION_EXTRA_KEY, Id);
        return intent;
    }

    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(POSITION_EXTRA_KEY);
        mFragment = AuctionFragment.newFragment(id);
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }
}
