/*
 * Answers whether the device has a usable network, through one shared instance from getInstance;
 * each call reads the active network fresh from the system connectivity service, so nothing is
 * cached between calls.
 */
package com.zenderia.app.bidrush.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check through ConnectivityManager.
 */
public class NetworkWorker {

    private static NetworkWorker instance = new NetworkWorker();

    public static NetworkWorker getInstance() {
        return instance;
    }

    /**
     * True when there is an active network that is connected or connecting.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may give null, and that case counts as offline instead of throwing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
