/*
 * Looks up in the shared holder how many bids a given user holds on an auction and passes that
 * number to a listener.
 */
package com.zenderia.app.bidrush.task.AuctionsWorkers;

import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.ClassPreamble;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetUsersBidsNumberForAuctionTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.UserBid;
import com.zenderia.app.bidrush.task.VoidAsyncTask;

@ClassPreamble(
        author = "John Smith",
        date = "03.08.2016",
        currentRevision = 1,
        lastModified = "03.08.2016",
        lastModifiedBy = "John Smith",
        reviewers = "John Smith"
)
public class GetBidsNumberTask extends VoidAsyncTask<Void>
{
   private String mAuctionId;
   private String mUserId;
   /**
    * Stays 0 when the auction has no entry for the user, so a missing user is reported as success
    * with zero rather than as failure.
    */
   private int mUserBidsCount;

   private IGetUsersBidsNumberForAuctionTask mCallback;

   public GetBidsNumberTask(String auctionId, String userId, IGetUsersBidsNumberForAuctionTask callback)
   {
      mCallback = callback;
      mAuctionId = auctionId;
      mUserId = userId;
   }

   @Override
   protected Void doInBackground(Void... params)
   {
      AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction()
      {
         @Override
         public void onGetAuctionSuccess(Auction auction)
         {
            for (UserBid userBid : auction.getUsersBids())
            {
               // Only the first entry with a matching user id counts; the break means later
               // duplicates are ignored.
               if (userBid.getUserId().equals(mUserId))
               {
                  mUserBidsCount = userBid.getAmount();
                  break;
               }
            }
            mCallback.onGetUsersBidsNumberForAuctionSuccess(mUserBidsCount);
         }

         @Override
         public void onGetAuctionFailure()
         {
            mCallback.onGetUsersBidsNumberForAuctionFailure();
         }
      });
      // The count travels only through mCallback, and the return value is always null.
      return null;
   }
}
