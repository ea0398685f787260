/*
 * Completion callback for startup work, reporting success or failure as a boolean.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IAppStartWorker {

    public void onFinished(boolean success);
}
