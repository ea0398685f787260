package com.zenderia.app.bidrush.utils;

/**
 * An in-app billing purchase as reported to OnIabPurchaseFinishedListener.
 */
public class Purchase {
}
