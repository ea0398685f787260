/*
 * Three ordered tests share auction …0203 on the server: NAME_ASCENDING runs a_ (invite a friend
 * from its precap screen), then b_ (bid until it races and check the My auctions tabs), then c_
 * (wait for it to finish and check the Winners list). bid places a bid through RetrofitWorker as
 * the signed-in user and blocks until the success callback. server and history read raw JSON text
 * over HTTP, to poll the auction's status and a channel's messages. The view helpers waitForText,
 * findText and row find a text in a fragment's view tree and climb to its list row; SocialTest
 * reuses them.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.Constants;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend is invited to the user's precap auction …0203; the My auctions drawer entry
 * lists the user's auctions by tab (…0203 is then filled and races, and a row in its
 * intermission opens it); the Winners entry (…0203 won too).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrizeMyAuctionsTest {

    /**
     * Id of the Action Camera auction that all three tests act on.
     */
    private static final String CAMERA = "5c0000000000000000000203";

    /** From the user's precap auction …0203, a friend is invited on the friend's invites channel. */
    @Test
    public void a_friendIsInvitedToAnAuction() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        bid(CAMERA);
        openMenu(drawer, 1);
        // waitForText finds the title anywhere in the fragment's view, and row climbs to the list
        // item so the whole row is clicked.
        row(waitForText(PrizeClaimTest.waitForFragment(drawer, PrecapAuctionsFragment.class), "Action Camera")).performClick();
        PrecapNewScreenActivity precap = AppTestSupport.follow(drawer, PrecapNewScreenActivity.class);
        AppTestSupport.settle(500);
        precap.findViewById(R.id.precap_screen_controls_invite_button).performClick();
        InviteFragment invite = PrizeClaimTest.waitForFragment(precap, InviteFragment.class);
        row(waitForText(invite, "Bianca Reyes")).performClick();
        // The friend's row is selected first, so the invite button acts on that selection.
        invite.getView().findViewById(R.id.invite_fg_invite_btn).performClick();
        // Success is checked on the server side: the history of the friend's invites channel must
        // contain the auction id.
        AppTestSupport.waitFor("the invite on Bianca's channel", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return history("invites_5c0000000000000000000102").contains(CAMERA);
            }
        });
    }

    /**
     * Reads a channel's message history from the local history endpoint, keyed by the subscribe
     * key from Constants.
     */
    private static String history(String channel) throws Exception {
        return read("https://localhost:18443/pubnub.local/v2/history/sub-key/"
                + Constants.getInstance().getPubNubSubscribeKey() + "/channel/" + channel);
    }

    /** The auction as the stand-in server holds it (JSON). */
    private static String server(String auctionId) throws Exception {
        return read("http://localhost:18080/auctions/" + auctionId);
    }

    /**
     * Reads the whole response as one string: the \A delimiter matches only at the start of input,
     * so next() returns everything, and an empty body gives "". Try-with-resources closes the
     * stream.
     */
    private static String read(String url) throws Exception {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    @Test
    public void b_myAuctionsTabsListTheUsersAuctions() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        bid(CAMERA);
        openMenu(drawer, 1);
        ViewPager pager = (ViewPager) drawer.findViewById(R.id.auctions_swipe_viewpager);
        waitForText(PrizeClaimTest.waitForFragment(drawer, PrecapAuctionsFragment.class), "Action Camera");
        pager.setCurrentItem(2);
        waitForText(PrizeClaimTest.waitForFragment(drawer, HistoryAuctionsFragment.class), "Fitness Tracker");

        // Bids fill the precap (after a_'s invite to it): after its countdown it races. Opened in
        // its intermission, the Active tab lists it with a row that opens its own race screen.
        while (bid(CAMERA).getStatus() == 1) {
            // Each pass of the loop places another bid and checks the status it returns; bidding
            // goes on every 50 ms while that status stays 1.
            AppTestSupport.settle(50);
        }
        // Then polls the server's JSON until it contains "status":4, matched as plain text with no
        // parsing.
        AppTestSupport.waitFor("the Action Camera's intermission", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return server(CAMERA).contains("\"status\":4");
            }
        });
        pager.setCurrentItem(1);
        final ActiveAuctionsFragment active = PrizeClaimTest.waitForFragment(drawer, ActiveAuctionsFragment.class);
        View title = waitForText(active, "Action Camera");
        // The title must come from the list's pause-item layout, which shows which row type the
        // Active list used for the auction.
        assertEquals(R.id.active_auction_list_item_pause_auction_item_title, title.getId());
        row(title).performClick();
        // The click is not followed into the new activity; Robolectric records the started intent,
        // whose target class and auction-id extra are checked.
        Intent race = shadowOf(drawer).getNextStartedActivity();
        assertEquals(AuctionRaceNewActivity.class.getName(), race.getComponent().getClassName());
        assertEquals(CAMERA, race.getStringExtra("a_auction_position"));
    }

    @Test
    public void c_winnersListsFinishedAuctions() throws Exception {
        // b_'s Action Camera, where only the user bid, finishes: the user has won it and …0206.
        AppTestSupport.waitFor("the Action Camera's finish", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls the server's JSON for "status":5 before logging in, so the Winners list is
                // loaded only after the auction has finished.
                return server(CAMERA).contains("\"status\":5");
            }
        });
        AppDrawerActivity drawer = AppTestSupport.logIn();
        openMenu(drawer, 2);
        final WinnersFragment winners = PrizeClaimTest.waitForFragment(drawer, WinnersFragment.class);
        waitForText(winners, "Bianca Reyes");
        waitForText(winners, "Alex Morgan");

        // Each of the user's rows shows the photo of its own auction.
        final Set<Integer> photos = new HashSet<>();
        // The pixel at (0,0) of each row's bitmap is used to tell the photos apart; the set must
        // end up as large as the number of the user's rows.
        AppTestSupport.waitFor("a photo on each of the user's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is reached on every poll from the name's text view through row and its
                // parent, so rows that were rebound in the meantime are read afresh.
                RecyclerView list = (RecyclerView) row(findText(winners.getView(), "Alex Morgan")).getParent();
                int rows = 0;
                photos.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (findText(row, "Alex Morgan") != null) {
                        rows++;
                        Drawable photo = ((ImageView) row.findViewById(R.id.winner_item_auction_photo)).getDrawable();
                        if (photo instanceof BitmapDrawable) {
                            // NATIVE graphics mode on the class gives bitmaps real pixel data,
                            // which this read depends on.
                            photos.add(((BitmapDrawable) photo).getBitmap().getPixel(0, 0));
                        }
                    }
                }
                // At least two rows are needed, and a set as large as the row count means every
                // row has a bitmap and no two share a corner pixel; a row that is still loading,
                // or holds a drawable that is not a bitmap, keeps the wait going.
                return rows > 1 && photos.size() == rows;
            }
        });
    }

    /**
     * Clicks the drawer menu item at position and settles for 300 ms;
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * click then throws.
     */
    static void openMenu(AppDrawerActivity drawer, int position) {
        RecyclerView menu = (RecyclerView) drawer.findViewById(R.id.left_drawer);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.settle(300);
    }

    /**
     * Places one bid as the signed-in user and blocks until addBidSuccess stores the returned
     * Auction; addBidFailure sets nothing, so after a failure the wait never sees a result.
     */
    static Auction bid(String auctionId) throws Exception {
        final Auction[] done = new Auction[1];
        RetrofitWorker.getInstance().addBidToAuctionWithId(auctionId, UserHolder.getInstance().getSuperUser().getId(),
                new RetrofitWorker.IAddBidOnAuctionCallback() {
                    @Override
                    public void addBidSuccess(Auction auction) {
                        done[0] = auction;
                    }

                    @Override
                    public void addBidFailure(String message) {
                    }
                });
        AppTestSupport.waitFor("the bid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        });
        return done[0];
    }

    /** Waits until a view under the fragment shows the text; returns that view. */
    static View waitForText(final Fragment fragment, final String text) throws Exception {
        final View[] found = new View[1];
        AppTestSupport.waitFor("\"" + text + "\" in " + fragment.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's whole view is searched again on each poll, so a text bound after
                // the first look is still found.
                found[0] = findText(fragment.getView(), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The list row that holds the view. */
    static View row(View view) {
        // Climbs parents until the direct parent is a RecyclerView; the view must lie inside one,
        // or the climb reaches a parent that is not a View and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, testing the view
     * itself before its children; returns null when nothing matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inner = findText(group.getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
