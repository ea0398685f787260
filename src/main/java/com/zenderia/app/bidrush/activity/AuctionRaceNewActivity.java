/*
 * Launches the AuctionRaceNewScreen for one auction at a given stage. newIntent writes the id and
 * an AuctionStage into extras, and createFragment casts both back and wraps the new fragment with
 * SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.AuctionRaceNewScreen;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class AuctionRaceNewActivity extends SingleFragmentActivity {

    private static final String POSITION_EXTRA_KEY = "a_auction_position";
    private static final String STRAGE_EXTRA_KEY = "a_auction_stage";


    private Fragment mFragment;

    public static Intent newIntent(Context packageContext, String auctionId, AuctionStage stage) {
        Intent intent = new Intent(packageContext, AuctionRaceNewActivity.class);
        intent.putExtra(POSITION_EXTRA_KEY, auctionId);
        intent.putExtra(STRAGE_EXTRA_KEY, stage);
        return intent;
    }

    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(POSITION_EXTRA_KEY);
        // The stage travels as a Serializable extra. A missing extra yields null, which is handed
        // to newFragment unchanged.
        AuctionStage auctionStage = (AuctionStage) getIntent().getSerializableExtra(STRAGE_EXTRA_KEY);
        mFragment = AuctionRaceNewScreen.newFragment(id, auctionStage);
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }

}
