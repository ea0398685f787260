/*
 * Maps one user's profile and account figures to and from JSON through Gson. Each annotated field
 * takes its JSON key from @SerializedName, and @Expose lets Gson include it when only exposed
 * fields are serialized. Credits and tokens are kept as strings and are parsed to doubles only
 * when incremented. equals and hashCode compare the same eleven annotated fields and skip link,
 * and UserHolder's list lookups depend on that equality. The with* methods change this same
 * instance and return it, so calls can be chained.
 */
package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class User
{

    @SerializedName( "id" )
    @Expose
    private String id;
    @SerializedName( "facebook_id" )
    @Expose
    private String facebookId;
    @SerializedName( "name" )
    @Expose
    private String name;
    @SerializedName( "picture" )
    @Expose
    private String picture;
    @SerializedName( "credits" )
    @Expose
    private String credits;
    @SerializedName( "tokens" )
    @Expose
    private String tokens;
    @SerializedName( "is_superuser" )
    @Expose
    private Boolean isSuperuser;
    @SerializedName( "roles" )
    @Expose
    private List<Object> roles = new ArrayList<>();
    private String link;
    @SerializedName( "has_tokens_renewed" )
    @Expose
    private Boolean hasTokensRenewed;
    @SerializedName( "is_graduated" )
    @Expose
    private Boolean isGraduated;
    @SerializedName( "ref_code" )
    @Expose
    private String refCode;

    public User()
    {
    }

    /**
     * Leaves roles as the empty list and the three Boolean/String extras (hasTokensRenewed,
     * isGraduated, refCode) null.
     */
    public User( String name, Boolean isSuperuser, String tokens, String picture, String id, String credits, String facebookId )
    {
        this.name = name;
        this.isSuperuser = isSuperuser;
        this.tokens = tokens;
        this.picture = picture;
        this.id = id;
        this.credits = credits;
        this.facebookId = facebookId;
    }

    /**
     * Sets only these four fields, so id, credits and tokens stay null, and incrementTokens or
     * incrementCredits would throw NullPointerException on this user until they are set.
     */
    public User( String facebookId, String name, String link, String picture )
    {

        this.facebookId = facebookId;
        this.name = name;
        this.link = link;
        this.picture = picture;
    }

    public User( String id, String facebookId, String name, String picture, String credits, String tokens, Boolean isSuperuser, List<Object> roles, Boolean hasTokensRenewed, Boolean isGraduated, String refCode )
    {
        this.id = id;
        this.facebookId = facebookId;
        this.name = name;
        this.picture = picture;
        this.credits = credits;
        this.tokens = tokens;
        this.isSuperuser = isSuperuser;
        // Stores the caller's list reference as given, so later changes to that list show up in
        // this user.
        this.roles = roles;
        this.hasTokensRenewed = hasTokensRenewed;
        this.isGraduated = isGraduated;
        this.refCode = refCode;
    }

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    /**
     * Same assignment as setId, but it returns this so that several with* calls can be chained on
     * one object.
     */
    public User withId( String id )
    {
        this.id = id;
        return this;
    }

    public String getFacebookId()
    {
        return facebookId;
    }

    public void setFacebookId( String facebookId )
    {
        this.facebookId = facebookId;
    }

    public User withFacebookId( String facebookId )
    {
        this.facebookId = facebookId;
        return this;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public User withName( String name )
    {
        this.name = name;
        return this;
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture( String picture )
    {
        this.picture = picture;
    }

    public User withPicture( String picture )
    {
        this.picture = picture;
        return this;
    }

    public String getCredits()
    {
        return credits;
    }

    public void setCredits( String credits )
    {
        this.credits = credits;
    }

    public User withCredits( String credits )
    {
        this.credits = credits;
        return this;
    }

    public String getTokens()
    {
        return tokens;
    }

    public void setTokens( String tokens )
    {
        this.tokens = tokens;
    }

    public User withTokens( String tokens )
    {
        this.tokens = tokens;
        return this;
    }

    public Boolean getIsSuperuser()
    {
        return isSuperuser;
    }

    public void setIsSuperuser( Boolean isSuperuser )
    {
        this.isSuperuser = isSuperuser;
    }

    public User withIsSuperuser( Boolean isSuperuser )
    {
        this.isSuperuser = isSuperuser;
        return this;
    }

    /**
     * Returns the live list, so adding roles through it changes this user's equals and hashCode
     * results.
     */
    public List<Object> getRoles()
    {
        return roles;
    }

    public void setRoles( List<Object> roles )
    {
        this.roles = roles;
    }

    public User withRoles( List<Object> roles )
    {
        this.roles = roles;
        return this;
    }

    public Boolean getHasTokensRenewed()
    {
        return hasTokensRenewed;
    }

    public void setHasTokensRenewed( Boolean hasTokensRenewed )
    {
        this.hasTokensRenewed = hasTokensRenewed;
    }

    public User withHasTokensRenewed( Boolean hasTokensRenewed )
    {
        this.hasTokensRenewed = hasTokensRenewed;
        return this;
    }

    public Boolean getIsGraduated()
    {
        return isGraduated;
    }

    public void setIsGraduated( Boolean isGraduated )
    {
        this.isGraduated = isGraduated;
    }

    public User withIsGraduated( Boolean isGraduated )
    {
        this.isGraduated = isGraduated;
        return this;
    }

    public String getRefCode()
    {
        return refCode;
    }

    public void setRefCode( String refCode )
    {
        this.refCode = refCode;
    }

    public User withRefCode( String refCode )
    {
        this.refCode = refCode;
        return this;
    }

    @Override
    public String toString()
    {
        // Reflection includes every field, link too, unlike equals and hashCode.
        return ToStringBuilder.reflectionToString( this );
    }

    @Override
    public int hashCode()
    {
        // Appends exactly the fields compared in equals, in the same order, and the two must stay
        // in step or equal users could hash differently.
        return new HashCodeBuilder().append( id ).append( facebookId ).append( name ).append( picture ).append( credits ).append( tokens ).append( isSuperuser ).append( roles ).append( hasTokensRenewed ).append( isGraduated ).append( refCode ).toHashCode();
    }

    @Override
    public boolean equals( Object other )
    {
        if( other == this )
        {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a cast.
        if( ( other instanceof User ) == false )
        {
            return false;
        }
        User rhs = ( (User) other );
        return new EqualsBuilder().append( id, rhs.id ).append( facebookId, rhs.facebookId ).append( name, rhs.name ).append( picture, rhs.picture ).append( credits, rhs.credits ).append( tokens, rhs.tokens ).append( isSuperuser, rhs.isSuperuser ).append( roles, rhs.roles ).append( hasTokensRenewed, rhs.hasTokensRenewed ).append( isGraduated, rhs.isGraduated ).append( refCode, rhs.refCode ).isEquals();
    }

    public void incrementTokens( Integer amount )
    {
        // Parses the stored string as a double, adds the amount and stores the result as text. For
        // example, "5" plus 3 gives 8.0, stored as "8.0", which no longer equals "8" in equals. A
        // non-numeric tokens string throws NumberFormatException, and a null amount throws
        // NullPointerException on unboxing.
        tokens = String.valueOf( Double.valueOf( tokens ) + Double.valueOf( amount ) );
    }

    public void incrementCredits( Integer amount )
    {
        // Same parse-add-format steps as incrementTokens, so credits "10" plus 2 becomes "12.0".
        credits = String.valueOf( Double.valueOf( credits ) + Double.valueOf( amount ) );
    }

}
