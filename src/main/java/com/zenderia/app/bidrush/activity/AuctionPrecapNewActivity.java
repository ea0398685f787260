/*
 * Builds the AuctionPrecapNewFragment screen for one auction id. newIntent stores the id as an
 * extra and also in a static field, and createFragment reads the extra and wraps the new fragment
 * with SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.AuctionPrecapNewFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class AuctionPrecapNewActivity extends SingleFragmentActivity {

    private static final String ID_EXTRA_KEY = "a_auction_stage";
    /**
     * Static, so it keeps the id from the latest newIntent call across all instances rather than
     * this activity's own id.
     */
    private static String mAuctionId;
    private Fragment mFragment;

    public static Intent newIntent(Context packageContext, String auctionId) {
        Intent intent = new Intent(packageContext, AuctionPrecapNewActivity.class);
        mAuctionId = auctionId;
        intent.putExtra(ID_EXTRA_KEY, auctionId);
        return intent;
    }

    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        mFragment = AuctionPrecapNewFragment.newFragment(id);
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }

}
