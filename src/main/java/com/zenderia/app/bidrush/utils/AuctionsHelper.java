/*
 * Handles auction operations for callers: each public method wraps the caller's listener where
 * needed, builds the matching background task and starts it on the parallel pool. Each method
 * returns at once, and results arrive only through the listeners. Because tasks run concurrently,
 * two calls may complete in either order. The adapters only forward each callback unchanged
 * between the task-side and caller-side interfaces.
 */
package com.zenderia.app.bidrush.utils;

import android.support.v4.os.AsyncTaskCompat;

import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IAddBidToAuction;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IAddBidToAuctionTask;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetBiddingStageTask;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetUsersBidsNumberForAuctionTask;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IRemoveBidFromAuction;
import com.zenderia.app.bidrush.interfaces.IWinnersTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.task.AuctionsWorkers.AddBidToAuctionTask;
import com.zenderia.app.bidrush.task.AuctionsWorkers.GetBiddingStageTask;
import com.zenderia.app.bidrush.task.AuctionsWorkers.GetBidsNumberTask;
import com.zenderia.app.bidrush.task.AuctionsWorkers.RemoveBidFromAuctionTask;
import com.zenderia.app.bidrush.task.WinnersTask;

public class AuctionsHelper
{
    /**
     * Eagerly created singleton; the implicit constructor stays public.
     */
    private static AuctionsHelper instance = new AuctionsHelper();

    public static AuctionsHelper getInstance()
    {
        return instance;
    }

    public Integer getAuctionStatusForType(AuctionHolderV3.AuctionType auctionType)
    {
        return 1;
    }

    public void addBidToAuction(String auctionId, String userId, final IAddBidToAuction addBidToAuction)
    {
        // The anonymous adapter turns the task's IAddBidToAuctionTask callbacks into calls on the
        // caller's IAddBidToAuction, passing the updated Auction on success.
        AddBidToAuctionTask addBidToAuctionTask = new AddBidToAuctionTask(auctionId, userId, new IAddBidToAuctionTask()
        {
            @Override
            public void onAddBidSuccess(Auction auction)
            {
                addBidToAuction.onAddBidSuccess(auction);
            }

            @Override
            public void onAddBidFailure()
            {
                addBidToAuction.onAddBidFailure();
            }
        });

        AsyncTaskCompat.executeParallel(addBidToAuctionTask, null);
    }

    public void removeBidFromAuction(String auctionId, String userId, IRemoveBidFromAuction removeBidFromAuction)
    {
        // Unlike adding a bid, the caller's listener goes to the task as is.
        RemoveBidFromAuctionTask removeBidFromAuctionTask = new RemoveBidFromAuctionTask(auctionId, userId, removeBidFromAuction);
        AsyncTaskCompat.executeParallel(removeBidFromAuctionTask, null);
    }

    public void getUserBidsNumberForAuction(String auctionId, String userId, final IGetUsersBidsNumberForAuction getUsersBidsNumberForAuction)
    {
        // Bridges to the nested IGetUsersBidsNumberForAuction below, so callers need not depend on
        // the task-side interface.
        GetBidsNumberTask getBidsNumberTask = new GetBidsNumberTask(auctionId, userId, new IGetUsersBidsNumberForAuctionTask()
        {
            @Override
            public void onGetUsersBidsNumberForAuctionSuccess(int numberOfBids)
            {
                getUsersBidsNumberForAuction.onGetUsersBidsNumberForAuctionSuccess(numberOfBids);
            }

            @Override
            public void onGetUsersBidsNumberForAuctionFailure()
            {
                getUsersBidsNumberForAuction.onGetUsersBidsNumberForAuctionFailure();
            }
        });

        // executeParallel runs the task on AsyncTask's shared thread pool rather than the serial
        // default, so these calls do not queue behind other tasks.
        AsyncTaskCompat.executeParallel(getBidsNumberTask, null);
    }

    public void getRaceStage(String auctionId, IGetBiddingStageTask getBiddingStageTask)
    {
        GetBiddingStageTask task = new GetBiddingStageTask(auctionId, getBiddingStageTask);
        AsyncTaskCompat.executeParallel(task, null);
    }

    public void getWinners(IWinnersTask winnersTask)
    {
        WinnersTask task = new WinnersTask(winnersTask);
        AsyncTaskCompat.executeParallel(task, null);
    }

    /**
     * Caller-side listener for the bid count; it mirrors the task interface method for method.
     */
    public interface IGetUsersBidsNumberForAuction
    {
        void onGetUsersBidsNumberForAuctionSuccess(int numberOfBids);
        void onGetUsersBidsNumberForAuctionFailure();
    }
}
