/*
 * Shows a countdown for one auction before it starts: the user's bid count, a ready message and a
 * ticking timer. onCreateView binds the views, reads the auction and user ids that newFragment
 * stored in the arguments, then loads the auction asynchronously. On success it fetches the user's
 * bid count, and either outcome of that second call posts updateUI and then resetTimer to the main
 * thread. resetTimer asks TimerWorker for the time left before the race start and replaces any
 * running PausableTimer with one whose callbacks write the remaining time into the timer view;
 * onDestroyView kills it.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IGetTimeBeforeAuction;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.utils.AuctionsHelper;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.TimerWorker;

public class AuctionCountdownFragmentInnerControllsFragment extends Fragment{

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String USER_ID_EXTRA_KEY = "f_user_id";
    private String mAuctionId;
    private String mUserId;
    private int mUserBids;
    private Auction mAuction;
    /**
     * The companion $$ViewBinder class assigns and clears these three fields directly, so they
     * must stay package-visible.
     */
    @BindView(R.id.auction_precap_inner_countdown_bids_left) TextView mBidsLeft;
    @BindView(R.id.auction_precap_inner_countdown_kenny_message) TextView mKennyMessage;
    @BindView(R.id.auction_precap_inner_countdown_timer) TextView mTimerValue;

    /**
     * Time before race start as reported by TimerWorker; it stays zero until resetTimer's success
     * callback runs, which happens after the first updateUI call.
     */
    private long mTimeBeforeAuction;

    /**
     * At most one timer is kept: resetTimer kills the previous one before replacing it, and
     * onDestroyView kills the last one.
     */
    private PausableTimer mPausableTimer;

    /**
     * The ids go into the arguments bundle so they survive the framework recreating the fragment;
     * onCreateView reads them back with the same two keys.
     */
    public static AuctionCountdownFragmentInnerControllsFragment newFragment(String auctionId, String userId){
        AuctionCountdownFragmentInnerControllsFragment auctionFragment = new AuctionCountdownFragmentInnerControllsFragment();
        //Pass arguments to fragment
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, auctionId);
        args.putString(USER_ID_EXTRA_KEY, userId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.auction_precap_inner_countdown,container,false);
        ButterKnife.bind(this,view);
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);
        // mAuction is stored before the bid lookup starts because resetTimer later reads its race
        // start.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(final Auction auction) {
                //Save local auction
                mAuction = auction;
                /**
                 * Try to get user's bids
                 */
                AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, mUserId, new AuctionsHelper.IGetUsersBidsNumberForAuction() {
                    @Override
                    public void onGetUsersBidsNumberForAuctionSuccess(int bidsCount) {
                        // The count is stored before posting so the runnable can read it; view
                        // updates go through the main looper because the callback thread is not
                        // assumed to be the UI thread.
                        mUserBids = bidsCount;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                                resetTimer();
                            }
                        });
                    }
                    @Override
                    public void onGetUsersBidsNumberForAuctionFailure() {
                        // A failed bid lookup shows zero bids but still starts the timer, so the
                        // countdown does not depend on the bid query.
                        mUserBids = 0;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                                resetTimer();
                            }
                        });
                    }
                });
            }
            @Override
            public void onGetAuctionFailure() {
                Log.e("SAS", "SOOOS");
                // The fragment may already be detached when the load fails, so the toast is shown
                // only while a context exists.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not start the timer, please contact support", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView(){
        // Stops the countdown so its ticks no longer write into views that are being torn down.
        if(mPausableTimer != null){
            mPausableTimer.killTimer();
        }
        super.onDestroyView();
    }

    private void resetTimer(){
        /**
         * Try to get time before the race start
         */
        TimerWorker.getInstance().getTimeBeforeAuction(mAuction.getRaceStart(), new IGetTimeBeforeAuction() {
            @Override
            public void onGetTimeSuccess(long timeBeforeRaceStart) {
                mTimeBeforeAuction = timeBeforeRaceStart;
                // Without this, a second resetTimer call would leave the old timer ticking
                // alongside the new one, both writing to the same view.
                if(mPausableTimer != null){
                    mPausableTimer.killTimer();
                }
                // Start and tick both show the remaining time, stop shows zero, and pause leaves
                // the last shown value on screen.
                mPausableTimer = new PausableTimer(mTimeBeforeAuction, 10, new IPausableTimer() {
                    @Override
                    public void timerStarted(long timeLeft) {
                        updateTimer(timeLeft);
                    }
                    @Override
                    public void timerTick(long timeLeft) {
                        updateTimer(timeLeft);
                    }
                    @Override
                    public void timerPaused(long time) {
                    }
                    @Override
                    public void timerStopped() {
                        updateTimer(0);
                    }
                });
                mPausableTimer.startTimer();

            }
            @Override
            public void onGetTimeFailure() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "Could not start the timer, please contact support", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }


    private void updateTimer(long timeRemaining){
        // Called from every timer callback, so the timer view must still be bound whenever the
        // timer is running.
        mTimerValue.setText(TimerWorker.getInstance().millsToString(timeRemaining));
    }

    private void updateUI(){
        // The bid count is shown as plain decimal text, e.g. 7 becomes "7".
        mBidsLeft.setText(String.valueOf(mUserBids));
        mKennyMessage.setText(String.format("Get Ready! GAME WILL START IN...", TimerWorker.getInstance().millsToString(mTimeBeforeAuction)));
    }
}
