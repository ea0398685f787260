/*
 * Drives the app under Robolectric from the splash screen to the last tutorial race screen,
 * checking each tutorial screen along the way. Each activity is built from the Intent the previous
 * one started, read through its shadow. Within an activity, the test polls until the wanted
 * fragment is resumed and has a view, then reads or clicks that fragment's views. The media
 * player, the choreographer and the singleton's TUTORIAL_MODE are global. They are set before the
 * splash screen is built, and the mode flag is cleared in the finally block even when an assertion
 * fails.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.AuctionPrecapNewActivity;
import com.zenderia.app.bidrush.activity.SplashActivity;
import com.zenderia.app.bidrush.activity.TutorialIntroActivity;
import com.zenderia.app.bidrush.activity.TutorialRaceAcitivty;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.fragment.ChatHudFragment;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the tutorial mode on, the guest's drawer walks through Kenny's tutorial screens to the
 * tutorial auction's precap screen (served by its id), where Lenny fills the bar, then through the
 * tutorial countdown to the tutorial race, up to Kenny's last screen there.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void guestDrawerWalksThroughKennysScreensToTheTutorialRace() throws Exception {
        // the app's sounds (chat message, race start) play through Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the clock moves 50 ms a step, not a frame per redraw: the race's timer ticks land in
        // between the screens' timer calls
        ShadowChoreographer.setPaused(true);
        // The flag lives on a shared singleton, so it must be set before any activity is created,
        // and it must be reset afterwards so later tests in the same JVM start with it off.
        Constants.getInstance().TUTORIAL_MODE = true;
        try {
            // setup() runs create, start and resume. The Intent the splash screen started is taken
            // from its shadow and becomes the intro's launch Intent.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TutorialIntroActivity intro = Robolectric.buildActivity(TutorialIntroActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            // The skip handler is called directly, with null in place of the clicked view. Its
            // started Intent launches the drawer on the next line.
            intro.onSkipPressed(null);
            // The controller is kept, not just the activity, because the drawer's lifecycle is
            // driven by hand further down.
            ActivityController<AppDrawerActivity> controller = Robolectric.buildActivity(AppDrawerActivity.class,
                    shadowOf(intro).getNextStartedActivity()).setup();
            AppDrawerActivity drawer = controller.get();

            // Kenny's first bubble waits for its button; screens 2-4 pass on their own timeouts
            TutorialScreen1 screen1 = (TutorialScreen1) await(drawer, TutorialScreen1.class);
            assertTrue(screen1.getView().findViewById(R.id.tutorial_fragment_1_bubble).getBackground() instanceof BubbleDrawable);
            screen1.getView().findViewById(R.id.tutorial_fragment_1_button).performClick();
            // the app goes to the background during screen 2 and comes back: its timeout waits
            await(drawer, TutorialScreen2.class);
            // While the drawer is stopped, the clock settles for one tutorial timeout plus a
            // second. Screen 3 is only awaited after start and resume.
            controller.pause().stop();
            AppTestSupport.settle(Constants.getInstance().DEFAULT_TUTORIAL_TIMEOUT + 1000);
            controller.start().resume();
            // Screen 4 is never awaited: awaiting screen 5 covers it, since it leaves on its own
            // timeout.
            await(drawer, TutorialScreen3.class);

            // the for-fun list's screen shows the local tutorial auction; Join opens its precap
            TutorialScreen5 screen5 = (TutorialScreen5) await(drawer, TutorialScreen5.class);
            assertEquals("50 Credits", ((TextView) screen5.getView().findViewById(R.id.auction_item_title)).getText().toString());
            screen5.getView().findViewById(R.id.auction_join_button).performClick();
            // getNextStartedActivity removes the Intent from the shadow's queue, so each later
            // call sees only activities started afterwards.
            Intent next = shadowOf(drawer).getNextStartedActivity();
            assertEquals(AuctionPrecapNewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Constants.getInstance().TUTORIAL_AUCTION_ID, next.getStringExtra("a_auction_stage"));

            // precap: the tokens, the user's two bids, Lenny's bids, then the user's bids up to 10
            AuctionPrecapNewActivity precap = Robolectric.buildActivity(AuctionPrecapNewActivity.class, next).setup().get();
            // From here on, the polls search the precap activity's fragment manager, because the
            // tutorial fragments now belong to that activity.
            TutorialScreen6 screen6 = (TutorialScreen6) await(precap, TutorialScreen6.class);
            assertEquals("50.0", text(screen6, R.id.tutorial_fragment_6_tokens_amount).getText().toString());
            TutorialScreen7 screen7 = (TutorialScreen7) await(precap, TutorialScreen7.class);
            // Two clicks on plus must show a count of exactly 2.
            click(screen7, R.id.tutorial_fragment_7_plus_button, 2);
            assertEquals("2", text(screen7, R.id.tutorial_fragment_7_bids_count).getText().toString());
            TutorialScreen8 screen8 = (TutorialScreen8) await(precap, TutorialScreen8.class);
            awaitText(text(screen8, R.id.tutorial_fragment_8_text), "You will probably need to get more than 1 BID");
            click(screen8, R.id.tutorial_fragment_8_plus_button, 10);
            assertEquals("10", text(screen8, R.id.tutorial_fragment_8_bids_count).getText().toString());
            // The precap screen starts the next activity some time after the tenth bid, so its
            // Intent is polled for rather than read at once.
            next = awaitStarted(precap);
            assertEquals(Constants.getInstance().TUTORIAL_AUCTION_ID, next.getStringExtra("a_auction_id"));

            // countdown: three timed screens, then the chat screen waits for the user's message
            AuctionTutorialCountdownActivity countdown = Robolectric.buildActivity(AuctionTutorialCountdownActivity.class, next).setup().get();
            await(countdown, TutorialScreenWeHaveSomeTime.class);
            await(countdown, TutorialScreenItemDescription.class);
            TutorialScreenChat chat = (TutorialScreenChat) await(countdown, TutorialScreenChat.class);
            awaitText(text(chat, R.id.tutorial_fragment_chat_text), "Press chat bubble to reply");
            // Lets 1.5 s of clock pass after the prompt text appears, before the click.
            AppTestSupport.settle(1500);
            // The reply is opened by clicking the chat fragment's root view, not a button inside
            // it.
            chat.getView().performClick();
            ChatHudFragment hud = (ChatHudFragment) await(countdown, ChatHudFragment.class);
            ((EditText) text(hud, R.id.chat_hud_fragment_message_text)).setText("Hi Kenny");
            click(hud, R.id.chat_hud_fragment_send_button, 1);
            next = awaitStarted(countdown);
            assertEquals(TutorialRaceAcitivty.class.getName(), next.getComponent().getClassName());

            // race: bid, Kenny is the highest bidder, bid again, somebody outbids the user
            TutorialRaceAcitivty race = Robolectric.buildActivity(TutorialRaceAcitivty.class, next).setup().get();
            TutorialScreen9 stage1 = (TutorialScreen9) await(race, TutorialScreen9.class);
            awaitText(text(stage1, R.id.tutorial_fragment_9_text), "To WIN you have to tap the BID button");
            click(stage1, R.id.tutorial_fragment_9_bid_button, 1);
            TutorialScreenKennyHighestBidder highest = (TutorialScreenKennyHighestBidder) await(race, TutorialScreenKennyHighestBidder.class);
            assertEquals("Kenny", text(highest, R.id.tutorial_fragment_kenny_highest_bidder_winner_name).getText().toString());
            // A one-element array lets the lambda below store the fragment it finds, since
            // captured locals must be effectively final.
            final TutorialScreen9[] stage2 = new TutorialScreen9[1];
            // Keeps polling until the resumed TutorialScreen9 is a different instance from the
            // first stage's, compared by identity. This tells the second bid stage apart from the
            // first.
            AppTestSupport.waitFor("stage 2", () -> (stage2[0] = (TutorialScreen9) find(race.getSupportFragmentManager(), TutorialScreen9.class)) != null && stage2[0] != stage1);
            assertEquals("Keep it that way! BID again", text(stage2[0], R.id.tutorial_fragment_9_text).getText().toString());
            click(stage2[0], R.id.tutorial_fragment_9_bid_button, 1);
            TutorialScreenSomebodyOutbid outbid = (TutorialScreenSomebodyOutbid) await(race, TutorialScreenSomebodyOutbid.class);
            assertEquals("Somebody outbid you!", text(outbid, R.id.tutorial_screen_somebody_outbid_text).getText().toString());
        } finally {
            Constants.getInstance().TUTORIAL_MODE = false;
        }
    }

    /**
     * The cast is unchecked and there is no null check, so a missing id or view throws.
     */
    private static TextView text(Fragment fragment, int id) {
        return (TextView) fragment.getView().findViewById(id);
    }

    /**
     * The view is looked up once and clicked the given number of times in a row. A count of 0
     * clicks nothing.
     */
    private static void click(Fragment fragment, int id, int times) {
        View button = fragment.getView().findViewById(id);
        for (int i = 0; i < times; i++) {
            button.performClick();
        }
    }

    /**
     * The wait passes as soon as the text begins with the given prefix; anything after the prefix
     * is not checked. The prefix also serves as the wait's label.
     */
    private static void awaitText(final TextView view, final String start) throws Exception {
        AppTestSupport.waitFor(start, () -> view.getText().toString().startsWith(start));
    }

    /**
     * Each poll consumes one queued Intent. The last non-null one is kept in the array and
     * returned.
     */
    private static Intent awaitStarted(final FragmentActivity activity) throws Exception {
        final Intent[] started = new Intent[1];
        AppTestSupport.waitFor("next activity", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Polls the activity's fragment tree by the type's simple name and returns the fragment stored
     * by the last, successful poll.
     */
    private static Fragment await(final FragmentActivity activity, final Class<?> type) throws Exception {
        final Fragment[] found = new Fragment[1];
        AppTestSupport.waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(activity.getSupportFragmentManager(), type);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Depth-first search of a fragment manager and its child managers for a resumed fragment of
     * the given type. For example, a ChatHudFragment nested inside another fragment is reached
     * through that fragment's child manager.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // Fragments without a view are skipped together with their children, so only inflated
            // fragments can match.
            if (f == null || f.getView() == null) {
                continue;
            }
            // A matching but unresumed fragment is not returned; its child fragments are still
            // searched below.
            if (type.isInstance(f) && f.isResumed()) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
