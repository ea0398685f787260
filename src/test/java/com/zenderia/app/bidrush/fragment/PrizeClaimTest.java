/*
 * Two ordered tests follow one prize from winning to delivery: NAME_ASCENDING makes j10 claim it
 * and enter a shipping address before j11 waits for the shipment, confirms receipt and checks the
 * delivered screen. Both tests reach the prize through historyRow, which opens the drawer's
 * history tab and waits for the row with a given title, and then follow the started activity with
 * AppTestSupport. waitForFragment and its recursive find are also used by other tests in this
 * package; they poll until a fragment of the given class exists and has a view.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dd.processbutton.ProcessButton;
import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.activity.ShipmentActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The prize of …0206 (won by the signed-in user) is claimed from My auctions, gets a
 * shipping address and is then followed on the my-auction screen.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrizeClaimTest {

    @Test
    public void j10_wonPrizeIsClaimedWithAddress() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        // In j10 the history row leads to AuctionWinActivity; in j11 the same row leads to
        // MyAuctionActivity.
        historyRow(drawer, "Fitness Tracker").performClick();
        AuctionWinActivity win = AppTestSupport.follow(drawer, AuctionWinActivity.class);
        AppTestSupport.settle(300);
        win.findViewById(R.id.auction_won_fg_claim_button).performClick();
        ShipmentActivity shipment = AppTestSupport.follow(win, ShipmentActivity.class);
        AppTestSupport.settle(300);
        ((EditText) shipment.findViewById(R.id.shipment_address_1)).setText("12 Main St");
        ((EditText) shipment.findViewById(R.id.shipment_city)).setText("Springfield");
        ((EditText) shipment.findViewById(R.id.shipment_postal_code)).setText("12345");
        ((Spinner) shipment.findViewById(R.id.shipment_country)).setSelection(1);
        // All address fields and the country are set before confirming, so the confirm click
        // submits a complete address.
        shipment.findViewById(R.id.shipment_confirm_button).performClick();
        // MyAuctionActivity is started from the shipment screen through AppTestSupport.start,
        // which returns a controller so the test can end the activity itself.
        ActivityController<MyAuctionActivity> myAuction = AppTestSupport.start(shipment, MyAuctionActivity.class);
        ShipmentTrackingFragment tracking = waitForFragment(myAuction.get(), ShipmentTrackingFragment.class);
        assertText("Fitness Tracker", tracking.getView(), R.id.shipment_fg_item_title);
        // Pausing, stopping and destroying the controller ends this activity's lifecycle before
        // j11 runs.
        myAuction.pause().stop().destroy();
    }

    /** Continues j10's delivery, which the stand-in server ships about 10 s after the address. */
    @Test
    public void j11_myAuctionFollowsShipmentToReceipt() throws Exception {
        // Because of this settle, the prize has normally been shipped by the time the screen
        // loads; the wait below still polls for the tracking number.
        AppTestSupport.settle(10000);
        AppDrawerActivity drawer = AppTestSupport.logIn();
        historyRow(drawer, "Fitness Tracker").performClick();
        MyAuctionActivity myAuction = AppTestSupport.follow(drawer, MyAuctionActivity.class);
        final View tracking = waitForFragment(myAuction, ShipmentTrackingFragment.class).getView();
        // While the tracking number starts with TBA, the prize counts as not yet shipped; the wait
        // ends once it no longer does.
        AppTestSupport.waitFor("the tracking number", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView number = (TextView) tracking.findViewById(R.id.shipment_fg_tracking_number);
                return !number.getText().toString().startsWith("TBA");
            }
        });
        final View received = tracking.findViewById(R.id.shipment_fg_i_have_received_prize);
        // The button turning disabled is taken as the sign that the receipt was confirmed.
        received.performClick();
        AppTestSupport.waitFor("receipt confirmed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !received.isEnabled();
            }
        });
        tracking.findViewById(R.id.shipment_fg_share_button).performClick();
        // The share button is a ProcessButton, and the test expects its progress to be 100 right
        // after the click.
        assertEquals(100, ((ProcessButton) tracking.findViewById(R.id.shipment_fg_share_button)).getProgress());

        // setup() runs the fresh activity for auction …0206 through create, start and resume;
        // after the confirmed receipt it must show the delivered fragment.
        MyAuctionActivity delivered = Robolectric.buildActivity(MyAuctionActivity.class,
                MyAuctionActivity.newIntent(drawer, "5c0000000000000000000206")).setup().get();
        assertText("Fitness Tracker", waitForFragment(delivered, ShipmentDeliveredFragment.class).getView(),
                R.id.shipment_delivered_fg_item_title);
    }

    /**
     * Compares the text of the TextView with the given id under root; a missing view throws
     * NullPointerException and a view that is not a TextView throws ClassCastException.
     */
    static void assertText(String expected, View root, int id) {
        assertEquals(expected, ((TextView) root.findViewById(id)).getText().toString());
    }

    /**
     * Clicks drawer menu position 1, moves its pager to the third tab and waits for the history
     * list to show a row with this title; only laid-out children are searched, and a later match
     * overwrites an earlier one, so the last visible match is returned.
     */
    static View historyRow(AppDrawerActivity drawer, final String title) throws Exception {
        RecyclerView menu = (RecyclerView) drawer.findViewById(R.id.left_drawer);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.settle(300);
        ((ViewPager) drawer.findViewById(R.id.auctions_swipe_viewpager)).setCurrentItem(2);
        final Fragment history = waitForFragment(drawer, HistoryAuctionsFragment.class);
        final View[] row = new View[1];
        AppTestSupport.waitFor("the history row " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) history.getView().findViewById(R.id.fg_auctions_recycler_view);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView text = (TextView) list.getChildAt(i).findViewById(R.id.history_auction_list_item_title);
                    if (text != null && title.equals(text.getText().toString())) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }



    /**
     * The unchecked cast holds because find returns only fragments for which type.isInstance was
     * true.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitForFragment(final FragmentActivity activity, final Class<T> type) throws Exception {
        final Fragment[] found = new Fragment[1];
        AppTestSupport.waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(activity.getSupportFragmentManager(), type);
                // Requiring a view as well lets callers use getView on the result at once.
                return found[0] != null && found[0].getView() != null;
            }
        });
        return (T) found[0];
    }

    /**
     * Depth-first search in which each fragment is tested before its own children, and the first
     * match in manager order is returned; a null fragment list and null slots are skipped, and
     * null means no match at any depth.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
