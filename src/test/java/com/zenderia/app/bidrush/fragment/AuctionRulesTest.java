/*
 * Robolectric tests that open the app's real auction screens and check three rules. A bid increase
 * the user cannot afford opens the not-enough-credits dialog, and that dialog's store button
 * starts the currency purchase screen. A status event posted on the default EventBus moves an open
 * race or precap screen to the loser's, winner's or My auction screen. GetBiddingStageTask picks a
 * bidding stage index from an auction's race stages. The first two tests log in through
 * AppTestSupport, and all of them poll with its waitFor and settle helpers, because the screens
 * and stores answer asynchronously.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionLooseActivity;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.activity.CurrencyPurchaseActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetBiddingStageTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionEvent;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.ChannelAuctionEvent;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the auction jobs rest on: the precap's not-enough-credits gate, GetBiddingStageTask's
 * choice of the bidding stage, and which screen an auction's status leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionRulesTest {

    @Test
    public void plusWithTooFewCreditsOpensNotEnoughDialogAndStore() throws Exception {
        // Logging in first gives UserHolder a super user, whose credit balance is then
        // overwritten.
        AppTestSupport.logIn();
        // the Bluetooth Speaker costs 2 credits a bid; the user holds 1
        UserHolder.getInstance().getSuperUser().setCredits("1");
        PrecapNewScreenActivity precap = Robolectric.buildActivity(PrecapNewScreenActivity.class,
                PrecapNewScreenActivity.newIntent(RuntimeEnvironment.getApplication(), "5c0000000000000000000204")).setup().get();
        // Waiting for the price to read 2 makes sure the auction's bid price has loaded, so the
        // click below meets the gate with 1 credit against 2 per bid.
        final TextView price = (TextView) precap.findViewById(R.id.precap_screen_controls_bid_price);
        AppTestSupport.waitFor("the bid price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(price.getText().toString());
            }
        });
        precap.findViewById(R.id.precap_screen_controls_plus_button).performClick();
        // The pause gives the dialog's fragment transaction time to commit before the lookups
        // below.
        AppTestSupport.settle(500);

        // The dialog belongs to the child fragment manager of the activity's first fragment and is
        // added under the tag "tag", so it is looked up through that fragment.
        Fragment screen = precap.getSupportFragmentManager().getFragments().get(0);
        Fragment dialog = screen.getChildFragmentManager().findFragmentByTag("tag");
        assertNotNull(dialog);
        assertEquals(NotEnoughCreditsDialogFragment.class, dialog.getClass());
        // A count of 0 shows that the refused click added no bid.
        assertEquals("0", ((TextView) precap.findViewById(R.id.precap_screen_controls_user_bids_count)).getText().toString());

        dialog.getView().findViewById(R.id.not_enough_currency_store_button).performClick();
        // getNextStartedActivity consumes the recorded intent, so the assertion sees what the
        // store button started and nothing earlier.
        Intent store = shadowOf(precap).getNextStartedActivity();
        assertEquals(CurrencyPurchaseActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void statusLeadsToTheAuctionsScreen() throws Exception {
        // The returned drawer activity serves here only as the Context for the intents built
        // below.
        Activity drawer = AppTestSupport.logIn();
        String lost = "5c0000000000000000000205", won = "5c0000000000000000000206";
        // My auction (AuctionFragment) of a lost auction (5) has no inner screen: the shipment
        // screens are the winner's only
        MyAuctionActivity myAuction = Robolectric.buildActivity(MyAuctionActivity.class, MyAuctionActivity.newIntent(drawer, lost)).setup().get();
        // The pause lets the auction load and its fragments attach before the container is
        // inspected.
        AppTestSupport.settle(2000);
        Fragment auction = myAuction.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(AuctionFragment.class, auction.getClass());
        // A null child in the precap container means the lost auction gets no inner screen.
        assertNull(auction.getChildFragmentManager().findFragmentById(R.id.auction_precap_fg_container));

        // status events on an open auction screen: 5 leads to the loser's or the winner's screen,
        // 4 on the precap screen to My auction (…0204; the event stays within the app)
        Intent race = AuctionRaceNewActivity.newIntent(drawer, lost, AuctionStage.RACE);
        // Status 5 yields the loser's or the winner's screen according to the auction and winner
        // id passed, so each id pair must match the test backend's data for the expected screen.
        assertEquals(AuctionLooseActivity.class.getName(), startedOn(AuctionRaceNewActivity.class, race, lost, 5, "5c0000000000000000000102"));
        race = AuctionRaceNewActivity.newIntent(drawer, won, AuctionStage.RACE);
        assertEquals(AuctionWinActivity.class.getName(), startedOn(AuctionRaceNewActivity.class, race, won, 5, "5c0000000000000000000101"));
        Intent precap = PrecapNewScreenActivity.newIntent(drawer, lost);
        assertEquals(AuctionLooseActivity.class.getName(), startedOn(PrecapNewScreenActivity.class, precap, lost, 5, "5c0000000000000000000102"));
        precap = PrecapNewScreenActivity.newIntent(drawer, won);
        assertEquals(AuctionWinActivity.class.getName(), startedOn(PrecapNewScreenActivity.class, precap, won, 5, "5c0000000000000000000101"));
        precap = PrecapNewScreenActivity.newIntent(drawer, "5c0000000000000000000204");
        // Status 4 carries no winner id, and from the speaker auction's precap it leads to My
        // auction.
        assertEquals(MyAuctionActivity.class.getName(), startedOn(PrecapNewScreenActivity.class, precap, "5c0000000000000000000204", 4, null));
    }

    /** Opens the screen, delivers the auction's status event as the events channel does; returns the screen started. */
    private static String startedOn(Class<? extends Activity> type, Intent intent, String auctionId, int status, String winnerId) throws Exception {
        // setup() takes the activity through create, start and resume, and the pause after it lets
        // the screen finish loading before the event is posted.
        final Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.settle(1000);
        // The channel name is "events_" followed by the auction id, as the events channel delivers
        // it. Only the status, the value 100 and the winner id are set; the other event fields are
        // null.
        EventBus.getDefault().post(new ChannelAuctionEvent(new AuctionEvent(status, null, 100d, null, null, null, winnerId),
                "events_" + auctionId, auctionId));
        AppTestSupport.waitFor("the screen after status " + status, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so the return line can still
                // consume it.
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void biddingStageIsTheFirstWithoutPauseOrTheOneInPause() throws Exception {
        // the auctions' store, as the app's screens open it
        io.paperdb.Paper.init(RuntimeEnvironment.getApplication());
        // First case: no pause has fired yet, so stage 0. Second: the first stage's pause has
        // fired, so bidding moves to stage 1. Third: with status 4 and the first pause fired, the
        // stage whose pause is running, 0, is chosen.
        assertEquals(0, stageFor("rule-race-first", 3, null));
        assertEquals(1, stageFor("rule-race-second", 3, "2026-01-02T10:00:20.000Z"));
        assertEquals(0, stageFor("rule-intermission", 4, "2026-01-02T10:00:20.000Z"));
    }

    /**
     * Builds an auction with two race stages. The fourth constructor argument of the first stage
     * is the time its pause fired, or null. The auction is stored through AuctionsHolderV4, and
     * the index that AuctionsHelper reports is returned. Each case uses its own id so the stored
     * auctions stay apart.
     */
    private static int stageFor(String id, int status, String firstPauseFired) throws Exception {
        Auction auction = new Auction();
        auction.setId(id);
        auction.setStatus(status);
        auction.setRaceStages(new ArrayList<>(Arrays.asList(new RaceStage(8, 25, 4, firstPauseFired), new RaceStage(8, 50, 4, null))));
        // One-element arrays let the anonymous callbacks hand results back, since captured locals
        // must be effectively final.
        final boolean[] stored = {false};
        AuctionsHolderV4.getInstance().addAuction(auction, new AuctionsHolderV4.IAddAuction() {
            @Override
            public void onAddAuctionSuccess(Auction added) {
                stored[0] = true;
            }

            // A failure leaves the flag false, so the wait below cannot be satisfied by it.
            @Override
            public void onAddAuctionFailure() {
            }
        });
        AppTestSupport.waitFor("the stored auction", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored[0];
            }
        });
        // -1 marks "no answer yet", because any real stage index is 0 or more.
        final int[] stage = {-1};
        AuctionsHelper.getInstance().getRaceStage(id, new IGetBiddingStageTask() {
            @Override
            public void onGetBiddingStageSuccess(int index, RaceStage raceStage) {
                stage[0] = index;
            }

            @Override
            public void onGetBiddingStageFailure() {
            }
        });
        AppTestSupport.waitFor("the bidding stage", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stage[0] >= 0;
            }
        });
        return stage[0];
    }
}
