/*
 * Handles incoming GCM pushes on the service's worker thread. For a data message it reads the
 * "notification" and "data" JSON extras and parses them with Gson. By the "category" extra it then
 * posts a system notification and sends an ordered broadcast with the message, and for auction
 * categories it also passes an open-app task to PaperWorker. Each notification gets a random id
 * and a PendingIntent that opens the login screen for auction pushes or the drawer screen for
 * token renewal. Runtime failures are logged, and the wake lock held by GcmBroadcastReceiver is
 * released in the finally block whatever the outcome.
 */
package com.zenderia.app.bidrush.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.LoginActivity;
import com.zenderia.app.bidrush.model.AuctionInvite;
import com.zenderia.app.bidrush.model.CapitalizationIsOverTask;
import com.zenderia.app.bidrush.model.PushNotification;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.push.AuctionCapitalizationTask;
import com.zenderia.app.bidrush.model.push.AuctionInviteTask;
import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.utils.PaperWorker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.util.Random;

/**
 * IntentService runs onHandleIntent on a single worker thread, one intent at a time, so pushes are
 * handled in arrival order.
 */
public class GcmIntentService extends IntentService {

    /**
     * Action of the ordered broadcast sent for auction pushes: invite, capitalization over and
     * minutes to start.
     */
    private final static String BR_GOT_PUSH_ACTION_NAME = "com.bidwin.app.bidrush.GOT_PUSH";
    /**
     * Action of the ordered broadcast sent for token renewal pushes.
     */
    private final static String BR_GOT_RENEWAL_PUSH_ACTION_NAME = "com.bidwin.app.bidrush.GOT_RENEWAL_PUSH";
    private final static String BR_RECEIVE_ACTION_NAME = "com.bidwin.app.bidrush.RECEIVE";
    private final static int NOTIFICATION_ID = 1;

    private boolean mAppIsRunning = false;

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
        IntentFilter inf = new IntentFilter(BR_RECEIVE_ACTION_NAME);
        inf.setPriority(1);
    }

    /**
     * On each broadcast it receives, it flips mAppIsRunning between true and false and aborts the
     * broadcast, which in an ordered broadcast stops lower-priority receivers from getting it.
     */
    final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAppIsRunning = !mAppIsRunning;

            abortBroadcast();
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Other GCM message types, such as send errors or deleted-message notices, skip the switch
        // and go straight to the finally block.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {  // has effect of unparcelling Bundle
            // Filter messages based on message category

            String data = intent.getExtras().getString("data");
            // Both "data" and "notification" carry JSON strings; Gson returns null for a missing
            // one, and the first getter call on that null throws, which the RuntimeException catch
            // logs.
            String notificationData = intent.getExtras().getString("notification");
            intent.getExtras().getString("timestamp");
            String category = intent.getExtras().getString("category");

            // Parse push notification data
            PushNotification pushNotification = new Gson().fromJson(notificationData, PushNotification.class);

            // A missing category makes this string switch throw NullPointerException, caught
            // below; an unknown category matches no case and does nothing.
            switch (category) {
                case "tokens_renewal":
                    // Renewal pushes post a notification that opens the drawer screen, then
                    // broadcast the title and body as MESSAGE_TITLE and MESSAGE_BODY.
                    Intent otherIntent = new Intent(BR_GOT_RENEWAL_PUSH_ACTION_NAME);
                    sendTokensNotification(pushNotification.getBody());
                    otherIntent.putExtra("MESSAGE_TITLE", pushNotification.getTitle());
                    otherIntent.putExtra("MESSAGE_BODY", pushNotification.getBody());
                    // Ordered delivery with no required permission: receivers run one at a time by
                    // priority, and any of them may abort the rest.
                    sendOrderedBroadcast(otherIntent, null);
                    break;
                case "INVITE":
                    AuctionInvite auctionInvite = new Gson().fromJson(data, AuctionInvite.class);

                    // The notification, the broadcast and the stored task all use the same body
                    // text; this notification opens the login screen.
                    sendAuctionNotification(pushNotification.getBody());
                    Intent intent1 = new Intent(BR_GOT_PUSH_ACTION_NAME);
                    intent1.putExtra("AUCTION_ID", auctionInvite.getAuctionId());
                    intent1.putExtra("AUCTION_PUSH_MESSAGE", pushNotification.getBody());
                    sendOrderedBroadcast(intent1, null);
                    // The invite is recorded as an unviewed, from-background task carrying auction
                    // id, user id, title, body and category; both callback outcomes only log, so a
                    // failure here neither reaches the user nor stops the service.
                    PaperWorker.getInstance().addOpenAppTask(new AuctionInviteTask().withAuctionId(auctionInvite.getAuctionId())
                            .withUserId(auctionInvite.getUserId())
                            .withTitle(pushNotification.getTitle())
                            .withBody(pushNotification.getBody())
                            .withCategory(category)
                            .withViewed(false).withFromBackground(true), new PaperWorker.IAddOpenAppTask() {
                        @Override
                        public void onAddOpenAppTaskSuccess(OpenAppTask openAppTask) {
                            Log.e("SAS", "SOS");
                        }

                        @Override
                        public void onAddOpenAppTaskFailure(String exceptionMessage) {
                            Log.e("SAS", "SOS");
                        }
                    });

                    break;
                case "capitalization_is_over":

                    // The data payload is parsed with CapitalizationIsOverTask, of which only the
                    // auction id is used below.
                    CapitalizationIsOverTask capitalizationIsOverTask = new Gson().fromJson(data, CapitalizationIsOverTask.class);

                    sendAuctionNotification(pushNotification.getBody());
                    Intent intent2 = new Intent(BR_GOT_PUSH_ACTION_NAME);
                    intent2.putExtra("AUCTION_ID", capitalizationIsOverTask.getAuctionId());
                    intent2.putExtra("AUCTION_PUSH_MESSAGE", pushNotification.getBody());
                    sendOrderedBroadcast(intent2, null);

                    // Unlike the invite task, this one carries no user id.
                    PaperWorker.getInstance().addOpenAppTask(new AuctionCapitalizationTask().withAuctionId(capitalizationIsOverTask.getAuctionId())
                            .withTitle(pushNotification.getTitle())
                            .withCategory(category)
                            .withBody(pushNotification.getBody())
                            .withViewed(false).withFromBackground(true), new PaperWorker.IAddOpenAppTask() {
                        @Override
                        public void onAddOpenAppTaskSuccess(OpenAppTask openAppTask) {
                            Log.e("SAS", "SOS");
                        }

                        @Override
                        public void onAddOpenAppTaskFailure(String exceptionMessage) {
                            Log.e("SAS", "SOS");
                        }
                    });

                    break;
                // These two categories are matched but produce no notification, broadcast or task.
                case "canceled_because_of_ttl":
                    break;
                case "canceled_because_of_race":
                    break;
                case "minutes_to_start":
                    // Handled exactly like capitalization_is_over, parsing the same model and
                    // storing an AuctionCapitalizationTask; only the category string stored in the
                    // task differs.
                    CapitalizationIsOverTask minutesToStartTask = new Gson().fromJson(data, CapitalizationIsOverTask.class);

                    sendAuctionNotification(pushNotification.getBody());
                    Intent intent3 = new Intent(BR_GOT_PUSH_ACTION_NAME);
                    intent3.putExtra("AUCTION_ID", minutesToStartTask.getAuctionId());
                    intent3.putExtra("AUCTION_PUSH_MESSAGE", pushNotification.getBody());
                    sendOrderedBroadcast(intent3, null);
                    PaperWorker.getInstance().addOpenAppTask(new AuctionCapitalizationTask().withAuctionId(minutesToStartTask.getAuctionId())
                                    .withTitle(pushNotification.getTitle())
                                    .withCategory(category)
                                    .withBody(pushNotification.getBody())
                                    .withViewed(false).withFromBackground(true), new PaperWorker.IAddOpenAppTask() {
                                @Override
                                public void onAddOpenAppTaskSuccess(OpenAppTask openAppTask) {
                                    Log.e("SAS", "SOS");
                                }

                                @Override
                                public void onAddOpenAppTaskFailure(String exceptionMessage) {
                                    Log.e("SAS", "SOS");
                                }
                            });
                    break;
            }
        }
        } catch (RuntimeException e) {
            // Any runtime failure in parsing or dispatch is logged here instead of crashing the
            // service, and the finally block still releases the wake lock afterwards.
            Log.e("GcmIntentService", "Failed to handle push message", e);
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Random.nextInt(8999) gives 0 to 8998, so ids fall in 1000 to 9998; for example 0 gives 1000.
     * Ids are not tracked, so a repeated id replaces the earlier notification that had it.
     */
    private int getNotificationId() {
        return new Random().nextInt(9000 - 1) + 1000;
    }

    private void sendAuctionNotification(String message) {
        int notificationId = getNotificationId();
        Intent notificationIntent = LoginActivity.newIntent(this);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the notification id as request code keeps each notification's PendingIntent
        // separate, and FLAG_CANCEL_CURRENT replaces any earlier one with the same code. CLEAR_TOP
        // above removes activities stacked over an existing login screen.
        PendingIntent intent = PendingIntent.getActivity(this, notificationId,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        sendNotification(intent, message, notificationId);
    }

    private void sendTokensNotification(String message) {
        int notificationID = getNotificationId();

        // Token notifications open AppDrawerActivity instead of the login screen; otherwise this
        // matches sendAuctionNotification.
        Intent notificationIntent = AppDrawerActivity.newIntent(this);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, notificationID, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        sendNotification(intent, message, notificationID);
    }

    /**
     * Post a notification to device on push from server;
     * @param intent - Intent to open when push Notification was pressed;
     * @param message - Text to display on pushNotification;
     * @param notificationID - Identifier for device to manage different push notifications;
     */
    private void sendNotification(PendingIntent intent, String message, int notificationID) {
        try {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.app_logo)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentTitle("BidRush")
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(intent)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            // Vibration is added only when the stored vibration setting is enabled; sound and high
            // priority apply in every case.
            if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.VIBRATION).mEnabled) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            // Post device notification;
            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationID, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
