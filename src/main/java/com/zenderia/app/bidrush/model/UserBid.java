package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user's capitalised bids in an auction (an entry of users_bids), also the body of the add
 * and remove bid requests. amount is boxed so a request body without it leaves the key out.
 */
public class UserBid {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("updated")
    @Expose
    private String updated;

    /**
     * No args constructor for use in serialization
     */
    public UserBid() {
    }

    public UserBid(String userId, int amount, String updated) {
        this.userId = userId;
        this.amount = amount;
        this.updated = updated;
    }

    public String getUserId() {
        return userId;
    }

    public UserBid withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public UserBid withUpdated(String updated) {
        this.updated = updated;
        return this;
    }
}
