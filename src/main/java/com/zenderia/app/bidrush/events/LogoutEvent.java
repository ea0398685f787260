/*
 * Event with no data; receivers act on its type only.
 */
package com.zenderia.app.bidrush.events;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
