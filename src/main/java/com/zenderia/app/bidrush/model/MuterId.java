package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the mute and unmute requests (users/{id}/mute): the id of the other party.
 */
public class MuterId {

    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * No args constructor for use in serialization
     */
    public MuterId() {
    }

    public String getUserId() {
        return userId;
    }

    public MuterId withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
