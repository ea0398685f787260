/*
 * Stand-in for the Facebook SDK's LoginButton: a plain Button. A click signs in without Facebook:
 * it makes the current AccessToken for the account named by the system property
 * "facebook.standin.account" (default "100001"), token "fb-" + id, persists it and reports a
 * LoginResult to the registered callback.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class LoginButton extends Button {

    private static final String TAG = "LoginButton";

    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        Log.i(TAG, "read permissions " + Arrays.toString(permissions));
    }

    public void setFragment(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    private void logIn() {
        String facebookId = System.getProperty("facebook.standin.account", "100001");
        AccessToken accessToken = new AccessToken("fb-" + facebookId, facebookId);
        AccessToken.setCurrentAccessToken(accessToken);
        Log.i(TAG, "signed in as " + facebookId);
        if (mCallback != null) {
            mCallback.onSuccess(new LoginResult(accessToken));
        }
    }
}
