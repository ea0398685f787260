/*
 * Finds the race stage of an auction that is currently being bid on and passes its index and stage
 * to a listener. The auction comes from the shared holder, and a holder failure is reported as
 * onGetBiddingStageFailure.
 */
package com.zenderia.app.bidrush.task.AuctionsWorkers;

import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetBiddingStageTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.task.VoidAsyncTask;

public class GetBiddingStageTask extends VoidAsyncTask<Void>
{
   private IGetBiddingStageTask mCallback;
   private String mAuctionId;
   private RaceStage mRaceStage;
   /**
    * Counts the stages passed in the loop and becomes the reported index. It starts at 0 only
    * because it is a fresh int field.
    */
   private int mRaceStageIndex;

   public GetBiddingStageTask(String auctionId, IGetBiddingStageTask callback)
   {
      mCallback = callback;
      mAuctionId = auctionId;
   }

   @Override
   protected Void doInBackground(Void... params)
   {
      AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction()
      {
         @Override
         public void onGetAuctionSuccess(Auction auction)
         {
            int status = auction.getStatus();
            // the first stage whose pause hasn't fired yet marks the current bidding stage
            for (RaceStage raceStage : auction.getRaceStages())
            {
               if (raceStage.getPauseFired() == null)
               {
                  // Example: with stages whose pauses are fired, fired and not fired, status 3
                  // reports index 2, the unfired stage itself, while status 4 steps back and
                  // reports index 1.
                  if (status == 3)
                  {
                     mRaceStage = auction.getRaceStages().get(mRaceStageIndex);
                     break;
                  }
                  if (status == 4)
                  {
                     if (mRaceStageIndex > 0)
                     {
                        mRaceStageIndex = mRaceStageIndex-1;
                     }
                     mRaceStage = auction.getRaceStages().get(mRaceStageIndex);
                     break;
                  }
               }
               // For other statuses an unfired stage is skipped and the search goes on.
               ++mRaceStageIndex;
            }
            if (mRaceStage != null)
            {
               mCallback.onGetBiddingStageSuccess(mRaceStageIndex, mRaceStage);
            }
            else
            {
               // When no stage matched, for example because every pause has fired, the first stage
               // is reported at index 0. The auction must therefore have at least one stage.
               mCallback.onGetBiddingStageSuccess(0, auction.getRaceStages().get(0));
            }
         }
         @Override
         public void onGetAuctionFailure()
         {
            mCallback.onGetBiddingStageFailure();
         }
      });
      return null;
   }
}
