/*
 * Subtype of UserDetailsReceivedEvent that carries a NetworkCall, so it can go wherever the parent
 * type is expected.
 */
package com.zenderia.app.bidrush.events;

import com.zenderia.app.bidrush.model.NetworkCall;

public class UserDetailsNotNeeded extends UserDetailsReceivedEvent{
    public UserDetailsNotNeeded(NetworkCall networkCall) {
        super(networkCall);
    }
}
