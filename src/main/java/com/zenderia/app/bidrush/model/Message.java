package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A chat message: the sender's id, name, facebook id and picture, the text and the send time in
 * epoch milliseconds. In channel history it is the "data" of a {"type":"message"} item.
 */
public class Message extends ChatItem {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("facebook_id")
    @Expose
    private String facebookId;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("timestamp")
    @Expose
    private long timestamp;

    /**
     * No args constructor for use in serialization
     */
    public Message() {
    }

    public Message(String userId, String name, String facebookId, String picture, String text, long timestamp) {
        this.userId = userId;
        this.name = name;
        this.facebookId = facebookId;
        this.picture = picture;
        this.text = text;
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getText() {
        return text;
    }

    /**
     * @return The send time in epoch milliseconds
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * True when the message was sent by this user (same id). A message without a sender, or a
     * null user, belongs to no one.
     */
    public boolean belongsToUser(User user) {
        return user != null && userId != null && userId.equals(user.getId());
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(userId).append(name).append(facebookId).append(picture).append(text).append(timestamp).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Message) == false) {
            return false;
        }
        Message rhs = ((Message) other);
        return new EqualsBuilder().append(userId, rhs.userId).append(name, rhs.name).append(facebookId, rhs.facebookId).append(picture, rhs.picture).append(text, rhs.text).append(timestamp, rhs.timestamp).isEquals();
    }
}
