/*
 * Stand-in for the Facebook SDK's entry point (sign-in cannot reach Facebook here): sdkInitialize
 * remembers the application context and loads the access token persisted there.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context sApplicationContext;

    /**
     * The token is loaded once per application; calling again for the same application keeps the
     * current token.
     */
    public static synchronized void sdkInitialize(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != sApplicationContext) {
            sApplicationContext = applicationContext;
            AccessToken.loadCurrentAccessToken(applicationContext);
        }
    }

    static synchronized Context getApplicationContext() {
        return sApplicationContext;
    }
}
