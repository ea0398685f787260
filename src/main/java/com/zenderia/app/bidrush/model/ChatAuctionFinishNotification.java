/*
 * Gson data object holding the auction id and winner id read from the JSON keys auction_id and
 * winner_id. It has setters, chainable with-methods and equality over both ids.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ChatAuctionFinishNotification {

    @SerializedName("auction_id")
    @Expose
    private String auctionId;
    /**
     * Null until set, either by Gson when the key is present or by a setter.
     */
    @SerializedName("winner_id")
    @Expose
    private String winnerId;

    /**
     * No args constructor for use in serialization
     */
    public ChatAuctionFinishNotification() {
    }

    public ChatAuctionFinishNotification(String auctionId, String winnerId) {
        this.auctionId = auctionId;
        this.winnerId = winnerId;
    }

    /**
     * @return The auctionId
     */
    public String getAuctionId() {
        return auctionId;
    }

    /**
     * @param auctionId The auction_id
     */
    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    /**
     * Changes this instance and returns it so calls chain, e.g. new
     * ChatAuctionFinishNotification().withAuctionId(a).withWinnerId(w).
     */
    public ChatAuctionFinishNotification withAuctionId(String auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    /**
     * @return The winnerId
     */
    public String getWinnerId() {
        return winnerId;
    }

    /**
     * @param winnerId The winner_id
     */
    public void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }

    public ChatAuctionFinishNotification withWinnerId(String winnerId) {
        this.winnerId = winnerId;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Both ids feed the hash in the order equals compares them, so equal notifications hash
        // alike, and two all-null instances do too.
        return new HashCodeBuilder().append(auctionId).append(winnerId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ChatAuctionFinishNotification) == false) {
            return false;
        }
        // The cast cannot fail here because the instanceof check above already returned for null
        // and other types.
        ChatAuctionFinishNotification rhs = ((ChatAuctionFinishNotification) other);
        return new EqualsBuilder().append(auctionId, rhs.auctionId).append(winnerId, rhs.winnerId).isEquals();
    }
}
