package com.zenderia.app.bidrush.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.UserHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with Facebook opens a session and the drawer as the user. The drawer's user
 * header opens the profile with the user's stats, and its log out returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void facebookLoginOpensDrawerAsUser() throws Exception {
        AppTestSupport.logIn();
        assertEquals("100001", UserHolder.getInstance().getSuperUser().getFacebookId());
    }

    @Test
    public void profileFromDrawerShowsStatsAndLogsOut() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        // a drawer of the session that is already gone takes no part in the log out
        AppDrawerActivity gone = Robolectric.buildActivity(AppDrawerActivity.class, drawer.getIntent()).setup().pause().stop().destroy().get();
        drawer.findViewById(R.id.drawer_user_name).performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        final UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, next).setup().get();
        // history of 100001: 0205 (tokens, won by Bianca) and 0206 (credits, won by 100001). The
        // spinners hide after 2.5 s with 0s if the history is slower; its stats then replace them.
        AppTestSupport.waitFor("the stats", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View spinner = profile.findViewById(R.id.superuser_profile_fg_user_wins_spinner);
                return spinner != null && spinner.getVisibility() == View.GONE
                        && "1".equals(text(profile, R.id.superuser_profile_fg_user_wins))
                        && "1".equals(text(profile, R.id.superuser_profile_fg_user_play_for_fun))
                        && "1".equals(text(profile, R.id.superuser_profile_fg_user_play_for_prizes));
            }
        });
        assertEquals("Alex Morgan", text(profile, R.id.user_profile_fg_username));

        profile.findViewById(R.id.user_profile_logout).performClick();
        AppTestSupport.waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(drawer.isFinishing());
        assertNull(shadowOf(gone).getNextStartedActivity());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    private static String text(UserProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
