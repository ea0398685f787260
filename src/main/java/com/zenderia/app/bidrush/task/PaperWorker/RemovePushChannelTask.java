/*
 * Removes a channel name from the PaperDB push list in the background and persists the result. Its
 * failure messages separate a store that was never written from a name that is not in it.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class RemovePushChannelTask extends VoidAsyncTask<Void>
{
    private String mChannelName;
    private PaperWorker.IRemovePushChannel mCallback;


    public RemovePushChannelTask(String channelName, PaperWorker.IRemovePushChannel callback)
    {
        super();

        mChannelName = channelName;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<String> pushChannels = Paper.book(Constants.getInstance().PAPER_PUSH_BOOK).read(Constants.getInstance().PAPER_PUSH_KEY);
        // A null read means no list was ever saved; the store is left untouched.
        if (pushChannels == null)
        {
            pushChannels = new ArrayList<>();

            mCallback.onRemovePushChannelFailure("No registered channels");
        }
        else
        {
            if (pushChannels.contains(mChannelName))
            {
                // remove(Object) drops the first equal string; if entries only ever came through
                // the add-channel task, which skips duplicates, that is the only one.
                pushChannels.remove(mChannelName);

                // Without this write the removal would exist only in the local list.
                Paper.book(Constants.getInstance().PAPER_PUSH_BOOK).write(Constants.getInstance().PAPER_PUSH_KEY, pushChannels);
                mCallback.onRemovePushChannelSuccess(mChannelName);
            }
            else
            {
                mCallback.onRemovePushChannelFailure(String.format("No cached channel for id: %s", mChannelName));
            }
        }
        return null;
    }
}
