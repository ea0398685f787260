/*
 * Stand-in for the Facebook SDK's ShareDialog: Facebook cannot be reached here, so show() logs the
 * content and reports success to the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        mCallback = callback;
    }

    public void show(ShareLinkContent content) {
        Log.i("ShareDialog", "shared " + content);
        if (mCallback != null) {
            mCallback.onSuccess(new Sharer.Result());
        }
    }
}
