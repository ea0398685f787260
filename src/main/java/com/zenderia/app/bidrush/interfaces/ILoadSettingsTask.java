/*
 * Callback delivering the loaded Setting objects as a list, or a bare failure.
 */
package com.zenderia.app.bidrush.interfaces;

import com.zenderia.app.bidrush.model.Setting;

import java.util.List;

public interface ILoadSettingsTask {

    public void onLoadSettingsSuccess(List<Setting> settings);
    public void onLoadSettingsFailure();
}
