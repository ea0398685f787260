/*
 * Gson data object tying an AuctionEvent to the channel name and auction id it came with, read
 * from the JSON keys auction_event, channel_name and auction_id. Equality and hashing cover all
 * three fields.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ChannelAuctionEvent {

    /**
     * Gson builds this nested object from the auction_event JSON value, and equality of this class
     * depends on AuctionEvent's own equals and hashCode.
     */
    @SerializedName("auction_event")
    @Expose
    private AuctionEvent auctionEvent;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("auction_id")
    @Expose
    private String auctionId;

    /**
     * No args constructor for use in serialization
     */
    public ChannelAuctionEvent() {
    }

    /**
     * All three values are stored as given, with no null checks.
     */
    public ChannelAuctionEvent(AuctionEvent auctionEvent, String channelName, String auctionId) {
        this.auctionEvent = auctionEvent;
        this.channelName = channelName;
        this.auctionId = auctionId;
    }

    /**
     * @return The auctionEvent
     */
    public AuctionEvent getAuctionEvent() {
        return auctionEvent;
    }

    /**
     * @param auctionEvent The auction_event
     */
    public void setAuctionEvent(AuctionEvent auctionEvent) {
        this.auctionEvent = auctionEvent;
    }

    /**
     * Chainable setter: changes and returns this same instance.
     */
    public ChannelAuctionEvent withAuctionEvent(AuctionEvent auctionEvent) {
        this.auctionEvent = auctionEvent;
        return this;
    }

    /**
     * @return The channelName
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * @param channelName The channel_name
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ChannelAuctionEvent withChannelName(String channelName) {
        this.channelName = channelName;
        return this;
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

    public ChannelAuctionEvent withAuctionId(String auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    @Override
    public String toString() {
        // Built by reflection, so the AuctionEvent field prints through its own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Field order matches equals, so two events with the same three values give the same hash.
        return new HashCodeBuilder().append(auctionEvent).append(channelName).append(auctionId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Null and other types fail here, since instanceof is false for both.
        if ((other instanceof ChannelAuctionEvent) == false) {
            return false;
        }
        ChannelAuctionEvent rhs = ((ChannelAuctionEvent) other);
        // EqualsBuilder treats two null fields as equal, so two events built with the no-argument
        // constructor compare equal.
        return new EqualsBuilder().append(auctionEvent, rhs.auctionEvent).append(channelName, rhs.channelName).append(auctionId, rhs.auctionId).isEquals();
    }

}
