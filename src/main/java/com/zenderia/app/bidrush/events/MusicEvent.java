/*
 * Event holding one flag, set in its constructor and read through isPaying.
 */
package com.zenderia.app.bidrush.events;

public class MusicEvent{
    private boolean mPaying;

    public MusicEvent(boolean paying) {
        mPaying = paying;
    }

    public boolean isPaying() {
        return mPaying;
    }
}
