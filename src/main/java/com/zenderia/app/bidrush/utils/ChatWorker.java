/*
 * Builds a Message from the UserHolder super user and the given text, wraps it in ChatMessageEvent
 * and publishes it through PubNubWorker. A result from PubNubWorker's callback, and an exception
 * thrown while sending, both reach the caller's callback by a post to the main looper, so each
 * arrives only after sendMessage has returned.
 */
package com.zenderia.app.bidrush.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.model.PubNubEvent;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;

/**
 * Sends chat messages of the signed-in user. A message goes to CHAT_CHANNEL_PREFIX + auction id,
 * or to GENERAL_CHAT_CHANNEL without an auction, in the item form the channel history is read
 * back in: {"type":"message","data":{Message}}. Callbacks run on the main thread.
 */
public class ChatWorker {

    public interface ISendMessageChatWorker {

        void onMessageSendSuccess(Message message);

        void onMessageSendFailure(String errorMessage);
    }

    /**
     * The chat item published on a chat channel.
     */
    private static class ChatMessageEvent extends PubNubEvent {

        /**
         * EventWorker reads an item with type "message" as a Message from data; any other type
         * would be parsed as a KennyMessage instead.
         */
        @SerializedName("type")
        @Expose
        private String type = "message";
        @SerializedName("data")
        @Expose
        private Message data;

        ChatMessageEvent(Message data) {
            this.data = data;
        }
    }

    public void sendMessage(String text, String auctionId, final ISendMessageChatWorker callback) {
        // A null auctionId picks the general channel; auctionId "abc" gives "chat_abc".
        String channelName = auctionId == null
                ? Constants.getInstance().GENERAL_CHAT_CHANNEL
                : Constants.getInstance().CHAT_CHANNEL_PREFIX + auctionId;

        // This runs before the try, so an exception here reaches the caller and not
        // onMessageSendFailure.
        User user = UserHolder.getInstance().getSuperUser();
        // The timestamp comes from the device clock at the moment of sending.
        final Message message = new Message(user.getId(), user.getName(), user.getFacebookId(),
                user.getPicture(), text, System.currentTimeMillis());

        // PubNubWorker may call back on its own threads, so every outcome is posted through this
        // handler.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            PubNubWorker.getInstance().sendPublicMessage(channelName, new ChatMessageEvent(message),
                    new PubNubWorker.ISendMessagePubNubWorker() {
                        @Override
                        public void sendMessagePubNubSuccess() {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The caller gets back the same Message built above, with its
                                    // send timestamp.
                                    callback.onMessageSendSuccess(message);
                                }
                            });
                        }

                        @Override
                        public void sendMessagePubNubFailure(final String errorMessage) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onMessageSendFailure(errorMessage);
                                }
                            });
                        }
                    });
        } catch (final Exception e) {
            // A synchronous failure of sendPublicMessage is reported like a publish failure, with
            // e.toString() as its text.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessageSendFailure(e.toString());
                }
            });
        }
    }
}
