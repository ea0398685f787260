/*
 * Stand-in for the Facebook SDK's LoginManager: logOut clears the persisted current token.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
