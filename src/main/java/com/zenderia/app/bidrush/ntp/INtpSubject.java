package com.zenderia.app.bidrush.ntp;

/**
 * Subject interface for syncing ntp time notifications
 */

public interface INtpSubject {
    void register(INtpObserver o);
    void unregister(INtpObserver o);
    /**
     * Pushes the subject's current value to every registered observer.
     */
    void notifyObservers();
}
