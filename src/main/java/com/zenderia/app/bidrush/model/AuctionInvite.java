package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of an invite push: the auction and the inviting user.
 */
public class AuctionInvite {

    @SerializedName("auction_id")
    @Expose
    private String auctionId;
    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * No args constructor for use in serialization
     */
    public AuctionInvite() {
    }

    public AuctionInvite(String auctionId, String userId) {
        this.auctionId = auctionId;
        this.userId = userId;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getUserId() {
        return userId;
    }
}
