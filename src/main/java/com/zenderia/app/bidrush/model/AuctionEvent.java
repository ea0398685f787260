/*
 * Holds one auction status update as Gson reads it from JSON: the new status, when it was updated,
 * the progress value, the pause, race-start and winner strings, and the last bidder. Unlike
 * Auction, equals and hashCode cover all seven fields, so two events match only when every field
 * matches. The with* methods mutate and return this for chaining.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class AuctionEvent {

    /**
     * Auction status
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Field with status update datetime
     */
    @SerializedName("updated")
    @Expose
    private String updated;

    /**
     * Field with appropriate progress value
     */
    @SerializedName("progress")
    @Expose
    private Double progress;
    /**
     * Kept as the raw pause_fired string; no parsing happens here.
     */
    @SerializedName("pause_fired")
    @Expose
    private String pauseFired;

    /**
     * Same raw-string handling as pauseFired, for the race_start key.
     */
    @SerializedName("race_start")
    @Expose
    private String raceStart;
    /**
     * User that placed last bid, belonging to the given auction
     */
    @SerializedName("last_bidder")
    @Expose
    private AuctionRaceUser lastBidder;
    /**
     * User that won the completed auction
     */
    @SerializedName("winner")
    @Expose
    private String winner;

    /**
     * No args constructor for use in serialization
     */
    public AuctionEvent() {
    }

    /**
     * Assigns all seven arguments directly, and any of them may be null, including the boxed
     * status and progress.
     */
    public AuctionEvent(Integer status, String updated, Double progress, String pauseFired, String raceStart, AuctionRaceUser lastBidder, String winner) {
        this.status = status;
        this.updated = updated;
        this.progress = progress;
        this.pauseFired = pauseFired;
        this.raceStart = raceStart;
        this.lastBidder = lastBidder;
        this.winner = winner;
    }

    /**
     *
     * @return
     * The status
     */
    public Integer getStatus() {
        // Boxed Integer, unlike Auction's int, so it stays null when the JSON lacks status.
        // Unboxing that result then throws NullPointerException.
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public AuctionEvent withStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     *
     * @return
     * The updated
     */
    public String getUpdated() {
        return updated;
    }

    /**
     *
     * @param updated
     * The updated
     */
    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public AuctionEvent withUpdated(String updated) {
        this.updated = updated;
        return this;
    }

    /**
     * May return null when the JSON had no progress; unboxing that result throws
     * NullPointerException.
     */
    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public AuctionEvent withProgress(Double progress) {
        this.progress = progress;
        return this;
    }

    public String getPauseFired() {
        return pauseFired;
    }

    public void setPauseFired(String pauseFired) {
        this.pauseFired = pauseFired;
    }

    public AuctionEvent withPauseFired(String pauseFired) {
        this.pauseFired = pauseFired;
        return this;
    }

    public String getRaceStart() {
        return raceStart;
    }

    public void setRaceStart(String raceStart) {
        this.raceStart = raceStart;
    }

    public AuctionEvent withRaceStart(String raceStart) {
        this.raceStart = raceStart;
        return this;
    }

    /**
     *
     * @return
     * The lastBidder
     */
    public AuctionRaceUser getLastBidder() {
        // Returns the AuctionRaceUser object held here, not a copy.
        return lastBidder;
    }

    /**
     *
     * @param lastBidder
     * The last_bidder
     */
    public void setLastBidder(AuctionRaceUser lastBidder) {
        this.lastBidder = lastBidder;
    }

    public AuctionEvent withLastBidder(AuctionRaceUser lastBidder) {
        this.lastBidder = lastBidder;
        return this;
    }

    /**
     *
     * @return
     * The winner
     */
    public String getWinner() {
        return winner;
    }

    /**
     *
     * @param winner
     * The winner
     */
    public void setWinner(String winner) {
        this.winner = winner;
    }

    public AuctionEvent withWinner(String winner) {
        this.winner = winner;
        return this;
    }

    @Override
    public String toString() {
        // Reflection prints every field, with lastBidder rendered through its own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Covers the same seven fields as equals, in the same order. Equal events therefore share
        // a hash code as long as AuctionRaceUser's own equals and hashCode agree.
        return new HashCodeBuilder().append(status).append(updated).append( progress).append(pauseFired).append(raceStart).append(lastBidder).append(winner).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof AuctionEvent) == false) {
            return false;
        }
        AuctionEvent rhs = ((AuctionEvent) other);
        // A null field counts as equal to a null field on the other side. lastBidder is compared
        // through AuctionRaceUser's own equals.
        return new EqualsBuilder().append(status, rhs.status).append(updated, rhs.updated).append(progress, rhs.progress).append(pauseFired, rhs.pauseFired).append(raceStart, rhs.raceStart).append(lastBidder, rhs.lastBidder).append(winner, rhs.winner).isEquals();
    }

}
