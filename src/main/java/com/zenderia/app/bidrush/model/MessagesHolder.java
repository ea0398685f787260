/*
 * Keeps an in-memory list of Message objects behind a static instance, and adds a message only if
 * the list does not already contain an equal one.
 */
package com.zenderia.app.bidrush.model;

import com.zenderia.app.bidrush.utils.PubNubWorker;

import java.util.ArrayList;
import java.util.List;

public class MessagesHolder {

    private List<Message> mMessages;
    private List<Message> mServerMessages;
    private PubNubWorker mPubNubWorker;

    private static MessagesHolder instance = new MessagesHolder();

    public static MessagesHolder getInstance() {
        return instance;
    }

    /**
     * The constructor is public, so a new MessagesHolder gets its own empty lists, separate from
     * the one getInstance returns.
     */
    public MessagesHolder() {
        this.mMessages = new ArrayList<>();
        this.mServerMessages = new ArrayList<>();
        mPubNubWorker = new PubNubWorker();
    }

    public void addMessage(Message message) {
        // Duplicate detection uses Message.equals and scans the whole list, so each add costs time
        // in proportion to the stored count.
        if (!mMessages.contains(message))
            mMessages.add(message);
    }

    public List<Message> getMessages() {
        return mMessages;
    }

    public Message getMessage(int position) {
        return mMessages.get(position);
    }

    /**
     * Not implemented; always returns null.
     */
    public List<Message> getMessagesForChat(String channel) {
        return null;
    }
}
