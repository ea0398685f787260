/*
 * Wraps a PausableTimer that starts as soon as the object is built and relays its start and stop
 * events to an IScheduleEvent callback. Each relayed event is tagged with a random UUID for this
 * scheduler. Tick and pause events are received but ignored.
 */
package com.zenderia.app.bidrush.model;

import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.utils.PausableTimer;

import java.util.UUID;

/**
 * This class is used to handle some events which should take place in some time
 */

public class EventScheduler {
    private IScheduleEvent mCallback;
    private long mDefaultResolution;
    private volatile long mTimeForEvent;
    /**
     * Random per instance, so a callback shared by several schedulers can tell their events apart.
     */
    private String mUUID;
    private PausableTimer mPausableTimer;

    public EventScheduler(long timeForEvent, IScheduleEvent callback) {
        mUUID = UUID.randomUUID().toString();
        mTimeForEvent = timeForEvent;
        mCallback = callback;
        // Read once when the timer is built below. Calling setDefaultResolution or setTimeForEvent
        // afterwards changes only these fields, not the running timer.
        mDefaultResolution = 1000l;
        mPausableTimer =
                new PausableTimer(mTimeForEvent, mDefaultResolution, new IPausableTimer() {
                    @Override
                    public void timerPaused(long timeRemaining) {

                    }

                    @Override
                    public void timerStopped() {
                        // mCallback is read when the stop fires, so a callback set through
                        // setCallback after construction receives this event; the remaining time
                        // is read from the timer at that moment.
                        mCallback.onEventFinished(mUUID, mPausableTimer.getRemainingTime());
                    }

                    @Override
                    public void timerStarted(long timeRemaining) {
                        mCallback.onEventStarted(mUUID);
                    }

                    @Override
                    public void timerTick(long timeRemaining) {

                    }
                });
        mPausableTimer.startTimer();
    }

    public long getDefaultResolution() {
        return mDefaultResolution;
    }

    public void setDefaultResolution(long defaultResolution) {
        mDefaultResolution = defaultResolution;
    }

    public IScheduleEvent getCallback() {
        return mCallback;
    }

    public void setCallback(IScheduleEvent callback) {
        mCallback = callback;
    }

    public long getTimeForEvent() {
        return mTimeForEvent;
    }

    public void setTimeForEvent(long timeForEvent) {
        mTimeForEvent = timeForEvent;
    }
}
