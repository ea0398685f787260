package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A transaction as listed by GET transactions. The id is a 24-hex object id whose first 8 hex
 * digits are the creation time in seconds. Gson reads data untyped (a map); RetrofitWorker then
 * replaces it, by type, with the matching bundle through setData.
 */
public class Transaction {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * capitalization, stripe, paypal, in-app or conversion
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("data")
    @Expose
    private Object data;

    /**
     * No args constructor for use in serialization
     */
    public Transaction() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
