/*
 * Push-notification payload for one auction. It adds an auction_id JSON field to the title, body,
 * category and flag fields it inherits from OpenAppTask. Gson can fill it through the no-argument
 * constructor and the annotated field, and code can build one with the id constructor or a
 * withAuctionId chain.
 */
package com.zenderia.app.bidrush.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AuctionCapitalizationTask extends OpenAppTask {

    public AuctionCapitalizationTask() {

    }

    public AuctionCapitalizationTask(String auctionId) {
        this.auctionId = auctionId;

    }

    @SerializedName("auction_id")
    @Expose
    private String auctionId;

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

    public AuctionCapitalizationTask withAuctionId(String auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes only auctionId. Two tasks with the same id but different titles share a hash,
        // which is allowed because equals still separates them.
        return new HashCodeBuilder().append(auctionId).toHashCode();
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof AuctionCapitalizationTask)) {
            return false;
        }

        final AuctionCapitalizationTask rhs = ((AuctionCapitalizationTask) other);
        final boolean childredEquals = new EqualsBuilder().append(auctionId, rhs.auctionId).isEquals();

        // Equal only when auctionId matches and the inherited fields match too. For example, two
        // tasks for auction "a1" whose titles differ are not equal.
        return (childredEquals && super.equals(rhs));
    }
}
