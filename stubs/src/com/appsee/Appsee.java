/*
 * Stand-in for the Appsee analytics SDK: the calls are only logged.
 */
package com.appsee;

import android.util.Log;

import java.util.Map;

public class Appsee {

    private static final String TAG = "Appsee";

    /**
     * Unlike Appsee's start, the apiKey goes unused and no session recording begins.
     */
    public static void start(String apiKey) {
        Log.i(TAG, "start");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void addEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void addEvent(String eventName, Map<String, Object> properties) {
        Log.i(TAG, "event " + eventName + " " + properties);
    }
}
