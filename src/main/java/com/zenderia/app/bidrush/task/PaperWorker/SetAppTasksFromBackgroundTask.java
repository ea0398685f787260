/*
 * Marks every stored OpenAppTask as viewed and not from background, then saves the list back to
 * PaperDB before calling the callback. All of this runs on the worker thread.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.Iterator;
import java.util.List;

public class SetAppTasksFromBackgroundTask extends VoidAsyncTask<Void>
{
    private PaperWorker.ISetAppTasksFromBackground mCallback;

    public SetAppTasksFromBackgroundTask(PaperWorker.ISetAppTasksFromBackground callback)
    {
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<OpenAppTask> pushChannels = Paper.book(Constants.getInstance().PAPER_OPEN_APP_BOOK).read(Constants.getInstance().PAPER_OPEN_APP_KEY);
        // Only a missing key fails; a stored empty list skips the loop, is written back unchanged
        // and still reports success.
        if (pushChannels == null)
        {
            mCallback.onSetAppTasksFromBackgroundFailure("List of tasks is empty");
        }
        else
        {
            // Flags are changed in place on the objects just read, so the write below is what
            // persists them.
            for (Iterator<OpenAppTask> openAppTaskIterator = pushChannels.iterator(); openAppTaskIterator.hasNext();)
            {
                OpenAppTask openAppTask = openAppTaskIterator.next();
                openAppTask.setFromBackground(false);
                openAppTask.setViewed(true);
            }

            Paper.book(Constants.getInstance().PAPER_OPEN_APP_BOOK).write(Constants.getInstance().PAPER_OPEN_APP_KEY, pushChannels);
            mCallback.onSetAppTasksFromBackgroundSuccess();
        }

        return null;
    }
}
