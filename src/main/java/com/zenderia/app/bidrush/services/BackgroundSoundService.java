/*
 * Loops one raw sound for as long as the service lives. onCreate prepares the player, registers
 * with the default EventBus and starts playback if the BG_MUSIC setting is on; after that each
 * MusicEvent starts or pauses it. onDestroy undoes both the registration and the player.
 */
package com.zenderia.app.bidrush.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.MusicEvent;
import com.zenderia.app.bidrush.model.Setting;
import com.zenderia.app.bidrush.model.SettingsHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Background music while bound: loops a raw sound when the BG_MUSIC setting is on, and starts or
 * pauses it on each MusicEvent.
 */
public class BackgroundSoundService extends Service {

    /**
     * Every onBind returns this same binder, and its getService gives bound clients this instance.
     */
    private final IBinder mBinder = new ServiceBinder();
    private MediaPlayer mPlayer;

    public class ServiceBinder extends Binder {
        public BackgroundSoundService getService() {
            return BackgroundSoundService.this;
        }
    }

    public BackgroundSoundService getService() {
        return this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // MediaPlayer.create returns null when the sound cannot be prepared.
        mPlayer = MediaPlayer.create(this, R.raw.win);
        if (mPlayer != null) {
            mPlayer.setLooping(true);
        }

        // Paired with the unregister in onDestroy; without it the bus would keep delivering
        // MusicEvents to a destroyed service.
        EventBus.getDefault().register(this);

        Setting music = SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.BG_MUSIC);
        if (music != null && music.isEnabled()) {
            play(true);
        }
    }

    @Subscribe
    public void onMessageEvent(MusicEvent musicEvent) {
        play(musicEvent.isPaying());
    }

    /**
     * Does nothing without a player. The isPlaying checks make repeated events harmless: two
     * events with true in a row start once, and the second is ignored.
     */
    private void play(boolean on) {
        if (mPlayer == null) {
            return;
        }
        if (on && !mPlayer.isPlaying()) {
            mPlayer.start();
        } else if (!on && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Clearing the field makes any later play call return early instead of touching a
            // released player.
            mPlayer = null;
        }
    }
}
