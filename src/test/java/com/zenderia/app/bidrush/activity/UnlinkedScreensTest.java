/*
 * Builds each activity that no in-app navigation reaches straight from an intent. Most must put a
 * fragment in fragment_container; InviteActivity and AuctionActivity only have to build. The test
 * then logs in, fetches one auction through RetrofitWorker, stores it with AuctionsHolderV4 and
 * opens the history pager, which must end up with at least one page. open builds, sets up and
 * settles each activity.
 */
package com.zenderia.app.bidrush.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;

/**
 * The screens that nothing in the app opens still open from their newIntent.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    private static final String AUCTION_ID = "5c0000000000000000000201";

    @Test
    public void eachOpensWithItsFragment() throws Exception {
        // A splash is built and set up before the screens below, which are then built without the
        // screen that would normally start them.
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
            // The screen's short class name is the assert message, so a failure names the screen
            // that had no fragment.
            assertNotNull(intent.getComponent().getShortClassName(),
                    activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        }
        open(new Intent(context, InviteActivity.class));
        open(new Intent(context, AuctionActivity.class));

        // signed in, with the drawer's listed prizes stored (no winner yet) and …0206, which the
        // user won, stored as an auction event stores it: the history screen pages through …0206
        AppDrawerActivity drawer = AppTestSupport.logIn();
        AppTestSupport.waitForPrizesList(drawer);
        final boolean[] stored = new boolean[1];
        // Fetch, then add, in nested callbacks, so stored becomes true only after both steps
        // succeed; the empty failure callbacks leave it false.
        RetrofitWorker.getInstance().getAuction("5c0000000000000000000206", new RetrofitWorker.IAuctionRetrofitWorker() {
            @Override
            public void auctionRequestSuccess(Auction auction) {
                AuctionsHolderV4.getInstance().addAuction(auction, new AuctionsHolderV4.IAddAuction() {
                    @Override
                    public void onAddAuctionSuccess(Auction auction) {
                        stored[0] = true;
                    }

                    @Override
                    public void onAddAuctionFailure() {
                    }
                });
            }

            @Override
            public void auctionRequestFailure() {
            }
        });
        AppTestSupport.waitFor("the won auction stored", () -> stored[0]);
        // Opened only after the store has finished, so the pager is built with the stored auction
        // present.
        final FragmentActivity history = (FragmentActivity) open(HistoryAuctionsSwipeActivity.newIntent(context, AUCTION_ID, 0));
        AppTestSupport.waitFor("the won auctions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PagerAdapter pages = ((ViewPager) history.findViewById(R.id.history_swipe_viewpager)).getAdapter();
                // The adapter can be null before the pager is set up; a count above 0 means at
                // least one won-auction page.
                return pages != null && pages.getCount() > 0;
            }
        });
    }

    private static Activity open(Intent intent) {
        try {
            // The class is loaded by name from the intent's component, so one helper builds every
            // type; a missing class becomes an AssertionError that fails the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The 300 ms settle lets posted fragment work run before the caller reads the
            // container.
            AppTestSupport.settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
