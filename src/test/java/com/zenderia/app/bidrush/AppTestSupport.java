package com.zenderia.app.bidrush;

import android.content.Intent;
import android.os.Looper;

import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: lets the main looper run while the app's background work (AsyncTasks, Retrofit,
 * PubNub, NTP against the stand-in server) completes in real time.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Signs in the way a user does: the login screen's Facebook button (the stand-in signs in as
     * the seeded account 100001), then the app's own session and profile calls; returns the
     * drawer that the login screen opens.
     */
    public static AppDrawerActivity logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_fragment_login_button).performClick();
        waitFor("the drawer after login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent drawer = shadowOf(login).getNextStartedActivity();
        AppDrawerActivity activity = Robolectric.buildActivity(AppDrawerActivity.class, drawer).setup().get();
        settle(500);
        return activity;
    }

    /**
     * Runs the main looper for about the given real time, moving its clock on with it (the
     * looper's clock is Robolectric's, which stands still otherwise).
     */
    public static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += STEP) {
            step();
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (long waited = 0; waited < 20000; waited += STEP) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            step();
        }
        fail("timed out waiting for " + what);
    }

    private static final long STEP = 50;

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        try {
            Thread.sleep(STEP);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
