package com.zenderia.app.bidrush.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/**
 * J34: the screens that nothing in the app opens still open from their newIntent.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    private static final String AUCTION_ID = "5c0000000000000000000201";

    @Test
    public void eachOpensWithItsFragment() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        Intent[] intents = {
                PaymentActivity.newIntent(context, "5c0000000000000000000301"),
                new Intent(context, TutorialActivity.class),
                new Intent(context, NetworkNotAvailableActivity.class),
                SuperuserProfileActivity.newIntent(context),
                HistoryAuctionsSwipeActivity.newIntent(context, AUCTION_ID, 0),
                new Intent(context, DrawerActivity.class),
                new Intent(context, AuctionSwipeActivity.class),
        };
        for (Intent intent : intents) {
            FragmentActivity activity = (FragmentActivity) open(intent);
            assertNotNull(intent.getComponent().getShortClassName(),
                    activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        }
        open(new Intent(context, InviteActivity.class));
        open(new Intent(context, AuctionActivity.class));
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            AppTestSupport.settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
