/*
 * Shows the pause between race stages of an auction: a countdown to the next stage and the number
 * of bids the user has made. onCreateView reads the id, bid count and stage index from the
 * arguments, loads the auction from AuctionsHolderV2 and starts a TimerWorker countdown whose
 * ticks update the countdown text. Auction updates from AuctionsWorker decide what comes next.
 * Status 3 opens the race screen, and status 5 with a winner opens the win screen or swaps in the
 * loss fragment. The timer is removed on detach and the subscription on pause or on leaving.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;

import java.lang.reflect.Field;
import java.util.Date;

public class AuctionIntermissionFragment extends NestingFragment implements TimerWorker.ITimerWorker, IAuctionsWorker {

    private static final String POSITION_EXTRA_KEY = "f_auction_position";

    private TextView mAuctionCountdownTv;
    private TextView mBidsLeftTv;
    private TextView mBidsMadeTv;

    private Date mAuctionTimer;
    private Date mAuctionStartDate;
    private Auction mAuction;
    private int mAuctionType;
    private Integer mBidsMade = 0;

    /**
     * Static, so every instance shares it and each newFragment call replaces it; only the loss
     * path in auctionUpdated uses it.
     */
    private static IAuctionStage mCallback;

    public static AuctionIntermissionFragment newFragment(String id, Integer bidsMade, Integer stageIndex, IAuctionStage callback) {
        AuctionIntermissionFragment auctionFragment = new AuctionIntermissionFragment();
        mCallback = callback;

        Bundle args = new Bundle();
        args.putString(POSITION_EXTRA_KEY, id);
        // bidsMade and stageIndex are unboxed here, so passing null for either throws
        // NullPointerException.
        args.putInt(BIDS_EXTRA_KEY, bidsMade);
        args.putInt(STAGE_EXTRA_KEY, stageIndex);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    private static final String STAGE_EXTRA_KEY = "f_auction_stage";
    private static final String BIDS_EXTRA_KEY = "f_auction_bids_made";

    private String mAuctionId;
    private Integer mStageIndex;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_intermission_fg, container, false);
        AuctionsWorker.getInstance().addSubscriber(this);
        mBidsLeftTv = (TextView) view.findViewById(R.id.auction_countdown_fg_bids_left);
        mBidsMadeTv = (TextView) view.findViewById(R.id.auction_intermission_fg_bids_made);
        mAuctionCountdownTv = (TextView) view.findViewById(R.id.auction_intermission_fg_auction_pause);
        mAuctionId = getArguments().getString(POSITION_EXTRA_KEY);
        mBidsMade = getArguments().getInt(BIDS_EXTRA_KEY);
        mStageIndex = getArguments().getInt(STAGE_EXTRA_KEY);

        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(mAuctionId, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(mAuctionId));

        // Any timer still registered for this auction id is dropped before resetTimer sets up a
        // new countdown.
        TimerWorker.getInstance().removeTimerForAuction(mAuctionId);
        updateUI();
        resetTimer();

        return view;
    }


    @Override
    public void finishITimerWorker() {}

    @Override
    public void tickITimerWorker(long milliseconds) {
        updateTimer(milliseconds);
    }

    private void resetTimer() {
        try {
            // The stage index comes from the arguments, and the cast assumes that stage is a
            // RaceStage. Any exception in this block, such as an index out of range or a failed
            // cast, is caught and ignored, and no timer is started.
            RaceStage biddingStep = (RaceStage) mAuction.getRaceStages().get(mStageIndex);
            // Remaining milliseconds until the next stage, computed by TimerWorker from the
            // stage's pause-fired value.
            final long timeBeforeAuction = TimerWorker.getInstance().getTimeInMillsOfIntermission(biddingStep.getPauseFired());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The starting value is shown at once, before the first tick arrives.
                    updateTimer(timeBeforeAuction);
                    TimerWorker.getInstance().removeTimerForAuction(mAuctionId);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Added in a later main-thread message than the removal just above,
                            // with 1000 as the interval argument and this fragment receiving the
                            // ticks.
                            TimerWorker.getInstance().addTimerForAuction(mAuction.getId(), timeBeforeAuction, 1000, AuctionIntermissionFragment.this);
                        }
                    });

                }
            });
        } catch (Exception e) {}
    }

    private void updateUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mBidsMadeTv != null)
                    mBidsMadeTv.setText(String.valueOf(mBidsMade));
            }
        });

    }

    private void updateTimer(final long mills) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String timerValue = TimerWorker.getInstance().millsToString(mills);
                if (mAuctionCountdownTv != null) {
                    mAuctionCountdownTv.setText(timerValue);
                }
            }
        });
    }

    @Override
    public void auctionUpdated(int index, final Auction auction) {
        int status = auction.getStatus();
        // For status 3, on the main thread, it advances the stored stage for this auction in
        // AuctionsHolderV2, opens the race activity in its race stage, unsubscribes and finishes
        // the current activity.
        if (status == 3) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AuctionsHolderV2.getInstance().incrementBiddingStageForAuction(mAuctionId);
                    Intent intent = AuctionRaceNewActivity.newIntent(getActivity(), mAuction.getId(), AuctionStage.RACE);
                    startActivity(intent);
                    AuctionsWorker.getInstance().removeSubscriber(AuctionIntermissionFragment.this);
                    getActivity().finish();
                }
            });
        } else if (status == 5) {
            // Status 5 is acted on only when a winner is set; with a null winner the screen stays
            // as it is.
            if (auction.getWinner() != null) {
                // The winner is compared with the super user's id from UserHolder; on a match the
                // win screen opens on the calling thread, without a post.
                if (auction.getWinner().equals(UserHolder.getInstance().getSuperUser().getId())) {
                    Intent intent = AuctionWinActivity.newIntent(getContext(), mAuctionId, true);
                    startActivity(intent);
                    AuctionsWorker.getInstance().removeSubscriber(this);
                    getActivity().finish();
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Otherwise the shared static callback replaces this fragment with the
                            // loss fragment for the auction's type and id.
                            mCallback.replaceFragment(AuctionLooseFragment.newFragment(auction.getType(), auction.getId()));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown for this auction so no further ticks reach the detached fragment.
        TimerWorker.getInstance().removeTimerForAuction(mAuctionId);

        // Clear the support library's child fragment manager so it is not reused after detach
        try {
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the support library lacks that private field, detach fails with a
            // RuntimeException instead of continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps one subscription, because onCreateView has already subscribed
        // before the first onResume.
        AuctionsWorker.getInstance().removeSubscriber(this);
        AuctionsWorker.getInstance().addSubscriber(this);
    }


}
