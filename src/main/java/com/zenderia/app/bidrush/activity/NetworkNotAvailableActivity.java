/*
 * Always hosts a new NetworkNotAvailableFragment. Unlike LoginActivity, it sets no fragment on it
 * through setFRAGMENT.
 */
package com.zenderia.app.bidrush.activity;

import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.NetworkNotAvailableFragment;

public class NetworkNotAvailableActivity extends SingleFragmentActivity {


    protected Fragment createFragment() {
        return new NetworkNotAvailableFragment();
    }
}
