/*
 * Reads the saved push channel names from PaperDB in the background and passes them to the
 * callback, which runs on that worker thread.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class GetPushChannelsTask extends VoidAsyncTask<Void>
{
    private PaperWorker.IGetPushChannels mCallback;

    public GetPushChannelsTask(PaperWorker.IGetPushChannels callback)
    {
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<String> pushChannels = Paper.book(Constants.getInstance().PAPER_PUSH_BOOK).read(Constants.getInstance().PAPER_PUSH_KEY);
        // Substituting an empty list means "no channels stored" and "empty list stored" look the
        // same to the caller.
        if (pushChannels == null)
            pushChannels = new ArrayList<>();
        mCallback.onGetPushChannelsSuccess(pushChannels);
        return null;
    }
}
