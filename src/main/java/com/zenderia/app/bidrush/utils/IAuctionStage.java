package com.zenderia.app.bidrush.utils;

import android.support.v4.app.Fragment;

/**
 * Host of the auction stage fragments: shows the fragment of the next stage in place of the
 * current one.
 */
public interface IAuctionStage {

    void replaceFragment(Fragment fragment);
}
