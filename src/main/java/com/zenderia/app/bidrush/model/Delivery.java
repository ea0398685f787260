/*
 * Holds one shipment as Gson reads and writes it; the with-methods return this, so an address or
 * status update can be chained in one expression. Getters cover the id, auction, status, dates and
 * tracking, while the user id and address fields can only be set here. The date fields are read as
 * received, with setDelivered the only one written.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shipment of a won prize. Status: 0 won, 1 processing, 2 purchased, 3 shipped, 4 delivered.
 * shipped, edt (estimated delivery time) and delivered are ISO 8601 date strings. Null fields are
 * left out of the JSON Gson writes, so a partial Delivery makes a partial update.
 */
public class Delivery {

    /**
     * Only Gson fills the id; no method here assigns it.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("auction_id")
    @Expose
    private String auctionId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Boxed, so an unset status stays null and is left out of the JSON; withStatus boxes its int,
     * e.g. withStatus(3) for shipped.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("shipped")
    @Expose
    private String shipped;
    @SerializedName("edt")
    @Expose
    private String edt;
    @SerializedName("tracking")
    @Expose
    private String tracking;
    @SerializedName("delivered")
    @Expose
    private String delivered;

    /**
     * No args constructor for use in serialization
     */
    public Delivery() {
    }

    public String getId() {
        return id;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public Delivery withAuctionId(String auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    public Delivery withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Delivery withAddress(String address) {
        this.address = address;
        return this;
    }

    public Delivery withCity(String city) {
        this.city = city;
        return this;
    }

    public Delivery withState(String state) {
        this.state = state;
        return this;
    }

    public Delivery withZip(String zip) {
        this.zip = zip;
        return this;
    }

    public Delivery withCountry(String country) {
        this.country = country;
        return this;
    }

    /**
     * Returns null when the JSON had no status, so unboxing the result into an int throws
     * NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public Delivery withStatus(int status) {
        this.status = status;
        return this;
    }

    public String getShipped() {
        return shipped;
    }

    public String getEdt() {
        return edt;
    }

    public String getTracking() {
        return tracking;
    }

    public String getDelivered() {
        return delivered;
    }

    /**
     * Returns void, unlike the with-methods, so it ends a chain rather than joining one.
     */
    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }
}
