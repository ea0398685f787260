/*
 * Maps a JSON object with the keys timer, threshold, pause and pause_fired to and from Java with
 * Gson. The first three fields are boxed Integers and pause_fired is held as a String. Each field
 * has a getter, a setter and a with method that returns this for chaining. equals and hashCode use
 * all four fields through the commons-lang builders.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RaceStage {

    /**
     * An Integer rather than an int, so timer is null when nothing sets it; threshold and pause
     * behave the same way, and unboxing any of them while null throws NullPointerException.
     */
    @SerializedName("timer")
    @Expose
    private Integer timer;
    @SerializedName("threshold")
    @Expose
    private Integer threshold;
    @SerializedName("pause")
    @Expose
    private Integer pause;
    /**
     * Held as a String, so equals compares it as text and not as a number.
     */
    @SerializedName("pause_fired")
    @Expose
    private String pauseFired;

    /**
     * No args constructor for use in serialization
     * 
     */
    public RaceStage() {
    }

    /**
     * Stores each argument as given, nulls included.
     */
    public RaceStage(Integer timer, Integer threshold, Integer pause, String pauseFired) {
        this.timer = timer;
        this.threshold = threshold;
        this.pause = pause;
        this.pauseFired = pauseFired;
    }

    /**
     * 
     * @return
     *     The timer
     */
    public Integer getTimer() {
        return timer;
    }

    /**
     * 
     * @param timer
     *     The timer
     */
    public void setTimer(Integer timer) {
        this.timer = timer;
    }

    public RaceStage withTimer(Integer timer) {
        this.timer = timer;
        return this;
    }

    /**
     * 
     * @return
     *     The threshold
     */
    public Integer getThreshold() {
        return threshold;
    }

    /**
     * 
     * @param threshold
     *     The threshold
     */
    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public RaceStage withThreshold(Integer threshold) {
        this.threshold = threshold;
        return this;
    }

    /**
     * 
     * @return
     *     The pause
     */
    public Integer getPause() {
        return pause;
    }

    /**
     * 
     * @param pause
     *     The pause
     */
    public void setPause(Integer pause) {
        this.pause = pause;
    }

    public RaceStage withPause(Integer pause) {
        this.pause = pause;
        return this;
    }

    /**
     * 
     * @return
     *     The pauseFired
     */
    public String getPauseFired() {
        return pauseFired;
    }

    /**
     * 
     * @param pauseFired
     *     The pause_fired
     */
    public void setPauseFired(String pauseFired) {
        this.pauseFired = pauseFired;
    }

    public RaceStage withPauseFired(String pauseFired) {
        this.pauseFired = pauseFired;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Appends fields in the same order as equals, so equal stages get equal hash codes.
        return new HashCodeBuilder().append(timer).append(threshold).append(pause).append(pauseFired).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RaceStage) == false) {
            return false;
        }
        RaceStage rhs = ((RaceStage) other);
        // Two stages are equal only when all four fields match: timer 10, threshold 3 and pause 5
        // with a null pauseFired equals another stage with the same numbers and a null pauseFired,
        // but not one whose pauseFired is set.
        return new EqualsBuilder().append(timer, rhs.timer).append(threshold, rhs.threshold).append(pause, rhs.pause).append(pauseFired, rhs.pauseFired).isEquals();
    }

}
