/*
 * Mutable holder for one exchange entry: an icon, a title, a numeric value and ratio, and a
 * CurrencyUpdateEvent currency type.
 */
package com.zenderia.app.bidrush.model;

import android.graphics.drawable.Drawable;

import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;

public class ExchangeObject {
    private Drawable mIcon;

    private String mTitle;

    /**
     * Not set by the constructor, so it reads 0.0 until setRatio is called.
     */
    private double mRatio;

    /**
     * A double, so fractional values are kept, but sums and comparisons are subject to
     * floating-point rounding.
     */
    private double mValue;

    private CurrencyUpdateEvent.CurrencyType mCurrencyType;

    public ExchangeObject(Drawable icon, String title, double value, CurrencyUpdateEvent.CurrencyType currencyType) {
        mIcon = icon;
        mTitle = title;
        mValue = value;
        mCurrencyType = currencyType;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public double getRatio() {
        return mRatio;
    }

    public void setRatio(double ratio) {
        mRatio = ratio;
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(double value) {
        mValue = value;
    }

    public CurrencyUpdateEvent.CurrencyType getCurrencyType() {
        return mCurrencyType;
    }

    public void setCurrencyType(CurrencyUpdateEvent.CurrencyType currencyType) {
        mCurrencyType = currencyType;
    }
}
