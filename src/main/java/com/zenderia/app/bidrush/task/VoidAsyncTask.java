/*
 * Lets subclasses be started with a plain, parameterless execute() call.
 */
package com.zenderia.app.bidrush.task;

import android.os.AsyncTask;

public abstract class VoidAsyncTask<T> extends AsyncTask<Void, Void, T> {

    public void execute() {
        super.execute();
    }
}
