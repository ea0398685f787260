/*
 * Checks in the background whether a channel name is in the PaperDB push list, without writing
 * anything, and answers through the callback.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.List;

public class HasPushChannelTask extends VoidAsyncTask<Void>
{
    private String mChannelName;
    private PaperWorker.IHasPushChannels mCallback;

    public HasPushChannelTask(String channelName, PaperWorker.IHasPushChannels callback)
    {
        super();

        mChannelName = channelName;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<String> pushChannels = Paper.book(Constants.getInstance().PAPER_PUSH_BOOK).read(Constants.getInstance().PAPER_PUSH_KEY);
        // The failure callback takes no argument, so a list that was never stored and a name not
        // in the list reach the caller identically.
        if (pushChannels == null)
        {
            mCallback.onHasPushChannelsFailure();
        }
        else
        {
            // Matching is by String equals; success echoes the name back.
            if (pushChannels.contains(mChannelName))
                mCallback.onHasPushChannelsSuccess(mChannelName);
            else
                mCallback.onHasPushChannelsFailure();
        }

        return null;
    }
}
