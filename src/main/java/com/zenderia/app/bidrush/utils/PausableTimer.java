/*
 * Wraps Android's CountDownTimer so a countdown can be paused and later resumed. Each tick stores
 * the time left in mRemainingTime. Resuming builds a new CountDownTimer from that value, because a
 * cancelled CountDownTimer cannot continue. The IPausableTimer callback is told about start, tick,
 * pause and stop, so one must be set before startTimer, pauseTimer or stopTimer is called.
 */
package com.zenderia.app.bidrush.utils;

import android.os.CountDownTimer;
import android.util.Log;

import com.zenderia.app.bidrush.interfaces.IPausableTimer;

public class PausableTimer {

    /**
     * All times are in milliseconds. mRemainingTime stays zero until the first tick, and it
     * decides whether startTimer begins fresh or resumes.
     */
    private volatile long mInitialTime, mResolution, mRemainingTime;
    private volatile boolean mRunning;
    private IPausableTimer mCallback;
    private CountDownTimer mCountDownTimer;

    public long getRemainingTime() {
        return mRemainingTime;
    }

    public long getResolution() {
        return mResolution;
    }

    public long getInitialTime() {
        return mInitialTime;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setCallback(IPausableTimer callback) {
        this.mCallback = callback;
        Log.v("Pausable timer", "New callback has been assigned");
    }

    public PausableTimer(long millisInFuture, long countDownInterval, IPausableTimer callback) {
        mCallback = callback;
        mInitialTime = millisInFuture;
        mResolution = countDownInterval;
    }

    /**
     * Notifies the callback, detaches it and cancels the running timer
     */
    public void stopTimer() {
        this.mCallback.timerStopped();
        // Once the callback is cleared, setCallback must be called again before this timer is
        // started or paused.
        this.mCallback = null;
        mCountDownTimer.cancel();
        this.mRunning = false;
        mCountDownTimer = null;
    }

    /**
     * Does the same teardown as stopTimer, but without telling the callback.
     */
    public void killTimer() {
        mCountDownTimer.cancel();
        this.mRunning = false;
        this.mCallback = null;
        mCountDownTimer = null;
    }

    /**
     * Starts existing timer
     */
    public void startTimer() {
        mCallback.timerStarted(mInitialTime);
        this.mRunning = true;
        // Example: initial time 30000, paused after a tick reported 12000. startTimer then resumes
        // with 12000 left, yet timerStarted still receives 30000.
        if (mRemainingTime == 0) {
            mCountDownTimer = inititeTimer(mInitialTime, mResolution);
            mCountDownTimer.start();
        } else {
            resumeTimer();
        }
    }

    /**
     * Restarts existing timer and calling startTimer() in the end
     */
    public void restartTimer() {
        // A nonzero initial time sends startTimer down the resume branch, which rebuilds the
        // countdown at full length.
        mRemainingTime = mInitialTime;
        startTimer();
    }

    /**
     * Pausing timer
     */
    public void pauseTimer() {
        // The reported value is the last tick's value, so it can lag the true time left by up to
        // one resolution.
        mCallback.timerPaused(mRemainingTime);
        this.mRunning = false;
        mCountDownTimer.cancel();
    }

    /**
     * Resuming timer on the paused track
     */
    public void resumeTimer() {
        mCountDownTimer = inititeTimer(mRemainingTime, mResolution);
        mCountDownTimer.start();
        this.mRunning = true;
    }

    private CountDownTimer inititeTimer(long init, long resolution) {
        // One timer runs at a time: a running one is cancelled before the next is built.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        return new CountDownTimer(init, resolution) {

            @Override
            public void onTick(long millisUntilFinished) {
                mRemainingTime = millisUntilFinished;
                mCallback.timerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mRunning = false;
                mCallback.timerStopped();
                cancel();
            }
        };
    }
}
