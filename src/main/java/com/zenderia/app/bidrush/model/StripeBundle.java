package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of a "stripe" transaction: the Stripe token id (source), the amount in cents, the currency
 * and the package bought.
 */
public class StripeBundle {

    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("package_id")
    @Expose
    private String packageId;

    /**
     * No args constructor for use in serialization
     */
    public StripeBundle() {
    }

    public StripeBundle(String source, int amount, String currency, String packageId) {
        this.source = source;
        this.amount = amount;
        this.currency = currency;
        this.packageId = packageId;
    }

    public StripeBundle withSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * @param amount The amount in cents
     */
    public StripeBundle withAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public StripeBundle withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getPackageId() {
        return packageId;
    }

    public StripeBundle withPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }
}
