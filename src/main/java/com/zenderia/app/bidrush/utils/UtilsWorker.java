/*
 * Shares one instance that reports a Facebook login as the SDK currently holding an access token.
 */
package com.zenderia.app.bidrush.utils;

import com.facebook.AccessToken;

public class UtilsWorker {

    private static UtilsWorker instance = new UtilsWorker();

    public static UtilsWorker getInstance() {
        return instance;
    }

    public boolean hasFacebookLogin() {
        return AccessToken.getCurrentAccessToken() != null;
    }
}
