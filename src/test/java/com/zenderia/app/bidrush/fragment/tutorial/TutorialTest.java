package com.zenderia.app.bidrush.fragment.tutorial;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.AuctionPrecapNewActivity;
import com.zenderia.app.bidrush.activity.SplashActivity;
import com.zenderia.app.bidrush.activity.TutorialIntroActivity;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
