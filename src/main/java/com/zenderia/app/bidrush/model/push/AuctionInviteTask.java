/*
 * Push-notification payload that carries auction_id and user_id on top of the fields inherited
 * from OpenAppTask. Gson maps the two annotated fields to those JSON keys. The two-argument
 * constructor and the with* methods build one directly, and the with* methods return this so calls
 * can be chained.
 */
package com.zenderia.app.bidrush.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AuctionInviteTask extends OpenAppTask {

    public AuctionInviteTask() {

    }

    public AuctionInviteTask(String auctionId, String userId) {
        this.auctionId = auctionId;
        this.userId = userId;
    }

    @SerializedName("auction_id")
    @Expose
    private String auctionId;
    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * 
     * @return
     *     The auctionId
     */
    public String getAuctionId() {
        return auctionId;
    }

    /**
     * 
     * @param auctionId
     *     The auction_id
     */
    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public AuctionInviteTask withAuctionId(String auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AuctionInviteTask withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes the two ids in the same order equals compares them. Inherited fields are left
        // out, so tasks that differ only there share a hash.
        return new HashCodeBuilder().append(auctionId).append(userId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof AuctionInviteTask) == false) {
            return false;
        }
        AuctionInviteTask rhs = ((AuctionInviteTask) other);
        // Both ids must match, with null matching null through EqualsBuilder. Then the inherited
        // title, body, category and flags must also match via super.equals.
        if (new EqualsBuilder().append(auctionId, rhs.auctionId).append(userId, rhs.userId).isEquals() && super.equals(rhs)) {
            return true;
        }

        return false;
    }
}
