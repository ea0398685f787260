/*
 * Adds a channel name to the string list kept in PaperDB under the push book and key, skipping
 * names already present. It reports the outcome to the callback from the worker thread.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AddPushChannelTask extends VoidAsyncTask<Void>
{
    private String mChannelName;
    private PaperWorker.IAddPushChannel mCallback;

    public AddPushChannelTask(String channelName, PaperWorker.IAddPushChannel callback)
    {
        super();
        mChannelName = channelName;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<String> pushChannels = Paper.book(Constants.getInstance().PAPER_PUSH_BOOK).read(Constants.getInstance().PAPER_PUSH_KEY);
        // A missing key reads as null; starting from an empty list lets the first channel be
        // stored.
        if (pushChannels == null)
            pushChannels = new ArrayList<>();

        // String equality decides duplicates, so adding "news" twice keeps one entry and takes the
        // failure branch.
        if (!pushChannels.contains(mChannelName))
        {
            pushChannels.add(mChannelName);

            // The whole list is rewritten, not just the new name.
            Paper.book(Constants.getInstance().PAPER_PUSH_BOOK).write(Constants.getInstance().PAPER_PUSH_KEY, pushChannels);
            mCallback.onAddPushChannelSuccess(mChannelName);
        }
        else
        {
            mCallback.onAddPushChannelFailure("Channel already exists");
        }

        return null;
    }
}
