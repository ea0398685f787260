/*
 * Gson data object for a push message, pairing a loosely typed data payload with a
 * PushNotification. It has setters, chainable with-methods and equality over both parts.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Push notification
 */
public class GCMData {

    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings, numbers or booleans
     * rather than a specific model class, and callers must inspect or convert it.
     */
    @SerializedName("data")
    @Expose
    private Object data;
    @SerializedName("notification")
    @Expose
    private PushNotification notification;

    /**
     * No args constructor for use in serialization
     */
    public GCMData() {
    }

    public GCMData(Object data, PushNotification notification) {
        this.data = data;
        this.notification = notification;
    }

    /**
     * @return The data
     */
    public Object getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(Object data) {
        this.data = data;
    }

    public GCMData withData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * @return The notification
     */
    public PushNotification getNotification() {
        return notification;
    }

    /**
     * @param notification The notification
     */
    public void setNotification(PushNotification notification) {
        this.notification = notification;
    }

    public GCMData withNotification(PushNotification notification) {
        this.notification = notification;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hash and equality both rely on the payload's own equals and hashCode, which for Gson's
        // generic maps and lists compare contents.
        return new HashCodeBuilder().append(data).append(notification).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if ((other instanceof GCMData) == false) {
            return false;
        }
        GCMData rhs = ((GCMData) other);
        return new EqualsBuilder().append(data, rhs.data).append(notification, rhs.notification).isEquals();
    }

}
