/*
 * Gson data object holding three nullable Long values read from the JSON keys timer, threshold and
 * pause, with setters, chainable with-methods and value-based equality over all three.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Bid {

    /**
     * Boxed Long rather than long, so a key absent from the JSON leaves the field null instead of
     * zero, and the getters can return null.
     */
    @SerializedName("timer")
    @Expose
    private Long timer;
    @SerializedName("threshold")
    @Expose
    private Long threshold;
    @SerializedName("pause")
    @Expose
    private Long pause;

    public Bid() {
    }

    public Bid(Long timer, Long threshold, Long pause) {
        this.timer = timer;
        this.threshold = threshold;
        this.pause = pause;
    }

    /**
     * @return The timer
     */
    public Long getTimer() {
        return timer;
    }

    /**
     * @param timer The timer
     */
    public void setTimer(Long timer) {
        this.timer = timer;
    }

    /**
     * Sets the field and returns this same object so calls chain, e.g. new
     * Bid().withTimer(5L).withPause(2L) leaves threshold null.
     */
    public Bid withTimer(Long timer) {
        this.timer = timer;
        return this;
    }

    /**
     * @return The threshold
     */
    public Long getThreshold() {
        return threshold;
    }

    /**
     * @param threshold The threshold
     */
    public void setThreshold(Long threshold) {
        this.threshold = threshold;
    }

    public Bid withThreshold(Long threshold) {
        this.threshold = threshold;
        return this;
    }

    /**
     * @return The pause
     */
    public Long getPause() {
        return pause;
    }

    /**
     * @param pause The pause
     */
    public void setPause(Long pause) {
        this.pause = pause;
    }

    public Bid withPause(Long pause) {
        this.pause = pause;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields equals compares, in the same order, so equal Bids hash
        // alike; null fields are accepted.
        return new HashCodeBuilder().append(timer).append(threshold).append(pause).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if ((other instanceof Bid) == false) {
            return false;
        }
        Bid rhs = ((Bid) other);
        return new EqualsBuilder().append(timer, rhs.timer).append(threshold, rhs.threshold).append(pause, rhs.pause).isEquals();
    }

}
