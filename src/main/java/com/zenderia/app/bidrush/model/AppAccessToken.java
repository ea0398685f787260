package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT sessions: the Facebook access token the server exchanges for a session.
 */
public class AppAccessToken {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    /**
     * No args constructor for use in serialization
     */
    public AppAccessToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public AppAccessToken withAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
