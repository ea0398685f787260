/*
 * Captures the MediaPlayer that BackgroundSoundService creates, through a ShadowMediaPlayer create
 * listener, then flips the drawer's Settings music switch and watches that player stop and start
 * again. openSettings reaches the Settings list through the drawer menu on each call, and
 * musicSwitch finds the row by its title among the rows that are laid out. Because every check
 * reopens the screen, the switch state it reads comes from the screen's stored setting rather than
 * from the previous view.
 */
package com.zenderia.app.bidrush.fragment;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.services.BackgroundSoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The drawer's Settings screen toggles background music, which reaches the sound service,
 * and the toggle persists for the next time the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void musicToggleReachesSoundServiceAndPersists() throws Exception {
        final MediaPlayer[] player = new MediaPlayer[1];
        // The listener must be set before the service is created; otherwise player[0] stays null
        // and the next assertion throws.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        AppDrawerActivity drawer = AppTestSupport.logIn();
        // Only onCreate runs on the service, and the assertion expects the player to be playing
        // already.
        Robolectric.buildService(BackgroundSoundService.class).create();
        assertTrue(player[0].isPlaying());

        Switch music = musicSwitch(openSettings(drawer));
        assertTrue(music.isChecked());
        music.performClick();
        AppTestSupport.waitFor("the music to stop", () -> !player[0].isPlaying());

        // Reopening the screen checks persistence: the newly opened switch must read the stored
        // off state.
        assertFalse(musicSwitch(openSettings(drawer)).isChecked());
        // The screen is opened again, so the click acts on a freshly bound switch.
        musicSwitch(openSettings(drawer)).performClick();
        AppTestSupport.waitFor("the music to play again", () -> player[0].isPlaying());
    }

    private static RecyclerView openSettings(AppDrawerActivity drawer) {
        RecyclerView menu = (RecyclerView) drawer.findViewById(R.id.left_drawer);
        // Position 5 is scrolled into view first, because a view holder exists only for a position
        // that is laid out.
        menu.scrollToPosition(5);
        AppTestSupport.settle(100);
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppTestSupport.settle(500);
        return (RecyclerView) drawer.findViewById(R.id.settings_fg__recyclerview);
    }

    /**
     * Scans only the rows that are laid out, and throws AssertionError when none of them is titled
     * Background music.
     */
    private static Switch musicSwitch(RecyclerView settings) {
        for (int i = 0; i < settings.getChildCount(); i++) {
            View row = settings.getChildAt(i);
            if ("Background music".equals(((TextView) row.findViewById(R.id.settings_recyclerview_item_title)).getText().toString())) {
                return (Switch) row.findViewById(R.id.settings_recyclerview_item_value);
            }
        }
        throw new AssertionError("no Background music row");
    }
}
