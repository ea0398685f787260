/*
 * Opens an auction-result screen for one auction. newIntent packs an auction id and a type string
 * into extras, and createFragment reads them back under the same keys to build an
 * AuctionLooseFragment. That fragment is then routed through SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.AuctionLooseFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class AuctionLooseActivity extends SingleFragmentActivity {

    private Fragment mFragment;

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String TYPE_EXTRA_KEY = "f_auction_type";

    public static Intent newIntent(Context packageContext, String win_type, String auctionId) {
        Intent intent = new Intent(packageContext, AuctionLooseActivity.class);
        intent.putExtra(ID_EXTRA_KEY, auctionId);
        intent.putExtra(TYPE_EXTRA_KEY, win_type);
        return intent;
    }

    /**
     * The result is whatever returnFragmentWithNetworkCheck returns for mFragment. A missing extra
     * comes back as a null string and is passed on as is.
     */
    protected Fragment createFragment() {
        String id = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        String type = (String) getIntent().getSerializableExtra(TYPE_EXTRA_KEY);
        mFragment = AuctionLooseFragment.newFragment(type, id);

        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this,mFragment);
    }
}
