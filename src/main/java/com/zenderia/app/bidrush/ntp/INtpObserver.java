package com.zenderia.app.bidrush.ntp;

/**
 * Observer interface for syncing ntp time notifications
 */

public interface INtpObserver {
    /**
     * Receives each value pushed by an INtpSubject. NtpObserver treats it as an offset.
     */
    void updateTime(long time);
}
