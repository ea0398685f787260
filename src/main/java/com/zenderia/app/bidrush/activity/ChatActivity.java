/*
 * Opens a chat for one auction. newIntent puts a channel name and an auction id into extras, and
 * createFragment reads them under the same keys to build ChatFragment, which it returns through
 * SupportWorker's network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.ChatFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class ChatActivity extends SingleFragmentActivity {


    private static final String ID_EXTRA_KEY = "auction_id";
    private static final String CHANNEL_EXTRA_KEY = "chat_channel";

    private Fragment mFragment;

    protected Fragment createFragment() {
        // Either value is null if the intent lacks that extra. Both are handed to ChatFragment as
        // they are.
        String channelName = (String) getIntent().getSerializableExtra(CHANNEL_EXTRA_KEY);
        String auctionId = (String) getIntent().getSerializableExtra(ID_EXTRA_KEY);
        mFragment = ChatFragment.newFragment(channelName, auctionId);

        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }

    public static Intent newIntent(Context packageContext, String channel, String auctionId) {
        Intent intent = new Intent(packageContext, ChatActivity.class);
        intent.putExtra(CHANNEL_EXTRA_KEY, channel);
        intent.putExtra(ID_EXTRA_KEY, auctionId);
        return intent;
    }

}
