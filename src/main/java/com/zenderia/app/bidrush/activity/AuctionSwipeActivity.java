/*
 * Always shows an AuctionsSwipeFragment created with the fixed argument 1, returned directly with
 * no network-check wrapper.
 */
package com.zenderia.app.bidrush.activity;

import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.AuctionsSwipeFragment;

public class AuctionSwipeActivity extends SingleFragmentActivity {


    protected Fragment createFragment() {
        return AuctionsSwipeFragment.newFragment(1);
    }

}
