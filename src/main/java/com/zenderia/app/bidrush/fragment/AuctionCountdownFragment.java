/*
 * Counts down to an auction's race start and moves the user to the race screen when the auction is
 * updated. onCreateView looks up the auction by the id in the arguments, shows the bid counts and
 * remaining time, and registers this fragment on a timer whose ticks rewrite the countdown text.
 * While resumed, the fragment subscribes to auction updates. Any update removes the timer, starts
 * the race activity for this auction and finishes the host activity. The timer is also removed
 * when it finishes and when the view is destroyed.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.rey.material.widget.Button;

import java.util.Date;

public class AuctionCountdownFragment extends NestingFragment implements TimerWorker.ITimerWorker, IAuctionsWorker {

    private static final String POSITION_EXTRA_KEY = "f_auction_position";

    private TextView mBidsLeftTv;
    private TextView mBidsMadeTv;
    private TextView mAuctionCountdownTv;
    private Button mBidButton;

    private Auction mAuction;
    private String mAuctionId;

    private Date mAuctionStartDate;

    private IAuctionStage mCallback;

    private int mAuctionType;

    public static AuctionCountdownFragment newFragment(String id, IAuctionStage callback) {

        AuctionCountdownFragment auctionFragment = new AuctionCountdownFragment();

        auctionFragment.mCallback = callback;

        Bundle args = new Bundle();

        // The bundle carries the auction id under this key, and onCreateView reads it back to find
        // the auction.
        args.putString(POSITION_EXTRA_KEY, id);

        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_countdown_fragment, container, false);

        mBidsLeftTv = (TextView) view.findViewById(R.id.auction_countdown_fg_bids_left);
        mBidsMadeTv = (TextView) view.findViewById(R.id.auction_countdown_fg_bids_made);
        mAuctionCountdownTv = (TextView) view.findViewById(R.id.auction_countdown_fg_auction_start_time);
        mBidButton = (Button) view.findViewById(R.id.auction_countdown_fg_bid_button);

        mAuctionId = getArguments().getString(POSITION_EXTRA_KEY);

        // The holder gives the auction's type first, then the auction for that id and type. The
        // result is used right away, so the id must be known to the holder.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(mAuctionId, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(mAuctionId));

        mAuctionStartDate = TimerWorker.getInstance().isoToDate(mAuction.getRaceStart());

        // The remaining milliseconds are computed once. The first text is drawn from this value
        // before any tick, and the same value starts the timer, keyed by auction id, with 1000
        // passed as the interval argument.
        long mills = TimerWorker.getInstance().getTimeInMillsBeforeAuction(mAuction);

        updateUI(mills);

        TimerWorker.getInstance().addTimerForAuction(mAuction.getId(), mills, 1000, this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A subscription is added each time the screen resumes and is removed in onPause.
        AuctionsWorker.getInstance().addSubscriber(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public void onDestroyView() {
        // The timer is keyed by auction id, so the same id removes it here, in finishITimerWorker
        // and in auctionUpdated.
        TimerWorker.getInstance().removeTimerForAuction(mAuctionId);

        super.onDestroyView();
    }

    @Override
    public void finishITimerWorker() {
        TimerWorker.getInstance().removeTimerForAuction(mAuctionId);
    }

    @Override
    public void tickITimerWorker(long milliseconds) {
        updateTimer(milliseconds);
    }

    @Override
    public void auctionUpdated(int index, Auction auction) {
        // Every update triggers the switch, whatever the index or auction passed in. The timer is
        // removed before the race activity starts in the RACE stage, and the host activity is
        // finished so that Back does not return to the countdown.
        TimerWorker.getInstance().removeTimerForAuction(mAuctionId);

        Intent intent = AuctionRaceNewActivity.newIntent(getActivity(), mAuction.getId(), AuctionStage.RACE);
        startActivity(intent);

        getActivity().finish();
    }

    private void updateUI(long timerStartTime) {
        int bidsLeft;
        int bidsMade;

        // Bids left is the holder's count for the current user's id among this auction's user
        // bids. Bids made is always shown as 0.
        if (mBidsLeftTv != null) {
            bidsLeft = AuctionsHolder.getInstance().getBidsCountForUser(UserHolder.getInstance().getSuperUser().getId(), mAuction.getUsersBids());

            mBidsLeftTv.setText(String.valueOf(bidsLeft));
        }

        if (mBidsMadeTv != null) {
            bidsMade = 0;

            mBidsMadeTv.setText(String.valueOf(bidsMade));
        }

        updateTimer(timerStartTime);
    }

    private void updateTimer(long mills) {
        // The timer worker formats the millisecond count as text, and the text is written only
        // when the countdown view exists.
        String timerValue = TimerWorker.getInstance().millsToString(mills);

        if (mAuctionCountdownTv != null) {
            mAuctionCountdownTv.setText(timerValue);
        }
    }
}
