/*
 * Field-less event; receivers react to its type alone.
 */
package com.zenderia.app.bidrush.events;

public class NetworkInaccessibleEvent {
    public NetworkInaccessibleEvent() {
    }
}
