package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The drawer's auctions tabs list the server's auctions for fun and for prizes, and a
 * precap bid another user places shows in the list's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionBrowseTest {

    @Test
    public void tabsListAuctionsAndShowLiveProgress() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        Fragment swipe = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        final ViewPager pager = (ViewPager) swipe.getView().findViewById(R.id.auctions_swipe_viewpager);

        // The drawer opens on the prizes tab: the credits auctions
        assertEquals(1, pager.getCurrentItem());
        row(pager, "Bluetooth Speaker");

        pager.setCurrentItem(0, false);
        assertEquals("20", text(row(pager, "Smart Watch"), R.id.auction_item_precap));
        // the list has subscribed to the watch's events before another user bids
        AppTestSupport.waitForSubscription("events: events_5c0000000000000000000202");

        // Bianca adds a precap bid on the Smart Watch (20 of 100 → 40)
        rest("PUT", "sessions", "{\"access_token\":\"fb-100002\"}");
        rest("PUT", "auctions/5c0000000000000000000202/bid", "{\"user_id\":\"5c0000000000000000000102\"}");
        AppTestSupport.waitFor("the list's progress of 40", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "40".equals(text(row(pager, "Smart Watch"), R.id.auction_item_precap));
            }
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of the listed auction with this title on the pager's current tab. */
    private static View row(ViewPager pager, final String title) throws Exception {
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.fg_auctions_recycler_view);
        final View[] row = new View[1];
        final int[] position = {0};
        list.scrollToPosition(0);
        // One row at a time: it is read once the list has laid it out, then the next is scrolled to
        AppTestSupport.waitFor(title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position[0]);
                if (holder == null) {
                    return false;
                }
                TextView shown = (TextView) holder.itemView.findViewById(R.id.auction_item_title);
                if (shown != null && title.equals(shown.getText().toString())) {
                    row[0] = holder.itemView;
                    return true;
                }
                position[0] = (position[0] + 1) % list.getAdapter().getItemCount();
                list.scrollToPosition(position[0]);
                return false;
            }
        });
        return row[0];
    }

    private static void rest(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:18080/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Session-Token", "fb-100002");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(method + " " + path, 2, connection.getResponseCode() / 100);
    }
}
