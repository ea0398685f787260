/*
 * Applies a live auction event from a channel to the locally held auction and reports the outcome
 * to a listener. If the holder lookup succeeds, the event's winner, status and progress are merged
 * into that auction and the holder is updated; an auction whose event status is not 1 is then also
 * removed from persistent storage. If the lookup fails, the auction is fetched from the holder and
 * saved to persistent storage without the event being applied. The private check helpers read
 * mAuctionEvent and mAuction, which are set only inside doInBackground.
 */
package com.zenderia.app.bidrush.task.AuctionsWorkers;

import android.util.Log;

import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IAuctionsWorkerTask;
import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IHasAuctionForIdTask;
import com.zenderia.app.bidrush.interfaces.ORM.IRemoveAuctionPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionEvent;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.ChannelAuctionEvent;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.PaperWorker;

public class AuctionsWorkerTask extends VoidAsyncTask<Void>
{
   private IAuctionsWorkerTask mCallback;
   private ChannelAuctionEvent mChannelAuctionEvent;
   /**
    * Set in doInBackground and shared with the nested callbacks and the check helpers; both stay
    * null until the task runs.
    */
   private AuctionEvent mAuctionEvent;
   private Auction mAuction;

   public AuctionsWorkerTask(ChannelAuctionEvent channelAuctionEvent, IAuctionsWorkerTask callback)
   {
      mCallback = callback;
      mChannelAuctionEvent = channelAuctionEvent;
   }

   @Override
   protected Void doInBackground(Void... params)
   {
      mAuctionEvent = mChannelAuctionEvent.getAuctionEvent();
      AuctionsHolderV4.getInstance().hasAuctionForId(mChannelAuctionEvent.getAuctionId(), new IHasAuctionForIdTask()
      {
         @Override
         public void onHasAuctionForIdSuccess(Auction auction)
         {
            // This is decided from the event's status before the auction's own status is
            // overwritten below. For example, an event status of 2 with an auction id matching the
            // channel's id sets it to true.
            boolean removeAuction = false;
            mAuction = auction;
            // an auction that is no longer in status 1 is dropped from local storage after the update
            if (!mAuctionEvent.getStatus().equals(1))
            {
               if (mChannelAuctionEvent.getAuctionId().equals(mAuction.getId()))
               {
                  removeAuction = true;
               }
            }
            // A null winner in the event leaves the auction's existing winner untouched. Status
            // and progress are copied only when they differ.
            if (mAuctionEvent.getWinner() != null)
            {
               mAuction.setWinner(mAuctionEvent.getWinner());
            }
            if (!mAuctionEvent.getStatus().equals(mAuction.getStatus()))
            {
               mAuction.setStatus(mAuctionEvent.getStatus());
            }
            if (!mAuctionEvent.getProgress().equals(mAuction.getProgress()))
            {
               mAuction.setProgress(mAuctionEvent.getProgress());
            }

            // An anonymous callback can capture only a final or effectively final local.
            // removeAuction is reassigned above, so a final copy is taken.
            final boolean finalRemoveAuction = removeAuction;
            AuctionsHolderV4.getInstance().updateAuction(mAuction, new AuctionsHolderV4.IUpdateAuction()
            {
               @Override
               public void onUpdateAuctionSuccess(final int index, final Auction auction)
               {
                  // The listener hears of the update before removal starts. The removal's outcome
                  // is only logged, so a failed removal never reaches the listener.
                  mCallback.onEventSuccess(index, auction);
                  if (finalRemoveAuction)
                  {
                     PaperWorker.getInstance().removeAuction(auction, new IRemoveAuctionPaperWorker()
                     {
                        @Override
                        public void onRemoveAuctionSuccess(Auction removedAuction)
                        {
                           Log.v("AuctionsWorkerTask", "Removed auction");
                        }
                        @Override
                        public void onRemoveAuctionFailure()
                        {
                           Log.v("AuctionsWorkerTask", "Error removing auction");
                        }
                     });
                  }
               }
               @Override
               public void onUpdateAuctionFailure()
               {
                  mCallback.onEventFailure();
               }
            });
         }
         @Override
         public void onHasAuctionForIdFailure()
         {
            // Runs when the holder reports failure for the id lookup. The auction is then fetched
            // and persisted instead, and the event's fields are not applied.
            Log.e("SAS", "SOOOS");
            AuctionsHolderV4.getInstance().getAuction(
                  mChannelAuctionEvent.getAuctionId(), new AuctionsHolderV4.IGetAuction()
            {
               @Override
               public void onGetAuctionSuccess(final Auction auction)
               {
                  PaperWorker.getInstance().addAuction(auction, new IAddAuctionPaperWorker()
                  {
                     @Override
                     public void onSetSuccessful(Auction auction)
                     {
                        // Index 0 is reported here whatever the auction's position is, unlike the
                        // update path, which passes the holder's index.
                        mCallback.onEventSuccess(0, auction);
                     }
                     @Override
                     public void onSetFailed()
                     {
                        mCallback.onEventFailure();
                     }
                  });
               }
               @Override
               public void onGetAuctionFailure()
               {
                  mCallback.onEventFailure();
               }
            });
         }
      });
      return null;
   }

   private interface ICheckWinner
   {
      void onWinnerDetermined(String winner);
      void onWinnerNotDetermined();
   }

   /**
    * Like the two helpers below, this picks one of two callback methods synchronously. It needs
    * doInBackground to have set mAuctionEvent first.
    */
   private void checkWinnerDetermined(ICheckWinner callback)
   {
      if (mAuctionEvent.getWinner() != null)
      {
         callback.onWinnerDetermined(mAuctionEvent.getWinner());
      }
      else
      {
         callback.onWinnerNotDetermined();
      }
   }

   private interface IStatusChanged
   {
      void onStatusChanged();
      void onStatusNotChanged();
   }

   private void checkStatusChanged(IStatusChanged callback)
   {
      // This also reads mAuction, so it works only after the holder lookup has succeeded.
      if (!mAuctionEvent.getStatus().equals(mAuction.getStatus()))
      {
         callback.onStatusChanged();
      }
      else
      {
         callback.onStatusNotChanged();
      }
   }

   private interface IProgressChanged
   {
      void onProgressChanged();
      void onProgressNotChanged();
   }

   private void chechProgressChanged(IProgressChanged callback)
   {
      if (!mAuctionEvent.getProgress().equals(mAuction.getProgress()))
      {
         callback.onProgressChanged();
      }
      else
      {
         callback.onProgressNotChanged();
      }
   }
}
