/*
 * Asks TimerWorker for an NTP value in an endless loop and pushes each successful result to every
 * registered observer. Each callback, success or failure, issues the next request. Polling goes on
 * until stop() clears isRunning, and a request already in flight still completes and notifies.
 */
package com.zenderia.app.bidrush.ntp;

import com.zenderia.app.bidrush.utils.TimerWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * handling calculation of ntp time with offset then notify all observers about ntp time update
 */

public class NtpTimeGrabber implements INtpSubject {
    private static NtpTimeGrabber instance = new NtpTimeGrabber();
    private List<INtpObserver> mObservers = new ArrayList<>();
    private long mTime;
    /**
     * Set before the constructor body runs, so start() sees true. After stop(), start() does
     * nothing.
     */
    private boolean isRunning = true;

    public static NtpTimeGrabber getInstance() {
        return instance;
    }

    public NtpTimeGrabber() {
        start();
    }

    @Override
    public void register(INtpObserver o) {
        // contains uses equals, so an observer equal to one already registered is skipped rather
        // than notified twice.
        if(!mObservers.contains(o)) {
            mObservers.add(o);
        }
    }

    @Override
    public void unregister(INtpObserver o) {
        mObservers.remove(o);
    }

    @Override
    public void notifyObservers() {
        for (INtpObserver o : mObservers) {
            o.updateTime(mTime);
        }
    }

    public void setNtpTime(long ntpTime) {
        mTime = ntpTime;
        notifyObservers();
    }

    public void start() {
        getNtpTime();
    }

    public void getNtpTime() {
        if (isRunning) {
            TimerWorker.getInstance().getNTPOffset(new TimerWorker.ITimeWorkerGetNtpTimeMills() {
                @Override
                public void ntpTimeSuccess(long mills) {
                    setNtpTime(mills);
                    getNtpTime();
                }

                @Override
                public void ntpTimeFailure() {
                    // Retries at once, with no delay in this class.
                    getNtpTime();
                }
            });
        }
    }

    public void stop() {
        isRunning = false;
    }
}
