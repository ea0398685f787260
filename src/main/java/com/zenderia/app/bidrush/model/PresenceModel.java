/*
 * Maps a JSON object with the keys status, message, service, uuids and occupancy to and from Java
 * with Gson. Each field has a getter, a setter and a with method that assigns the field and
 * returns this, so several fields can be set in one chained expression. equals and hashCode cover
 * all five fields through the commons-lang builders, which keeps the two consistent.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class PresenceModel {

    /**
     * The SerializedName value is the JSON key; Expose only has an effect when Gson is built with
     * excludeFieldsWithoutExposeAnnotation. Because status is an Integer rather than an int, it
     * stays null, not 0, when nothing sets it.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("uuids")
    @Expose
    private List<String> uuids = new ArrayList<String>();
    /**
     * Also boxed, so an unset occupancy reads as null, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("occupancy")
    @Expose
    private Integer occupancy;

    /**
     * No args constructor for use in serialization
     * 
     */
    public PresenceModel() {
    }

    /**
     * Stores each argument as given, so passing null for uuids replaces the empty default with
     * null.
     */
    public PresenceModel(Integer status, String message, String service, List<String> uuids, Integer occupancy) {
        this.status = status;
        this.message = message;
        this.service = service;
        this.uuids = uuids;
        this.occupancy = occupancy;
    }

    /**
     * 
     * @return
     *     The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public PresenceModel withStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public PresenceModel withMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 
     * @return
     *     The service
     */
    public String getService() {
        return service;
    }

    /**
     * 
     * @param service
     *     The service
     */
    public void setService(String service) {
        this.service = service;
    }

    public PresenceModel withService(String service) {
        this.service = service;
        return this;
    }

    /**
     * 
     * @return
     *     The uuids
     */
    public List<String> getUuids() {
        return uuids;
    }

    /**
     * 
     * @param uuids
     *     The uuids
     */
    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public PresenceModel withUuids(List<String> uuids) {
        this.uuids = uuids;
        return this;
    }

    /**
     * 
     * @return
     *     The occupancy
     */
    public Integer getOccupancy() {
        return occupancy;
    }

    /**
     * 
     * @param occupancy
     *     The occupancy
     */
    public void setOccupancy(Integer occupancy) {
        this.occupancy = occupancy;
    }

    public PresenceModel withOccupancy(Integer occupancy) {
        this.occupancy = occupancy;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Appends fields in the same order that equals compares them, so objects that are equal
        // get the same hash code.
        return new HashCodeBuilder().append(status).append(message).append(service).append(uuids).append(occupancy).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof PresenceModel) == false) {
            return false;
        }
        PresenceModel rhs = ((PresenceModel) other);
        // uuids compares element by element in order: ["a","b"] and ["b","a"] differ, so the same
        // ids listed in another order make two models unequal.
        return new EqualsBuilder().append(status, rhs.status).append(message, rhs.message).append(service, rhs.service).append(uuids, rhs.uuids).append(occupancy, rhs.occupancy).isEquals();
    }

}
