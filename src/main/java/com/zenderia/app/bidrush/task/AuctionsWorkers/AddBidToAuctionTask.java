/*
 * Places a bid for a user on an auction through the REST client, then stores the auction the
 * server returns in the shared holder before telling the caller. A failure of either the request
 * or the local update reaches the caller only as onAddBidFailure, so the server's error text is
 * dropped.
 */
package com.zenderia.app.bidrush.task.AuctionsWorkers;

import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.ClassPreamble;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IAddBidToAuctionTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.VoidAsyncTask;

@ClassPreamble(
        author = "John Smith",
        date = "03.08.2016",
        currentRevision = 1,
        lastModified = "03.08.2016",
        lastModifiedBy = "John Smith",
        reviewers = "John Smith"
)
public class AddBidToAuctionTask extends VoidAsyncTask<Void>
{
   private String mAuctionId;
   private String mUserId;

   /**
    * Receives the outcome. Success is reported only after the holder has accepted the auction
    * returned by the server.
    */
   private IAddBidToAuctionTask mCallback;

   public AddBidToAuctionTask(String auctionId, String userId, IAddBidToAuctionTask callback)
   {
      mCallback = callback;
      mAuctionId = auctionId;
      mUserId = userId;
   }

   @Override
   protected Void doInBackground(Void... params)
   {
      RetrofitWorker.getInstance().addBidToAuctionWithId(mAuctionId, mUserId, new RetrofitWorker.IAddBidOnAuctionCallback()
      {
         @Override
         public void addBidSuccess(Auction auction)
         {
            AuctionsHolderV4.getInstance().updateAuction(auction, new AuctionsHolderV4.IUpdateAuction()
            {
               @Override
               public void onUpdateAuctionSuccess(int index, Auction auction)
               {
                  mCallback.onAddBidSuccess(auction);
               }
               @Override
               public void onUpdateAuctionFailure()
               {
                  mCallback.onAddBidFailure();
               }
            });
         }

         @Override
         public void addBidFailure(String error)
         {
            mCallback.onAddBidFailure();
         }
      });

      // The result travels only through mCallback, so the task's own return value is always null.
      return null;
   }
}
