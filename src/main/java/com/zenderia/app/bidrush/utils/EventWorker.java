package com.zenderia.app.bidrush.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.zenderia.app.bidrush.model.AuctionEvent;
import com.zenderia.app.bidrush.model.ChannelAuctionEvent;
import com.zenderia.app.bidrush.model.ChannelMessage;
import com.zenderia.app.bidrush.model.KennyMessage;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.model.UserHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Subscribes to PubNub channels through PubNubWorker and posts what arrives on the default
 * EventBus, on PubNub's thread:
 * - chat channels carry {"type":"message","data":{Message}} (posted as ChannelMessage) or, for any
 *   other type, a KennyMessage (posted as it is);
 * - events channels (EVENTS_CHANNEL_PREFIX + auction id) carry an AuctionEvent object, posted as
 *   ChannelAuctionEvent(event, channel, auction id).
 * Each channel is subscribed once. Messages from other users count as unread for their channel
 * until readMessagesForChannel.
 */
public class EventWorker {

    private static EventWorker instance = new EventWorker();

    public static EventWorker getInstance() {
        return instance;
    }

    private Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mSubscribedChannels = new HashSet<>();
    private final Map<String, Integer> mUnreadMessages = new HashMap<>();

    public void subscribeForPubNubChannelMessages(final String channelName) {
        if (!markSubscribed(channelName)) {
            return;
        }
        PubNubWorker.getInstance().subscribeForMessages(channelName, new PubNubWorker.IReceiveMessagePubNubWorker() {
            @Override
            public void receivePubNubMessageCallback(String channel, JSONObject messageJSON) {
                if ("message".equals(messageJSON.optString("type"))) {
                    Message message = mGson.fromJson(messageJSON.optJSONObject("data").toString(), Message.class);
                    if (!message.belongsToUser(UserHolder.getInstance().getSuperUser())) {
                        incrementUnread(channel);
                    }
                    post(new ChannelMessage(channel, message));
                } else {
                    KennyMessage kennyMessage = mGson.fromJson(messageJSON.toString(), KennyMessage.class);
                    post(kennyMessage);
                }
            }

            @Override
            public void pubnubMessageException() {
                Log.e("EventWorker", "Could not read a message on " + channelName);
            }

            @Override
            public void subscribePubNubMessageSuccessCallback() {
                Log.v("EventWorker", "Subscribed for messages: " + channelName);
            }

            @Override
            public void subscribePubNubMessageErrorCallback() {
                // Lets a later call subscribe again.
                unmarkSubscribed(channelName);
            }
        });
    }

    public void subscribeForPubNubChannelEvents(final String channelName) {
        if (!markSubscribed(channelName)) {
            return;
        }
        PubNubWorker.getInstance().subscribeForEvents(channelName, new PubNubWorker.IReceiveEventPubNubWorker() {
            @Override
            public void receivePubNubEventCallback(String channel, JSONObject messageJSON) {
                // The event may also come wrapped as {"type":...,"data":{AuctionEvent}}.
                JSONObject eventJSON = messageJSON.has("data") ? messageJSON.optJSONObject("data") : messageJSON;
                AuctionEvent auctionEvent = mGson.fromJson(eventJSON.toString(), AuctionEvent.class);
                String auctionId = channel.startsWith(Constants.getInstance().EVENTS_CHANNEL_PREFIX)
                        ? channel.substring(Constants.getInstance().EVENTS_CHANNEL_PREFIX.length())
                        : channel;
                post(new ChannelAuctionEvent(auctionEvent, channel, auctionId));
            }

            @Override
            public void pubnubEventException() {
                Log.e("EventWorker", "Could not read an event on " + channelName);
            }

            @Override
            public void subscribePubNubEventSuccessCallback() {
                Log.v("EventWorker", "Subscribed for events: " + channelName);
            }

            @Override
            public void subscribePubNubEventErrorCallback() {
                unmarkSubscribed(channelName);
            }
        });
    }

    /**
     * PubNub calls back on its own threads; the bus delivers on the main thread, in arrival order,
     * so that subscribers may change their lists and views.
     */
    private void post(final Object event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    public boolean hasUnreadMessagesForChannel(String channelName) {
        synchronized (mUnreadMessages) {
            Integer unread = mUnreadMessages.get(channelName);
            return unread != null && unread > 0;
        }
    }

    public void readMessagesForChannel(String channelName) {
        synchronized (mUnreadMessages) {
            mUnreadMessages.remove(channelName);
        }
    }

    private void incrementUnread(String channelName) {
        synchronized (mUnreadMessages) {
            Integer unread = mUnreadMessages.get(channelName);
            mUnreadMessages.put(channelName, unread == null ? 1 : unread + 1);
        }
    }

    /**
     * False when the channel is already subscribed.
     */
    private boolean markSubscribed(String channelName) {
        synchronized (mSubscribedChannels) {
            return mSubscribedChannels.add(channelName);
        }
    }

    private void unmarkSubscribed(String channelName) {
        synchronized (mSubscribedChannels) {
            mSubscribedChannels.remove(channelName);
        }
    }
}
