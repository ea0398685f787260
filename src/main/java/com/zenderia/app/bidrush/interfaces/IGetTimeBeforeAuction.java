/*
 * Callback giving the time before an auction as a long, or a failure.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IGetTimeBeforeAuction {

    public void onGetTimeSuccess(long time);
    public void onGetTimeFailure();
}
