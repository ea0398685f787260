/*
 * Reads the saved settings list from the Paper settings book under the settings key on a
 * background thread, reporting success or failure to the callback.
 */
package com.zenderia.app.bidrush.task;

import com.zenderia.app.bidrush.interfaces.ILoadSettingsTask;
import com.zenderia.app.bidrush.model.Setting;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.List;

public class LoadSettingsTask extends VoidAsyncTask<Void> {

    private ILoadSettingsTask mCallback;

    public LoadSettingsTask(ILoadSettingsTask callback) {
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<Setting> settingList = (List<Setting>) Paper.book(Constants.getInstance().PAPER_SETTINGS_BOOK).read(Constants.getInstance().PAPER_SETTINGS_KEY);
        // A missing key reads as null, the only case reported as failure; an empty stored list
        // still counts as success.
        if (settingList == null) {
            mCallback.onLoadSettingsFailure();
        } else {
            mCallback.onLoadSettingsSuccess(settingList);
        }
        return null;
    }
}
