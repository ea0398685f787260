/*
 * Runs one tokens auction end to end under Robolectric. The precap screen is filled with bids, the
 * countdown screen follows, and the race screen is checked through two stages with an intermission
 * between them. The test then checks the tokens win dialogs after the user bids last. A second
 * test checks the local store directly, chaining an update, an add and a read through PaperWorker
 * and AuctionsHolderV4 callbacks. The helpers screen, text and waitForText read views of the
 * current screen; waitForText polls, since most text arrives asynchronously.
 */
package com.zenderia.app.bidrush.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.fragment.AuctionIntermissionNewFragment;
import com.zenderia.app.bidrush.fragment.TokensWinScreenStage1DialogFragment;
import com.zenderia.app.bidrush.fragment.TokensWinScreenStage2DialogFragment;
import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IUpdateAuctionForIdPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.utils.PaperWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.Callable;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On the Wireless Headphones (…0201, the only tokens auction here to race): the user fills
 * the precap, the countdown screen shows, then the race (BID, the last bidder, the
 * intermission) and, as last bidder when the last stage ends, the tokens win stages.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionRaceTest {

    /**
     * Runs before each test in this class, so the race test starts with the choreographer already
     * paused.
     */
    @Before
    public void pauseChoreographer() {
        // Unpaused, Robolectric moves its clock a frame on every vsync, so the 10 ms race timer,
        // which redraws on each tick, would run its whole stage within one looper pass.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void fullPrecapCountsDownThenRacesToTheTokensWin() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        Fragment swipe = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager pager = (ViewPager) swipe.getView().findViewById(R.id.auctions_swipe_viewpager);
        pager.setCurrentItem(0, false);
        final RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(0).getView().findViewById(R.id.fg_auctions_recycler_view);
        // row holds -1 until a match is found, which keeps the poll returning false; the
        // one-element array lets the anonymous Callable write to it.
        final int[] row = {-1};
        AppTestSupport.waitFor("the Wireless Headphones row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the first two adapter positions are scanned, so the row must be one of
                // them; the loop does not break, so if both match, the later position is kept.
                for (int i = 0; i < 2; i++) {
                    list.scrollToPosition(i);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder != null && "Wireless Headphones".equals(text(holder.itemView, R.id.auction_item_title))) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        list.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.auction_join_button).performClick();
        PrecapNewScreenActivity precap = AppTestSupport.follow(drawer, PrecapNewScreenActivity.class);
        // Waiting for the bid price of 10 means the auction has loaded before the plus button is
        // clicked.
        waitForText(precap, R.id.precap_screen_controls_bid_price, "10");

        // four bids of 10 fill the 40 needed; the auction counts down
        for (int bids = 1; bids <= 4; bids++) {
            precap.findViewById(R.id.precap_screen_controls_plus_button).performClick();
            // Each bid of 10 adds 25 to the progress shown, out of the 40 needed: one bid shows
            // 25, four bids show 100. Waiting for each value keeps the next click from overlapping
            // the previous one's answer.
            waitForText(precap, R.id.precap_screen_controls_progress_textview, String.valueOf(bids * 25));
        }
        AuctionTutorialCountdownActivity countdown = AppTestSupport.follow(precap, AuctionTutorialCountdownActivity.class);
        // The countdown counts as ready once its bids-left text reads 4, the same count as the
        // four precap bids above.
        waitForText(countdown, R.id.auction_precap_inner_countdown_bids_left, "4");
        assertEquals("Get Ready! GAME WILL START IN...", text(countdown.getWindow().getDecorView(), R.id.auction_precap_inner_countdown_kenny_message));

        // the race; BID makes the user the last bidder, then the intermission
        final AuctionRaceNewActivity race = AppTestSupport.follow(countdown, AuctionRaceNewActivity.class);
        // the intermission lasts the stage's pause only: note it whenever it shows
        final boolean[] intermission = new boolean[1];
        // Registered non-recursively on the race screen's child manager, so only its direct child
        // fragments are seen. The flag is ORed, so once an intermission fragment has resumed it
        // stays true after that fragment is gone.
        screen(race).getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
                intermission[0] |= fragment instanceof AuctionIntermissionNewFragment;
            }
        }, false);
        // BID is clicked only after the count reads 4 and the timer is seen running, so the click
        // lands in a live stage.
        waitForText(race, R.id.auction_race_fg_inner_controls_bids_left, "4");
        assertTimerRuns(race);
        race.findViewById(R.id.auction_race_fg_inner_controls_bid_button).performClick();
        // One BID spends one of the user's bids, taking the count from 4 to 3.
        waitForText(race, R.id.auction_race_fg_inner_controls_bids_left, "3");
        assertTimerRuns(race);
        waitForText(race, R.id.auction_race_fg_inner_controls_kenny_message, "You are the highest bidder!");
        AppTestSupport.waitFor("the intermission", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return intermission[0];
            }
        });

        // the second stage; the user bids last and wins the tokens
        waitForText(race, R.id.auction_race_fg_inner_controls_bids_left, "3");
        race.findViewById(R.id.auction_race_fg_inner_controls_bid_button).performClick();
        waitForText(race, R.id.auction_race_fg_inner_controls_bids_left, "2");
        final Fragment[] stage1 = new Fragment[1];
        AppTestSupport.waitFor("the tokens win stage 1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : screen(race).getChildFragmentManager().getFragments()) {
                    // instanceof also skips any null entries in the fragment list, and isAdded
                    // excludes a stage 1 fragment that is listed but no longer attached.
                    if (fragment instanceof TokensWinScreenStage1DialogFragment && fragment.isAdded()) {
                        stage1[0] = fragment;
                        return true;
                    }
                }
                return false;
            }
        });

        // a tap ends stage 1 before its 5 s run out: stage 2 shows once, also once they have
        AppTestSupport.waitFor("the winner's name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Alex Morgan".equals(text(stage1[0].getView(), R.id.tokens_win_screen_stage_1_winner_name));
            }
        });
        // Settling for 6000 ms outlasts the 5 s stage 1 timer. If both the tap and the timer
        // opened stage 2, the count below would be 2.
        stage1[0].getView().performClick();
        AppTestSupport.settle(6000);
        int stage2 = 0;
        for (Fragment fragment : screen(race).getChildFragmentManager().getFragments()) {
            stage2 += fragment instanceof TokensWinScreenStage2DialogFragment ? 1 : 0;
        }
        assertEquals(1, stage2);
    }

    /**
     * The bid's answer (an update) and the bid's event (an add, after a lookup that found nothing)
     * can both store the auction: the win stage must then read the stored copy, not a stale one.
     */
    @Test
    public void storeKeepsTheLatestCopyOfAnAuction() throws Exception {
        // Paper needs a context before PaperWorker can read or write the store.
        Paper.init(RuntimeEnvironment.getApplication());
        final String id = "5c0000000000000000000299";
        final Object[] result = new Object[1];
        // Nested callbacks fix the order of steps. First comes an update with status 3, then an
        // add of the same id with status 5 and a winner, then a read through AuctionsHolderV4.
        // Only the winner from the read is recorded.
        PaperWorker.getInstance().updateAuction(new Auction().withId(id).withStatus(3), new IUpdateAuctionForIdPaperWorker() {
            @Override
            public void onUpdateAuctionSuccess(int index, Auction auction) {
                PaperWorker.getInstance().addAuction(new Auction().withId(id).withStatus(5).withWinner("5c0000000000000000000101"), new IAddAuctionPaperWorker() {
                    @Override
                    public void onSetSuccessful(Auction auction) {
                        AuctionsHolderV4.getInstance().getAuction(id, new AuctionsHolderV4.IGetAuction() {
                            @Override
                            public void onGetAuctionSuccess(Auction auction) {
                                result[0] = auction.getWinner();
                            }

                            @Override
                            public void onGetAuctionFailure() {
                            }
                        });
                    }

                    @Override
                    public void onSetFailed() {
                    }
                });
            }

            @Override
            public void onUpdateAuctionFailure() {
            }
        });
        // The chain may finish on another thread, so the result is polled; the failure callbacks
        // are empty, so any failing step leaves it null.
        AppTestSupport.waitFor("the stored auction", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // The read must return the winner set by the later add, not the copy from the earlier
        // update.
        assertEquals("5c0000000000000000000101", result[0]);
    }

    /**
     * Takes the activity's first fragment as the screen whose child manager holds the race's inner
     * fragments.
     */
    private static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }


    /** The stage timer shows time left and counts down, with BID enabled. */
    private static void assertTimerRuns(Activity race) {
        // Reads the timer, advances 2.1 s, then reads it again. The string comparison orders
        // fixed-width times, so 00:08 followed by 00:06 passes. A later value of 00:00 fails, so
        // the stage must last longer than about 2.2 s from this point.
        AppTestSupport.settle(100);
        String start = text(race.getWindow().getDecorView(), R.id.auction_race_fg_inner_controls_timer);
        AppTestSupport.settle(2100);
        String later = text(race.getWindow().getDecorView(), R.id.auction_race_fg_inner_controls_timer);
        assertTrue(start + " then " + later, !"00:00".equals(later) && later.compareTo(start) < 0
                && race.findViewById(R.id.auction_race_fg_inner_controls_bid_button).isEnabled());
    }

    private static String text(android.view.View root, int id) {
        // Throws if id is missing under root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        AppTestSupport.waitFor(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is looked up again on every poll, and a missing view counts as no
                // match, since the race screen swaps its fragments.
                TextView view = (TextView) activity.findViewById(id);
                return view != null && expected.equals(view.getText().toString());
            }
        });
    }
}
