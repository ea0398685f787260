/*
 * Listener for a pausable timer's start, pause, stop and tick; each except stop passes the timer
 * time as a long.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IPausableTimer {

    public void timerStarted(long timerTime);
    public void timerPaused(long timerTime);
    public void timerStopped();
    public void timerTick(long timerTime);
}
