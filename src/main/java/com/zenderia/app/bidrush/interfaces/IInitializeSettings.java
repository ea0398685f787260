/*
 * Notifies a listener once settings initialization has finished.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IInitializeSettings {

    public void onSettingsInitialized();
}
