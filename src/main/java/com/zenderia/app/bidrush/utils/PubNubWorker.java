/*
 * Sends and receives realtime data through a single Pubnub client, built once from keys, origin
 * and domain read from Constants. The publish methods send chat and invite messages with both GCM
 * and APNS push payloads, or plain JSON events. The subscribe methods turn each incoming JSON
 * object into a call on a listener interface. Presence counts, channel groups and history are also
 * queried here. Push enabling and disabling check a PaperWorker record of the channel first, so
 * each state change reaches PubNub only when that record changes.
 */
package com.zenderia.app.bidrush.utils;

import android.util.Log;

import com.zenderia.app.bidrush.interfaces.IGetUserCountForChannel;
import com.zenderia.app.bidrush.model.APS;
import com.zenderia.app.bidrush.model.AuctionInvite;
import com.zenderia.app.bidrush.model.ChatItem;
import com.zenderia.app.bidrush.model.GCMData;
import com.zenderia.app.bidrush.model.KennyMessage;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.model.PresenceModel;
import com.zenderia.app.bidrush.model.PubNubEvent;
import com.zenderia.app.bidrush.model.PushNotification;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.pubnub.api.Callback;
import com.pubnub.api.PnApnsMessage;
import com.pubnub.api.PnGcmMessage;
import com.pubnub.api.PnMessage;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubNubWorker {

    /**
     * Created when the class loads, so the constructor reads Constants at that moment.
     */
    private static PubNubWorker sPubNubWorker = new PubNubWorker();

    /**
     * Used only by getHistory; the other methods create their own Gson.
     */
    private Gson mGson;
    /**
     * The one client every method in this class publishes, subscribes and queries through.
     */
    private Pubnub mPubub;

    public PubNubWorker() {
        mPubub = new Pubnub(Constants.getInstance().getPubNubPublishKey(), Constants.getInstance().getPubNubSubscribeKey(), true);
        mPubub.setCacheBusting(false);
        mPubub.setOrigin(Constants.getInstance().PUBNUB_ORIGIN);
        mPubub.setDomain(Constants.getInstance().PUBNUB_DOMAIN);
        mGson = new Gson();
    }

    public static PubNubWorker getInstance() {
        return sPubNubWorker;
    }

    /**
     * Reports the result of sendPublicMessage.
     */
    public interface ISendMessagePubNubWorker {

        public void sendMessagePubNubSuccess();

        public void sendMessagePubNubFailure(String errorMessage);

    }

    /**
     * Builds three views of the same invite: GCM data for Android, an APNS dictionary for iOS, and
     * top-level fields that channel subscribers receive. If one part's JSON conversion fails, only
     * a stack trace is printed and the message is still published without that part.
     */
    public void sendIntivePush(String channelName, AuctionInvite model, String senderName) {
        String alert = String.format("%s invited you into auction!", senderName);
        PushNotification pn = new PushNotification("Invite", alert);
        Gson gson = new Gson();
        String pushJSON = gson.toJson(pn);
        String inviteJSON = gson.toJson(model);

        // Android
        PnGcmMessage gcmMessage = new PnGcmMessage();
        GCMData gcmData = new GCMData().withData(model).withNotification(pn);
        JSONObject payload;
        try {
            // The model goes through Gson to a string and then into a JSONObject, because
            // PnGcmMessage.setData takes a JSONObject.
            payload = new JSONObject(new Gson().toJson(gcmData));
            // GcmIntentService picks the handler by this category, as the APNS part's INVITE
            payload.put("category", "INVITE");
            gcmMessage.setData(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Aps
        APS aps = new APS().withBadge(1).withCategory("INVITE").withAlert(pn).withSound("default");
        PnApnsMessage apnsMessage = new PnApnsMessage();
        try {
            JSONObject apsObject = new JSONObject(new Gson().toJson(aps));
            apnsMessage.put("aps", apsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            apnsMessage.put("data", new JSONObject(inviteJSON));
            // The timestamp is fetched again at the top level, so the two copies can differ
            // slightly.
            apnsMessage.put("timestamp", TimerWorker.getInstance().getCurrentDateStringUTC());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both overrides only call super, so the caller learns nothing of success or failure.
        PnMessage pnMsg = new PnMessage(mPubub, channelName, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                super.successCallback(channel, message);
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                super.errorCallback(channel, error);
            }
        }, apnsMessage, gcmMessage);
        // The catch covers JSON errors and publish failures alike; both are only printed.
        try {
            pnMsg.put("data", new JSONObject(inviteJSON));
            pnMsg.put("category", "INVITE");
            pnMsg.put("timestamp", TimerWorker.getInstance().getCurrentDateStringUTC());
            pnMsg.publish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys here are capitalised, "Message" in the GCM data and "Data" at the top level, unlike
     * the lowercase "data" in invites, so receivers must read these exact names. The GCM value is
     * the Message serialised as a JSON string, not a nested object.
     */
    public void sendMessagePush(String channelName, Message message) {

        String messageJSON = new Gson().toJson(message);
        PnGcmMessage gcmMessage = new PnGcmMessage();
        JSONObject json = new JSONObject();
        try {
            json.put("Message", messageJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gcmMessage.setData(json);

        PnApnsMessage apnsMessage = new PnApnsMessage();
        // On iOS the alert shows the message text, with badge 1 and the default sound.
        apnsMessage.setApsAlert(message.getText());
        apnsMessage.setApsSound("default");
        apnsMessage.setApsBadge(1);

        PnMessage pnMsg = new PnMessage(mPubub, channelName, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                super.successCallback(channel, message);
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                super.errorCallback(channel, error);
            }
        }, apnsMessage, gcmMessage);
        try {

            pnMsg.put("Data", message);
            pnMsg.publish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the identity this client uses on PubNub for its subscriptions and presence.
     */
    public void setPubNubUUID(String uuid) {
        mPubub.setUUID(uuid);
    }

    /**
     * Parses the hereNow response with Gson into a PresenceModel and passes its occupancy to the
     * listener. Any PubNub error goes to the failure method.
     */
    public void getUserCountForChannel(String channelName, final IGetUserCountForChannel callback) {
        Callback pubnubCallback = new Callback() {
            @Override
            public void successCallback(String channel, Object response) {
                Gson gson = new Gson();
                PresenceModel presenceModel = gson.fromJson(response.toString(), PresenceModel.class);
                callback.onGetUserCountForChannelSuccess(presenceModel.getOccupancy());
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                callback.onGetUserCountForChannelFail();
            }
        };
        mPubub.hereNow(channelName, pubnubCallback);
    }

    /**
     * PubNub push is enabled only when PaperWorker reports no record for the channel and then adds
     * one. A channel that is already recorded is just logged, so registration happens once per
     * record.
     */
    public void enablePushForChannel(final String channelName, final String regId) {
        PaperWorker.getInstance().hasPushChannel(channelName, new PaperWorker.IHasPushChannels() {
            @Override
            public void onHasPushChannelsSuccess(String message) {
                Log.e("SAS", "SOS");
            }

            @Override
            public void onHasPushChannelsFailure() {
                PaperWorker.getInstance().addPushChannel(channelName, new PaperWorker.IAddPushChannel() {
                    @Override
                    public void onAddPushChannelSuccess(String channelName) {
                        // channelName here is the value passed back by addPushChannel, which
                        // shadows the outer parameter.
                        mPubub.enablePushNotificationsOnChannel(channelName, regId);
                        Log.e("PN", String.format("Registered:%s", channelName));
                    }

                    @Override
                    public void onAddPushChannelFailure(String message) {
                        Log.e("PubNubWorker", message);
                    }
                });
            }
        });
    }

    /**
     * Mirrors enablePushForChannel: push is disabled only for a channel PaperWorker has recorded,
     * and only after that record is removed.
     */
    public void disablePushForChannel(final String channelName, final String regId) {
        PaperWorker.getInstance().hasPushChannel(channelName, new PaperWorker.IHasPushChannels() {
            @Override
            public void onHasPushChannelsFailure() {
                Log.e("SAS", "SOS");
            }

            @Override
            public void onHasPushChannelsSuccess(String message) {
                PaperWorker.getInstance().removePushChannel(channelName, new PaperWorker.IRemovePushChannel() {
                    @Override
                    public void onRemovePushChannelSuccess(String channelName) {
                        mPubub.disablePushNotificationsOnChannel(channelName, regId);
                        Log.e("PN", String.format("Unregistered:%s", channelName));
                    }

                    @Override
                    public void onRemovePushChannelFailure(String message) {
                        Log.e("PubNubWorker", message);
                    }
                });
            }
        });
    }

    /**
     * Listener for subscribeForMessages.
     */
    public interface IReceiveMessagePubNubWorker {

        void receivePubNubMessageCallback(String channelName, JSONObject messageJSON);

        void pubnubMessageException();

        void subscribePubNubMessageSuccessCallback();

        void subscribePubNubMessageErrorCallback();
    }

    /**
     * Listener for subscribeForEvents; it has the same shape as the message listener.
     */
    public interface IReceiveEventPubNubWorker {

        void receivePubNubEventCallback(String channelName, JSONObject messageJSON);

        void pubnubEventException();

        void subscribePubNubEventSuccessCallback();

        void subscribePubNubEventErrorCallback();

    }

    /**
     * connectCallback reports the subscription as successful. Disconnects and reconnects are only
     * printed. A PubnubException from subscribe itself is printed, and the listener is not called.
     */
    public void subscribeForMessages(String channel, final IReceiveMessagePubNubWorker callback) {
        try {
            mPubub.subscribe(channel, new Callback() {

                        @Override
                        public void connectCallback(String channel, Object message) {
                            callback.subscribePubNubMessageSuccessCallback();
                        }

                        @Override
                        public void disconnectCallback(String channel, Object message) {
                            System.out.println("SUBSCRIBE : DISCONNECT on channel:" + channel
                                    + " : " + message.getClass() + " : "
                                    + message.toString());
                        }

                        @Override
                        public void reconnectCallback(String channel, Object message) {
                            System.out.println("SUBSCRIBE : RECONNECT on channel:" + channel
                                    + " : " + message.getClass() + " : "
                                    + message.toString());
                        }

                        @Override
                        public void successCallback(String channel, Object message) {
                            try {
                                // A payload that is not a JSONObject fails the cast, and so does
                                // any exception the listener throws. Both end in
                                // pubnubMessageException.
                                callback.receivePubNubMessageCallback(channel, (JSONObject) message);
                            } catch (Exception e) {
                                callback.pubnubMessageException();
                            }
                        }

                        @Override
                        public void errorCallback(String channel, PubnubError error) {
                            System.out.println("SUBSCRIBE : ERROR on channel " + channel
                                    + " : " + error.toString());
                            callback.subscribePubNubMessageErrorCallback();
                        }
                    }
            );
        } catch (PubnubException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Works like subscribeForMessages but routes to the event listener, and also logs each channel
     * it connects to.
     */
    public void subscribeForEvents(String channel, final IReceiveEventPubNubWorker callback) {
        try {
            mPubub.subscribe(channel, new Callback() {
                        @Override
                        public void connectCallback(String channel, Object message) {
                            callback.subscribePubNubEventSuccessCallback();
                            Log.e("PN", String.format("Subscribed:%s", channel));
                        }

                        @Override
                        public void disconnectCallback(String channel, Object message) {
                            System.out.println("SUBSCRIBE : DISCONNECT on channel:" + channel
                                    + " : " + message.getClass() + " : "
                                    + message.toString());
                        }

                        @Override
                        public void reconnectCallback(String channel, Object message) {
                            System.out.println("SUBSCRIBE : RECONNECT on channel:" + channel
                                    + " : " + message.getClass() + " : "
                                    + message.toString());
                        }

                        @Override
                        public void successCallback(String channel, Object message) {
                            try {
                                // A non-object payload or a listener exception is reported through
                                // pubnubEventException.
                                callback.receivePubNubEventCallback(channel, (JSONObject) message);
                            } catch (Exception e) {
                                callback.pubnubEventException();
                            }
                        }

                        @Override
                        public void errorCallback(String channel, PubnubError error) {
                            System.out.println("SUBSCRIBE : ERROR on channel " + channel
                                    + " : " + error.toString());
                            callback.subscribePubNubEventErrorCallback();
                        }
                    }
            );
        } catch (PubnubException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The event goes through Gson to a JSON string and then to a JSONObject. A JSONException there
     * propagates to the caller before anything is published. groupName is used as the publish
     * channel, and a failure is reported as the error's toString text.
     */
    public void sendPublicMessage(String groupName, PubNubEvent message, final ISendMessagePubNubWorker callback) throws JsonProcessingException, JSONException {
        Gson gson = new Gson();
        String pubNubEventJSON = gson.toJson(message);
        JSONObject jsonMessage = new JSONObject(pubNubEventJSON);

        mPubub.publish(groupName, jsonMessage, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                callback.sendMessagePubNubSuccess();
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                callback.sendMessagePubNubFailure(error.toString());
            }
        });
    }

    /**
     * Reports the result of addChannelToGroup.
     */
    public interface IPubNubWorker {

        void addChannelSuccess();

        void addChannelFailure(String errorString);
    }

    /**
     * Adds one channel to a PubNub channel group. The listener receives getErrorString on failure.
     */
    public void addChannelToGroup(String groupName, String channelId, final IPubNubWorker callback) {
        mPubub.channelGroupAddChannel(groupName, channelId, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                super.successCallback(channel, message);
                callback.addChannelSuccess();
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                super.errorCallback(channel, error);
                callback.addChannelFailure(error.getErrorString());
            }
        });
    }

    /**
     * Receives parsed history items, or a failure with no detail.
     */
    public interface IHistoryPubNubWorker {

        void getPubNubHistorySuccess(List<ChatItem> messages);

        void getPubNubHistoryFailure();

    }

    /**
     * Fetches up to limit stored messages and turns each into a ChatItem. The response's element 0
     * is read as the message array; if that read fails, the array stays empty.
     */
    public void getHistory(String channel, int limit, final IHistoryPubNubWorker callback) {
        mPubub.history(channel, limit, new Callback() {
                    @Override
                    public void successCallback(String channel, Object response) {
                        JSONArray messages = new JSONArray();
                        try {
                            messages = (JSONArray) ((JSONArray) response).get(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        List<ChatItem> model = new ArrayList<>();
                        for (int i = 0; i < messages.length(); i++) {
                            try {
                                JSONObject currentEvent = (JSONObject) messages.get(i);
                                // An entry of type "message" is parsed from its "data" object as a
                                // Message. Any other type is parsed whole as a KennyMessage. An
                                // entry with no "type" throws, is printed and is skipped.
                                if (currentEvent.getString("type").equals("message")) {
                                    JSONObject currentMessage = currentEvent.getJSONObject("data");
                                    Message textMessage = mGson.fromJson(currentMessage.toString(), Message.class);
                                    model.add(textMessage);
                                } else {
                                    KennyMessage kennyMessage = mGson.fromJson(messages.get(i).toString(), KennyMessage.class);
                                    model.add(kennyMessage);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // No parsed items, including an empty channel, is reported as a failure,
                        // not as an empty success. Example: two entries of type "message" with one
                        // lacking "type" gives a list of two.
                        if (model.isEmpty()) {
                            callback.getPubNubHistoryFailure();
                        } else {
                            callback.getPubNubHistorySuccess(model);
                        }
                    }

                    @Override
                    public void errorCallback(String channel, PubnubError error) {
                        callback.getPubNubHistoryFailure();
                    }
                }
        );
    }
}
