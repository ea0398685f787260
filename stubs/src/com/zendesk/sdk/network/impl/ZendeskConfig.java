/*
 * Stand-in for the Zendesk SDK's ZendeskConfig: keeps the identity set; the desk is not reachable.
 */
package com.zendesk.sdk.network.impl;

import android.util.Log;

import com.zendesk.sdk.model.access.Identity;

public enum ZendeskConfig {

    INSTANCE;

    private Identity mIdentity;

    public synchronized void setIdentity(Identity identity) {
        mIdentity = identity;
        Log.i("ZendeskConfig", "identity " + identity);
    }
}
