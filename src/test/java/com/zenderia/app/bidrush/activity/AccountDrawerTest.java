/*
 * Two Robolectric tests that log in through AppTestSupport and then use the drawer menu by fixed
 * adapter positions 5, 6 and 7. The first publishes to the support channel through a PubNub-style
 * publish URL on a local server, waits for position 6 to show a badge while 5 stays unbadged, and
 * checks that tapping it starts the support activity. The second checks that position 7 starts a
 * chooser wrapping the expected share text.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zendesk.sdk.support.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message on the support channel marks the drawer's Support row, which opens the support
 * screen. The drawer's Share row offers the share text with the user's name and the link.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDrawerTest {

    @Test
    public void supportMessageMarksSupportRowWhichOpensSupport() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        String message = "{\"type\":\"message\",\"data\":{\"user_id\":\"5c0000000000000000000104\",\"name\":\"Dana Kim\",\"message\":\"Hi\"}}";
        // Spaces become %20 instead of the + URLEncoder writes, since a + in a URL path is taken
        // literally; opening the stream sends the request.
        new URL("https://localhost:18443/pubnub.local/publish/standin-pubnub-publish-key/standin-pubnub-subscribe-key/0/support/0/"
                + URLEncoder.encode(message, "UTF-8").replace("+", "%20")).openStream().close();
        AppTestSupport.waitFor("the Support badge", () -> ((ImageView) menuRow(drawer, 6).findViewById(R.id.drawer_item_badge)).getDrawable() != null);
        assertEquals(null, ((ImageView) menuRow(drawer, 5).findViewById(R.id.drawer_item_badge)).getDrawable());

        menuRow(drawer, 6).performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareRowOffersShareText() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        menuRow(drawer, 7).performClick();
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Alex Morgan invites you to play auctions and win real prizes! http://www.auctiongame.example",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static View menuRow(AppDrawerActivity drawer, int position) {
        RecyclerView menu = (RecyclerView) drawer.findViewById(R.id.left_drawer);
        // Scrolling and letting the looper run first lets the row be bound, as
        // findViewHolderForAdapterPosition returns null otherwise.
        menu.scrollToPosition(position);
        AppTestSupport.settle(100);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }
}
