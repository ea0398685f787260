package com.zenderia.app.bidrush.utils;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.User;

/**
 * The app's settings and constants. The REST API, PubNub and NTP addresses point at the stand-in
 * server on this machine; the keys are placeholders naming the stand-ins, not real secrets.
 */
public class Constants {

    private static Constants instance = new Constants();

    public static Constants getInstance() {
        return instance;
    }

    // Stand-in server on this machine
    private static final String APP_DOMAIN = "http://localhost:18080/";
    private static final String IMAGES_URL = APP_DOMAIN + "images/";

    // PubNub: the client builds https:// + origin + "." + domain (cache busting off)
    public final String PUBNUB_ORIGIN = "localhost:18443/pubnub";
    public final String PUBNUB_DOMAIN = "local";

    // NTP (UDP, SNTP)
    public final String NTP_HOST = "localhost";
    public final int NTP_PORT = 18123;

    // Push (GCM stand-in)
    public final String GMC_SENDER_ID = "standin-gcm-sender-id";

    // Channels: prefix + auction id (or user id)
    public final String CHAT_CHANNEL_PREFIX = "chat_";
    public final String EVENTS_CHANNEL_PREFIX = "events_";
    public final String NOTIFICATIONS_CHANNEL_PREFIX = "notifications_";
    public final String INTIVES_CHANNEL_PREFIX = "invites_";
    public final String RENEWAL_CHANNEL_PREFIX = "renewal_";
    public final String GENERAL_CHAT_CHANNEL = "general_chat";
    public final String MAIN_SUPPORT_PUBNUB_CHANNEL = "support";

    // Auction types: 1 tokens (for fun), 2 credits (for prizes)
    public final int AUCTION_TYPE_FOR_FUN = 1;
    public final int AUCTION_TYPE_FOR_PRIZES = 2;

    // Auction statuses: 0/1 precap, 2 countdown, 3 race, 4 intermission, 5 finished
    public final int AUCTION_PRECAP_STATUS = 1;
    public final int AUCTION_RACE_STATUS = 3;
    public final int AUCTION_INTERMISSION_STATUS = 4;

    // Client-side users of the tutorial and the guest mode
    public final String KENNY_ID = "000000000000000000000001";
    public final String LENNY_ID = "000000000000000000000002";
    public final String TUTORIAL_USER_ID = "000000000000000000000003";
    public final User KENNY = new User()
            .withId(KENNY_ID)
            .withName("Kenny")
            .withPicture(IMAGES_URL + "kenny.png")
            .withTokens("0")
            .withCredits("0");
    public final User LENNY = new User()
            .withId(LENNY_ID)
            .withName("Lenny")
            .withPicture(IMAGES_URL + "lenny.png")
            .withTokens("0")
            .withCredits("0");

    // Tutorial
    public boolean TUTORIAL_MODE = false;
    public final String TUTORIAL_AUCTION_ID = "000000000000000000000010";
    public final long DEFAULT_TUTORIAL_TIMEOUT = 5000L;
    public final long TUTORIAL_TEXT_STEER_TIME = 2000L;

    public final boolean DEBUG = false;

    public final int MAX_TOKENS = 5000;

    // Sounds
    public final float FG_MUSIC_VOLUME = 0.5f;
    public final int NEW_MESSAGE_SOUND = R.raw.email;

    // Sharing
    public final String APP_MARKET_LINK = "https://play.google.com/store/apps/details?id=com.zenderia.app.bidrush";
    public final String SHARE_TEXT_DRAWER = "%s invites you to play auctions and win real prizes!";
    public final String SHARE_TEXT_REFERRAL = "Use my referral code %s and get free tokens!";
    public final String SHARE_TEXT_WIN = "%s just won %s! Play and win too: %s";

    // Support desk
    public final String ANON_NAME = "Guest";

    // Paper books and keys
    public final String PAPER_AUCTIONS_BOOK = "auctions";
    public final String PAPER_AUCTIONS_KEY = "auctions";
    public final String PAPER_POPUPS_BOOK = "popups";
    public final String PAPER_POPUPS_KEY = "popups";
    public final String PAPER_SETTINGS_BOOK = "settings";
    public final String PAPER_SETTINGS_KEY = "settings";
    public final String PAPER_PUSH_BOOK = "push";
    public final String PAPER_PUSH_KEY = "push_channels";
    public final String PAPER_OPEN_APP_BOOK = "open_app";
    public final String PAPER_OPEN_APP_KEY = "open_app_tasks";

    public String getAppDomain() {
        return APP_DOMAIN;
    }

    public String getPubNubPublishKey() {
        return "standin-pubnub-publish-key";
    }

    public String getPubNubSubscribeKey() {
        return "standin-pubnub-subscribe-key";
    }

    public String getPayPalKey() {
        return "standin-paypal-sandbox-client-id";
    }

    public String getStripeKey() {
        return "pk_test_standin";
    }

    public String getAppSeeKey() {
        return "standin-appsee-key";
    }
}
