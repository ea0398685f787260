// Stand-in server: the PubNub network for the served com.pubnub:pubnub 3.7.10 client, over TLS.
// The client's URLs are https://localhost:18443/pubnub.local/<pubnub path>; the first segment is
// dropped. Serves publish, subscribe (long poll with timetokens), history (v2), here-now,
// heartbeat/leave, push enable/disable and channel-group add; relays each publish to every
// subscriber of the channel and keeps each channel's history in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Req;
import standin.StandInServer.Resp;

class PubNub {

    /** How long a subscribe waits for a message before answering with no messages. */
    static final long POLL_MILLIS = Long.getLong("standin.pubnubPollMillis", 20000L);

    private static final Object LOCK = new Object();
    private static final Map<String, List<Message>> HISTORY = new HashMap<>();
    /** channel → uuid → when that client last subscribed or sent a heartbeat. */
    private static final Map<String, Map<String, Long>> PRESENCE = new HashMap<>();
    private static long sLastTimetoken;

    private static class Message {
        long timetoken;
        String channel;
        JsonElement payload;
    }

    /** Stores the message and wakes the waiting subscribers; returns its timetoken. */
    static long publish(String channel, JsonElement payload) {
        synchronized (LOCK) {
            Message message = new Message();
            message.timetoken = nextTimetoken();
            message.channel = channel;
            message.payload = payload;
            List<Message> history = HISTORY.get(channel);
            if (history == null) {
                history = new ArrayList<>();
                HISTORY.put(channel, history);
            }
            history.add(message);
            LOCK.notifyAll();
            return message.timetoken;
        }
    }

    /** 17-digit timetokens (10 000ths of a millisecond), strictly increasing. */
    private static long nextTimetoken() {
        sLastTimetoken = Math.max(sLastTimetoken + 1, System.currentTimeMillis() * 10000L);
        return sLastTimetoken;
    }

    static Resp handle(Req req) throws InterruptedException {
        List<String> path = new ArrayList<>(req.path);
        if (!path.isEmpty() && path.get(0).startsWith("pubnub")) {
            path.remove(0);
        }
        String uuid = req.query.get("uuid");
        String root = path.isEmpty() ? "" : path.get(0);
        if (root.equals("publish") && path.size() >= 7) {
            // publish/<pub>/<sub>/<signature>/<channel>/<callback>/<message>
            long timetoken = publish(path.get(4), JsonParser.parseString(path.get(6)));
            return new Resp(200, "[1,\"Sent\",\"" + timetoken + "\"]");
        }
        if (root.equals("v2") && path.size() >= 4 && path.get(1).equals("subscribe")) {
            // v2/subscribe/<sub>/<channels>/0?tt=<timetoken>
            return subscribe(path.get(2), channels(path.get(3)), Long.parseLong(req.query.get("tt")), uuid);
        }
        if (root.equals("time")) {
            synchronized (LOCK) {
                return new Resp(200, "[" + nextTimetoken() + "]");
            }
        }
        if (root.equals("v2") && path.size() >= 6 && path.get(1).equals("history")) {
            // v2/history/sub-key/<sub>/channel/<channel>?count=n
            return history(path.get(5), req.intQuery("count", 100));
        }
        if (root.equals("v2") && path.size() >= 6 && path.get(1).equals("presence")) {
            // v2/presence/sub-key/<sub>/channel/<channels>[/heartbeat|/leave]
            String action = path.size() > 6 ? path.get(6) : null;
            if (action == null) {
                return hereNow(path.get(5));
            }
            // Heartbeats and leaves only update the presence map here. PubNub also publishes join,
            // leave and timeout events on the channel's -pnpres channel, which this stub never
            // does.
            synchronized (LOCK) {
                for (String channel : channels(path.get(5))) {
                    if (action.equals("leave")) {
                        presence(channel).remove(uuid);
                    } else if (uuid != null) {
                        presence(channel).put(uuid, System.currentTimeMillis());
                    }
                }
            }
            return new Resp(200, "{\"status\":200,\"message\":\"OK\",\"service\":\"Presence\",\"action\":\"" + action + "\"}");
        }
        if (root.equals("v1") && path.size() >= 2 && path.get(1).equals("push")) {
            // v1/push/sub-key/<sub>/devices/<registration id>?add=<channel> or ?remove=<channel>
            return new Resp(200, "[1,\"Modified Channels\"]");
        }
        if (root.equals("v1") && path.size() >= 2 && path.get(1).equals("channel-registration")) {
            // Channel-group changes are acknowledged but not kept, and subscribe reads only the
            // channels in its path, so subscribing by group receives nothing here. PubNub stores
            // the group's channels and delivers their messages.
            return new Resp(200, "{\"status\":200,\"message\":\"OK\",\"service\":\"channel-registry\",\"error\":false}");
        }
        return new Resp(200, "{\"status\":200,\"message\":\"OK\",\"service\":\"stand-in\"}");
    }

    private static List<String> channels(String list) {
        List<String> channels = new ArrayList<>();
        for (String channel : list.split(",")) {
            if (!channel.isEmpty()) {
                channels.add(channel);
            }
        }
        return channels;
    }

    private static Map<String, Long> presence(String channel) {
        Map<String, Long> clients = PRESENCE.get(channel);
        if (clients == null) {
            clients = new HashMap<>();
            PRESENCE.put(channel, clients);
        }
        return clients;
    }

    /**
     * Timetoken 0 answers at once with the current timetoken. Otherwise waits until a message
     * newer than the timetoken is on one of the channels, or POLL_MILLIS have passed:
     * {"t":{"t":"<timetoken>","r":"1"},"m":[{"c":"<channel>","d":<message>,"p":{"t":..,"r":..},..}]}.
     */
    private static Resp subscribe(String subscribeKey, List<String> channels, long since, String uuid)
            throws InterruptedException {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            if (uuid != null) {
                for (String channel : channels) {
                    presence(channel).put(uuid, now);
                }
            }
            List<Message> found = new ArrayList<>();
            long last = since == 0 ? nextTimetoken() : since;
            long end = now + POLL_MILLIS;
            while (since != 0 && found.isEmpty() && System.currentTimeMillis() < end) {
                for (String channel : channels) {
                    List<Message> history = HISTORY.get(channel);
                    if (history != null) {
                        for (Message message : history) {
                            if (message.timetoken > since) {
                                found.add(message);
                            }
                        }
                    }
                }
                if (found.isEmpty()) {
                    LOCK.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            }
            Collections.sort(found, Comparator.comparingLong(m -> m.timetoken));
            JsonArray messages = new JsonArray();
            for (Message message : found) {
                JsonObject envelope = new JsonObject();
                envelope.addProperty("a", "1");
                envelope.addProperty("f", 0);
                envelope.add("p", timetoken(message.timetoken));
                envelope.addProperty("k", subscribeKey);
                envelope.addProperty("c", message.channel);
                envelope.add("d", message.payload);
                messages.add(envelope);
                last = message.timetoken;
            }
            JsonObject answer = new JsonObject();
            answer.add("t", timetoken(last));
            answer.add("m", messages);
            return new Resp(200, answer.toString());
        }
    }

    private static JsonObject timetoken(long timetoken) {
        JsonObject object = new JsonObject();
        object.addProperty("t", String.valueOf(timetoken));
        object.addProperty("r", "1");
        return object;
    }

    /** [[messages oldest first], first timetoken, last timetoken], at most count. */
    private static Resp history(String channel, int count) {
        synchronized (LOCK) {
            List<Message> history = HISTORY.get(channel);
            List<Message> last = history == null ? Collections.<Message>emptyList()
                    : history.subList(Math.max(0, history.size() - count), history.size());
            JsonArray payloads = new JsonArray();
            for (Message message : last) {
                payloads.add(message.payload);
            }
            JsonArray answer = new JsonArray();
            answer.add(payloads);
            answer.add(new JsonPrimitive(last.isEmpty() ? 0 : last.get(0).timetoken));
            answer.add(new JsonPrimitive(last.isEmpty() ? 0 : last.get(last.size() - 1).timetoken));
            return new Resp(200, answer.toString());
        }
    }

    /** Clients seen within two poll periods count as present. */
    private static Resp hereNow(String channel) {
        synchronized (LOCK) {
            long oldest = System.currentTimeMillis() - 2 * POLL_MILLIS - 5000L;
            JsonArray uuids = new JsonArray();
            Iterator<Map.Entry<String, Long>> clients = presence(channel).entrySet().iterator();
            while (clients.hasNext()) {
                Map.Entry<String, Long> client = clients.next();
                if (client.getValue() < oldest) {
                    clients.remove();
                } else {
                    uuids.add(client.getKey());
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 200);
            answer.addProperty("message", "OK");
            answer.addProperty("service", "Presence");
            answer.add("uuids", uuids);
            answer.addProperty("occupancy", uuids.size());
            return new Resp(200, answer.toString());
        }
    }
}
