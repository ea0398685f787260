/*
 * Robolectric chat tests that type and send messages through the app's views, then look for them
 * in the chat RecyclerView. Messages from another user arrive by publishing JSON over HTTP to the
 * local messaging service's publish endpoint, which the app's channel subscriptions then deliver.
 * openLobbyChat switches the drawer's content to ChatFragment. rowWith polls find, which scrolls
 * through the list row by row until a text view with the given id shows the text.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The lobby chat sends the user's message and shows another user's (not an auction chat's); muting a user from
 * their message hides their messages; an auction's chat (the Bluetooth Speaker's precap screen)
 * sends the user's message and shows another user's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void lobbyChatSendsAndReceives() throws Exception {
        ActivityController<AppDrawerActivity> controller = AppTestSupport.logInDrawer();
        AppDrawerActivity drawer = controller.get();
        // the drawer subscribes to the lobby chat, and its prizes list to its auctions' chats
        AppTestSupport.waitForSubscription("messages: chat_5c0000000000000000000204");
        // Both subscriptions must be in place before anything is published below, or the list
        // could never receive those messages.
        AppTestSupport.waitForSubscription("messages: general_chat");
        RecyclerView messages = openLobbyChat(drawer);
        ((EditText) drawer.findViewById(R.id.chat_fg_message_text)).setText("Hello from Alex");
        drawer.findViewById(R.id.chat_fg_send_message_btn).performClick();
        // The sent message has to come back into the lobby list as a row.
        rowWith(messages, R.id.chat_message_text, "Hello from Alex");

        // an auction's chat message stays out of the lobby
        publish("chat_5c0000000000000000000204", "5c0000000000000000000103", "Chris Walker", "100003", "Chris on the speaker");
        // The auction chat message is published before this lobby message, so once this one is
        // shown the other has had its chance to arrive, and its absence means the lobby filtered
        // it out.
        publish("general_chat", "5c0000000000000000000103", "Chris Walker", "100003", "Hi Alex, Chris here");
        rowWith(messages, R.id.chat_message_text, "Hi Alex, Chris here");
        assertNull(find(messages, R.id.chat_message_text, "Chris on the speaker"));

        // after a pause (another screen over the drawer) the open chat still shows new messages
        controller.pause().resume();
        // Published after the pause and resume cycle, this message checks that the open chat is
        // still subscribed.
        publish("general_chat", "5c0000000000000000000103", "Chris Walker", "100003", "Chris after the pause");
        rowWith(messages, R.id.chat_message_text, "Chris after the pause");
    }

    @Test
    public void auctionChatSendsAndReceives() throws Exception {
        PrecapNewScreenActivity precap = AppTestSupport.openSpeakerPrecap(AppTestSupport.logIn());
        RecyclerView messages = (RecyclerView) precap.findViewById(R.id.auction_race_fg_chat_rcv);
        ((EditText) precap.findViewById(R.id.precap_screen_controls_chat_textview)).setText("Alex bids on the speaker");
        precap.findViewById(R.id.precap_screen_send_controls_message_button).performClick();
        rowWith(messages, R.id.auction_race_chat_message_text, "Alex bids on the speaker");

        // The speaker auction's chat channel feeds the precap's chat list, unlike the lobby above.
        publish("chat_5c0000000000000000000204", "5c0000000000000000000103", "Chris Walker", "100003", "Chris wants it too");
        rowWith(messages, R.id.auction_race_chat_message_text, "Chris wants it too");
    }

    @Test
    public void mutingAUserHidesTheirMessages() throws Exception {
        // Both messages are published before login, so the chat must show them from the channel's
        // earlier messages rather than from a live delivery.
        publish("general_chat", "5c0000000000000000000104", "Dana Kim", "100004", "Dana says hi");
        publish("general_chat", "5c0000000000000000000103", "Chris Walker", "100003", "Chris is still here");
        AppDrawerActivity drawer = AppTestSupport.logIn();
        RecyclerView messages = openLobbyChat(drawer);
        View row = rowWith(messages, R.id.chat_message_text, "Dana says hi");

        // the avatar's context menu: Block
        Menu menu = (Menu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(android.content.Context.class).newInstance(drawer);
        // The platform's internal context menu class, loaded by name, gives a real ContextMenu for
        // the avatar's view to fill.
        row.findViewById(R.id.chat_message_image).createContextMenu((ContextMenu) menu);
        assertEquals("Block", menu.getItem(0).getTitle().toString());
        // Invoking the first item, "Block", mutes that user.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        AppTestSupport.settle(1000);

        // Going back and reopening rebuilds the chat list, so the mute is checked on freshly
        // loaded messages.
        drawer.onBackPressed();
        AppTestSupport.settle(300);
        messages = openLobbyChat(drawer);
        // The other user's message still shows, so only the blocked user's rows were removed.
        rowWith(messages, R.id.chat_message_text, "Chris is still here");
        assertNull(find(messages, R.id.chat_message_text, "Dana says hi"));
    }

    private static RecyclerView openLobbyChat(AppDrawerActivity drawer) {
        // content_frame first holds the swipe fragment; its chat button replaces it with
        // ChatFragment in the same container.
        Fragment swipe = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        swipe.getView().findViewById(R.id.auctions_tabedview_chat_btn).performClick();
        AppTestSupport.settle(300);
        Fragment chat = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(ChatFragment.class, chat.getClass());
        return (RecyclerView) chat.getView().findViewById(R.id.fg_chat_recylerview);
    }


    /**
     * Polls until a matching row exists, then returns that row's item view; a missing row ends in
     * the failure of waitFor.
     */
    private static View rowWith(final RecyclerView list, final int textId, final String text) throws Exception {
        AppTestSupport.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, textId, text) != null;
            }
        });
        return find(list, textId, text);
    }

    private static View find(RecyclerView list, int textId, String text) {
        // A null adapter means the list is not set up yet and counts as no match. The count is
        // read again on each pass, so rows added during the scan are also checked.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first lets the position get a bound view holder; positions off screen have
            // none.
            list.scrollToPosition(i);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position still without a holder, or a row without the text view, is skipped rather
            // than failing.
            TextView view = holder == null ? null : (TextView) holder.itemView.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static void publish(String channel, String userId, String name, String facebookId, String text) throws Exception {
        // The payload is a chat message of type "message" carrying the sender's id, name, social
        // id, picture and text, stamped with the current time in milliseconds.
        String message = "{\"type\":\"message\",\"data\":{\"user_id\":\"" + userId + "\",\"name\":\"" + name
                + "\",\"facebook_id\":\"" + facebookId + "\",\"picture\":\"http://localhost:18080/images/user-"
                + facebookId + ".png\",\"text\":\"" + text + "\",\"timestamp\":" + System.currentTimeMillis() + "}}";
        // The channel and the URL-encoded message form the publish path. URLEncoder encodes spaces
        // as "+", which is a literal plus in a path, so each one is changed to "%20".
        HttpURLConnection connection = (HttpURLConnection) new URL("https://localhost:18443/pubnub.local/publish/pub/sub/0/"
                + channel + "/0/" + URLEncoder.encode(message, "UTF-8").replace("+", "%20")).openConnection();
        // Reading the input stream sends the request; a 200 status confirms the publish.
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
        }
    }
}
