/*
 * Event carrying the Facebook access token from a successful login to whoever receives it.
 */
package com.zenderia.app.bidrush.events;

import com.facebook.AccessToken;

public class FacebookLoginSuccessfulEvent {
    private AccessToken mAccessToken;

    public FacebookLoginSuccessfulEvent(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
