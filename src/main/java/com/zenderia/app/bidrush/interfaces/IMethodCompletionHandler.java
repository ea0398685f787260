/*
 * Generic completion callback with separate success and failure methods and no payload.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IMethodCompletionHandler {

    public void onMethodSuccess();
    public void onMethodFailure();
}
