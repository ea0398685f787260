/*
 * Walks the three tabs of the Social drawer entry in one test, using helpers from
 * PrizeMyAuctionsTest and PrizeClaimTest: friends, a blacklist filled by mutes made directly
 * through RetrofitWorker, and referral-code activation. mute blocks until its success callback,
 * and activate enters a code, clicks activate and waits for a KennyDialogFragment showing the
 * expected answer. The last code is sent while the screen is left at once, then activated again on
 * a reopened screen, where the answer must be the once-only message.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.model.MuterId;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;

import static com.zenderia.app.bidrush.fragment.PrizeClaimTest.waitForFragment;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.findText;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.openMenu;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.row;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.waitForText;

/**
 * The Social drawer entry: Facebook friends, the blacklist with unmute, the referral code.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void socialShowsFriendsUnmutesAndTakesOneReferralCode() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        // One user is muted before the Social screen loads and another after it loads, and both
        // must then appear in the blacklist.
        mute("5c0000000000000000000104");
        openMenu(drawer, 3);
        waitForText(waitForFragment(drawer, FriendsFragment.class), "Chris Walker");
        mute("5c0000000000000000000103");

        ViewPager pager = (ViewPager) drawer.findViewById(R.id.auctions_swipe_viewpager);
        pager.setCurrentItem(1);
        final BlacklistFragment blacklist = waitForFragment(drawer, BlacklistFragment.class);
        waitForText(blacklist, "Chris Walker");
        // The unmute button sits in the same list row as the name, so row climbs to that row
        // first.
        row(waitForText(blacklist, "Dana Kim")).findViewById(R.id.blacklist_rv_item_user_action_button).performClick();
        // The unmute counts as done once the name has left the blacklist view.
        AppTestSupport.waitFor("Dana Kim unmuted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(blacklist.getView(), "Dana Kim") == null;
            }
        });
        // the other muted user stays listed (no empty-state hint)
        assertNotNull(findText(blacklist.getView(), "Chris Walker"));

        pager.setCurrentItem(2);
        RefferalFragment referral = waitForFragment(drawer, RefferalFragment.class);
        waitForText(referral, "ALEX100");
        // activate waits for the dialog text, so a different answer makes the test fail only when
        // the wait gives up.
        activate(drawer, referral, "BIANCA200", "You have successfully activated your promo code!");
        openMenu(drawer, 3);
        ((ViewPager) drawer.findViewById(R.id.auctions_swipe_viewpager)).setCurrentItem(2);
        // the user leaves the screen before the answer comes; the code is still taken only once
        referral = waitForFragment(drawer, RefferalFragment.class);
        ((EditText) referral.getView().findViewById(R.id.refferal_screen_promocode_et)).setText("CHRIS300");
        // Clicking activate and then at once picking another drawer entry leaves the screen before
        // the answer arrives.
        referral.getView().findViewById(R.id.refferal_screen_activate_button).performClick();
        ((RecyclerView) drawer.findViewById(R.id.left_drawer)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Flushing the drawer's transactions makes the screen switch happen now, before Social is
        // reopened.
        drawer.getSupportFragmentManager().executePendingTransactions();
        openMenu(drawer, 3);
        ((ViewPager) drawer.findViewById(R.id.auctions_swipe_viewpager)).setCurrentItem(2);
        // Entering the same code again on the reopened screen must get the once-only answer, which
        // shows the earlier request was taken.
        activate(drawer, waitForFragment(drawer, RefferalFragment.class), "CHRIS300", "You can activate code only once");
    }

    /**
     * Mutes userId on behalf of the signed-in user and blocks until muteUserSuccess;
     * muteUserFailure sets nothing, so after a failure the wait never sees success.
     */
    private static void mute(String userId) throws Exception {
        final boolean[] muted = new boolean[1];
        RetrofitWorker.getInstance().muteUser(userId,
                new MuterId().withUserId(UserHolder.getInstance().getSuperUser().getId()), new RetrofitWorker.IMuteUserCallback() {
                    @Override
                    public void muteUserSuccess() {
                        muted[0] = true;
                    }

                    @Override
                    public void muteUserFailure() {
                    }
                });
        AppTestSupport.waitFor("the mute", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return muted[0];
            }
        });
    }

    /**
     * The answer must match the whole text of a TextView in the dialog, not part of it.
     */
    private static void activate(AppDrawerActivity drawer, RefferalFragment referral, String code, String answer) throws Exception {
        ((EditText) referral.getView().findViewById(R.id.refferal_screen_promocode_et)).setText(code);
        referral.getView().findViewById(R.id.refferal_screen_activate_button).performClick();
        waitForText(waitForFragment(drawer, KennyDialogFragment.class), answer);
    }
}
