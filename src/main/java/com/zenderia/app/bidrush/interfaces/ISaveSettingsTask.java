/*
 * Callback reporting whether saving settings succeeded or failed.
 */
package com.zenderia.app.bidrush.interfaces;

public interface ISaveSettingsTask {

    public void onSaveSettingsSuccess();
    public void onSaveSettingsFailure();
}
