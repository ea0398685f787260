/*
 * Asks PubNubWorker for the history of one channel with the stored message count, on a background
 * thread; messages reach the caller only through the history callback.
 */
package com.zenderia.app.bidrush.task;

import com.zenderia.app.bidrush.utils.PubNubWorker;

public class LoadChatMessagesTask extends VoidAsyncTask<Void> {

    private String mChannelName;
    private int mMessagesCount;
    private PubNubWorker.IHistoryPubNubWorker mCallback;

    /**
     * Note the argument order: channel, callback, then count.
     */
    public LoadChatMessagesTask(String channelName, PubNubWorker.IHistoryPubNubWorker iHistoryPubNubWorker, int messagesCount) {
        this.mChannelName = channelName;
        this.mCallback = iHistoryPubNubWorker;
        this.mMessagesCount = messagesCount;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PubNubWorker.getInstance().getHistory(mChannelName, mMessagesCount, mCallback);
        return null;
    }
}
