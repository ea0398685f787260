/*
 * Stand-in for Google Play services' GoogleCloudMessaging. register() hands out a registration id
 * that stays the same for the app install (kept in the app's SharedPreferences) until unregister().
 * Messages arrive as com.google.android.c2dm.intent.RECEIVE broadcasts; their type is "gcm" unless
 * the intent carries a "message_type" extra.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String TAG = "GoogleCloudMessaging";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFS = "com.google.android.gms.gcm.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static GoogleCloudMessaging instance = new GoogleCloudMessaging();

    /** The application context of the last getInstance call; instances made with new use it too. */
    private static Context sContext;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        sContext = context.getApplicationContext();
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences prefs = prefs();
            String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
            if (registrationId == null) {
                registrationId = "standin-" + UUID.randomUUID().toString();
                prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
            }
            Log.i(TAG, "registered for " + Arrays.toString(senderIds) + ": " + registrationId);
            return registrationId;
        }
    }

    /**
     * Drops the registration id. An instance made with new before any getInstance call has no
     * context: then there is nothing stored to drop.
     */
    public void unregister() throws IOException {
        synchronized (GoogleCloudMessaging.class) {
            if (sContext != null) {
                prefs().edit().remove(KEY_REGISTRATION_ID).commit();
            }
            Log.i(TAG, "unregistered");
        }
    }

    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    private static SharedPreferences prefs() throws IOException {
        if (sContext == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
