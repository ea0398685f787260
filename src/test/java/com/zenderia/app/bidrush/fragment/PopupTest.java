package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31: the drawer stores the promo popups for a logged-in user; the precap screen then shows the
 * amazing offer (popup-2) and the plus-button tooltip (popup-4) after their delays, and a second
 * visit shows neither again.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @Test
    public void precapScreenShowsOfferAndTooltipOnlyOnce() throws Exception {
        // the row tap plays the join sound: give the host's media player something to play
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        AppDrawerActivity drawer = AppTestSupport.logIn();

        PrecapNewScreenActivity first = openSpeakerPrecap(drawer);
        AppTestSupport.settle(3500);
        assertTrue("the amazing offer", offer(first) != null && offer(first).getDialog().isShowing());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the plus-button tooltip", tip);
        assertTrue(tip.isShowing());
        assertEquals("Tap + to raise your bid cap", ((TextView) tip.getContentView()).getText().toString());
        first.finish();

        PrecapNewScreenActivity second = openSpeakerPrecap(drawer);
        AppTestSupport.settle(3500);
        assertNull(offer(second));
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private static AmazingOfferDialogFragment offer(PrecapNewScreenActivity precap) {
        for (Fragment f : precap.getSupportFragmentManager().getFragments()) {
            if (f instanceof AmazingOfferDialogFragment) {
                return (AmazingOfferDialogFragment) f;
            }
        }
        return null;
    }

    /** Taps the "Bluetooth Speaker" (…0204) row of the drawer's prizes list. */
    private PrecapNewScreenActivity openSpeakerPrecap(final AppDrawerActivity drawer) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        AppTestSupport.waitFor("the prizes list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment swipe = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                for (Fragment f : swipe.getChildFragmentManager().getFragments()) {
                    if (f instanceof AuctionsForPrizesFragment && f.getView() != null) {
                        list[0] = (RecyclerView) f.getView().findViewById(R.id.fg_auctions_recycler_view);
                        return list[0].getAdapter().getItemCount() > 1;
                    }
                }
                return false;
            }
        });
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
            list[0].scrollToPosition(i);
            AppTestSupport.settle(100);
            View row = list[0].findViewHolderForAdapterPosition(i).itemView;
            if ("Bluetooth Speaker".equals(((TextView) row.findViewById(R.id.auction_item_title)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PrecapNewScreenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PrecapNewScreenActivity.class, next).setup().get();
    }
}
