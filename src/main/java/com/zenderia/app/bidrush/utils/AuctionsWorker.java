/*
 * Listens on the default EventBus for ChannelAuctionEvent posts and processes each one in its own
 * parallel background task. It fans the resulting position and Auction out to registered
 * subscribers. Subscribers are kept in a plain list as Object, and only those implementing
 * IAuctionsWorker are notified.
 */
package com.zenderia.app.bidrush.utils;

import android.support.v4.os.AsyncTaskCompat;
import android.util.Log;

import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IAuctionsWorkerTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.ChannelAuctionEvent;
import com.zenderia.app.bidrush.task.AuctionsWorkers.AuctionsWorkerTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuctionsWorker
{
    private static AuctionsWorker instance = new AuctionsWorker();

    public static AuctionsWorker getInstance()
    {
        return instance;
    }

    private List<Object> mSubscribers;

    public AuctionsWorker()
    {
        mSubscribers = new ArrayList<>();

        // Unregister first so the worker is never registered twice
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * After this call events stop arriving; the constructor is the only place that registers
     * again.
     */
    public void unregisterEventBus()
    {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, and the actual work is
     * pushed to a background task.
     */
    @Subscribe
    public void onMessageEvent(ChannelAuctionEvent channelAuctionEvent)
    {
        AuctionsWorkerTask auctionsWorkerTask = new AuctionsWorkerTask(channelAuctionEvent, new IAuctionsWorkerTask()
        {
            @Override
            public void onEventSuccess(int position, Auction auction)
            {
                notifyAllSubscribers(position, auction);
            }

            @Override
            public void onEventFailure()
            {
                // Failures are only logged; subscribers hear nothing.
                Log.e("AuctionsWorker", "Error has happened!");
            }
        });

        AsyncTaskCompat.executeParallel(auctionsWorkerTask, null);
    }

    public void addSubscriber(Object object)
    {
        // The equals-based check keeps each subscriber in the list once.
        if (!mSubscribers.contains(object))
        {
            mSubscribers.add(object);
        }
    }

    public void removeSubscriber(Object object)
    {
        if (mSubscribers.contains(object))
        {
            mSubscribers.remove(object);
        }
    }

    private void notifyAllSubscribers(int position, Auction auction)
    {
        for (int i = 0; i < mSubscribers.size(); i++)
        {
            // A subscriber that is not an IAuctionsWorker throws ClassCastException here; catching
            // it per item lets the loop go on to the rest.
            try
            {
                IAuctionsWorker worker = (IAuctionsWorker) mSubscribers.get(i);
               worker.auctionUpdated(position, auction);
            }
            catch (ClassCastException e)
            {
                e.printStackTrace();
            }
        }
    }
}
