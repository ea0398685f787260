/*
 * Event carrying which currency changed, tokens or credits, and its new amount, kept as the
 * unparsed string it was given.
 */
package com.zenderia.app.bidrush.events;

public class CurrencyUpdateEvent {
    private CurrencyType mCurrencyType;
    private String mCurrencyAmount;

    public CurrencyUpdateEvent(CurrencyType currencyType, String currencyAmount) {
        mCurrencyType = currencyType;
        mCurrencyAmount = currencyAmount;
    }

    public CurrencyType getCurrencyType() {
        return mCurrencyType;
    }

    public String getCurrencyAmount() {
        return mCurrencyAmount;
    }

    public enum CurrencyType {TOKENS, CREDITS}
}
