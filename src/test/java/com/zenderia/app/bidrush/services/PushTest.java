/*
 * Simulates push delivery under Robolectric and checks what the app does with it. deliver() sends
 * the GCM RECEIVE broadcast, runs the GcmIntentService that the broadcast started, and waits until
 * one more notification is posted. The first test checks the notification, the invite dialog on
 * the running drawer, and the replay of the invite when a new drawer starts. The second test opens
 * each row of the notification center and then checks the precap bid buttons. Both tests rely on
 * app singletons such as AuctionsWorker, UserHolder and EventBus, and on the shadow notification
 * manager.
 */
package com.zenderia.app.bidrush.services;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.AuctionPrecapNewActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.fragment.IncomingInviteDialogFragment;
import com.zenderia.app.bidrush.fragment.NotificationCenterDialogFragment;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionEvent;
import com.zenderia.app.bidrush.model.ChannelAuctionEvent;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An invite push posts a notification, shows the invite dialog (which keeps its auction while
 * others change) on the running drawer and is stored, so that the next drawer start opens the
 * invited auction. The notification center lists the stored pushes and each row opens its
 * auction, where − gives back what + took.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Object-id strings used as auction ids: INVITED goes in the invite push, and CAPITALIZED in
     * the capitalization push and the update posted later.
     */
    private static final String INVITED = "5c0000000000000000000202";
    private static final String CAPITALIZED = "5c0000000000000000000204";

    @Test
    public void invitePushNotifiesShowsDialogAndIsReplayedAtStart() throws Exception {
        // The drawer returned by logIn is the running activity on which the invite dialog must
        // appear.
        final AppDrawerActivity drawer = AppTestSupport.logIn();
        deliver("INVITE", INVITED, "Bianca Reyes invited you into auction!");

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The invite dialog fragment is looked up by the tag "tag".
        AppTestSupport.waitFor("the invite dialog", () -> drawer.getSupportFragmentManager().findFragmentByTag("tag") instanceof IncomingInviteDialogFragment);
        // "android.text" is the notification's text extra. It must carry the body sent in the
        // push's notification JSON.
        assertEquals("Bianca Reyes invited you into auction!",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));

        // an update of another auction reaches the subscribers, and the dialog keeps the invited one
        AppTestSupport.waitFor("the invited item", () -> "Smart Watch".equals(inviteTitle(drawer)));
        // A one-element array lets the subscriber lambda record the auction it receives. The cast
        // selects IAuctionsWorker as the lambda's interface.
        Auction[] updated = new Auction[1];
        AuctionsWorker.getInstance().addSubscriber((IAuctionsWorker) (index, auction) -> updated[0] = auction);
        // posted until the drawer's lists have stored the speaker, which the worker needs
        AppTestSupport.waitFor("the speaker's update", () -> {
            // Each poll reposts the event until the subscriber has seen an update. The channel
            // name is the events prefix followed by the auction id, and the id is passed again as
            // the third argument.
            if (updated[0] == null) {
                EventBus.getDefault().post(new ChannelAuctionEvent(new AuctionEvent(1, null, 30d, null, null, null, null),
                        "events_" + CAPITALIZED, CAPITALIZED));
            }
            return updated[0] != null;
        });
        // Runs the main looper's pending work, so any redraw caused by the update has happened
        // before the dialog title is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Smart Watch", inviteTitle(drawer));

        // A new drawer, built without an Intent, must start the precap of the stored invite. peek
        // waits without consuming, and the next get takes the Intent.
        AppDrawerActivity next = Robolectric.buildActivity(AppDrawerActivity.class).setup().get();
        AppTestSupport.waitFor("the invited auction", () -> shadowOf(next).peekNextStartedActivity() != null);
        Intent precap = shadowOf(next).getNextStartedActivity();
        assertEquals(PrecapNewScreenActivity.class.getName(), precap.getComponent().getClassName());
        // The invited auction's id arrives in the "f_auction_id" extra.
        assertEquals(INVITED, precap.getStringExtra("f_auction_id"));
    }

    @Test
    public void notificationCenterRowsOpenTheirAuctions() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        deliver("INVITE", INVITED, "Come to the watch");
        deliver("capitalization_is_over", CAPITALIZED, "The speaker is capitalized");

        // Declared outside the loop, so after the loop it holds the second row's Intent, the
        // CAPITALIZED auction, which is reused below.
        Intent opened = null;
        for (String[] row : new String[][]{{"Come to the watch", INVITED}, {"The speaker is capitalized", CAPITALIZED}}) {
            // The notification center is reopened on every pass, because the previous click left
            // it to open an auction.
            drawer.findViewById(R.id.auctions_tabedview_notifi_center).performClick();
            AppTestSupport.waitFor("the row " + row[0], () -> centerRow(drawer, row[0]) != null);
            centerRow(drawer, row[0]).performClick();
            AppTestSupport.waitFor("the auction of " + row[0], () -> shadowOf(drawer).peekNextStartedActivity() != null);
            opened = shadowOf(drawer).getNextStartedActivity();
            assertEquals(AuctionPrecapNewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(row[1], opened.getStringExtra("a_auction_stage"));
            // After a second of clock no further activity may be queued, so one click must open
            // exactly one screen.
            AppTestSupport.settle(1000);
            assertEquals(null, shadowOf(drawer).getNextStartedActivity());
        }

        // the speaker's screen (credits, bid price 2): + takes 3 credits below the price, and −
        // gives them back on the screen, so that + bids again
        UserHolder.getInstance().getSuperUser().setCredits("3");
        AuctionPrecapNewActivity precap = Robolectric.buildActivity(AuctionPrecapNewActivity.class, opened).setup().get();
        // The bid price reading "2" shows that the auction's data has reached the screen before
        // the buttons are pressed.
        AppTestSupport.waitFor("the bid price", () -> "2".equals(text(precap, R.id.auction_precap_insert_fg_bid_price)));
        precap.findViewById(R.id.auction_precap_insert_fg_plus).performClick();
        AppTestSupport.waitFor("1 credit after +", () -> "1".equals(text(precap, R.id.auction_precap_new_fragment_inner_currency_fg_currency_amount)));
        precap.findViewById(R.id.auction_precap_insert_fg_minus).performClick();
        AppTestSupport.waitFor("3 credits after −", () -> "3".equals(text(precap, R.id.auction_precap_new_fragment_inner_currency_fg_currency_amount)));
        precap.findViewById(R.id.auction_precap_insert_fg_plus).performClick();
        AppTestSupport.waitFor("a bid after −", () -> "1".equals(text(precap, R.id.auction_precap_new_fragment_inner_currency_fg_currency_amount)));
    }

    /**
     * Returns null when the view is not there yet, so the polling lambdas can run before the
     * layout is inflated.
     */
    private static String text(AuctionPrecapNewActivity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Delivers a push as the device does: the RECEIVE broadcast, then the service it starts. */
    private static void deliver(String category, String auctionId, String body) throws Exception {
        // The count is taken before sending, so the wait at the end needs a newly posted
        // notification rather than any existing one.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int posted = shadowOf(notifications).size();
        // Built like a GCM message: the RECEIVE action, the app's package as category, and extras
        // holding a category plus data and notification JSON strings.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra("category", category);
        push.putExtra("data", "{\"auction_id\":\"" + auctionId + "\",\"user_id\":\"5c0000000000000000000102\"}");
        push.putExtra("notification", "{\"title\":\"BidRush\",\"body\":\"" + body + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Gives the broadcast time to reach its receiver before the started services are read.
        AppTestSupport.settle(100);
        Intent service;
        // Started services are consumed one by one until the GcmIntentService start is found; any
        // others queued before it are dropped.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!GcmIntentService.class.getName().equals(service.getComponent().getClassName()));
        // Runs the service with the delivered Intent: flags 0, start id 1.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitFor("the notification", () -> shadowOf(notifications).size() > posted);
        // Leaves time for the UI work that follows the notification, such as showing the dialog.
        AppTestSupport.settle(300);
    }

    private static String inviteTitle(AppDrawerActivity drawer) {
        // Casts the fragment tagged "tag" to DialogFragment and reads the item title from its
        // dialog. Throws if no such fragment or dialog exists.
        Dialog invite = ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        return ((TextView) invite.findViewById(R.id.incoming_invite_screen_item_title)).getText().toString();
    }

    /**
     * Finds the notification-center row whose description equals the body exactly. It searches the
     * fragments in the manager that holds the content_frame fragment, and only dialogs that are
     * currently showing. Only rows the RecyclerView has laid out as children can match. Returning
     * null lets the caller's wait keep polling.
     */
    private static View centerRow(AppDrawerActivity drawer, String body) {
        Fragment swipe = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment fragment : swipe.getFragmentManager().getFragments()) {
            if (fragment instanceof NotificationCenterDialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                RecyclerView list = (RecyclerView) ((DialogFragment) fragment).getDialog().findViewById(R.id.notification_center_rcv);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView description = (TextView) list.getChildAt(i).findViewById(R.id.notification_center_item_descr);
                    if (description != null && body.equals(description.getText().toString())) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }
}
