/*
 * Maps a mute record to and from JSON with Gson, using the keys user_id, is_global, id and
 * muted_by. Each field has a getter, a setter and a with method that sets the field and returns
 * this, so calls can be chained. equals and hashCode both use all four fields through the
 * commons-lang builders, so two records match only when every field matches.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Mute {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("is_global")
    @Expose
    private Boolean isGlobal;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("muted_by")
    @Expose
    private List<String> mutedBy = new ArrayList<String>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public Mute() {
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show up in
     * this Mute.
     */
    public Mute(String userId, Boolean isGlobal, String id, List<String> mutedBy) {
        this.userId = userId;
        this.isGlobal = isGlobal;
        this.id = id;
        this.mutedBy = mutedBy;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Mute withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 
     * @return
     *     The isGlobal
     */
    public Boolean getIsGlobal() {
        return isGlobal;
    }

    /**
     * 
     * @param isGlobal
     *     The is_global
     */
    public void setIsGlobal(Boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public Mute withIsGlobal(Boolean isGlobal) {
        this.isGlobal = isGlobal;
        return this;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    public Mute withId(String id) {
        this.id = id;
        return this;
    }

    /**
     * 
     * @return
     *     The mutedBy
     */
    public List<String> getMutedBy() {
        return mutedBy;
    }

    /**
     * 
     * @param mutedBy
     *     The muted_by
     */
    public void setMutedBy(List<String> mutedBy) {
        this.mutedBy = mutedBy;
    }

    public Mute withMutedBy(List<String> mutedBy) {
        this.mutedBy = mutedBy;
        return this;
    }

    @Override
    public String toString() {
        // Builds the text by reflection over this object's fields, in the library's default style.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Appends fields in the same order that equals compares them, so equal objects get equal
        // hash codes.
        return new HashCodeBuilder().append(userId).append(isGlobal).append(id).append(mutedBy).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Mute) == false) {
            return false;
        }
        Mute rhs = ((Mute) other);
        // Lists compare element by element in order: mutedBy ["a","b"] equals ["a","b"] but not
        // ["b","a"]. A null isGlobal equals only another null.
        return new EqualsBuilder().append(userId, rhs.userId).append(isGlobal, rhs.isGlobal).append(id, rhs.id).append(mutedBy, rhs.mutedBy).isEquals();
    }

}
