/*
 * Drives the player's side of a live auction race: a countdown with a gradient ring, a bid button,
 * the number of bids left, and a message about who is leading. onCreateView binds the views and
 * subscribes to AuctionsWorker and the EventBus. It then chains three lookups (the auction, the
 * user's bid count, the race stage), and only once the stage arrives are mReadyForRace set and the
 * timer started. Each tap spends a bid, reloads the count and restarts the timer, and auction
 * updates restart it too once ready. UI changes made from callbacks are posted to the main looper,
 * and the subscriptions, timer and view bindings are all dropped in onDestroyView.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetBiddingStageTask;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IRemoveBidFromAuction;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionEvent;
import com.zenderia.app.bidrush.model.AuctionRaceUser;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.ChannelAuctionEvent;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsHelper;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.natasa.progressviews.CircleSegmentBar;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuctionRaceFragmentInnerControllsFragment extends Fragment implements IAuctionsWorker, IFragmentUI {

    @BindView(R.id.auction_race_fg_inner_controls_timer)
    TextView mTimerTv;
    @BindView(R.id.auction_race_fg_inner_controls_bid_button)
    ImageButton mBidButton;
    @BindView(R.id.auction_race_fg_inner_controls_bids_left)
    TextView mBidsLeftTv;
    @BindView(R.id.auction_race_fg_inner_controls_progress_bar)
    CircleSegmentBar mProgressPB;
    @BindView(R.id.auction_race_fg_inner_controls_kenny_message)
    TextView mKennyMessage;

    /**
     * Set in onCreateView and used once in onDestroyView to null the bound views.
     */
    private Unbinder mUnbinder;
    private LoaderDialogFragment mLoaderDialogFragment;
    /**
     * Only one timer runs at a time: resetTimer kills the previous one before replacing it, and
     * onDestroyView kills it and sets the field to null.
     */
    private PausableTimer mPausableTimer;
    private Auction mAuction;
    /**
     * Null until the stage lookup succeeds; resetTimer passes it to TimerWorker to get the total
     * countdown length.
     */
    private RaceStage mRaceStage;
    private String mAuctionId;
    private String mUserId;
    /**
     * Total length of the current countdown in milliseconds, used as the denominator of the ring
     * percentage.
     */
    private long mTimeBeforeAuction;
    /**
     * Boxed so that null means the count has not loaded yet; the bid listener ignores taps while
     * it is null or zero.
     */
    private Integer mUserBids;
    /**
     * Holds the most recently created player; each sound call replaces it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Becomes true only after the race stage loads, and gates auctionUpdated's button re-enable
     * and timer restart.
     */
    private boolean mReadyForRace = false;

    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";
    private static final String USER_ID_EXTRA_KEY = "f_user_id";

    /**
     * The ids travel in the arguments bundle, which onCreateView reads back with the same keys.
     */
    public static AuctionRaceFragmentInnerControllsFragment newFragment(String auctionId, String userId) {
        AuctionRaceFragmentInnerControllsFragment auctionFragment = new AuctionRaceFragmentInnerControllsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        bundle.putString(USER_ID_EXTRA_KEY, userId);

        auctionFragment.setArguments(bundle);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.race_screen_inner_controlls, container, false);
        // Binding must come before initUI and any posted updates, which all read the annotated
        // view fields.
        mUnbinder = ButterKnife.bind(this, view);

        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);

        AuctionsWorker.getInstance().addSubscriber(this);
        // Unregistering first means a recreated view does not register the same instance twice,
        // which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        // The lookups are nested: the bid count is requested only after the auction arrives, and
        // the stage only after the count arrives.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;

                AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, mUserId, new AuctionsHelper.IGetUsersBidsNumberForAuction() {
                    @Override
                    public void onGetUsersBidsNumberForAuctionSuccess(int bids) {
                        mUserBids = bids;
                        AuctionsHelper.getInstance().getRaceStage(mAuctionId, new IGetBiddingStageTask() {
                            @Override
                            public void onGetBiddingStageSuccess(int biddingTime, RaceStage raceStage) {
                                mRaceStage = raceStage;

                                // This is set on the callback's thread before the post, so
                                // auctionUpdated may see it as true before the posted runnable has
                                // run.
                                mReadyForRace = true;

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateUI();
                                        resetTimer();
                                    }
                                });
                            }

                            @Override
                            public void onGetBiddingStageFailure() {
                                Log.e("SAS","SOOOS");
                            }
                        });
                    }

                    @Override
                    public void onGetUsersBidsNumberForAuctionFailure() {
                        // On failure the screen shows 0 bids, which also makes the click listener
                        // ignore every tap, and no timer is started.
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
                Log.e("SAS","SOOOS");
            }
        });

        // initUI runs here whether or not any of the lookups above have returned.
        initUI();
        return view;
    }

    @Override
    public void initUI() {

        // The ring is configured to start drawing at 90 degrees.
        mProgressPB.setStartPositionInDegrees(90);
        // Six colours that run from green through yellow and orange to red, applied as a linear
        // gradient along the ring.
        int progressGradient[] = {
                Color.rgb(126, 211, 33),
                Color.rgb(191, 235, 20),
                Color.rgb(254, 233, 14),
                Color.rgb(254, 198, 14),
                Color.rgb(254, 115, 14),
                Color.rgb(255, 70, 54)
        };

        mProgressPB.setLinearGradientProgress(true, progressGradient);

        mBidButton.setOnClickListener(mBidOnClickListener);

        mKennyMessage.setText("GO GO GO! TAP THE BID BUTTON BELOW!");

        // The start sound plays only when the SOUND setting is enabled, and it plays on every view
        // creation.
        if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).isEnabled()) {
            playRaceStartSound();
        }
    }


    @Override
    public void updateUI() {
        // This can run from a posted runnable after unbind has nulled the view, so the field is
        // checked first.
        if (mBidsLeftTv != null) {
            mBidsLeftTv.setText(String.valueOf(mUserBids));
        }
    }

    @Override
    public void auctionUpdated(int position, Auction auction) {
        // Updates for other auctions are ignored, and a matching update always replaces mAuction.
        if (auction.getId().equals(mAuctionId)) {

            mAuction = auction;

            // For any status other than 5, once the stage has loaded, the button is re-enabled and
            // the countdown restarts from the full stage time.
            if (auction.getStatus() != 5 && mReadyForRace) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBidButton != null) {
                            mBidButton.setEnabled(true);
                        }
                        resetTimer();

                        updateUI();
                    }
                });
            }
        }
    }

    @Subscribe
    public void onMessageEvent(ChannelAuctionEvent message) {
        // Events that arrive while the fragment is not added are dropped, because the message
        // update needs its resources and context.
        if (isAdded()) {
            AuctionEvent auctionEvent = message.getAuctionEvent();

            AuctionRaceUser lastBidder = auctionEvent.getLastBidder();

            updateKennyMessage(lastBidder);
        }
    }

    /**
     * Each accepted tap removes a bid on the server, reloads the user's bid count, then re-enables
     * the button and restarts the countdown.
     */
    private View.OnClickListener mBidOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For example, with mUserBids equal to 0 the tap does nothing, and there is no request
            // or sound.
            if (mUserBids != null && mUserBids > 0) {
                AuctionsHelper.getInstance().removeBidFromAuction(mAuctionId, mUserId, new IRemoveBidFromAuction() {
                    @Override
                    public void onRemoveBidSuccess(Auction auction) {
                        mAuction = auction;

                        AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, mUserId, new AuctionsHelper.IGetUsersBidsNumberForAuction() {
                            @Override
                            public void onGetUsersBidsNumberForAuctionSuccess(int bids) {
                                mUserBids = bids;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // mBidButton may already be nulled by unbind, and the
                                            // resulting exception is caught and printed.
                                            mBidButton.setEnabled(true);

                                            resetTimer();
                                            updateUI();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // The bid sound is started on the callback's thread, outside the
                                // posted runnable.
                                if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).isEnabled()) {
                                    playBidSound();
                                }
                            }

                            @Override
                            public void onGetUsersBidsNumberForAuctionFailure() {
                                Log.e("AuctionsRaceFragmentIneerContr","Error1");
                            }
                        });
                    }

                    @Override
                    public void onRemoveBidFailure() {
                        Log.e("AuctionsRaceFragmentIneerContr","Error2");
                    }
                });
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps the subscription single, since onCreateView has already added this
        // instance.
        AuctionsWorker.getInstance().removeSubscriber(this);
        AuctionsWorker.getInstance().addSubscriber(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, auctionUpdated is no longer delivered, so the timer is not restarted in
        // the background.
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the support Fragment's child fragment manager via reflection
        try {
            // Reflection sets the support Fragment's private mChildFragmentManager field to null.
            // If the field does not exist, the checked exception is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions and the timer are dropped before unbind, so no new ticks or updates start
        // after the views are nulled.
        AuctionsWorker.getInstance().removeSubscriber(this);
        EventBus.getDefault().unregister(this);
        if (mPausableTimer != null) {
            mPausableTimer.killTimer();
            mPausableTimer = null;
        }
        // Runnables that were already posted can still run afterwards, which is why they check the
        // view fields for null.
        mUnbinder.unbind();
    }


    public void dismissLoader() {
        if (mLoaderDialogFragment != null) {
            mLoaderDialogFragment.dismiss();
        }
    }


    private void resetTimer() {
        // Every reset starts from the full time of the current stage, not from the time that was
        // left.
        mTimeBeforeAuction = TimerWorker.getInstance().getRaceStageTime(mRaceStage);

        if (mPausableTimer != null) {
            mPausableTimer.killTimer();
        }

        // The paused callback is left empty, and the other callbacks all update the timer display.
        mPausableTimer = new PausableTimer(mTimeBeforeAuction, 10, new IPausableTimer() {
            @Override
            public void timerPaused(long timeLeftMillis) {
            }

            @Override
            public void timerStopped() {
                // When the countdown ends, the screen shows zero time and the bid button is
                // disabled until an auction update or a successful bid enables it again.
                if (isAdded()) {
                    try {
                        updateTimer(0);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mBidButton.setEnabled(false);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void timerStarted(long timeLeftMillis) {
                updateTimer(timeLeftMillis);
            }

            @Override
            public void timerTick(long timeLeftMillis) {
                updateTimer(timeLeftMillis);
            }
        });

        mPausableTimer.startTimer();
    }

    /**
     * The timer callbacks can arrive off the main thread, so the text and ring updates are posted
     * to the main looper.
     */
    private void updateTimer(long timeLeftMillis) {
        if (isAdded()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mTimerTv != null) {
                        mTimerTv.setText(TimerWorker.getInstance().getMessageTimestampForPattern(timeLeftMillis, "mm:ss"));
                    }

                    if (mProgressPB != null) {
                        // The ring shows the share of time left, so it empties as the countdown
                        // runs.
                        mProgressPB.setProgress(getTimerPercentage(timeLeftMillis, mTimeBeforeAuction));
                    }
                }
            });
        }
    }

    /**
     * Example: 15000 left out of 60000 gives 25.0, which becomes 25. The result is truncated, so
     * 59999 out of 60000 gives 99. With a total of 0, the double division gives NaN for 0 left,
     * which casts to 0.
     */
    private int getTimerPercentage(long leftTime, long totalTime) {
        double percent = (double) leftTime / (double) totalTime * 100d;
        return (int) percent;
    }

    private void updateKennyMessage(AuctionRaceUser auctionRaceUser) {
        if (mKennyMessage != null) {

            // The last bidder counts as this user when their picture equals the super user's
            // picture; in that case the gold "highest bidder" message is shown.
            if (auctionRaceUser.getPicture().equals(UserHolder.getInstance().getSuperUser().getPicture())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mKennyMessage.setVisibility(View.VISIBLE);
                            mKennyMessage.setText("You are the highest bidder!");
                            mKennyMessage.setBackground(getResources().getDrawable(R.drawable
                                    .rounded_gold));
                        } catch (Exception e) {

                        }
                    }
                });

            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType
                                    .VIBRATION).isEnabled()) {
                                // Vibrates for 500 milliseconds, and only when the VIBRATION
                                // setting is enabled.
                                Vibrator v = (Vibrator) getContext().getSystemService(Context
                                        .VIBRATOR_SERVICE);
                                v.vibrate(500);
                            }

                            mKennyMessage.setVisibility(View.VISIBLE);
                            mKennyMessage.setText("You were out-bidded!");

                            // Auctions of type "tokens" get a blue background, and every other
                            // type gets red.
                            if (mAuction.getType().equals("tokens")) {
                                mKennyMessage.setBackground(getResources().getDrawable(R
                                        .drawable.rounded_blue));
                            } else {
                                mKennyMessage.setBackground(getResources().getDrawable(R
                                        .drawable.rounded_red));
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }

        }
    }

    /**
     * The completion listener resets and releases the player once the start sound finishes.
     */
    private void playRaceStartSound() {
        mMediaPlayer = MediaPlayer.create(getContext(), R.raw.email);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
            }
        });
        mMediaPlayer.start();
    }

    private void playBidSound() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // MediaPlayer.create returns null when the resource cannot be prepared, which the next
        // check handles.
        mMediaPlayer = MediaPlayer.create(context, R.raw.button_press_bid);
        if (mMediaPlayer == null) {
            return;
        }
        // As with the start sound, the player is released when playback completes.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
            }
        });
        mMediaPlayer.start();
    }
}
