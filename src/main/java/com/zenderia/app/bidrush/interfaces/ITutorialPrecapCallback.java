/*
 * Tutorial countdown callback whose ticks each pass from and to ints, plus a finish signal.
 */
package com.zenderia.app.bidrush.interfaces;

public interface ITutorialPrecapCallback {

    public void onTimerTick(int from, int to);
    public void onTimerFinished();
}
