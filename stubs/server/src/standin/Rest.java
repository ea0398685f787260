// Stand-in server: the backend REST API on the paths of the app's retrofit/API.java (sessions,
// users, packages, transactions, auctions, bids, deliveries, mutes), plus the Facebook friends list
// for the Facebook stand-in and the placeholder images.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.Model.Auction;
import standin.Model.CurrencyPackage;
import standin.Model.Delivery;
import standin.Model.Mute;
import standin.Model.Transaction;
import standin.Model.User;
import standin.StandInServer.Req;
import standin.StandInServer.Resp;

class Rest {

    static Resp handle(Req req) throws Exception {
        String root = req.seg(0);
        if (root == null) {
            return new Resp(404);
        }
        if (root.equals("images")) {
            return image(req.seg(1));
        }
        synchronized (Model.LOCK) {
            switch (root) {
                case "sessions":
                    return sessions(req);
                case "users":
                    return users(req);
                case "packages":
                    return packages(req);
                case "transactions":
                    return transactions(req);
                case "auctions":
                    return auctions(req);
                case "bids":
                    // POST bids/: the body is kept as sent.
                    return new Resp(201, req.body);
                case "deliveries":
                    return deliveries(req);
                case "mutes":
                    return mutes(req);
                case "facebook":
                    return friends(req);
                default:
                    return new Resp(404);
            }
        }
    }

    // ---- sessions ----

    static class AccessToken {
        String accessToken;
    }

    private static Resp sessions(Req req) {
        if (req.method.equals("PUT")) {
            String token = req.body(AccessToken.class).accessToken;
            if (token == null || token.isEmpty()) {
                return new Resp(401);
            }
            String facebookId = token.startsWith("fb-") ? token.substring(3) : token;
            User user = Model.user(facebookId);
            if (user == null) {
                user = newUser(facebookId, "User " + facebookId, null);
            }
            Model.SESSIONS.put(token, user.id);
            return new Resp(204);
        }
        if (req.method.equals("DELETE")) {
            if (req.token != null) {
                Model.SESSIONS.remove(req.token);
            }
            return new Resp(205);
        }
        return new Resp(405);
    }

    private static User newUser(String facebookId, String name, String picture) {
        User user = new User();
        user.id = StandInServer.newId();
        user.facebookId = facebookId;
        user.name = name;
        user.picture = picture != null ? picture : StandInServer.BASE_URL + "images/user-" + facebookId + ".png";
        user.credits = "0";
        user.tokens = "1000";
        user.isSuperuser = false;
        user.hasTokensRenewed = false;
        user.isGraduated = false;
        user.refCode = "REF" + user.id.substring(18).toUpperCase();
        user.renewalDue = true;
        user.referred = false;
        Model.USERS.add(user);
        return user;
    }

    // ---- users ----

    static class CreateUserBody {
        String facebookId;
        String name;
        String picture;
    }

    static class PromoCode {
        String refCode;
    }

    static class MuterId {
        String userId;
    }

    private static Resp users(Req req) {
        String id = req.seg(1);
        String action = req.seg(2);
        if (id == null) {
            if (req.method.equals("POST")) {
                CreateUserBody body = req.body(CreateUserBody.class);
                String facebookId = body.facebookId != null ? body.facebookId : StandInServer.newId();
                return Resp.json(201, newUser(facebookId, body.name != null ? body.name : "User " + facebookId, body.picture));
            }
            // GET users?_id=a,b,c in request order; GET users/ with numbered keys; else everyone.
            List<User> result = new ArrayList<>();
            String ids = req.query.get("_id");
            List<String> wanted = new ArrayList<>();
            if (ids != null) {
                wanted.addAll(Arrays.asList(ids.split(",")));
            } else {
                for (Map.Entry<String, String> entry : req.query.entrySet()) {
                    if (entry.getKey().matches("\\d+")) {
                        wanted.add(entry.getValue());
                    }
                }
            }
            if (wanted.isEmpty() && ids == null) {
                result.addAll(Model.USERS);
            }
            for (String one : wanted) {
                User user = Model.user(one.trim());
                if (user != null) {
                    result.add(user);
                }
            }
            return Resp.json(200, result);
        }

        if (action != null && action.equals("mute")) {
            return mute(req, id);
        }

        User user = id.equals("me") ? Model.sessionUser(req.token) : Model.user(id);
        if (user == null) {
            return new Resp(id.equals("me") ? 401 : 404);
        }
        if (action == null) {
            return Resp.json(200, user);
        }
        if (action.equals("refer") && req.method.equals("PUT")) {
            if (Boolean.TRUE.equals(user.referred)) {
                return new Resp(403, "{\"message\":\"You can activate code only once\"}");
            }
            String code = req.body(PromoCode.class).refCode;
            User owner = null;
            for (User other : Model.USERS) {
                if (other.refCode != null && other.refCode.equalsIgnoreCase(code)) {
                    owner = other;
                }
            }
            if (owner == null) {
                return new Resp(404);
            }
            if (owner == user) {
                return new Resp(403, "{\"message\":\"This is your own code\"}");
            }
            user.referred = true;
            Model.addTokens(user, Model.sReferralTokens);
            Model.addTokens(owner, Model.sReferralTokens);
            return new Resp(204);
        }
        if (action.equals("renew")) {
            if (!Boolean.TRUE.equals(user.renewalDue)) {
                return new Resp(404);
            }
            if (req.method.equals("PUT")) {
                user.renewalDue = false;
                user.hasTokensRenewed = true;
                Model.addTokens(user, Model.sRenewTokens);
            }
            return new Resp(204);
        }
        return new Resp(404);
    }

    // ---- mutes ----

    /**
     * PUT users/{muted}/mute {user_id: muter}. DELETE users/{id}/mute {user_id: other} removes either
     * "id muted by other" or, as BlacklistFragment sends it (path = me, body = the muted user),
     * "other muted by id".
     */
    private static Resp mute(Req req, String pathId) {
        String bodyId = req.body(MuterId.class).userId;
        if (req.method.equals("PUT")) {
            Mute mute = muteFor(pathId);
            if (mute == null) {
                mute = new Mute();
                mute.id = StandInServer.newId();
                mute.userId = pathId;
                Model.MUTES.add(mute);
            }
            if (!containsUser(mute.mutedBy, bodyId)) {
                mute.mutedBy.add(bodyId);
            }
            return Resp.json(200, mute);
        }
        if (req.method.equals("DELETE")) {
            Mute mute = muteFor(pathId);
            String muter = bodyId;
            if (mute == null || !containsUser(mute.mutedBy, bodyId)) {
                mute = muteFor(bodyId);
                muter = pathId;
            }
            if (mute == null || !containsUser(mute.mutedBy, muter)) {
                return new Resp(404);
            }
            for (int i = mute.mutedBy.size() - 1; i >= 0; i--) {
                if (Model.sameUser(mute.mutedBy.get(i), muter)) {
                    mute.mutedBy.remove(i);
                }
            }
            if (mute.mutedBy.isEmpty()) {
                Model.MUTES.remove(mute);
            }
            return Resp.json(200, mute);
        }
        return new Resp(405);
    }

    private static Mute muteFor(String userId) {
        for (Mute mute : Model.MUTES) {
            if (Model.sameUser(mute.userId, userId)) {
                return mute;
            }
        }
        return null;
    }

    private static boolean containsUser(List<String> ids, String userId) {
        for (String id : ids) {
            if (Model.sameUser(id, userId)) {
                return true;
            }
        }
        return false;
    }

    private static Resp mutes(Req req) {
        String mutedBy = req.query.get("muted_by");
        List<Mute> result = new ArrayList<>();
        for (Mute mute : Model.MUTES) {
            if (mutedBy == null || containsUser(mute.mutedBy, mutedBy)) {
                result.add(mute);
            }
        }
        return Resp.json(200, result);
    }

    // ---- packages ----

    private static Resp packages(Req req) {
        String id = req.seg(1);
        if (id != null) {
            CurrencyPackage currencyPackage = Model.currencyPackage(id);
            return currencyPackage == null ? new Resp(404) : Resp.json(200, currencyPackage);
        }
        String type = req.query.get("type");
        String active = req.query.get("is_active");
        List<CurrencyPackage> result = new ArrayList<>();
        for (CurrencyPackage currencyPackage : Model.PACKAGES) {
            if ((type == null || type.equals(currencyPackage.type))
                    && (active == null || Boolean.parseBoolean(active) == currencyPackage.isActive)) {
                result.add(currencyPackage);
            }
        }
        if ("amount".equals(req.query.get("sort"))) {
            Collections.sort(result, Comparator.comparingInt(p -> p.amount));
        }
        return Resp.json(200, result);
    }

    // ---- transactions ----

    static class TransactionWrapper {
        String userId;
        String type;
        JsonElement data;
    }

    /**
     * stripe / paypal / in-app: credits the package named by data.package_id (a payment without a
     * package, like the shipping fee, is only recorded); conversion: data {type, rate, amount}
     * takes amount of type and gives the other currency at the backend's rates that the exchange
     * screen shows (2500 tokens make a credit, a credit makes 1000 tokens) and records the rate it
     * applied in place of the sent one.
     */
    private static Resp transactions(Req req) {
        if (req.method.equals("POST")) {
            TransactionWrapper body = req.body(TransactionWrapper.class);
            User user = body.userId != null ? Model.user(body.userId) : Model.sessionUser(req.token);
            if (user == null || body.type == null || body.data == null || !body.data.isJsonObject()) {
                return new Resp(400);
            }
            JsonObject data = body.data.getAsJsonObject();
            if (body.type.equals("conversion")) {
                String from = string(data, "type");
                double amount = Model.number(string(data, "amount"));
                if (amount <= 0) {
                    return new Resp(400);
                }
                if ("tokens".equals(from)) {
                    if (amount > Model.number(user.tokens)) {
                        return new Resp(403);
                    }
                    Model.addTokens(user, -amount);
                    Model.addCredits(user, amount / 2500);
                    data.addProperty("rate", "0.0004");
                } else {
                    if (amount > Model.number(user.credits)) {
                        return new Resp(403);
                    }
                    Model.addCredits(user, -amount);
                    Model.addTokens(user, amount * 1000);
                    data.addProperty("rate", "1000");
                }
            } else {
                CurrencyPackage currencyPackage = Model.currencyPackage(string(data, "package_id"));
                if (currencyPackage != null) {
                    if (currencyPackage.type.equals("tokens")) {
                        Model.addTokens(user, currencyPackage.amount);
                    } else {
                        Model.addCredits(user, currencyPackage.amount);
                    }
                }
            }
            record(user.id, body.type, data);
            return new Resp(201, data.toString());
        }
        String userId = req.query.get("user_id");
        List<Transaction> result = new ArrayList<>();
        for (Transaction transaction : Model.TRANSACTIONS) {
            if (userId == null || Model.sameUser(userId, transaction.userId)) {
                result.add(transaction);
            }
        }
        if ("-_id".equals(req.query.get("sorting"))) {
            Collections.reverse(result);
        }
        return Resp.json(200, page(result, req));
    }

    static void record(String userId, String type, JsonObject data) {
        Transaction transaction = new Transaction();
        transaction.id = StandInServer.newId();
        transaction.userId = userId;
        transaction.type = type;
        transaction.data = data;
        Model.TRANSACTIONS.add(transaction);
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** page (from 1; 0 means the first) and per_page, then limit. */
    private static <T> List<T> page(List<T> list, Req req) {
        int perPage = req.intQuery("per_page", 0);
        int from = 0;
        int to = list.size();
        if (perPage > 0) {
            from = Math.min(list.size(), Math.max(req.intQuery("page", 1) - 1, 0) * perPage);
            to = Math.min(list.size(), from + perPage);
        }
        int limit = req.intQuery("limit", 0);
        if (limit > 0) {
            to = Math.min(to, from + limit);
        }
        return new ArrayList<>(list.subList(from, to));
    }

    // ---- auctions ----

    private static Resp auctions(Req req) {
        String id = req.seg(1);
        if (id != null) {
            Auction auction = Model.auction(id);
            if (auction == null) {
                return new Resp(404);
            }
            if ("bid".equals(req.seg(2))) {
                Model.UserBid bid = req.body(Model.UserBid.class);
                boolean add = req.method.equals("PUT");
                if (!add && !req.method.equals("DELETE")) {
                    return new Resp(405);
                }
                String error = add ? Auctions.addBid(auction, bid) : Auctions.removeBid(auction, bid);
                return error != null ? new Resp(403, "{\"message\":\"" + error + "\"}") : Resp.json(200, auction);
            }
            return Resp.json(200, auction);
        }
        String type = req.query.get("type");
        String status = req.query.get("status");
        String bidder = req.query.get("users_bids.user_id");
        String categories = req.query.get("item.categories");
        List<Auction> result = new ArrayList<>();
        for (Auction auction : Model.AUCTIONS) {
            if (auction.tutorial || type != null && !type.equals(auction.type)) {
                continue;
            }
            if (status != null && !Arrays.asList(status.split(",")).contains(String.valueOf(auction.status))) {
                continue;
            }
            if (bidder != null && Auctions.userBid(auction, bidder) == null) {
                continue;
            }
            if (categories != null && !categories.isEmpty()
                    && Collections.disjoint(auction.item.categories, Arrays.asList(categories.split(",")))) {
                continue;
            }
            result.add(auction);
        }
        String sorting = req.query.get("sorting");
        if (sorting != null) {
            Comparator<Auction> order;
            if (sorting.endsWith("progress")) {
                order = Comparator.comparingDouble(a -> a.progress);
            } else if (sorting.endsWith("finished")) {
                order = Comparator.comparing(a -> a.finished == null ? "" : a.finished);
            } else {
                order = Comparator.comparing(a -> a.id);
            }
            Collections.sort(result, sorting.startsWith("-") ? order.reversed() : order);
        }
        return Resp.json(200, page(result, req));
    }

    // ---- deliveries ----

    private static Resp deliveries(Req req) {
        String id = req.seg(1);
        if (req.method.equals("POST")) {
            Delivery delivery = req.body(Delivery.class);
            delivery.id = StandInServer.newId();
            if (delivery.status == null) {
                delivery.status = 0;
            }
            delivery.changedAt = System.currentTimeMillis();
            Model.DELIVERIES.add(delivery);
            return Resp.json(201, delivery);
        }
        if (id != null) {
            Delivery delivery = null;
            for (Delivery one : Model.DELIVERIES) {
                if (one.id.equals(id)) {
                    delivery = one;
                }
            }
            if (delivery == null) {
                return new Resp(404);
            }
            if (req.method.equals("PATCH")) {
                // Fields present in the body replace the stored ones; the id stays.
                JsonObject merged = StandInServer.GSON.toJsonTree(delivery).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : req.body(JsonObject.class).entrySet()) {
                    if (!entry.getKey().equals("id") && !entry.getValue().isJsonNull()) {
                        merged.add(entry.getKey(), entry.getValue());
                    }
                }
                Delivery patched = StandInServer.GSON.fromJson(merged, Delivery.class);
                if (patched.delivered != null) {
                    patched.status = 4;
                }
                patched.changedAt = patched.status.equals(delivery.status) ? delivery.changedAt : System.currentTimeMillis();
                Model.DELIVERIES.set(Model.DELIVERIES.indexOf(delivery), patched);
                delivery = patched;
            }
            return Resp.json(200, delivery);
        }
        String auctionIds = req.query.get("auction_id");
        String userId = req.query.get("user_id");
        List<Delivery> result = new ArrayList<>();
        for (Delivery delivery : Model.DELIVERIES) {
            if ((auctionIds == null || Arrays.asList(auctionIds.split(",")).contains(delivery.auctionId))
                    && (userId == null || Model.sameUser(userId, delivery.userId))) {
                result.add(delivery);
            }
        }
        return Resp.json(200, page(result, req));
    }

    // ---- Facebook friends and images ----

    static class Friend {
        String id;
        String name;
        String picture;
    }

    /** GET facebook/friends?access_token=fb-<id>: every other seeded user with a facebook id. */
    private static Resp friends(Req req) {
        String token = req.query.get("access_token");
        String facebookId = token != null && token.startsWith("fb-") ? token.substring(3) : token;
        // The Graph API friends list holds only friends who also use the app, wraps them in a data
        // object and gives the picture as a nested object. This stub returns a bare array of every
        // other user with a facebook id, with the picture as a plain URL.
        List<Friend> result = new ArrayList<>();
        for (User user : Model.USERS) {
            if (user.facebookId != null && !user.facebookId.equals(facebookId)) {
                Friend friend = new Friend();
                friend.id = user.facebookId;
                friend.name = user.name;
                friend.picture = user.picture;
                result.add(friend);
            }
        }
        return Resp.json(200, result);
    }

    /** A 256×256 PNG of one colour taken from the name's hash. */
    private static Resp image(String name) throws Exception {
        if (name == null) {
            return new Resp(404);
        }
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Resp(200, out.toByteArray(), "image/png");
    }
}
