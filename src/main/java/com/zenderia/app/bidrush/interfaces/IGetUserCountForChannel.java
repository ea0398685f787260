/*
 * Callback delivering the user count for a channel, or a bare failure.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IGetUserCountForChannel {

    public void onGetUserCountForChannelSuccess(int count);
    public void onGetUserCountForChannelFail();
}
