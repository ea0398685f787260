/*
 * Event carrying a NetworkCall; the no-argument constructor leaves it null, so getNetworkCall may
 * return null.
 */
package com.zenderia.app.bidrush.events;

import com.zenderia.app.bidrush.model.NetworkCall;

public class UserDetailsReceivedEvent {
    private NetworkCall mNetworkCall;

    public UserDetailsReceivedEvent(NetworkCall networkCall) {
        mNetworkCall = networkCall;
    }

    public UserDetailsReceivedEvent() {
    }

    public NetworkCall getNetworkCall() {
        return mNetworkCall;
    }
}
