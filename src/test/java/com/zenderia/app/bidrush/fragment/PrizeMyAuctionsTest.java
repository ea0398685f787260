package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;

/**
 * J13: the My auctions drawer entry lists the user's auctions by tab; J14: the Winners entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeMyAuctionsTest {

    private static final String CAMERA = "5c0000000000000000000203";

    @Test
    public void myAuctionsTabsListTheUsersAuctions() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        bid(CAMERA);
        openMenu(drawer, 1);
        ViewPager pager = (ViewPager) drawer.findViewById(R.id.auctions_swipe_viewpager);
        waitForText(PrizeClaimTest.waitForFragment(drawer, PrecapAuctionsFragment.class), "Action Camera");
        pager.setCurrentItem(1);
        // …0203 stays in its precap (SocialTest invites to it), so no auction of the user races.
        waitForText(PrizeClaimTest.waitForFragment(drawer, ActiveAuctionsFragment.class),
                "Here will display all your auction, which are in active phase, where you can bid and win");
        pager.setCurrentItem(2);
        waitForText(PrizeClaimTest.waitForFragment(drawer, HistoryAuctionsFragment.class), "Fitness Tracker");
    }

    @Test
    public void winnersListsFinishedAuctions() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        openMenu(drawer, 2);
        WinnersFragment winners = PrizeClaimTest.waitForFragment(drawer, WinnersFragment.class);
        waitForText(winners, "Bianca Reyes");
        waitForText(winners, "Alex Morgan");
    }

    static void openMenu(AppDrawerActivity drawer, int position) {
        RecyclerView menu = (RecyclerView) drawer.findViewById(R.id.left_drawer);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.settle(300);
    }

    static void bid(String auctionId) throws Exception {
        final boolean[] done = new boolean[1];
        RetrofitWorker.getInstance().addBidToAuctionWithId(auctionId, UserHolder.getInstance().getSuperUser().getId(),
                new RetrofitWorker.IAddBidOnAuctionCallback() {
                    @Override
                    public void addBidSuccess(Auction auction) {
                        done[0] = true;
                    }

                    @Override
                    public void addBidFailure(String message) {
                    }
                });
        AppTestSupport.waitFor("the bid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Waits until a view under the fragment shows the text; returns that view. */
    static View waitForText(final Fragment fragment, final String text) throws Exception {
        final View[] found = new View[1];
        AppTestSupport.waitFor("\"" + text + "\" in " + fragment.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = findText(fragment.getView(), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The list row that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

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
