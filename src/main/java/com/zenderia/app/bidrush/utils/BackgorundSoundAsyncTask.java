/*
 * Raw-typed VoidAsyncTask whose background step does no work and returns null.
 */
package com.zenderia.app.bidrush.utils;

import com.zenderia.app.bidrush.task.VoidAsyncTask;

public class BackgorundSoundAsyncTask extends VoidAsyncTask
{
    @Override
    protected Object doInBackground(Object[] params)
    {
        return null;
    }
}
