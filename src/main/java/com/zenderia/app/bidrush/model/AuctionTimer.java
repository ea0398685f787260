/*
 * Pairs an auction id with an Android CountDownTimer, so a caller can keep a timer alongside the
 * auction it belongs to; both are set in the constructor and can be replaced through the setters.
 */
package com.zenderia.app.bidrush.model;

import android.os.CountDownTimer;

public class AuctionTimer {

    private String mAcutionId;
    private CountDownTimer mCountDownTimer;

    public AuctionTimer(String acutionId, CountDownTimer countDownTimer) {
        this.mAcutionId = acutionId;
        this.mCountDownTimer = countDownTimer;
    }

    public String getAcutionId() {
        return mAcutionId;
    }

    public void setAcutionId(String acutionId) {
        this.mAcutionId = acutionId;
    }

    public CountDownTimer getCountDownTimer() {
        return mCountDownTimer;
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.mCountDownTimer = countDownTimer;
    }
}
