/*
 * Writes the given settings list on a background thread to the same Paper book and key that
 * LoadSettingsTask reads, then reports the outcome to the callback.
 */
package com.zenderia.app.bidrush.task;

import com.zenderia.app.bidrush.interfaces.ISaveSettingsTask;
import com.zenderia.app.bidrush.model.Setting;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.List;

public class SaveSettingsTask extends VoidAsyncTask<Void> {

    private ISaveSettingsTask mCallback;
    private List<Setting> mSettings;

    public SaveSettingsTask(ISaveSettingsTask iSaveSettingsTask, List<Setting> settingList) {
        this.mCallback = iSaveSettingsTask;
        this.mSettings = settingList;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // An exception thrown by onSaveSettingsSuccess itself is also caught here, so failure
        // would then be reported after success.
        try {
            Paper.book(Constants.getInstance().PAPER_SETTINGS_BOOK).write(Constants.getInstance().PAPER_SETTINGS_KEY, mSettings);
            mCallback.onSaveSettingsSuccess();
        } catch (Exception e) {
            mCallback.onSaveSettingsFailure();
        }
        return null;
    }
}
