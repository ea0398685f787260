/*
 * Appends one OpenAppTask to the list stored in PaperDB under the open-app book and key, unless an
 * equal entry is already there. doInBackground does the whole read, check and write on the task's
 * worker thread. It then reports to the callback from that same thread, so callers must not touch
 * views directly from it.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AddOpenAppTask extends VoidAsyncTask<Void>
{
    private OpenAppTask mOpenAppTask;
    private PaperWorker.IAddOpenAppTask mCallback;

    public AddOpenAppTask(OpenAppTask openAppTask, PaperWorker.IAddOpenAppTask callback)
    {
        mOpenAppTask = openAppTask;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<OpenAppTask> pushChannels = Paper.book(Constants.getInstance().PAPER_OPEN_APP_BOOK).read(Constants.getInstance().PAPER_OPEN_APP_KEY);
        // Paper gives null when nothing has been stored yet, so the first add starts from an empty
        // list.
        if (pushChannels == null)
            pushChannels = new ArrayList<>();

        // Duplicates are judged by List.contains, meaning OpenAppTask's equals; on a match nothing
        // is written and the failure fires.
        if (!pushChannels.contains(mOpenAppTask))
        {
            pushChannels.add(mOpenAppTask);

            Paper.book(Constants.getInstance().PAPER_OPEN_APP_BOOK).write(Constants.getInstance().PAPER_OPEN_APP_KEY, pushChannels);
            mCallback.onAddOpenAppTaskSuccess(mOpenAppTask);
        }
        else
        {
            mCallback.onAddOpenAppTaskFailure("Task already exists");
        }

        return null;
    }
}
