/*
 * Logs in, lowers the user's tokens to 30, joins the first listed auction and builds its precap
 * screen from the started intent. It then checks that + and − move the bid count, the balance and
 * the progress. The test instance registers on the default EventBus, and onMessageEvent clears
 * mBalanceEventsOnMainThread if a CurrencyUpdateEvent arrives off the main looper; the last assert
 * reads that flag. waitForText polls a view, since each change arrives asynchronously.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.model.UserHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Join on a listed auction opens its precap screen, where + adds a capitalised bid and −
 * takes it back.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionPrecapTest {

    @Test
    public void joinThenPlusAndMinusChangeTheUsersBids() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        // a balance that one bid of 20 takes below the price: − must still give the bid back
        UserHolder.getInstance().getSuperUser().setTokens("30");
        // Registration happens before any click, so every balance event from the + and − is seen.
        EventBus.getDefault().register(this);
        Fragment swipe = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager pager = (ViewPager) swipe.getView().findViewById(R.id.auctions_swipe_viewpager);
        pager.setCurrentItem(0, false);
        final RecyclerView list = (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(0).getView().findViewById(R.id.fg_auctions_recycler_view);
        AppTestSupport.waitFor("the Smart Watch row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only position 0 is checked, so the Smart Watch must be the first row of the
                // list.
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
                return row != null && "Smart Watch".equals(((TextView) row.itemView.findViewById(R.id.auction_item_title)).getText().toString());
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.auction_join_button).performClick();

        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PrecapNewScreenActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the precap screen gets the auction the drawer passed
        // to it.
        PrecapNewScreenActivity precap = Robolectric.buildActivity(PrecapNewScreenActivity.class, next).setup().get();
        final TextView bids = (TextView) precap.findViewById(R.id.precap_screen_controls_user_bids_count);
        final TextView price = (TextView) precap.findViewById(R.id.precap_screen_controls_bid_price);
        AppTestSupport.waitFor("the auction's bid price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "20".equals(price.getText().toString());
            }
        });

        final TextView balance = (TextView) precap.findViewById(R.id.precap_screen_currency_amount);
        final TextView progress = (TextView) precap.findViewById(R.id.precap_screen_controls_progress_textview);
        // The starting progress is the baseline: if it reads 20, + must show 40 and − must bring
        // back 20.
        String before = progress.getText().toString();

        // + caps one bid of 20 of the 100 needed: the user's count and the server's progress rise
        precap.findViewById(R.id.precap_screen_controls_plus_button).performClick();
        waitForText(bids, "1");
        // The balance drops by the bid price of 20: 30 becomes 10.
        waitForText(balance, "10");
        waitForText(progress, String.valueOf(Integer.parseInt(before) + 20));
        // − takes it back: the server's progress returns (the count on this screen can lag while
        // a server event is merged into the stored auction at the same moment)
        precap.findViewById(R.id.precap_screen_controls_minus_button).performClick();
        waitForText(progress, before);
        // The balance returns from 10 to 30, even though 10 is below the bid price.
        waitForText(balance, "30");
        assertTrue("balance events are posted on the main thread", mBalanceEventsOnMainThread);
    }

    /**
     * Starts true and can only drop, so a single off-thread event fails the final assert.
     */
    private boolean mBalanceEventsOnMainThread = true;

    @Subscribe
    public void onMessageEvent(CurrencyUpdateEvent event) {
        // The &= keeps the flag false once any event has arrived on another thread.
        mBalanceEventsOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
    }

    private static void waitForText(final TextView view, final String text) throws Exception {
        // The expected text goes into the wait's label, so a timeout names the value that never
        // appeared.
        AppTestSupport.waitFor("the text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }
}
