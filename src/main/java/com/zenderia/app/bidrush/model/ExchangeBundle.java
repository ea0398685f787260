package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of a "conversion" transaction: the withdrawn currency type ("tokens" or "credits"), the
 * rate and the withdrawn amount, all as strings.
 */
public class ExchangeBundle {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("amount")
    @Expose
    private String amount;

    /**
     * No args constructor for use in serialization
     */
    public ExchangeBundle() {
    }

    public String getType() {
        return type;
    }

    public ExchangeBundle withType(String type) {
        this.type = type;
        return this;
    }

    public String getRate() {
        return rate;
    }

    public ExchangeBundle withRate(String rate) {
        this.rate = rate;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public ExchangeBundle withAmount(String amount) {
        this.amount = amount;
        return this;
    }
}
