/*
 * Stand-in for the Facebook SDK's AppEventsLogger: the app only creates one; nothing is sent.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.i("AppEventsLogger", "logger created");
        return new AppEventsLogger();
    }
}
