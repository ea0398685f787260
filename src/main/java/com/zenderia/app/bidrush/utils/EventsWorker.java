/*
 * Holds a single IBaseEventsWorker, backed by Appsee, which callers reach through getEventsWorker.
 * Each EventType is logged under its enum name, alone or with one "extras" property. A purchase is
 * logged as a PURCHASE event with its amount and buyer.
 */
package com.zenderia.app.bidrush.utils;

import com.appsee.Appsee;
import com.zenderia.app.bidrush.interfaces.IBaseEventsWorker;
import com.zenderia.app.bidrush.model.AppSeePurchase;
import com.zenderia.app.bidrush.model.Purchase;
import com.zenderia.app.bidrush.model.PurchaseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics: the screens and actions the app logs, sent to Appsee.
 */
public class EventsWorker {

    private static EventsWorker instance = new EventsWorker();

    public static EventsWorker getInstance() {
        return instance;
    }

    /**
     * Appsee receives these names exactly as written, so renaming a constant changes the event
     * name that gets recorded.
     */
    public enum EventType {
        PRECAP_SCREEN_SEEN,
        RACE_SCREEN_SEEN,
        CREDITS_PACKAGES_LIST,
        BUY_ATTEMPT,
        CLAIMED_TOKENS,
        INVITE_FRIENDS_TO_AUCTION,
        REFERRAL_CODE_SHARED,
        REFERRAL_CODE_USED,
        MUSIC_ON,
        MUSIC_OFF
    }

    /**
     * Set once at construction with no setter, so every log call goes to Appsee.
     */
    private IBaseEventsWorker mEventsWorker = new AppseeEventsWorker();

    public IBaseEventsWorker getEventsWorker() {
        return mEventsWorker;
    }

    private static class AppseeEventsWorker implements IBaseEventsWorker {

        @Override
        public void logEvent(EventType eventType) {
            Appsee.addEvent(eventType.name());
        }

        @Override
        public void logEvent(EventType eventType, String extras) throws Exception {
            Map<String, Object> properties = new HashMap<>();
            // The extras text is always sent under the key "extras".
            properties.put("extras", extras);
            Appsee.addEvent(eventType.name(), properties);
        }

        /**
         * Only AppSeePurchase carries the amount and buyer that are logged; any other purchase
         * is refused with a PurchaseException.
         */
        @Override
        public void logPurchase(Purchase purchase) throws PurchaseException {
            if (!(purchase instanceof AppSeePurchase)) {
                throw new PurchaseException();
            }
            AppSeePurchase appSeePurchase = (AppSeePurchase) purchase;
            Map<String, Object> properties = new HashMap<>();
            properties.put("amount", appSeePurchase.getAmount());
            properties.put("buyer", appSeePurchase.getBuyer());
            // PURCHASE is a literal rather than an EventType, so it sits apart from the enum
            // names.
            Appsee.addEvent("PURCHASE", properties);
        }
    }
}
