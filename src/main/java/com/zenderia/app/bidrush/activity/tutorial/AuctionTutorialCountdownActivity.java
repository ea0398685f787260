/*
 * Opens the tutorial countdown screen for one auction. newIntent puts the auction id and the user
 * id into the intent and also copies the auction id into a static field. createFragment reads both
 * extras back, builds the TutorialCountdownFragment and keeps it in mFragment.
 */
package com.zenderia.app.bidrush.activity.tutorial;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.activity.SingleFragmentActivity;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialCountdownFragment;

public class AuctionTutorialCountdownActivity extends SingleFragmentActivity {
    private static final String ID_EXTRA_KEY = "a_auction_id";
    private static final String USER_ID_EXTRA_KEY = "a_user_id";

    private Fragment mFragment;

    /**
     * Static, so it holds the id from the most recent newIntent call for all instances, even
     * before any activity starts.
     */
    private static String mAuctionId;

    public AuctionTutorialCountdownActivity() {
    }

    @Override
    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        String userId = (String) getIntent().getSerializableExtra(USER_ID_EXTRA_KEY);
        mFragment = TutorialCountdownFragment.newFragment(id, userId);
        return mFragment;
    }

    public static Intent newIntent(Context packageContext, String auctionId, String userId) {
        Intent i = new Intent(packageContext, AuctionTutorialCountdownActivity.class);
        mAuctionId = auctionId;
        i.putExtra(ID_EXTRA_KEY, auctionId);
        i.putExtra(USER_ID_EXTRA_KEY, userId);
        return i;
    }
}
