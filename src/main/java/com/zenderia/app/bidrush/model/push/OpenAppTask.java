/*
 * Base push-notification payload holding a title, body and category plus two nullable Boolean
 * flags, from_background and viewed, each bound to a JSON key through Gson's SerializedName.
 * AuctionCapitalizationTask and AuctionInviteTask extend it and call its equals from their own.
 * Fields are set by the five-argument constructor, by plain setters, or by the with* methods,
 * which change this object and return it for chaining.
 */
package com.zenderia.app.bidrush.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class OpenAppTask {

    public OpenAppTask() {

    }

    /**
     * Arguments follow field order. Title, body and category are all Strings, so swapping two of
     * them still compiles.
     */
    public OpenAppTask(Boolean fromBackground, String title, String body, Boolean viewed, String category) {
        this.fromBackground = fromBackground;
        this.title = title;
        this.body = body;
        this.viewed = viewed;
        this.category = category;
    }

    /**
     * Boolean rather than boolean, so a payload without this key leaves null instead of false.
     * Expose matters only to a Gson built to skip unannotated fields, and all five fields here
     * carry it.
     */
    @SerializedName("from_background")
    @Expose
    private Boolean fromBackground;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("viewed")
    @Expose
    private Boolean viewed;
    @SerializedName("category")
    @Expose
    private String category;

    /**
     * 
     * @return
     *     The fromBackground
     */
    public Boolean getFromBackground() {
        return fromBackground;
    }

    /**
     * 
     * @param fromBackground
     *     The from_background
     */
    public void setFromBackground(Boolean fromBackground) {
        this.fromBackground = fromBackground;
    }

    /**
     * The with* methods return the static type OpenAppTask. On a subclass instance, the subclass's
     * own with* calls must come first in a chain, or the result needs a cast.
     */
    public OpenAppTask withFromBackground(Boolean fromBackground) {
        this.fromBackground = fromBackground;
        return this;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public OpenAppTask withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 
     * @return
     *     The body
     */
    public String getBody() {
        return body;
    }

    /**
     * 
     * @param body
     *     The body
     */
    public void setBody(String body) {
        this.body = body;
    }

    public OpenAppTask withBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * 
     * @return
     *     The viewed
     */
    public Boolean getViewed() {
        return viewed;
    }

    /**
     * 
     * @param viewed
     *     The viewed
     */
    public void setViewed(Boolean viewed) {
        this.viewed = viewed;
    }

    public OpenAppTask withViewed(Boolean viewed) {
        this.viewed = viewed;
        return this;
    }

    /**
     * 
     * @return
     *     The category
     */
    public String getCategory() {
        return category;
    }

    /**
     * 
     * @param category
     *     The category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public OpenAppTask withCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes all five fields in the same order equals compares them, so equal objects get
        // equal hashes. Null fields are accepted.
        return new HashCodeBuilder().append(fromBackground).append(title).append(body).append(viewed).append(category).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof OpenAppTask) == false) {
            return false;
        }
        OpenAppTask rhs = ((OpenAppTask) other);
        // The instanceof check turns away null and other types before the cast. EqualsBuilder then
        // treats two nulls as equal, field by field.
        return new EqualsBuilder().append(fromBackground, rhs.fromBackground).append(title, rhs.title).append(body, rhs.body).append(viewed, rhs.viewed).append(category, rhs.category).isEquals();
    }

}
