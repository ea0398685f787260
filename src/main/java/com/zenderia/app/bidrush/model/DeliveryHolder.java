/*
 * Keeps Delivery objects in memory keyed by auction id, through one shared, eagerly created
 * instance. Adding never overwrites an entry, and updating only replaces an entry that exists.
 */
package com.zenderia.app.bidrush.model;

import java.util.HashMap;
import java.util.List;

public class DeliveryHolder {
    private static DeliveryHolder instance = new DeliveryHolder();

    private HashMap<String, Delivery> mDeliveryHashMap;

    public DeliveryHolder() {
        mDeliveryHashMap = new HashMap<String, Delivery>();
    }

    public static DeliveryHolder getInstance() {
        return instance;
    }

    public void addDelivery(String auctionId, Delivery delivery) {
        // First value wins: adding d1 then d2 for auction A leaves d1 stored.
        if (mDeliveryHashMap.get(auctionId) == null) {
            mDeliveryHashMap.put(auctionId, delivery);
        }
    }

    public void updateDelivery(String auctionId, Delivery delivery) {
        // Does nothing for an id with no entry, so updates cannot create deliveries.
        if (mDeliveryHashMap.get(auctionId) != null) {
            mDeliveryHashMap.remove(auctionId);
            mDeliveryHashMap.put(auctionId, delivery);
        }
    }

    public void setDeliveries(List<Delivery> deliveries) {
        // Applies the add rule to each item: entries already present are kept, and ids missing
        // from the list are not removed.
        for (Delivery delivery : deliveries) {
            if (mDeliveryHashMap.get(delivery.getAuctionId()) == null) {
                mDeliveryHashMap.put(delivery.getAuctionId(), delivery);
            }
        }
    }

    public Delivery getDeliveryForAuction(String auctionId) {
        return mDeliveryHashMap.get(auctionId);
    }

    public void removeDelivery(String auctionId) {
        mDeliveryHashMap.remove(auctionId);
    }
}
