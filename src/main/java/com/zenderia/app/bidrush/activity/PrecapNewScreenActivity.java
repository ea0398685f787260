/*
 * Shows PrecapNewScreen for one auction id, read back from the extra that newIntent writes.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenderia.app.bidrush.fragment.PrecapNewScreen;

public class PrecapNewScreenActivity extends SingleFragmentActivity {

    /**
     * Static, so it holds the latest id passed to newIntent.
     */
    private static String mAuctionId;

    private Fragment mFragment;
    private ViewPager mViewPager;

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String PLAY_SOUND_EXTRA_KEY = "f_auction_play_sound";

    public static Intent newIntent(Context packageContext, String Id) {
        Intent intent = new Intent(packageContext, PrecapNewScreenActivity.class);
        mAuctionId = Id;
        intent.putExtra(ID_EXTRA_KEY, Id);
        return intent;
    }

    protected Fragment createFragment() {
        // Null if the intent lacks the extra; newIntent always sets it.
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        mFragment = PrecapNewScreen.newFragment(id);
        // Returned directly, without the SupportWorker network-check helper that
        // AuctionPrecapNewActivity uses.
        return mFragment;
    }
}
