package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of a "paypal" transaction: the amount in dollars as a string, the currency, the PayPal
 * payment id (proof of payment) and the package bought.
 */
public class PayPalBundle {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("package_id")
    @Expose
    private String packageId;

    /**
     * No args constructor for use in serialization
     */
    public PayPalBundle() {
    }

    public PayPalBundle withAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayPalBundle withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayPalBundle withId(String id) {
        this.id = id;
        return this;
    }

    public String getPackageId() {
        return packageId;
    }

    public PayPalBundle withPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }
}
