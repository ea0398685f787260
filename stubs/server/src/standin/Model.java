// Stand-in server: the in-memory records (users, packages, auctions, transactions, deliveries,
// mutes, sessions) and their loading from the seed file. JSON names are the snake_case forms of
// the field names, as the app's model classes read them.
package standin;

import com.google.gson.JsonElement;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Model {

    /** Guards every record below; the REST handlers, the clock and PubNub all take it. */
    static final Object LOCK = new Object();

    static final List<User> USERS = new ArrayList<>();
    static final List<CurrencyPackage> PACKAGES = new ArrayList<>();
    static final List<Auction> AUCTIONS = new ArrayList<>();
    static final List<Transaction> TRANSACTIONS = new ArrayList<>();
    static final List<Delivery> DELIVERIES = new ArrayList<>();
    static final List<Mute> MUTES = new ArrayList<>();
    /** X-Session-Token value → user id. */
    static final Map<String, String> SESSIONS = new HashMap<>();
    /** Tokens credited by PUT users/me/renew and by each side of a referral. */
    static int sRenewTokens = 500;
    static int sReferralTokens = 100;

    static class User {
        String id;
        String facebookId;
        String name;
        String picture;
        String credits;
        String tokens;
        Boolean isSuperuser;
        List<Object> roles = new ArrayList<>();
        Boolean hasTokensRenewed;
        Boolean isGraduated;
        String refCode;
        /** Stand-in state: a free tokens renewal can be claimed; a referral code was used. */
        Boolean renewalDue;
        Boolean referred;
    }

    static class CurrencyPackage {
        String id;
        String title;
        String price;
        int amount;
        String type;
        int bonus;
        boolean isActive = true;
    }

    static class Item {
        String title;
        String description;
        String price;
        List<String> images = new ArrayList<>();
        List<String> categories = new ArrayList<>();
    }

    static class RaceStage {
        Integer timer;
        Integer threshold;
        Integer pause;
        String pauseFired;
    }

    static class UserBid {
        String userId;
        int amount;
        String updated;
    }

    static class RaceUser {
        String id;
        String name;
        String picture;
    }

    static class Auction {
        String id;
        String type;
        int status;
        double progress;
        String bidPrice;
        String requiredCapitalization;
        int playersLimit;
        Boolean isActive = true;
        /** The app's tutorial auction: served by its id, left out of the lists. */
        boolean tutorial;
        Item item;
        List<RaceStage> raceStages = new ArrayList<>();
        String raceStart;
        List<UserBid> usersBids = new ArrayList<>();
        String winner;
        String finished;
        RaceUser lastBidder;
        String updated;
        /** Seconds from full capitalisation to race_start. */
        int countdown = 5;
        /** Clock state: current stage index, and when the running stage or pause ends. */
        transient int stage;
        transient long deadline;
        transient String lastBidderId;
    }

    static class Transaction {
        String id;
        String userId;
        String type;
        JsonElement data;
    }

    static class Delivery {
        String id;
        String auctionId;
        String userId;
        String address;
        String city;
        String state;
        String zip;
        String country;
        Integer status;
        String shipped;
        String edt;
        String tracking;
        String delivered;
        /** When the status last changed (the clock moves processing → purchased → shipped). */
        transient long changedAt;
    }

    static class Mute {
        String id;
        String userId;
        Boolean isGlobal = false;
        List<String> mutedBy = new ArrayList<>();
    }

    static class Seed {
        Integer renewTokens;
        Integer referralTokens;
        List<User> users;
        List<CurrencyPackage> packages;
        List<Auction> auctions;
        List<Delivery> deliveries;
        List<Mute> mutes;
    }

    static void load(String path) throws Exception {
        Seed seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            seed = StandInServer.GSON.fromJson(reader, Seed.class);
        }
        synchronized (LOCK) {
            if (seed.renewTokens != null) {
                sRenewTokens = seed.renewTokens;
            }
            if (seed.referralTokens != null) {
                sReferralTokens = seed.referralTokens;
            }
            if (seed.users != null) {
                USERS.addAll(seed.users);
            }
            if (seed.packages != null) {
                PACKAGES.addAll(seed.packages);
            }
            if (seed.auctions != null) {
                AUCTIONS.addAll(seed.auctions);
            }
            if (seed.deliveries != null) {
                DELIVERIES.addAll(seed.deliveries);
            }
            if (seed.mutes != null) {
                MUTES.addAll(seed.mutes);
            }
            for (User user : USERS) {
                if (user.picture != null) {
                    user.picture = user.picture.replace("{base}", StandInServer.BASE_URL);
                }
            }
            for (Auction auction : AUCTIONS) {
                for (int i = 0; i < auction.item.images.size(); i++) {
                    auction.item.images.set(i, auction.item.images.get(i).replace("{base}", StandInServer.BASE_URL));
                }
            }
        }
    }

    // ---- look-ups (callers hold LOCK) ----

    /** By id or by facebook id. */
    static User user(String idOrFacebookId) {
        if (idOrFacebookId == null) {
            return null;
        }
        for (User user : USERS) {
            if (idOrFacebookId.equals(user.id) || idOrFacebookId.equals(user.facebookId)) {
                return user;
            }
        }
        return null;
    }

    /** Both name the same user (by id or facebook id), or are the same text. */
    static boolean sameUser(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        User user = user(a);
        return user != null && user == user(b);
    }

    static Auction auction(String id) {
        for (Auction auction : AUCTIONS) {
            if (auction.id.equals(id)) {
                return auction;
            }
        }
        return null;
    }

    static CurrencyPackage currencyPackage(String id) {
        for (CurrencyPackage currencyPackage : PACKAGES) {
            if (currencyPackage.id.equals(id)) {
                return currencyPackage;
            }
        }
        return null;
    }

    static User sessionUser(String token) {
        return token == null ? null : user(SESSIONS.get(token));
    }

    // ---- balances are strings in the API ----

    static double number(String text) {
        return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    static String amount(double value) {
        double rounded = Math.round(value * 100.0) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    static void addTokens(User user, double delta) {
        user.tokens = amount(number(user.tokens) + delta);
    }

    static void addCredits(User user, double delta) {
        user.credits = amount(number(user.credits) + delta);
    }
}
