/*
 * Opens the history pager at one auction. newIntent stores an id and a list position as extras,
 * and createFragment reads them to build HistorySwipeFragment, returned without a network-check
 * wrapper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenderia.app.bidrush.fragment.HistorySwipeFragment;

public class HistoryAuctionsSwipeActivity extends SingleFragmentActivity {

    /**
     * Static, so it holds the id of the latest newIntent call.
     */
    private static String mAuctionId;

    private ViewPager mViewPager;

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String POSITION_EXTRA_KEY = "f_auction_position";

    public static Intent newIntent(Context packageContext, String auctionId, int auctionPosition) {
        Intent intent = new Intent(packageContext, HistoryAuctionsSwipeActivity.class);
        mAuctionId = auctionId;
        intent.putExtra(ID_EXTRA_KEY, auctionId);
        intent.putExtra(POSITION_EXTRA_KEY, auctionPosition);
        return intent;
    }

    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        // The stored Integer is unboxed here, so an intent without this extra throws
        // NullPointerException.
        int position = (int) getIntent().getSerializableExtra(POSITION_EXTRA_KEY);
        return HistorySwipeFragment.newFragment(id, position);
    }
}
