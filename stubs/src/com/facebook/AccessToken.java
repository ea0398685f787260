/*
 * Stand-in for the Facebook SDK's AccessToken: the signed-in account's token. The current token is
 * persisted in the SharedPreferences of the application given to FacebookSdk.sdkInitialize, so it
 * survives launches until LoginManager.logOut clears it.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessToken {

    private static final String PREFS = "com.facebook.standin.AccessToken";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /**
     * Sets (or with null clears) the current token and persists it when the SDK is initialised.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (accessToken == null) {
            editor.clear();
        } else {
            editor.putString(KEY_TOKEN, accessToken.mToken).putString(KEY_USER_ID, accessToken.mUserId);
        }
        editor.apply();
    }

    static synchronized void loadCurrentAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        sCurrentAccessToken = token == null ? null : new AccessToken(token, prefs.getString(KEY_USER_ID, null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + mUserId + "}";
    }
}
