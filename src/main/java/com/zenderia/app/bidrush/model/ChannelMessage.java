/*
 * Mutable pair of a channel name and a Message, set through the constructor or setters.
 */
package com.zenderia.app.bidrush.model;

/**
 * No equals or hashCode override, so two instances compare by identity even with the same
 * contents, and no Gson annotations are present.
 */
public class ChannelMessage {

    private String mChannelName;

    private Message mMessage;

    public ChannelMessage(String channelName, Message message) {
        mChannelName = channelName;
        mMessage = message;
    }

    /**
     * @return The channelName
     */
    public String getChannelName() {
        return mChannelName;
    }

    /**
     * @param channelName The channel_name
     */
    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    /**
     * @return The message
     */
    public Message getMessage() {
        return mMessage;
    }

    /**
     * @param message The message
     */
    public void setMessage(Message message) {
        mMessage = message;
    }
}
