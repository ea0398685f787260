package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST transactions. Gson writes data with the fields of its runtime class (one of the
 * bundles).
 */
public class TransactionWrapper {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("data")
    @Expose
    private Object data;

    /**
     * No args constructor for use in serialization
     */
    public TransactionWrapper() {
    }

    public TransactionWrapper(String userId, String type, Object data) {
        this.userId = userId;
        this.type = type;
        this.data = data;
    }

    public TransactionWrapper withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TransactionWrapper withType(String type) {
        this.type = type;
        return this;
    }

    public TransactionWrapper withData(Object data) {
        this.data = data;
        return this;
    }
}
