/*
 * Callback reporting a Popup marked as seen, or a bare failure.
 */
package com.zenderia.app.bidrush.interfaces;

import com.zenderia.app.bidrush.model.Popup;

public interface ISeenPopupTask {

    public void onSeenPopupSuccess(Popup popup);
    public void onSeenPopupFailure();
}
