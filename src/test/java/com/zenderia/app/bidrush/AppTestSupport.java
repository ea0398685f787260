package com.zenderia.app.bidrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.LoginActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.fragment.AuctionsForPrizesFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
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
        return logInDrawer().get();
    }

    /** As logIn; returns the drawer's controller, for tests that pause and resume it. */
    public static ActivityController<AppDrawerActivity> logInDrawer() throws Exception {
        // the app's sounds: Robolectric's media player knows no media until it is told any plays
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_fragment_login_button).performClick();
        waitFor("the drawer after login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent drawer = shadowOf(login).getNextStartedActivity();
        ActivityController<AppDrawerActivity> controller = Robolectric.buildActivity(AppDrawerActivity.class, drawer).setup();
        settle(500);
        return controller;
    }

    /** Waits until the drawer's prizes list shows its auctions; returns the list. */
    public static RecyclerView waitForPrizesList(final AppDrawerActivity drawer) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        AppTestSupport.waitFor("the prizes list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment swipe = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                for (Fragment f : swipe.getChildFragmentManager().getFragments()) {
                    if (f instanceof AuctionsForPrizesFragment && f.getView() != null) {
                        list[0] = (RecyclerView) f.getView().findViewById(R.id.fg_auctions_recycler_view);
                        return list[0].getAdapter().getItemCount() > 1;
                    }
                }
                return false;
            }
        });
        return list[0];
    }

    /**
     * Waits until EventWorker has subscribed to a channel ("messages: general_chat", "events: events_…"),
     * so that what is published after it reaches the app. EventWorker subscribes each channel once per
     * test class, so this waits for a channel that no earlier test of the class has subscribed.
     */
    public static void waitForSubscription(final String channel) throws Exception {
        waitFor(channel + " subscribed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventWorker")) {
                    if (item.msg.equals("Subscribed for " + channel)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Taps the "Bluetooth Speaker" (…0204) row of the drawer's prizes list; returns its precap screen. */
    public static PrecapNewScreenActivity openSpeakerPrecap(final AppDrawerActivity drawer) throws Exception {
        RecyclerView list = waitForPrizesList(drawer);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppTestSupport.settle(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if ("Bluetooth Speaker".equals(((TextView) row.findViewById(R.id.auction_item_title)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PrecapNewScreenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PrecapNewScreenActivity.class, next).setup().get();
    }

    /**
     * Waits for the activity the given one starts, checks its type and sets it up as the host
     * would; returns its controller.
     */
    public static <T extends Activity> ActivityController<T> start(final Activity from, Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity that start sets up. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        return start(from, type).get();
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
