/*
 * Runs the tutorial race for one auction id. newIntent stores the id, and createFragment builds
 * TutorialRaceFragment for that id and passes it through SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.tutorial.TutorialRaceFragment;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class TutorialRaceAcitivty extends SingleFragmentActivity {

    /**
     * Static, so it holds the latest id given to newIntent.
     */
    private static String mAuctionId;

    private Fragment mFragment;

    private static final String ID_EXTRA_KEY = "a_auction_stage";

    public static Intent newIntent(Context packageContext, String mId) {
        Intent intent = new Intent(packageContext, TutorialRaceAcitivty.class);
        mAuctionId = mId;
        intent.putExtra(ID_EXTRA_KEY, mId);
        return intent;
    }


    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        // The stage is fixed to AuctionStage.RACE here rather than taken from the intent.
        mFragment = TutorialRaceFragment.newFragment(id, AuctionStage.RACE);
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }

}
