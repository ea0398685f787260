/*
 * Keeps the app's settings list in one eagerly created instance, seeded with five defaults that
 * are all enabled. initSettings runs LoadSettingsTask on AsyncTaskCompat's parallel executor and,
 * on success, swaps in the loaded list; on failure it saves the current list with
 * SaveSettingsTask. On every path it marks the holder initialized and runs the caller's callback,
 * so getSetting returns the defaults until then. loadSettings and saveSettings start the same
 * tasks directly, and loadSettings hands its result only to its callback.
 */
package com.zenderia.app.bidrush.model;

import android.support.v4.os.AsyncTaskCompat;
import android.util.Log;

import com.zenderia.app.bidrush.interfaces.IInitializeSettings;
import com.zenderia.app.bidrush.interfaces.ILoadSettingsTask;
import com.zenderia.app.bidrush.interfaces.ISaveSettingsTask;
import com.zenderia.app.bidrush.task.LoadSettingsTask;
import com.zenderia.app.bidrush.task.SaveSettingsTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsHolder {

    private static SettingsHolder sHolder = new SettingsHolder();
    /**
     * A successful initSettings load replaces the whole list, so Setting objects obtained earlier
     * through getSetting belong to the old list.
     */
    private List<Setting> mSettings;

    private boolean mInitialized;

    public static SettingsHolder getInstance() {
        return sHolder;
    }

    private SettingsHolder() {
        mSettings = new ArrayList<>(Arrays.asList(
                new Setting("Push notifications", true, SettingType.PUSH),
                new Setting("Sound", true, SettingType.SOUND),
                new Setting("Background music", true, SettingType.BG_MUSIC),
                new Setting("Chat notifications", true, SettingType.CHAT_NOTIFICATIONS),
                new Setting("Vibration", true, SettingType.VIBRATION)
        ));
    }

    /**
     * Loads the settings from the persistent state.
     */
    public void loadSettings(final ILoadSettingsTask callback) {
        AsyncTaskCompat.executeParallel(new LoadSettingsTask(callback), null);
    }

    /**
     * Loads persisted settings into the holder. If loading fails, it saves the current list and
     * then marks the holder initialized. If that save also fails, it logs and still marks the
     * holder initialized with the in-memory defaults and calls the callback.
     */
    public void initSettings(final IInitializeSettings callback) {
        AsyncTaskCompat.executeParallel(new LoadSettingsTask(new ILoadSettingsTask() {
            @Override
            public void onLoadSettingsSuccess(List<Setting> settingsList) {
                mSettings = settingsList;
                setInitialized(true);
                callback.onSettingsInitialized();
            }

            @Override
            public void onLoadSettingsFailure() {
                Log.e("Settings Holder", "Count not load settings!");
                // The fallback save writes the defaults still held in mSettings, since nothing
                // replaced them on this path.
                saveSettings(new ISaveSettingsTask() {
                    @Override
                    public void onSaveSettingsSuccess() {
                        Log.e("Settings Holder", "Initialized new settings");
                        setInitialized(true);
                        callback.onSettingsInitialized();
                    }

                    @Override
                    public void onSaveSettingsFailure() {
                        Log.e("Settings Holder", "Count not save settings!");
                        setInitialized(true);
                        callback.onSettingsInitialized();
                    }
                });
            }
        }), null);
    }

    /**
     * Persists the settings to the persistent state.
     */
    public void saveSettings(ISaveSettingsTask callback) {
        // Passes the live mSettings list itself to the task, not a copy.
        AsyncTaskCompat.executeParallel(new SaveSettingsTask(callback, mSettings), null);
    }

    public Setting getSetting(SettingType type) {
        // Scans linearly and returns the first entry whose type matches, or null when no entry has
        // that type, for example when a loaded list lacks it. An entry with a null type throws
        // NullPointerException here.
        for (int i = 0; i < mSettings.size(); i++) {
            if (mSettings.get(i).mSettingType.equals(type)) {
                return mSettings.get(i);
            }
        }
        return null;
    }

    public void updateSetting(Setting setting) {
        // indexOf uses Setting.equals, which checks title and type: updating with Setting("Sound",
        // false, SOUND) against the defaults finds index 1 and replaces it. A setting with no
        // match gives -1, and set then throws IndexOutOfBoundsException.
        int index = mSettings.indexOf(setting);
        mSettings.set(index, setting);
    }

    public enum SettingType {
        SOUND,
        BG_MUSIC,
        VIBRATION,
        CHAT_NOTIFICATIONS,
        PUSH
    }

    /**
     * Becomes true once initSettings completes, whether loading or the fallback save succeeds or not.
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    public void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }
}
