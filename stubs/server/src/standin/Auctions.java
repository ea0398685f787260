// Stand-in server: the auction clock and the bids. Precap (status 0/1, progress = capitalised bids ×
// bid price / required capitalisation, in percent) → 2 countdown (race_start set) → 3 race (each bid
// resets the stage timer and sets last_bidder) → 4 intermission (pause_fired set) → next stage, or
// 5 finished (winner = last bidder). In the race, progress starts at the previous stage's threshold
// and rises by one per bid, below the stage's threshold; an intermission shows the threshold and a
// finished auction 100. Every change is stored first, then published on the auction's events
// channel. The clock also moves claimed deliveries from processing to shipped.
package standin;

import com.google.gson.JsonObject;

import standin.Model.Auction;
import standin.Model.Delivery;
import standin.Model.RaceStage;
import standin.Model.RaceUser;
import standin.Model.User;
import standin.Model.UserBid;

class Auctions {

    /** Constants.EVENTS_CHANNEL_PREFIX of the app. */
    static final String EVENTS_PREFIX = System.getProperty("standin.eventsPrefix", "events_");
    /** Time a delivery spends in processing (1) and in purchased (2) before it is shipped (3). */
    static final long DELIVERY_STEP = Long.getLong("standin.deliveryStepMillis", 5000L);

    static void startClock() {
        Thread clock = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                        synchronized (Model.LOCK) {
                            tick(System.currentTimeMillis());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "standin-auction-clock");
        clock.setDaemon(true);
        clock.start();
    }

    private static void tick(long now) {
        for (Auction auction : Model.AUCTIONS) {
            if (auction.status == 2 && now >= auction.deadline) {
                auction.status = 3;
                auction.stage = 0;
                auction.progress = 0;
                auction.deadline = now + auction.raceStages.get(0).timer * 1000L;
                changed(auction);
            } else if (auction.status == 3 && now >= auction.deadline) {
                endStage(auction, now);
            } else if (auction.status == 4 && now >= auction.deadline) {
                auction.status = 3;
                auction.stage++;
                auction.deadline = now + auction.raceStages.get(auction.stage).timer * 1000L;
                changed(auction);
            }
        }
        for (Delivery delivery : Model.DELIVERIES) {
            if ((delivery.status == 1 || delivery.status == 2) && now - delivery.changedAt >= DELIVERY_STEP) {
                delivery.status++;
                delivery.changedAt = now;
                if (delivery.status == 3) {
                    delivery.shipped = StandInServer.iso(now);
                    delivery.edt = StandInServer.iso(now + 3L * 24 * 3600 * 1000);
                    delivery.tracking = "LOC" + delivery.id.substring(16).toUpperCase();
                }
            }
        }
    }

    private static void endStage(Auction auction, long now) {
        RaceStage stage = auction.raceStages.get(auction.stage);
        if (auction.stage < auction.raceStages.size() - 1) {
            auction.progress = stage.threshold;
            auction.status = 4;
            stage.pauseFired = StandInServer.iso(now);
            auction.deadline = now + stage.pause * 1000L;
        } else {
            auction.status = 5;
            auction.progress = 100;
            auction.finished = StandInServer.iso(now);
            auction.isActive = false;
            auction.winner = auction.lastBidderId;
            if (auction.winner == null) {
                // Nobody bid in the race: the biggest precap bidder wins.
                int most = -1;
                for (UserBid bid : auction.usersBids) {
                    if (bid.amount > most) {
                        most = bid.amount;
                        auction.winner = bid.userId;
                    }
                }
            }
            User winner = Model.user(auction.winner);
            if (winner != null && auction.type.equals("tokens")) {
                // The tokens win screen credits half the required capitalisation.
                Model.addTokens(winner, Model.number(auction.requiredCapitalization) / 2);
            }
        }
        changed(auction);
    }

    /** PUT auctions/{id}/bid in precap: one more capitalised bid, paid at bid_price. */
    static String addBid(Auction auction, UserBid body) {
        if (auction.status > 1) {
            return "The precap is over";
        }
        User user = Model.user(body.userId);
        if (user == null) {
            return "Unknown user";
        }
        double price = Model.number(auction.bidPrice);
        boolean tokens = auction.type.equals("tokens");
        if (Model.number(tokens ? user.tokens : user.credits) < price) {
            return tokens ? "Not enough tokens" : "Not enough credits";
        }
        UserBid mine = userBid(auction, user.id);
        if (mine == null) {
            if (auction.playersLimit > 0 && auction.usersBids.size() >= auction.playersLimit) {
                return "The auction is full";
            }
            mine = new UserBid();
            mine.userId = user.id;
            auction.usersBids.add(mine);
        }
        mine.amount++;
        mine.updated = body.updated != null ? body.updated : StandInServer.now();
        charge(user, auction, -price, 1);
        auction.status = 1;
        auction.progress = Math.min(100.0, capitalisation(auction));
        if (auction.progress >= 100.0) {
            long start = System.currentTimeMillis() + auction.countdown * 1000L;
            auction.status = 2;
            auction.raceStart = StandInServer.iso(start);
            auction.deadline = start;
        }
        changed(auction);
        return null;
    }

    /** DELETE auctions/{id}/bid: in precap one capitalised bid back; in the race one bid spent. */
    static String removeBid(Auction auction, UserBid body) {
        User user = Model.user(body.userId);
        UserBid mine = user == null ? null : userBid(auction, user.id);
        if (mine == null || mine.amount <= 0) {
            return "No bids left";
        }
        if (auction.status <= 1) {
            mine.amount--;
            if (mine.amount == 0) {
                auction.usersBids.remove(mine);
            }
            charge(user, auction, Model.number(auction.bidPrice), -1);
            auction.progress = capitalisation(auction);
        } else if (auction.status == 3) {
            mine.amount--;
            mine.updated = body.updated != null ? body.updated : StandInServer.now();
            RaceStage stage = auction.raceStages.get(auction.stage);
            double floor = auction.stage > 0 ? auction.raceStages.get(auction.stage - 1).threshold : 0;
            auction.progress = Math.max(floor, Math.min(auction.progress + 1, stage.threshold - 1));
            auction.deadline = System.currentTimeMillis() + stage.timer * 1000L;
            auction.lastBidderId = user.id;
            auction.lastBidder = new RaceUser();
            auction.lastBidder.id = user.id;
            auction.lastBidder.name = user.name;
            auction.lastBidder.picture = user.picture;
        } else {
            return "Bidding is closed";
        }
        changed(auction);
        return null;
    }

    static UserBid userBid(Auction auction, String userId) {
        for (UserBid bid : auction.usersBids) {
            if (Model.sameUser(bid.userId, userId)) {
                return bid;
            }
        }
        return null;
    }

    private static double capitalisation(Auction auction) {
        int bids = 0;
        for (UserBid bid : auction.usersBids) {
            bids += bid.amount;
        }
        double percent = bids * Model.number(auction.bidPrice) / Model.number(auction.requiredCapitalization) * 100.0;
        return Math.round(percent * 100.0) / 100.0;
    }

    /** Moves delta of the auction's currency and records a capitalization transaction. */
    private static void charge(User user, Auction auction, double delta, int bids) {
        if (auction.type.equals("tokens")) {
            Model.addTokens(user, delta);
        } else {
            Model.addCredits(user, delta);
        }
        JsonObject data = new JsonObject();
        data.addProperty("amount", Model.amount(-delta));
        data.addProperty("bids", bids);
        data.addProperty("type", auction.type);
        data.addProperty("auction_id", auction.id);
        Rest.record(user.id, "capitalization", data);
    }

    /**
     * Publishes the stored state as an AuctionEvent object (status, progress, updated, race_start,
     * pause_fired, last_bidder, winner), the JSON that the app's EventWorker parses.
     */
    private static void changed(Auction auction) {
        auction.updated = StandInServer.now();
        JsonObject event = new JsonObject();
        event.addProperty("status", auction.status);
        event.addProperty("progress", auction.progress);
        event.addProperty("updated", auction.updated);
        if (auction.raceStart != null) {
            event.addProperty("race_start", auction.raceStart);
        }
        if (auction.status == 4) {
            event.addProperty("pause_fired", auction.raceStages.get(auction.stage).pauseFired);
        }
        if (auction.lastBidder != null) {
            event.add("last_bidder", StandInServer.GSON.toJsonTree(auction.lastBidder));
        }
        if (auction.winner != null) {
            event.addProperty("winner", auction.winner);
        }
        PubNub.publish(EVENTS_PREFIX + auction.id, event);
    }
}
