package com.zenderia.app.bidrush.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.NetworkNotAvailableFragment;

/**
 * Helpers shared by the activities.
 */
public class SupportWorker {

    private static SupportWorker instance = new SupportWorker();

    public static SupportWorker getInstance() {
        return instance;
    }

    /**
     * Returns the fragment itself when a network is available. Otherwise returns the offline
     * fragment, which holds the given fragment and loads it on retry once the network is back.
     */
    public Fragment returnFragmentWithNetworkCheck(Context context, Fragment fragment) {
        if (NetworkWorker.getInstance().isNetworkAvailable(context)) {
            return fragment;
        }
        NetworkNotAvailableFragment networkNotAvailableFragment = new NetworkNotAvailableFragment();
        networkNotAvailableFragment.setFRAGMENT(fragment);
        return networkNotAvailableFragment;
    }
}
