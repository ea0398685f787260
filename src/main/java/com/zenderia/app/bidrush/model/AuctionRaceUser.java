package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A bidder shown in the race (an event's last_bidder). highest is set by the client to mark the
 * current top bidder and is not part of the JSON; equals and hashCode leave it out, so a user
 * flagged highest still matches the same user in a list.
 */
public class AuctionRaceUser {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("picture")
    @Expose
    private String picture;

    private transient boolean highest;

    /**
     * No args constructor for use in serialization
     */
    public AuctionRaceUser() {
    }

    public AuctionRaceUser(String name, String picture, boolean highest) {
        this.name = name;
        this.picture = picture;
        this.highest = highest;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public boolean getHighest() {
        return highest;
    }

    public void setHighest(boolean highest) {
        this.highest = highest;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(name).append(picture).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof AuctionRaceUser) == false) {
            return false;
        }
        AuctionRaceUser rhs = ((AuctionRaceUser) other);
        return new EqualsBuilder().append(name, rhs.name).append(picture, rhs.picture).isEquals();
    }
}
