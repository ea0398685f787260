/*
 * Shows the won-auction screen. newIntent stores an auction id and a play-sound flag as extras,
 * and createFragment reads both to build AuctionWonFragment, which it passes through
 * SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenderia.app.bidrush.fragment.AuctionWonFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class AuctionWinActivity extends SingleFragmentActivity {

    /**
     * Static, so it holds the id from the most recent newIntent call, shared by all instances.
     */
    private static String mAuctionId;

    private Fragment mFragment;
    private ViewPager mViewPager;

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String PLAY_SOUND_EXTRA_KEY = "f_auction_play_sound";

    public static Intent newIntent(Context packageContext, String Id, boolean playSound) {
        Intent intent = new Intent(packageContext, AuctionWinActivity.class);
        mAuctionId = Id;
        intent.putExtra(ID_EXTRA_KEY, Id);
        intent.putExtra(PLAY_SOUND_EXTRA_KEY,playSound);
        return intent;
    }

    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        // The boolean comes back boxed and is unboxed by this cast, so an intent without this
        // extra throws NullPointerException. Build intents with newIntent.
        boolean playSound =(boolean) getIntent().getSerializableExtra(PLAY_SOUND_EXTRA_KEY);
        mFragment = AuctionWonFragment.newFragment(id, playSound);

        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this,mFragment);

    }


}
