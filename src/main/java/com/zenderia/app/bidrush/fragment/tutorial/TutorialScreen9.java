/*
 * Shows a tutorial step built on the tutorial auction: a guide character, a speech bubble, the
 * auction's countdown with a circular progress bar, the user's remaining bids and a bid button.
 * onCreateView binds the views, loads the tutorial Auction, styles the bubble and shows the bid
 * count. It then attaches to the shared tutorial timer through resetTimer and starts the Stage1 or
 * Stage2 sequence, so setTutorialScreen9SequenceType must be called before the view is created.
 * Timer ticks repaint the clock on the main thread. A bid tap pauses the timer and runs the
 * callback the stage installed, which ends the slide through mCallback.onSlideFinished.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.interfaces.ITutorialBidsPlacedCallback;
import com.zenderia.app.bidrush.interfaces.OnBidButtonClickListener;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.zenderia.app.bidrush.view.BubbleDrawable;
import com.natasa.progressviews.CircleSegmentBar;

import java.util.Date;

public class TutorialScreen9 extends TutorialDialogFragment {
    public enum TutorialScreen9SequenceType{
        Stage1, Stage2
    }

    private Date mStageFinishDate;

    /**
     * This is read once, in onCreateView; any value other than Stage1, including an unset null,
     * runs the Stage2 sequence.
     */
    private TutorialScreen9SequenceType mTutorialScreen9SequenceType;

    @BindView(R.id.tutorial_fragment_9_text)
    TextView mKennyText;
    @BindView(R.id.tutorial_fragment_9_kenny)
    ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_9_element)
    CardView mTutorialElement;
    @BindView(R.id.tutorial_fragment_9_bubble)
    LinearLayout mBubble;
    @BindView(R.id.tutorial_fragment_9_timer_time)
    TextView mTimerValue;
    @BindView(R.id.tutorial_fragment_9_bid_button)
    ImageButton mBidButton;
    @BindView(R.id.tutorial_fragment_9_progress_bar)
    CircleSegmentBar mProgressBar;
    @BindView(R.id.tutorial_fragment_9_bids_left)
    TextView mBidsLeft;

    private String mText = "";
    private String mCurrencyValue = "";
    private Auction mAuction;
    /**
     * Holds the timer that TimerWorker keeps for the tutorial auction id; it is re-fetched on
     * every resetTimer and paused by finishDialog and by a bid tap.
     */
    private PausableTimer mPausableTimer;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        updateUI();
    }

    public String getCurrencyValue() {
        return mCurrencyValue;
    }

    public void setCurrencyValue(String currencyValue) {
        mCurrencyValue = currencyValue;
        updateUI();
    }

    public void setTutorialScreen9SequenceType(TutorialScreen9SequenceType tutorialScreen9SequenceType) {
        mTutorialScreen9SequenceType = tutorialScreen9SequenceType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_9, container, false);
        ButterKnife.bind(this, view);
        // This must run before updateUI, which reads the user's bid for this auction; the auction
        // type is looked up from the same tutorial id.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(Constants.getInstance().TUTORIAL_AUCTION_ID, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialElement.setAnimation(Animations.getInstance().opacityAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        // Padding of 16 dp, converted to pixels, on every side keeps the text inside the bubble's
        // rounded corners.
        myBubble.setPadding(
                dpToPx(16),
                dpToPx(16),
                dpToPx(16),
                dpToPx(16));
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        updateUI();
        // Attaching to the timer here means the clock is already running when either stage begins.
        // Stage2 calls resetTimer again, which re-fetches the timer and starts it only if it is
        // not already running.
        resetTimer();
        if (mTutorialScreen9SequenceType == TutorialScreen9SequenceType.Stage1) {
            initTutorialSequenceForStage1();
        } else {
            initTutorialSequenceForStage2();
        }
        return view;
    }

    private void initTutorialSequenceForStage1() {

        // When the scheduled event finishes, the clock is frozen and the prompt is shown. The bid
        // listener is attached only at that point, so the button does nothing during the delay.
        new EventScheduler(2000, new IScheduleEvent() {
            @Override
            public void onEventStarted(String eventUUID) {

            }

            @Override
            public void onEventFinished(String eventUUID, long timeTaken) {
                mPausableTimer.pauseTimer();

                updateKennyMessage("To WIN you have to tap the BID button before the clock runs out");

                mBidButtonClickListener.setCallback(new ITutorialBidsPlacedCallback() {
                    @Override
                    public void bidsPlacingFinished() {
                        mCallback.onSlideFinished(mUUID);
                    }
                });
                mBidButton.setOnClickListener(mBidButtonClickListener);

            }
        });

    }

    private void initTutorialSequenceForStage2() {
        resetTimer();
        updateKennyMessage("Keep it that way! BID again");

        mBidButtonClickListener.setCallback(new ITutorialBidsPlacedCallback() {
            @Override
            public void bidsPlacingFinished() {
                // In Stage2, finishing the bid also lowers the bid amount recorded for KENNY's id
                // on the tutorial auction before the slide ends.
                AuctionsHolderV2.getInstance().decrementUserBidAmount(Constants.getInstance().KENNY.getId(), Constants.getInstance().TUTORIAL_AUCTION_ID);
                mCallback.onSlideFinished(mUUID);
            }
        });
        mBidButton.setOnClickListener(mBidButtonClickListener);
    }


    @Override
    protected void finishDialog() {
        // The timer is shared through TimerWorker, so it is paused before the dialog closes;
        // otherwise it would keep running after this screen is gone.
        mPausableTimer.pauseTimer();
        super.finishDialog();
    }

    @Override
    protected void updateTargetPosition() {
        // Shifts the stored target by -43 in x and +16 in y through the setters, so the stored
        // values themselves change; for a target of (100, 200) the element gets top-left margins
        // of 57 and 216.
        setTargetX(getTargetX() - 43);
        setTargetY(getTargetY() + 16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getTargetX(), getTargetY(), 0, 0);
        mTutorialElement.setLayoutParams(layoutParams);
    }


    private void updateUI() {
        // isAdded skips calls made while the fragment is not attached; the bid count is read fresh
        // for TUTORIAL_USER_ID on each call.
        if (isAdded()) {
            int userBids = AuctionsHolderV2.getInstance().getUserBidForAuctionId(mAuction, Constants.getInstance().TUTORIAL_USER_ID).getAmount();
            mBidsLeft.setText(String.valueOf(userBids));
        }
    }

    private void updateKennyMessage(String kennyText) {
        mKennyText.setText(kennyText);
        mKennyText.setAnimation(Animations.getInstance().inFromBottomAnimation());
    }

    private void resetTimer() {
        mPausableTimer = TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID);
        mPausableTimer.setCallback(new IPausableTimer() {
            @Override
            public void timerPaused(long timeRemaining) {

            }

            @Override
            public void timerStopped() {

            }

            @Override
            public void timerStarted(long timeRemaining) {
                updateTimer(timeRemaining);
            }

            @Override
            public void timerTick(long timeRemaining) {
                updateTimer(timeRemaining);
            }
        });
        // Starting only a timer that is not running lets a countdown already in progress continue
        // with its remaining time instead of restarting.
        if (!mPausableTimer.isRunning()) {
            mPausableTimer.startTimer();
        }

    }

    private void updateTimer(final long mills) {
        // Posting to the main looper lets timer callbacks arrive on any thread while the view
        // updates still happen on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String timerValue = TimerWorker.getInstance().millsToStringWithMills(mills);
                mTimerValue.setText(timerValue);
                mProgressBar.setProgress(getTimerPercentage(mills, mPausableTimer.getInitialTime()));
            }
        });
    }

    private int getTimerPercentage(long leftTime, long totalTime) {
        // Gives the percentage of time left, truncated toward zero: 4500 of 10000 gives 45, and
        // 9999 of 10000 gives 99. With a total of 0, the double division yields NaN when nothing
        // is left, which casts to 0, or Infinity otherwise, which casts to Integer.MAX_VALUE.
        double percent = ((double) leftTime / (double) totalTime) * 100.0d;
        return (int) percent;
    }

    /**
     * Created along with the fragment, so each stage can set its callback on it; a tap pauses the
     * tutorial timer fetched from TimerWorker and then hands over to that callback.
     */
    private OnBidButtonClickListener mBidButtonClickListener = new OnBidButtonClickListener() {
        @Override
        public void onClick(View v) {
            TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).pauseTimer();
            mCallback.bidsPlacingFinished();
        }
    };
}
