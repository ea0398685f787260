/*
 * Gson maps a JSON auction object onto these fields through the @SerializedName keys, creating it
 * with the no-args constructor and then filling the fields. Code can also build one through the
 * full constructor or the chainable with* setters. Each with* method writes the field and returns
 * the same instance, so calls chain without copying. Identity rests only on id: equals and
 * hashCode ignore every other field, so AuctionHolderV3 can key its maps by id and treat two
 * snapshots of one auction as the same object. Lists are held by reference in the constructor,
 * setters and getters, so changes made through a getter show up in the auction.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Auction {

    /**
     * Minimum bid price
     */
    @SerializedName("bid_price")
    @Expose
    private String bidPrice;
    /**
     * Sole basis of equals and hashCode, and the key AuctionHolderV3 stores auctions under.
     * Changing it after the auction is in a hash-based collection leaves the auction filed under
     * its old hash.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * True/false field with the auction availability status
     */
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;
    @SerializedName("item")
    @Expose
    private Item item;
    /**
     * Maximum count od players for auction start
     */
    @SerializedName("players_limit")
    @Expose
    private int playersLimit;
    /**
     * Trigger for race start
     */
    @SerializedName("progress")
    @Expose
    private Double progress;
    /**
     * Starts as an empty list, so an auction whose JSON lacks race_stages still returns a non-null
     * list. The constructor and setter can replace it with any reference, null included.
     */
    @SerializedName("race_stages")
    @Expose
    private List<RaceStage> raceStages = new ArrayList<>();
    /**
     * Field showing the started auction race
     */
    @SerializedName("race_start")
    @Expose
    private String raceStart;
    /**
     * Biders require minimal capitalization
     */
    @SerializedName("required_capitalization")
    @Expose
    private String requiredCapitalization;
    /**
     * A primitive int, so it reads 0 when the JSON omits it. AuctionHolderV3 routes by this value:
     * 0 is filed by type, 1 and 2 as Precap, 3 and 4 as Active, and 5 as History.
     */
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Auction type, such as tokens
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Same empty-list default as raceStages, with the same replacement by the constructor or
     * setter.
     */
    @SerializedName("users_bids")
    @Expose
    private List<UserBid> usersBids = new ArrayList<>();
    /**
     * Required for past auctions
     */
    @SerializedName("winner")
    @Expose
    private String winner;
    /**
     * Kept as the raw string from the JSON finished key; nothing here parses it.
     */
    @SerializedName("finished")
    @Expose
    private String finished;

    /**
     * No args constructor for use in serialization
     */
    public Auction() {
    }

    /**
     * Stores each argument as given, lists included, with no null checks or copying, so the
     * caller's lists become the auction's lists.
     */
    public Auction(String bidPrice, String id, Boolean isActive, Item item, int playersLimit, Double progress, List<RaceStage> raceStages, String raceStart, String requiredCapitalization, int status, String type, List<UserBid> usersBids, String winner, String finished) {
        this.bidPrice = bidPrice;
        this.id = id;
        this.isActive = isActive;
        this.item = item;
        this.playersLimit = playersLimit;
        this.progress = progress;
        this.raceStages = raceStages;
        this.raceStart = raceStart;
        this.requiredCapitalization = requiredCapitalization;
        this.status = status;
        this.type = type;
        this.usersBids = usersBids;
        this.winner = winner;
        this.finished = finished;
    }

    /**
     *
     * @return
     * The bidPrice
     */
    public String getBidPrice() {
        return bidPrice;
    }

    /**
     *
     * @param bidPrice
     * The bidPrice
     */
    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    /**
     * Like every with* method here, this mutates the instance and returns it. A chain such as new
     * Auction().withId(x).withStatus(3) therefore builds one object step by step.
     */
    public Auction withBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
        return this;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    public Auction withId(String id) {
        this.id = id;
        return this;
    }

    /**
     *
     * @return
     * The isActive
     */
    public Boolean getIsActive() {
        return isActive;
    }

    /**
     *
     * @param isActive
     * The is_active
     */
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Auction withIsActive(Boolean isActive) {
        this.isActive = isActive;
        return this;
    }

    /**
     *
     * @return
     * The item
     */
    public Item getItem() {
        return item;
    }

    /**
     *
     * @param item
     * The item
     */
    public void setItem(Item item) {
        this.item = item;
    }

    public Auction withItem(Item item) {
        this.item = item;
        return this;
    }

    /**
     *
     * @return
     * The playersLimit
     */
    public int getPlayersLimit() {
        return playersLimit;
    }

    /**
     *
     * @param playersLimit
     * The players_limit
     */
    public void setPlayersLimit(int playersLimit) {
        this.playersLimit = playersLimit;
    }

    public Auction withPlayersLimit(int playersLimit) {
        this.playersLimit = playersLimit;
        return this;
    }

    /**
     *
     * @return
     * The progress
     */
    public Double getProgress() {
        return progress;
    }

    /**
     *
     * @param progress
     * The progress
     */
    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public Auction withProgress(Double progress) {
        this.progress = progress;
        return this;
    }

    /**
     *
     * @return
     * The raceStages
     */
    public List<RaceStage> getRaceStages() {
        // Returns the live list, so adding to the result changes this auction's stages.
        return raceStages;
    }

    /**
     *
     * @param raceStages
     * The race_stages
     */
    public void setRaceStages(List<RaceStage> raceStages) {
        this.raceStages = raceStages;
    }

    public Auction withRaceStages(List<RaceStage> raceStages) {
        this.raceStages = raceStages;
        return this;
    }

    /**
     *
     * @return
     * The raceStart
     */
    public String getRaceStart() {
        return raceStart;
    }

    /**
     *
     * @param raceStart
     * The race_start
     */
    public void setRaceStart(String raceStart) {
        this.raceStart = raceStart;
    }

    public Auction withRaceStart(String raceStart) {
        this.raceStart = raceStart;
        return this;
    }

    /**
     *
     * @return
     * The requiredCapitalization
     */
    public String getRequiredCapitalization() {
        return requiredCapitalization;
    }

    /**
     *
     * @param requiredCapitalization
     * The required_capitalization
     */
    public void setRequiredCapitalization(String requiredCapitalization) {
        this.requiredCapitalization = requiredCapitalization;
    }

    public Auction withRequiredCapitalization(String requiredCapitalization) {
        this.requiredCapitalization = requiredCapitalization;
        return this;
    }

    /**
     *
     * @return
     * The status
     */
    public int getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public Auction withStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     *
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }

    public Auction withType(String type) {
        this.type = type;
        return this;
    }

    /**
     *
     * @return
     * The usersBids
     */
    public List<UserBid> getUsersBids() {
        return usersBids;
    }

    /**
     *
     * @param usersBids
     * The users_bids
     */
    public void setUsersBids(List<UserBid> usersBids) {
        this.usersBids = usersBids;
    }

    public Auction withUsersBids(List<UserBid> usersBids) {
        this.usersBids = usersBids;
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

    public Auction withWinner(String winner) {
        this.winner = winner;
        return this;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public Auction withFinished(String finished) {
        this.finished = finished;
        return this;
    }

    @Override
    public String toString() {
        // Reflection prints every field, with lists and nested objects rendered through their own
        // toString.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals, so two auctions whose id is null also hash alike.
        return new HashCodeBuilder().append(id).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if ((other instanceof Auction) == false) {
            return false;
        }
        Auction rhs = ((Auction) other);
        // Compares only id, so two Auction objects with the same id but a different status or
        // different bids are equal. Two null ids also compare equal.
        return new EqualsBuilder().append(id, rhs.id).isEquals();
    }

}
