/*
 * Event carrying no data; only its type matters to receivers.
 */
package com.zenderia.app.bidrush.events;

public class UserDetailsFailedEvent {
    public UserDetailsFailedEvent() {
    }
}
