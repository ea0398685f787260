/*
 * Holds a popup's id, a boolean flag and two long values, timeIn and timeOut, each with a getter
 * and a setter. isSeen returns the flag passed as seed to the constructor or to setSeed.
 */
package com.zenderia.app.bidrush.model;

public class Popup {

    private String mId;
    private boolean mSeed;
    private long mTimeIn;
    private long mTimeOut;

    public Popup(String id, boolean seed, long timeIn, long timeOut) {
        mId = id;
        mSeed = seed;
        mTimeIn = timeIn;
        mTimeOut = timeOut;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isSeen() {
        return mSeed;
    }

    public void setSeed(boolean seed) {
        mSeed = seed;
    }

    public long getTimeIn() {
        return mTimeIn;
    }

    public void setTimeIn(long timeIn) {
        mTimeIn = timeIn;
    }

    public long getTimeOut() {
        return mTimeOut;
    }

    public void setTimeOut(long timeOut) {
        mTimeOut = timeOut;
    }
}
