package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Payload block of a push notification, mapped by Gson through the serialized names on each field.
 * Every field stays null when its key is absent from the JSON.
 */
public class APS {

    /**
     * Input data for push notification
     */
    @SerializedName("alert")
    @Expose
    private PushNotification alert;
    /**
     * Badge icon number
     */
    @SerializedName("badge")
    @Expose
    private Integer badge;
    /**
     * Name of notification sound
     */
    @SerializedName("sound")
    @Expose
    private String sound;
    /**
     * Notification category
     */
    @SerializedName("category")
    @Expose
    private String category;

    /**
     * No args constructor for use in serialization
     */
    public APS() {
    }

    /**
     *
     * @param alert Input data for push notification
     * @param sound Name of notification sound
     * @param category Notification category
     * @param badge Badge icon number
     */
    public APS(PushNotification alert, Integer badge, String sound, String category) {
        this.alert = alert;
        this.badge = badge;
        this.sound = sound;
        this.category = category;
    }

    /**
     *
     * @return
     * The alert
     */
    public PushNotification getAlert() {
        return alert;
    }

    /**
     *
     * @param alert
     * The alert
     */
    public void setAlert(PushNotification alert) {
        this.alert = alert;
    }

    /**
     * Mutates this instance and returns it so calls can be chained; no copy is made. The other
     * with methods work the same way.
     */
    public APS withAlert(PushNotification alert) {
        this.alert = alert;
        return this;
    }

    /**
     *
     * @return
     * The badge
     */
    public Integer getBadge() {
        return badge;
    }

    /**
     *
     * @param badge
     * The badge
     */
    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public APS withBadge(Integer badge) {
        this.badge = badge;
        return this;
    }

    /**
     *
     * @return
     * The sound
     */
    public String getSound() {
        return sound;
    }

    /**
     *
     * @param sound
     * The sound
     */
    public void setSound(String sound) {
        this.sound = sound;
    }

    public APS withSound(String sound) {
        this.sound = sound;
        return this;
    }

    /**
     *
     * @return
     * The category
     */
    public String getCategory() {
        return category;
    }

    /**
     *
     * @param category
     * The category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public APS withCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public String toString() {
        // Reflection-based output lists every field, including the nested alert.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always get equal
        // hashes.
        return new HashCodeBuilder().append(alert).append(badge).append(sound).append(category).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A subclass instance also passes this check, so equality does not require the exact
        // class.
        if ((other instanceof APS) == false) {
            return false;
        }
        APS rhs = ((APS) other);
        return new EqualsBuilder().append(alert, rhs.alert).append(badge, rhs.badge).append(sound, rhs.sound).append(category, rhs.category).isEquals();
    }

}
