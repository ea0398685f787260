/*
 * Shows the intermission countdown for an auction, together with the user's bid count and a fixed
 * message. newFragment stores the auction and user ids in the arguments, and onCreateView reads
 * them back. onCreateView then chains three asynchronous lookups: the auction, then the user's
 * bids for it, then its race stage. Each result that touches a view is posted to the main looper.
 * The race stage starts a PausableTimer whose callbacks write the remaining time into the timer
 * view. A subscriber is added to AuctionsWorker when the view is created and removed in
 * onDestroyView.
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
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetBiddingStageTask;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.utils.AuctionsHelper;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.TimerWorker;

public class AuctionIntermissionNewFragment extends Fragment {

    /**
     * These keys are written by newFragment and read by onCreateView, so both must use the same
     * strings.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String USER_ID_EXTRA_KEY = "f_user_id";
    private String mAuctionId;
    private String mUserId;
    private Auction mAuction;
    private RaceStage mRaceStage;
    /**
     * This value is shown in mBidsLeft and falls back to 0 when the lookup fails. It is written in
     * a lookup callback and read in a runnable posted to the main looper.
     */
    private int mUserBids;

    @BindView(R.id.auction_precap_inner_countdown_kenny_message)
    TextView mKennyMessage;
    @BindView(R.id.auction_precap_inner_countdown_timer)
    TextView mTimerValue;
    @BindView(R.id.auction_precap_inner_countdown_bids_left)
    TextView mBidsLeft;

    /**
     * Registered in onCreateView and removed in onDestroyView; both calls must pass this same
     * instance for the removal to match.
     */
    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker() {
        @Override
        public void auctionUpdated(int position, Auction auction) {

        }
    };

    /**
     * The ids go into the arguments Bundle so that onCreateView can read them; getArguments is
     * null unless the fragment was built here.
     */
    public static AuctionIntermissionNewFragment newFragment(String auctionId, String userId) {
        AuctionIntermissionNewFragment auctionFragment = new AuctionIntermissionNewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ID_EXTRA_KEY, auctionId);
        bundle.putString(USER_ID_EXTRA_KEY, userId);

        auctionFragment.setArguments(bundle);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_precap_inner_countdown, container, false);
        // Binding comes first because updateUI and updateTimer write to the bound fields once the
        // lookups return.
        ButterKnife.bind(this, view);

        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);

        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);

        // The nesting fixes the order: bids are requested only after the auction arrives, and the
        // race stage only after the bid request succeeds. If the bid lookup fails, 0 is shown and
        // no timer is started.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {

                mAuction = auction;

                //Get user's bids amount
                AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, mUserId, new AuctionsHelper.IGetUsersBidsNumberForAuction() {
                    @Override
                    public void onGetUsersBidsNumberForAuctionSuccess(int bids) {
                        mUserBids = bids;

                        // The callback may not run on the main thread, so the view update is
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        });

                        //Start timer
                        AuctionsHelper.getInstance().getRaceStage(mAuctionId, new IGetBiddingStageTask() {
                            @Override
                            public void onGetBiddingStageSuccess(int result, RaceStage raceStage) {
                                mRaceStage = raceStage;

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetTimer();
                                    }
                                });
                            }

                            @Override
                            public void onGetBiddingStageFailure() {
                                // getContext returns null once the fragment is detached, so the
                                // toast is skipped in that case.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "Can not load race!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onGetUsersBidsNumberForAuctionFailure() {
                        mUserBids = 0;

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        });
                    }
                });

            }

            @Override
            public void onGetAuctionFailure() {
                Log.e("SAS", "SOOOS");
            }
        });

        return view;
    }

    /**
     * Gets the duration for the current mRaceStage from TimerWorker and starts a PausableTimer
     * built with that time and 10. The timer is a local, so this method keeps no reference to it
     * after returning. It must run on the main thread because it sets the message view.
     */
    private void resetTimer() {
        long time = TimerWorker.getInstance().getIntermissionStageTime(mRaceStage);

        //Init intermission countdown timer
        PausableTimer mInputTimer = new PausableTimer(time, 10, new IPausableTimer() {
            @Override
            public void timerPaused(long timeRemaining) {
            }

            @Override
            public void timerStopped() {
                // On stop, the display is forced to time 0 rather than the last tick's value.
                updateTimer(0);
            }

            @Override
            public void timerStarted(long timeRemaining) {
                updateTimer(timeRemaining);
            }

            @Override
            public void timerTick(final long timeRemaining) {
                updateTimer(timeRemaining);

            }
        });
        mInputTimer.startTimer();

        mKennyMessage.setText(String.format("INTERMISSION TIME! Next Stage Will Begin In..."));
    }

    /**
     * Formats the given time with the mm:ss pattern through TimerWorker and shows it. It is called
     * from the timer callbacks.
     */
    private void updateTimer(long time) {
        String message = TimerWorker.getInstance().getMessageTimestampForPattern(time, "mm:ss");
        mTimerValue.setText(message);
    }

    /**
     * Called only from runnables posted to the main looper after the bid count has been set.
     */
    private void updateUI() {
        mBidsLeft.setText(String.valueOf(mUserBids));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
    }
}
