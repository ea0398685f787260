/*
 * Simulates having no network by setting a disconnected Wi-Fi info as the shadow
 * ConnectivityManager's active network. It then starts the splash and checks that the retry button
 * keeps the offline fragment and starts nothing. Restoring the saved network info and retrying
 * swaps in SplashFragment and starts the intro screen.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.fragment.NetworkNotAvailableFragment;
import com.zenderia.app.bidrush.fragment.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Started with no network the app shows the offline screen; its retry does nothing while
 * offline and opens the real screen once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestOfflineTest {

    @Test
    public void offlineScreenRetryOpensRealScreenOnceNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original active network is saved so it can be put back once the offline part is
        // checked.
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // A disconnected info object is set rather than none, so the app finds a network that
        // reports it is not connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(screen(splash) instanceof NetworkNotAvailableFragment);
        splash.findViewById(R.id.no_connection_button).performClick();
        AppTestSupport.settle(200);
        assertTrue(screen(splash) instanceof NetworkNotAvailableFragment);
        // No started activity confirms the retry did nothing while offline.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(active);
        splash.findViewById(R.id.no_connection_button).performClick();
        AppTestSupport.settle(200);
        assertTrue(screen(splash) instanceof SplashFragment);
        assertEquals(TutorialIntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns whatever fragment fills fragment_container, where the splash swaps the offline
     * screen and its normal screen.
     */
    private static Object screen(SplashActivity splash) {
        return splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
