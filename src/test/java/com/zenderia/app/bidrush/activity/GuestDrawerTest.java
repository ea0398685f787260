/*
 * Walks a guest through the app's start: the splash starts the intro, and skip starts the drawer
 * and finishes the intro. The drawer then shows a login button. Menu rows are tapped by adapter
 * position: row 2 has no click listener, row 4 shows SettingsFragment, row 5 starts
 * SupportActivity and row 0 shows the auctions pager. Joining a listed auction as a guest must add
 * a LoginPromptDialogFragment and start no activity. The helpers read the drawer's content
 * fragment and its child fragments.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.fragment.LoginPromptDialogFragment;
import com.zenderia.app.bidrush.fragment.SettingsFragment;
import com.zendesk.sdk.support.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.zenderia.app.bidrush.AppTestSupport.settle;
import static com.zenderia.app.bidrush.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Skipping the intro slides gives the drawer as a guest; its lite menu rows lead to their
 * screens, and joining an auction asks the guest to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestDrawerTest {

    @Test
    public void skipOpensGuestDrawerWhoseRowsLeadToTheirScreens() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TutorialIntroActivity intro = Robolectric.buildActivity(TutorialIntroActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.skip).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(AppDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        final AppDrawerActivity drawer = Robolectric.buildActivity(AppDrawerActivity.class, next).setup().get();
        settle(500);
        // The login button inside the drawer marks the guest state.
        assertNotNull(drawer.findViewById(R.id.drawer_login_inner_fragment_login_button));
        RecyclerView menu = (RecyclerView) drawer.findViewById(R.id.left_drawer);
        assertFalse(menuRow(menu, 2).hasOnClickListeners());

        menuRow(menu, 4).performClick();
        settle(200);
        assertTrue(content(drawer) instanceof SettingsFragment);

        menuRow(menu, 5).performClick();
        // Row 5 starts an activity instead of swapping the content fragment, so only the started
        // intent is checked.
        assertEquals(SupportActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());

        menuRow(menu, 0).performClick();
        settle(500);
        ((ViewPager) drawer.findViewById(R.id.auctions_swipe_viewpager)).setCurrentItem(1);
        waitFor("auction 0203 in the prizes list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auctionRow(drawer, "Action Camera") != null;
            }
        });
        auctionRow(drawer, "Action Camera").findViewById(R.id.auction_join_button).performClick();
        settle(200);
        assertTrue(findPrompt(drawer));
        // This null check works because the SupportActivity intent was already taken off the queue
        // by the earlier getNextStartedActivity call.
        assertEquals(null, shadowOf(drawer).getNextStartedActivity());
    }

    private static View menuRow(RecyclerView menu, int position) {
        // The settle lets the menu lay out first; otherwise the holder can be null and reading
        // itemView throws.
        settle(100);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment content(AppDrawerActivity drawer) {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static View auctionRow(AppDrawerActivity drawer, String title) {
        for (Fragment tab : content(drawer).getChildFragmentManager().getFragments()) {
            // A tab without a view yet is skipped instead of throwing.
            View list = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.fg_auctions_recycler_view);
            // Only laid-out children are scanned, so a row that is off screen returns null and the
            // caller keeps polling.
            for (int i = 0; list != null && i < ((RecyclerView) list).getChildCount(); i++) {
                View row = ((RecyclerView) list).getChildAt(i);
                TextView rowTitle = (TextView) row.findViewById(R.id.auction_item_title);
                if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                    return row;
                }
            }
        }
        return null;
    }

    private static boolean findPrompt(AppDrawerActivity drawer) {
        for (Fragment f : content(drawer).getChildFragmentManager().getFragments()) {
            if (f instanceof LoginPromptDialogFragment) {
                return true;
            }
        }
        return false;
    }
}
