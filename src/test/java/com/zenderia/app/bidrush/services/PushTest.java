package com.zenderia.app.bidrush.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.fragment.IncomingInviteDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: an invite push posts a notification, shows the invite dialog on the running drawer and is
 * stored, so that the next drawer start opens the invited auction.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String AUCTION = "5c0000000000000000000203";

    @Test
    public void invitePushNotifiesShowsDialogAndIsReplayedAtStart() throws Exception {
        final AppDrawerActivity drawer = AppTestSupport.logIn();
        Context app = RuntimeEnvironment.getApplication();

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addCategory(app.getPackageName());
        push.putExtra("category", "INVITE");
        push.putExtra("data", "{\"auction_id\":\"" + AUCTION + "\",\"user_id\":\"5c0000000000000000000102\"}");
        push.putExtra("notification", "{\"title\":\"Invite\",\"body\":\"Bianca Reyes invited you into auction!\"}");
        app.sendBroadcast(push);
        AppTestSupport.settle(100);
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!GcmIntentService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor("the notification", () -> shadowOf(notifications).size() == 1);
        AppTestSupport.waitFor("the invite dialog", () -> invite(drawer) != null);
        assertEquals("Bianca Reyes invited you into auction!",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));

        AppDrawerActivity next = Robolectric.buildActivity(AppDrawerActivity.class).setup().get();
        AppTestSupport.waitFor("the invited auction", () -> shadowOf(next).peekNextStartedActivity() != null);
        Intent precap = shadowOf(next).getNextStartedActivity();
        assertEquals(PrecapNewScreenActivity.class.getName(), precap.getComponent().getClassName());
        assertEquals(AUCTION, precap.getStringExtra("f_auction_id"));
    }

    private static Fragment invite(AppDrawerActivity drawer) {
        Fragment fragment = drawer.getSupportFragmentManager().findFragmentByTag("tag");
        return fragment instanceof IncomingInviteDialogFragment ? fragment : null;
    }
}
