/*
 * Drives the tutorial auction screen: the bids-left label, the bid button, a circular countdown
 * and the optional sounds. onCreateView looks up the auction, reads the tutorial user's bid amount
 * and attaches to the shared tutorial timer through resetTimer. TimerWorker then reports back
 * through the IPausableTimer callbacks, which redraw the countdown text and the progress ring on
 * the main looper. The default bid listener asks the server to use one bid, and it keeps the
 * button disabled until the reply comes back. initTutorialSequence later swaps that listener for
 * one that reports tutorial bids to a callback. Lifecycle and visibility hooks subscribe this
 * fragment to AuctionsWorker and unsubscribe it.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.interfaces.ITutorialBidsPlacedCallback;
import com.zenderia.app.bidrush.interfaces.OnBidButtonClickListener;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.natasa.progressviews.CircleSegmentBar;

import java.lang.reflect.Field;
import java.util.Date;

public class AuctionRaceInnerControllsTutorial extends Fragment implements IAuctionsWorker, IPausableTimer {

    private static final String ID_EXTRA_KEY = "f_auction_id";

    private String       mAuctionId;
    private PausableTimer mPausableTimer;
    private TextView     mBidsLeftTv;
    private ImageButton  mBidButton;
    /**
     * This is boxed and compared with > 0 in the click listener, so it must be set before the
     * first click. onCreateView sets it.
     */
    private Integer      mBidsLeft;
    private Auction                mAuction;
    private CircleSegmentBar mProgressPB;
    private TextView         mTimerTv;
    private Date             mAuctionTimer;
    private TextView         mKennyMessage;
    /**
     * This chooses between the "highest bidder" message and the "out-bidded" message in
     * updateKennyMessage.
     */
    private boolean          mLastBidder;
    private MediaPlayer      mMediaPlayer;
    private View.OnClickListener mBidOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With no bids left the click does nothing at all: no request, no sound and no change
            // to the button.
            if (mBidsLeft > 0) {
                RetrofitWorker.getInstance().removeBidFromAuctionWithId(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new RetrofitWorker.IRemoveBidFromAuctionCallback() {
                    @Override
                    public void removeBidSuccess(final Auction auction) {
                        // The holder update and the recount run on a worker thread, and only
                        // re-enabling the button is posted back to the main looper.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mAuction = auction;
                                AuctionsHolderV2.getInstance().updateAuction(auction,AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(auction.getId()));
                                // This count comes from AuctionsHolder for the signed-in user,
                                // while onCreateView and updateBidsLeft read the tutorial user's
                                // amount from AuctionsHolderV2.
                                mBidsLeft = AuctionsHolder.getInstance().getBidsCountForUser(UserHolder.getInstance().getSuperUser().getId(), mAuction.getUsersBids());

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBidButton.setEnabled(true);
                                    }
                                });

                            }
                        }).start();
                    }

                    @Override
                    public void removeBidFailure(String error) {
                        mBidButton.setEnabled(true);
                    }
                });

                if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled) {
                    playBidSound();
                }

                // The button is disabled right after the request is sent. Either callback
                // re-enables it, which stops repeat taps while a request is pending.
                mBidButton.setEnabled(false);

            }

        }
    };


    public static AuctionRaceInnerControllsTutorial newFragment(String id) {

        AuctionRaceInnerControllsTutorial auctionFragment = new AuctionRaceInnerControllsTutorial();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        auctionFragment.setArguments(args);

        return auctionFragment;

    }

    /**
     * The tutorial timer is paused and then reattached when the scheduled event starts and again
     * when it finishes. On start, the bid button also gets an OnBidButtonClickListener that
     * reports to the callback and is set to expect one bid. That listener replaces
     * mBidOnClickListener, so from then on taps no longer send the server request.
     */
    public void initTutorialSequence(final ITutorialBidsPlacedCallback callback){
        new EventScheduler(2000L, new IScheduleEvent() {
            @Override
            public void onEventStarted(String eventUUID) {
                //start timer
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).pauseTimer();
                resetTimer();

                //wire up button
                OnBidButtonClickListener bidButtonClickListener = new OnBidButtonClickListener(callback);
                bidButtonClickListener.setBidsShouldBeMade(1);
                mBidButton.setOnClickListener(bidButtonClickListener);

            }

            @Override
            public void onEventFinished(String eventUUID, long timeTaken) {
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).pauseTimer();
                resetTimer();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.race_screen_inner_controlls, container, false);

        // The fragment subscribes here, before any lifecycle callback, and onResume then removes
        // and re-adds it.
        AuctionsWorker.getInstance().addSubscriber(this);

        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(mAuctionId,AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(mAuctionId));
        // mAuction must already be loaded, because the tutorial user's bid is looked up inside it.
        mBidsLeft = AuctionsHolderV2.getInstance().getUserBidForAuctionId(mAuction,Constants.getInstance().TUTORIAL_USER_ID).getAmount();
        mTimerTv = (TextView) view.findViewById(R.id.auction_race_fg_inner_controls_timer);
        mBidButton = (ImageButton) view.findViewById(R.id.auction_race_fg_inner_controls_bid_button);
        mBidsLeftTv = (TextView) view.findViewById(R.id.auction_race_fg_inner_controls_bids_left);
        mProgressPB = (CircleSegmentBar) view.findViewById(R.id.auction_race_fg_inner_controls_progress_bar);
        mKennyMessage = (TextView) view.findViewById(R.id.auction_race_fg_inner_controls_kenny_message);

        // The ring starts drawing at 90 degrees, and its gradient goes from green to red along the
        // progress.
        mProgressPB.setStartPositionInDegrees(90);
        mProgressPB.setLinearGradientProgress(true, new int[]{Color.rgb(126, 211, 33), Color.rgb(191, 235, 20), Color.rgb(254, 233, 14), Color.rgb(254, 198, 14), Color.rgb(254, 115, 14), Color.rgb(255, 70, 54)});

        mBidButton.setOnClickListener(mBidOnClickListener);

        // The label is filled before the timer is attached, so it shows the amount read above
        // straight away.
        updateUI();
        resetTimer();
        playRaceStartSound();

        return view;

    }

    public void updateBidsLeft() {
        // This reloads the count from the stored auction without redrawing; call updateUI
        // afterwards to show it.
        mBidsLeft = AuctionsHolderV2.getInstance().getUserBidForAuctionId(mAuction,Constants.getInstance().TUTORIAL_USER_ID).getAmount();
    }

    public void updateUI() {
        if (mBidsLeftTv != null) {
            mBidsLeftTv.setText(String.valueOf(mBidsLeft));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run twice, once from the lifecycle and once from setUserVisibleHint, so the
        // remove comes before the add so that a second pass re-registers rather than adding on
        // top.
        AuctionsWorker.getInstance().removeSubscriber(this);
        AuctionsWorker.getInstance().addSubscriber(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onResume();

        // The fragment only unsubscribes when it is the visible page. It also points the timer's
        // callback back at itself, so mPausableTimer must already be set by resetTimer.
        if (getUserVisibleHint()) {
            AuctionsWorker.getInstance().removeSubscriber(this);
            mPausableTimer.setCallback(this);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.isResumed()) {
            //Only manually call onResume if fragment is already visible
            //Otherwise allow natural fragment lifecycle to call onResume
            onResume();
        } else if (!isVisibleToUser && this.isHidden()) {
            onPause();
        }
    }

    @Override
    public void auctionUpdated(int auctionIndex, Auction auction) {

    }

    /**
     * Only the start and tick events redraw; the stop and pause events leave the last value on
     * screen.
     */
    @Override
    public void timerStarted(long timeRemaining) {
        updateTimer(timeRemaining);
    }

    @Override
    public void timerStopped() {

    }

    @Override
    public void timerPaused(long timeRemaining) {

    }

    @Override
    public void timerTick(long timeRemaining) {
        updateTimer(timeRemaining);
    }

    /**
     * Gets the timer that TimerWorker keeps for the tutorial auction id, and routes its events to
     * this fragment. A timer that is not running is started, and one that reports running is
     * resumed. This is why callers pause it first and then call this method.
     */
    public void resetTimer() {

        mPausableTimer = TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID);
        mPausableTimer.setCallback(this);

        if(!mPausableTimer.isRunning()){
            mPausableTimer.startTimer();
        }
        else{
            mPausableTimer.resumeTimer();
        }

    }

    private void updateTimer(final long mills) {
        // The update is posted to the main looper so the views are changed on the UI thread,
        // whatever thread the timer calls from. The null check skips it before the views exist.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String timerValue = TimerWorker.getInstance().millsToStringWithMills(mills);
                if (mTimerTv != null) {
                    mTimerTv.setText(timerValue);
                    mProgressPB.setProgress(getTimerPercentage(mills,mPausableTimer.getInitialTime()));
                }
            }
        });
    }


    /**
     * Returns the whole percent of time left, truncated. For example, 15000 of 60000 ms gives
     * 25.0, which becomes 25, and 59999 of 60000 gives 99. With a total of 0 the division gives
     * NaN or Infinity, which cast to 0 or Integer.MAX_VALUE.
     */
    private int getTimerPercentage(long leftTime, long totalTime){

        double percent = ((double) leftTime / (double)totalTime)*100;
        int percentAmmount = (int) percent;
        return percentAmmount;
    }

    private void updateKennyMessage() {
        if (mKennyMessage != null) {
            // Both branches post to the main looper, and any exception they raise is swallowed, so
            // the message simply stays as it was.
            if (mLastBidder) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mKennyMessage.setVisibility(View.VISIBLE);
                            mKennyMessage.setText("You are the highest bidder!");
                            mKennyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_gold));
                        } catch (Exception e) {

                        }

                    }
                });

            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mKennyMessage.setVisibility(View.VISIBLE);
                            mKennyMessage.setText("You were out-bidded!");

                            // Token auctions get a blue background for the out-bid message, and
                            // every other type gets red.
                            if (mAuction.getType().equals("tokens")) {
                                mKennyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
                            } else {
                                mKennyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_red));
                            }
                        } catch (Exception e) {

                        }

                    }
                });

            }
        }
    }

    private void playRaceStartSound() {
        mMediaPlayer = MediaPlayer.create(getContext(), R.raw.email);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player releases itself when playback completes, so every sound creates its
                // own player, and the field only ever holds the newest one.
                mp.reset();
                mp.release();
            }
        });
        mMediaPlayer.start();
    }

    private void playBidSound() {
        mMediaPlayer = MediaPlayer.create(getContext(), R.raw.button_press_bid);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
            }
        });
        mMediaPlayer.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, this clears the support Fragment's private mChildFragmentManager field by
        // reflection. If the field is missing or access is refused, the error is rethrown
        // unchecked and the app crashes.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
