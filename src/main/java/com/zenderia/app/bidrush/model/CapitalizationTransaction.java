/*
 * Gson data object for one transaction record, adding amount, bids, type and auction_id fields to
 * TransactionData. It has setters, chainable with-methods, a reflection-based toString and
 * equality over its own four fields.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class CapitalizationTransaction extends TransactionData {

    /**
     * Amount stays the raw JSON string, unparsed, so comparisons are textual: "1.0" and "1.00" are
     * not equal.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Boxed Integer, so a missing bids key leaves null rather than 0.
     */
    @SerializedName("bids")
    @Expose
    private Integer bids;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("auction_id")
    @Expose
    private String auctionId;

    public CapitalizationTransaction() {
    }

    /**
     * Sets all four fields directly; nulls are accepted.
     */
    public CapitalizationTransaction(String amount, Integer bids, String type, String auctionId) {
        this.amount = amount;
        this.bids = bids;
        this.type = type;
        this.auctionId = auctionId;
    }

    /**
     * @return The amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @param amount The amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public CapitalizationTransaction withAmount(String amount) {
        this.amount = amount;
        return this;
    }

    /**
     * @return The bids
     */
    public Integer getBids() {
        return bids;
    }

    /**
     * @param bids The bids
     */
    public void setBids(Integer bids) {
        this.bids = bids;
    }

    /**
     * Like the other with-methods, it changes this object and returns it rather than a copy.
     */
    public CapitalizationTransaction withBids(Integer bids) {
        this.bids = bids;
        return this;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    public CapitalizationTransaction withType(String type) {
        this.type = type;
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

    public CapitalizationTransaction withAuctionId(String auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    @Override
    public String toString() {
        // Built by reflection over the object's fields, so new fields show up without editing this
        // method.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Covers the same four fields as equals; TransactionData state is part of neither.
        return new HashCodeBuilder().append(amount).append(bids).append(type).append(auctionId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and other types, while an instance of a subclass passes this check.
        if ((other instanceof CapitalizationTransaction) == false) {
            return false;
        }
        CapitalizationTransaction rhs = ((CapitalizationTransaction) other);
        return new EqualsBuilder().append(amount, rhs.amount).append(bids, rhs.bids).append(type, rhs.type).append(auctionId, rhs.auctionId).isEquals();
    }

}
