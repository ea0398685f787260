/*
 * Runs a fixed set of startup tasks in parallel and calls the callback once every task has
 * reported back, passing whether token renewal is available. The constructor builds the list,
 * records its size and starts it, so creating the object starts the work.
 */
package com.zenderia.app.bidrush.utils;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.zenderia.app.bidrush.interfaces.IAppStartWorker;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.CheckTokensRenewalTask;
import com.zenderia.app.bidrush.task.VoidAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class AppStartWorker
{
    private List<VoidAsyncTask> mAsyncTasks = new ArrayList<>();
    private IAppStartWorker mCallback;

    private int mTotalTasks;
    private int mTasksFinished;

    private boolean mTokensRenewal = false;

    public AppStartWorker(IAppStartWorker callback)
    {
        mCallback = callback;

        // Every outcome, error included, counts as finished, so one failed check cannot stall
        // startup; an error reports renewal as unavailable.
        mAsyncTasks.add(new CheckTokensRenewalTask(new RetrofitWorker.ITokensRenewal()
        {
            @Override
            public void onTokensRenewalAvailable()
            {
                mTokensRenewal = true;
                finishTask();
            }

            @Override
            public void onTokensRenewalNotAvailable()
            {
                mTokensRenewal = false;
                finishTask();
            }

            @Override
            public void onTokensRenewalError(Throwable t)
            {
                mTokensRenewal = false;
                finishTask();
            }
        }));

        // Must be set before initSequence, since finishTask compares the finished count against
        // it.
        mTotalTasks = mAsyncTasks.size();

        initSequence();
    }

    public void initSequence()
    {
        for (VoidAsyncTask asyncTask : mAsyncTasks)
        {
            if (asyncTask.getStatus() != AsyncTask.Status.RUNNING)
                AsyncTaskCompat.executeParallel(asyncTask, null);
        }
    }

    private void finishTask()
    {
        mTasksFinished++;
        // With one task the total is 1, so the first callback brings the count to 1 and fires
        // onFinished. The counter is never reset, so any further callback would fire it again.
        if (mTasksFinished >= mTotalTasks)
        {
            mCallback.onFinished(mTokensRenewal);
        }
    }
}
