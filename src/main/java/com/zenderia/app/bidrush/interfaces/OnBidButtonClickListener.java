/*
 * Click listener that keeps a tutorial bids-placed callback and a required bid count in protected
 * fields for subclasses to use, while its own onClick only writes a verbose log line.
 */
package com.zenderia.app.bidrush.interfaces;

import android.util.Log;
import android.view.View;

public class OnBidButtonClickListener implements View.OnClickListener {

    /**
     * Stays null when the no-argument constructor is used, until setCallback is called.
     */
    protected ITutorialBidsPlacedCallback mCallback;
    /**
     * Holds 0 until setBidsShouldBeMade assigns a count.
     */
    protected int mBidsShouldBeMade;

    public OnBidButtonClickListener() {

    }

    public OnBidButtonClickListener(ITutorialBidsPlacedCallback callback) {
        mCallback = callback;
    }

    public void setCallback(ITutorialBidsPlacedCallback callback) {
        mCallback = callback;
    }

    public ITutorialBidsPlacedCallback getCallback() {
        return mCallback;
    }

    public void setBidsShouldBeMade(int bids){
        mBidsShouldBeMade = bids;
    }

    @Override
    public void onClick(View v) {
        Log.v("SAS", "SUS");
    }
}
