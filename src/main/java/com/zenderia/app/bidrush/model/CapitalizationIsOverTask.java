/*
 * Carries one auction id, read from the JSON key auction_id, on top of the OpenAppTask it extends.
 */
package com.zenderia.app.bidrush.model;

import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CapitalizationIsOverTask extends OpenAppTask {

    @SerializedName("auction_id")
    @Expose
    private String auctionId;

    /**
     * Leaves auctionId null; Gson uses this constructor before filling the fields.
     */
    public CapitalizationIsOverTask() {

    }

    /**
     * @param auctionId The auction_id
     */
    public CapitalizationIsOverTask(String auctionId) {
        this.auctionId = auctionId;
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

    public CapitalizationIsOverTask withAuctionId(String auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    @Override
    public int hashCode() {
        // Hash uses auctionId only; since equals also requires a matching auctionId, equal objects
        // still hash alike.
        return new HashCodeBuilder().append(auctionId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CapitalizationIsOverTask)) {
            return false;
        }
        CapitalizationIsOverTask rhs = ((CapitalizationIsOverTask) other);
        // Both the auctionId and the superclass's equals must agree; super.equals receives rhs
        // only after the type check has passed.
        return new EqualsBuilder().append(auctionId, rhs.auctionId).isEquals() && super.equals(rhs);
    }

}
