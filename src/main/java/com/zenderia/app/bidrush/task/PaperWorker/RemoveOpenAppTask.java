/*
 * Deletes one OpenAppTask from the list stored under the open-app book and key. It writes the
 * shortened list back and reports through the callback from the worker thread.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class RemoveOpenAppTask extends VoidAsyncTask<Void>
{
    private OpenAppTask mOpenAppTask;
    private PaperWorker.IRemoveOpenAppTask mCallback;

    public RemoveOpenAppTask(OpenAppTask openAppTask, PaperWorker.IRemoveOpenAppTask callback)
    {
        super();

        mOpenAppTask = openAppTask;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<String> pushChannels = Paper.book(Constants.getInstance().PAPER_OPEN_APP_BOOK).read(Constants.getInstance().PAPER_OPEN_APP_KEY);
        // When nothing has been stored yet there is nothing to remove, so the failure fires and no
        // write happens.
        if (pushChannels == null)
        {
            pushChannels = new ArrayList<>();

            mCallback.onRemoveOpenAppTaskFailure("No registered channels");
        }
        else
        {
            // contains and remove both compare with equals, and remove drops only the first
            // matching entry.
            if (pushChannels.contains(mOpenAppTask))
            {
                pushChannels.remove(mOpenAppTask);

                Paper.book(Constants.getInstance().PAPER_OPEN_APP_BOOK).write(Constants.getInstance().PAPER_OPEN_APP_KEY, pushChannels);
                mCallback.onRemoveOpenAppTaskSuccess(mOpenAppTask);
            }
            else
            {
                // %s is filled from the task's toString, so the message shows whatever that
                // returns.
                mCallback.onRemoveOpenAppTaskFailure(String.format("No cached task for id: %s", mOpenAppTask));
            }
        }
        return null;
    }
}
