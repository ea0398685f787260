/*
 * Event with no fields; receivers react to its type alone.
 */
package com.zenderia.app.bidrush.events;

public class FinishPaymentActivityEvent {

    public FinishPaymentActivityEvent() {
    }

}
