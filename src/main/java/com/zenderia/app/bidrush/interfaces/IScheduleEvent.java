/*
 * Callback for a tagged event: a start signal, and a finish signal with a long delay.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IScheduleEvent {

    public void onEventStarted(String tag);

    public void onEventFinished(String tag, long delay);
}
