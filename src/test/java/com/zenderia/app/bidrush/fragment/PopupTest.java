/*
 * Logs in, opens the speaker precap screen twice from the same drawer, and checks that the first
 * visit shows the offer dialog and the tooltip popup while the second shows neither. The offer is
 * found by scanning the activity's top-level fragments. The tooltip is the latest popup window
 * recorded by Robolectric's shadow application, so on the second visit an unchanged latest popup
 * means no new one was created.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer stores the promo popups for a logged-in user; the precap screen then shows the
 * amazing offer (popup-2) and the plus-button tooltip (popup-4) after their delays, and a second
 * visit shows neither again.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @Test
    public void precapScreenShowsOfferAndTooltipOnlyOnce() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();

        PrecapNewScreenActivity first = AppTestSupport.openSpeakerPrecap(drawer);
        // Settling for 3.5 s gives both delayed popups time to appear before the checks.
        AppTestSupport.settle(3500);
        assertTrue("the amazing offer", offer(first) != null && offer(first).getDialog().isShowing());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the plus-button tooltip", tip);
        assertTrue(tip.isShowing());
        assertEquals("Tap + to raise your bid cap", ((TextView) tip.getContentView()).getText().toString());
        first.finish();

        PrecapNewScreenActivity second = AppTestSupport.openSpeakerPrecap(drawer);
        AppTestSupport.settle(3500);
        assertNull(offer(second));
        // The first tooltip is still the latest popup window, so getting the same instance back
        // means the second visit created none.
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * Returns the first AmazingOfferDialogFragment among the activity's top-level fragments, or
     * null when there is none; child managers are not searched.
     */
    private static AmazingOfferDialogFragment offer(PrecapNewScreenActivity precap) {
        for (Fragment f : precap.getSupportFragmentManager().getFragments()) {
            if (f instanceof AmazingOfferDialogFragment) {
                return (AmazingOfferDialogFragment) f;
            }
        }
        return null;
    }

}
