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
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.fragment.ChatHudFragment;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30: with the tutorial mode on, the guest's drawer walks through Kenny's tutorial screens to the
 * tutorial auction's precap screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void guestDrawerWalksThroughKennysScreensToTheTutorialAuction() throws Exception {
        // the app's sounds (chat message, bid) play through Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Constants.getInstance().TUTORIAL_MODE = true;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TutorialIntroActivity intro = Robolectric.buildActivity(TutorialIntroActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            intro.onSkipPressed(null);
            AppDrawerActivity drawer = Robolectric.buildActivity(AppDrawerActivity.class,
                    shadowOf(intro).getNextStartedActivity()).setup().get();

            // Kenny's first bubble waits for its button; screens 2-4 pass on their own timeouts
            TutorialScreen1 screen1 = (TutorialScreen1) await(drawer, TutorialScreen1.class);
            assertTrue(screen1.getView().findViewById(R.id.tutorial_fragment_1_bubble).getBackground() instanceof BubbleDrawable);
            screen1.getView().findViewById(R.id.tutorial_fragment_1_button).performClick();
            await(drawer, TutorialScreen3.class);

            // the for-fun list's screen shows the local tutorial auction; Join opens its precap
            TutorialScreen5 screen5 = (TutorialScreen5) await(drawer, TutorialScreen5.class);
            assertEquals("50 Credits", ((TextView) screen5.getView().findViewById(R.id.auction_item_title)).getText().toString());
            screen5.getView().findViewById(R.id.auction_join_button).performClick();
            Intent next = shadowOf(drawer).getNextStartedActivity();
            assertEquals(AuctionPrecapNewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Constants.getInstance().TUTORIAL_AUCTION_ID, next.getStringExtra("a_auction_stage"));

            // the precap screen: Kenny shows the tokens, then the user's bid and Lenny's bids
            AuctionPrecapNewActivity precap = Robolectric.buildActivity(AuctionPrecapNewActivity.class, next).setup().get();
            TutorialScreen6 screen6 = (TutorialScreen6) await(precap, TutorialScreen6.class);
            System.out.println("J30 screen6 " + ((TextView) screen6.getView().findViewById(R.id.tutorial_fragment_6_tokens_amount)).getText());
            TutorialScreen7 screen7 = (TutorialScreen7) await(precap, TutorialScreen7.class);
            View plus = screen7.getView().findViewById(R.id.tutorial_fragment_7_plus_button);
            plus.performClick();
            plus.performClick();
            System.out.println("J30 screen7 " + ((TextView) screen7.getView().findViewById(R.id.tutorial_fragment_7_bids_count)).getText());
            TutorialScreen8 screen8 = (TutorialScreen8) await(precap, TutorialScreen8.class);
            final View plus8 = screen8.getView().findViewById(R.id.tutorial_fragment_8_plus_button);
            AppTestSupport.waitFor("Lenny's bids", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return plus8.isEnabled();
                }
            });
            System.out.println("J30 screen8 " + ((TextView) screen8.getView().findViewById(R.id.tutorial_fragment_8_text)).getText()
                + " " + ((TextView) screen8.getView().findViewById(R.id.tutorial_fragment_8_to_start)).getText());
            for (int i = 0; i < 10; i++) {
                plus8.performClick();
            }
            System.out.println("J30 screen8 " + ((TextView) screen8.getView().findViewById(R.id.tutorial_fragment_8_bids_count)).getText());
            final Intent[] started = new Intent[1];
            final AuctionPrecapNewActivity from = precap;
            AppTestSupport.waitFor("countdown", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    started[0] = shadowOf(from).getNextStartedActivity();
                    return started[0] != null;
                }
            });
            System.out.println("J30 -> " + started[0]);
            AuctionTutorialCountdownActivity countdown = Robolectric.buildActivity(AuctionTutorialCountdownActivity.class, started[0]).setup().get();
            await(countdown, TutorialScreenCountdownYourBids.class);
            System.out.println("J30 yourbids");
            await(countdown, TutorialScreenWeHaveSomeTime.class);
            System.out.println("J30 wehavesometime");
            await(countdown, TutorialScreenItemDescription.class);
            System.out.println("J30 itemdesc");
            final TutorialScreenChat chat = (TutorialScreenChat) await(countdown, TutorialScreenChat.class);
            final TextView chatText = (TextView) chat.getView().findViewById(R.id.tutorial_fragment_chat_text);
            AppTestSupport.waitFor("chat hint", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return chatText.getText().toString().equals("Press chat bubble to reply");
                }
            });
            AppTestSupport.settle(1500);
            chat.getView().performClick();
            ChatHudFragment hud = (ChatHudFragment) await(countdown, ChatHudFragment.class);
            ((EditText) hud.getView().findViewById(R.id.chat_hud_fragment_message_text)).setText("Hi Kenny");
            hud.getView().findViewById(R.id.chat_hud_fragment_send_button).performClick();
            System.out.println("J30 chat");
            final AuctionTutorialCountdownActivity from2 = countdown;
            AppTestSupport.waitFor("race", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    started[0] = shadowOf(from2).getNextStartedActivity();
                    return started[0] != null;
                }
            });
            System.out.println("J30 -> " + started[0]);
        } finally {
            Constants.getInstance().TUTORIAL_MODE = false;
        }
    }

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

    private static Fragment find(FragmentManager manager, Class<?> type) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f == null || f.getView() == null) {
                continue;
            }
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
