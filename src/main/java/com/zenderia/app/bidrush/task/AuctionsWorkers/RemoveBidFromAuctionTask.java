/*
 * Withdraws a user's bid from an auction through the REST client, then writes the auction returned
 * by the server into the shared holder before reporting success. This mirrors the add-bid flow.
 */
package com.zenderia.app.bidrush.task.AuctionsWorkers;

import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IRemoveBidFromAuction;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.VoidAsyncTask;

public class RemoveBidFromAuctionTask extends VoidAsyncTask<Void>
{
   private IRemoveBidFromAuction mCallback;
   private String mAuctionId;
   private String mUserId;

   public RemoveBidFromAuctionTask(String auctionId, String userId, IRemoveBidFromAuction callback)
   {
      mCallback = callback;
      mAuctionId = auctionId;
      mUserId = userId;
   }

   @Override
   protected Void doInBackground(Void... params)
   {
      RetrofitWorker.getInstance().removeBidFromAuctionWithId(mAuctionId, mUserId, new RetrofitWorker.IRemoveBidFromAuctionCallback()
      {
         @Override
         public void removeBidSuccess(Auction auction)
         {
            // The listener receives the auction that the holder's callback hands back, not the raw
            // server response.
            AuctionsHolderV4.getInstance().updateAuction(auction, new AuctionsHolderV4.IUpdateAuction()
            {
               @Override
               public void onUpdateAuctionSuccess(int index, Auction auction)
               {
                  mCallback.onRemoveBidSuccess(auction);
               }
               @Override
               public void onUpdateAuctionFailure()
               {
                  mCallback.onRemoveBidFailure();
               }
            });
         }
         @Override
         public void removeBidFailure(String error)
         {
            // The error text is discarded here, so request failures and local-update failures look
            // the same to the listener.
            mCallback.onRemoveBidFailure();
         }
      });

      return null;
   }
}
