package com.zenderia.app.bidrush.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import io.paperdb.Paper;

/**
 * Receives the com.google.android.c2dm.intent.RECEIVE broadcast and hands it, holding a wake
 * lock, to GcmIntentService, which releases the lock when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A push can start the process without any screen, and the service stores its tasks
        // with Paper.
        Paper.init(context.getApplicationContext());

        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
