package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.CurrencyPurchaseActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetBiddingStageTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the auction jobs rest on: the precap's not-enough-credits gate and GetBiddingStageTask's
 * choice of the bidding stage.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionRulesTest {

    @Before
    public void playSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
    }

    @Test
    public void plusWithTooFewCreditsOpensNotEnoughDialogAndStore() throws Exception {
        AppTestSupport.logIn();
        // the Bluetooth Speaker costs 2 credits a bid; the user holds 1
        UserHolder.getInstance().getSuperUser().setCredits("1");
        PrecapNewScreenActivity precap = Robolectric.buildActivity(PrecapNewScreenActivity.class,
                PrecapNewScreenActivity.newIntent(RuntimeEnvironment.getApplication(), "5c0000000000000000000204")).setup().get();
        final TextView price = (TextView) precap.findViewById(R.id.precap_screen_controls_bid_price);
        AppTestSupport.waitFor("the bid price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(price.getText().toString());
            }
        });
        precap.findViewById(R.id.precap_screen_controls_plus_button).performClick();
        AppTestSupport.settle(500);

        Fragment screen = precap.getSupportFragmentManager().getFragments().get(0);
        Fragment dialog = screen.getChildFragmentManager().findFragmentByTag("tag");
        assertNotNull(dialog);
        assertEquals(NotEnoughCreditsDialogFragment.class, dialog.getClass());
        assertEquals("0", ((TextView) precap.findViewById(R.id.precap_screen_controls_user_bids_count)).getText().toString());

        dialog.getView().findViewById(R.id.not_enough_currency_store_button).performClick();
        Intent store = shadowOf(precap).getNextStartedActivity();
        assertEquals(CurrencyPurchaseActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void biddingStageIsTheFirstWithoutPauseOrTheOneInPause() throws Exception {
        // the auctions' store, as the app's screens open it
        io.paperdb.Paper.init(RuntimeEnvironment.getApplication());
        assertEquals(0, stageFor("rule-race-first", 3, null));
        assertEquals(1, stageFor("rule-race-second", 3, "2026-01-02T10:00:20.000Z"));
        assertEquals(0, stageFor("rule-intermission", 4, "2026-01-02T10:00:20.000Z"));
    }

    private static int stageFor(String id, int status, String firstPauseFired) throws Exception {
        Auction auction = new Auction();
        auction.setId(id);
        auction.setStatus(status);
        auction.setRaceStages(new ArrayList<>(Arrays.asList(new RaceStage(8, 25, 4, firstPauseFired), new RaceStage(8, 50, 4, null))));
        final boolean[] stored = {false};
        AuctionsHolderV4.getInstance().addAuction(auction, new AuctionsHolderV4.IAddAuction() {
            @Override
            public void onAddAuctionSuccess(Auction added) {
                stored[0] = true;
            }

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
