/*
 * Field-less event; its type is the whole message.
 */
package com.zenderia.app.bidrush.events;

public class LoginFailureEvent {
    public LoginFailureEvent() {
    }
}
