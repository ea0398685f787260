/*
 * Loads the stored OpenAppTask list from PaperDB on the worker thread and hands it to the
 * callback. Success is the only outcome, even when nothing was ever saved.
 */
package com.zenderia.app.bidrush.task.PaperWorker;

import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PaperWorker;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class GetOpenAppTasks extends VoidAsyncTask<Void>
{
    private PaperWorker.IGetOpenAppTasks mCallback;

    public GetOpenAppTasks(PaperWorker.IGetOpenAppTasks callback)
    {
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        List<OpenAppTask> pushChannels = Paper.book(Constants.getInstance().PAPER_OPEN_APP_BOOK).read(Constants.getInstance().PAPER_OPEN_APP_KEY);
        // Null from an unwritten key becomes an empty list, so the callback never receives null.
        if (pushChannels == null)
            pushChannels = new ArrayList<>();
        mCallback.onGetOpenAppTasksSuccess(pushChannels);
        return null;
    }
}
