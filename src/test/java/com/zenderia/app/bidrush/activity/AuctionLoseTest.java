/*
 * Drives the logged-in drawer to the auction history tab, opens a lost auction's screen and checks
 * the winner it shows. It then taps another bidder's row and checks that the profile screen it
 * starts carries that bidder's id. Each row lookup goes through rowWith, which polls a list until
 * a row showing the wanted text has been laid out.
 */
package com.zenderia.app.bidrush.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A lost auction (the Coffee Maker, won by Bianca) from My auctions' history shows the
 * winner, and another bidder's row opens that bidder's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionLoseTest {

    @Test
    public void loseScreenShowsWinnerWhoseProfileOpens() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        RecyclerView menu = (RecyclerView) drawer.findViewById(R.id.left_drawer);
        // Adapter position 1 of the drawer menu leads to the auctions pager; the settle lets the
        // fragment swap and layout run before the pager is looked up.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.settle(300);
        ViewPager pager = (ViewPager) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getView().findViewById(R.id.auctions_swipe_viewpager);
        // Page 2 is the history tab; passing false switches pages without a scroll animation, so
        // the list is in place before it is read.
        pager.setCurrentItem(2, false);
        RecyclerView history = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)
                .getView().findViewById(R.id.fg_auctions_recycler_view);
        rowWith(history, R.id.history_auction_list_item_title, "Coffee Maker").performClick();

        // follow builds the activity the drawer started; the winner's name loads asynchronously,
        // so it is polled rather than read once.
        AuctionLooseActivity lose = AppTestSupport.follow(drawer, AuctionLooseActivity.class);
        final TextView winner = (TextView) lose.findViewById(R.id.lost_fg_winner_name);
        AppTestSupport.waitFor("the winner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Bianca Reyes".equals(winner.getText().toString());
            }
        });
        RecyclerView bidders = (RecyclerView) lose.findViewById(R.id.lost_fg_rcv);
        rowWith(bidders, R.id.lost_fg_item_looser_name, "Chris Walker").performClick();
        UserProfileActivity profile = AppTestSupport.follow(lose, UserProfileActivity.class);
        // The profile is identified by the a_user_id extra of its starting intent, so the check
        // does not depend on the profile's loaded content.
        assertEquals("5c0000000000000000000103", profile.getIntent().getStringExtra("a_user_id"));
    }

    /**
     * Polls until some adapter position shows text in its textId view, and returns that row's item
     * view. The found row leaves the anonymous Callable through a one-element array, because the
     * Callable can only capture final locals.
     */
    private static View rowWith(final RecyclerView list, final int textId, final String text) throws Exception {
        final View[] row = new View[1];
        AppTestSupport.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter null check keeps the poll false instead of throwing while the list
                // has no adapter yet.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    // Each position is scrolled into view first, because
                    // findViewHolderForAdapterPosition returns null for a row that is not laid
                    // out.
                    list.scrollToPosition(i);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    TextView view = holder == null ? null : (TextView) holder.itemView.findViewById(textId);
                    if (view != null && text.equals(view.getText().toString())) {
                        row[0] = holder.itemView;
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

}
