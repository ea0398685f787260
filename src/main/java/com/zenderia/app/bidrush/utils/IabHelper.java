package com.zenderia.app.bidrush.utils;

/**
 * In-app billing helper. Billing is not reachable here: no purchase succeeds through it.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
