/*
 * Event logging contract: log an EventsWorker.EventType with or without string extras, and log a
 * Purchase, which may throw PurchaseException.
 */
package com.zenderia.app.bidrush.interfaces;

import com.zenderia.app.bidrush.model.Purchase;
import com.zenderia.app.bidrush.model.PurchaseException;
import com.zenderia.app.bidrush.utils.EventsWorker;

public interface IBaseEventsWorker {

    public void logEvent(EventsWorker.EventType eventType);
    public void logEvent(EventsWorker.EventType eventType, String extras) throws Exception;

    public void logPurchase(Purchase purchase) throws PurchaseException;
}
