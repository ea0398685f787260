/*
 * Base class for tutorial slides that close themselves. A countdown of getTimeout milliseconds
 * starts in onStart and calls finishDialog when it ends. setTimeout swaps in a new timer and
 * restarts it only while the slide is between onStart and an onStop that is not a removal.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.CountDownTimer;

public abstract class TutorialScreenWithTimeout extends TutorialDialogFragment {

    private static final String TIMEOUT_EXTRA_KEY = "f_dialog_timeout";

    private long mTimeout = getTimeout();

    private CountDownTimer mDialogTimer = new CountDownTimer(mTimeout, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            finishDialog();
        }
    };

    public abstract long getTimeout();

    public void setTimeout(long mTimeout) {
        this.mTimeout = mTimeout;
        mDialogTimer.cancel();
        mDialogTimer = buildTimer(mTimeout);
        if (mTimerRunning) {
            mDialogTimer.start();
        }
    }

    private boolean mTimerRunning;

    private CountDownTimer buildTimer(long timeout) {
        return new CountDownTimer(timeout, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                finishDialog();
            }
        };
    }


    @Override
    public void onStart() {
        super.onStart();
        mTimerRunning = true;
        // CountDownTimer.start begins the full duration again, so a slide shown again after a stop
        // waits its whole timeout from the start.
        mDialogTimer.start();
    }

    @Override
    public void onStop() {
        // A slide closed with Back is being removed, and its countdown still moves the tutorial on.
        if (!isRemoving()) {
            mTimerRunning = false;
            mDialogTimer.cancel();
        }
        super.onStop();
    }
}
