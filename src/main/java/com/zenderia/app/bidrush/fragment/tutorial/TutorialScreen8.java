/*
 * Runs one scripted tutorial step around a tutorial auction kept in the shared AuctionsHolderV2.
 * onCreateView binds the views, loads the auction and the tutorial user's bid count, and starts a
 * chain of fillPrecap timers. First, bids for LENNY_ID push the auction progress up in two rounds.
 * Next, the plus button is enabled and the script waits until the user's clicks reach 10 bids.
 * Then a third LENNY_ID round runs, and two seconds later mCallback.onSlideFinished is called.
 * mAuction, mUserBids and mText are shared by all callbacks, and updateUI and updateKennyMessage
 * redraw the views from them.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.ITutorialBidsPlacedCallback;
import com.zenderia.app.bidrush.interfaces.ITutorialPrecapCallback;
import com.zenderia.app.bidrush.interfaces.OnBidButtonClickListener;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.UserBid;
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.zenderia.app.bidrush.view.BubbleDrawable;
import com.dd.morphingbutton.MorphingButton;
import com.natasa.progressviews.CircleProgressBar;

public class TutorialScreen8 extends TutorialDialogFragment {

    @BindView(R.id.tutorial_fragment_8_kenny)
    ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_8_element)
    CardView mTutorialElement;
    @BindView(R.id.tutorial_fragment_8_bubble)
    LinearLayout mBubble;
    @BindView(R.id.tutorial_fragment_8_bids_count)
    TextView mBidsCount;
    @BindView(R.id.tutorial_fragment_8_text)
    TextView mKennyMessage;
    @BindView(R.id.tutorial_fragment_8_plus_button)
    MorphingButton mPlusButton;
    @BindView(R.id.tutorial_fragment_8_minus_button)
    MorphingButton mMinusButton;
    @BindView(R.id.tutorial_fragment_8_to_start)
    TextView mToStart;
    @BindView(R.id.tutorial_fragment_8_progress_bar)
    CircleProgressBar mCircleProgressBar;

    private String mText = "";
    private String mCurrencyValue = "";
    private int mButtonsColor;
    private Auction mAuction;
    private int mUserBids = 0;

    public String getText() {
        return mText;
    }

    /**
     * The redraw does nothing until the fragment is added, and the stored text is shown only when
     * updateKennyMessage runs.
     */
    public void setText(String mText) {
        this.mText = mText;
        updateUI();
    }

    public String getCurrencyValue() {
        return mCurrencyValue;
    }

    public void setCurrencyValue(String mCurrencyValue) {
        this.mCurrencyValue = mCurrencyValue;
        updateUI();
    }

    public Auction getAuction() {
        return mAuction;
    }

    /**
     * The views are not redrawn here, and onCreateView replaces this value with the auction it
     * loads from the holder.
     */
    public void setAuction(Auction mAuction) {
        this.mAuction = mAuction;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_8, container, false);
        ButterKnife.bind(this, view);
        // This must be set before the morph helpers run, because both helpers read mButtonsColor
        // into their button params.
        mButtonsColor = getResources().getColor(R.color.blue);
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        //Initialize progress bar
        mCircleProgressBar.setRoundEdgeProgress(true);
        mCircleProgressBar.setStartPositionInDegrees(-90);
        mCircleProgressBar.setLinearGradientProgress(true, new int[]{
                Color.rgb(126, 211, 33),
                Color.rgb(191, 235, 20),
                Color.rgb(254, 233, 14),
                Color.rgb(254, 198, 14),
                Color.rgb(254, 115, 14),
                Color.rgb(255, 70, 54)
        });
        // The auction type is looked up first because getAuctionForId needs it for the tutorial
        // auction id.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(Constants.getInstance().TUTORIAL_AUCTION_ID, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));
        UserBid userBid = AuctionsHolderV2.getInstance().getUserBidForAuctionId(mAuction, Constants.getInstance().TUTORIAL_USER_ID);
        // The click counter starts from the amount the holder already stores for the tutorial
        // user, not from zero.
        mUserBids = userBid.getAmount();
        mPlusButton.setOnClickListener(mPlusButtonOnClickListener);
        // Clicks stay blocked until the second timer round finishes and enables the button.
        mPlusButton.setEnabled(false);
        final BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        // The bubble gets 16 dp of padding on every side, converted to pixels.
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        updateUI();
        if (isAdded()) {
            // A duration of 0 makes both buttons take their square shape at once, without a
            // visible animation.
            morphToSquarePlus(mPlusButton, 0);
            morphToSquareMinus(mMinusButton, 0);
        }
        //set fillBarTimer for Lenny full capitalization
        int bidsToPlace = 2;
        // This is the first round: two ticks' worth of bids over 1000 ms. Each tick stores a
        // LENNY_ID bid whose amount is the tick count so far, so the amount goes 1, 2 and is not
        // added to any earlier value.
        fillPrecap(bidsToPlace, mAuction.getProgress().intValue(), 1000, new ITutorialPrecapCallback() {
            @Override
            public void onTimerTick(int progress, int bidsPlaced) {
                //add bids
                AuctionsHolderV2.getInstance().updateUserBid(mAuction, new UserBid(Constants.getInstance().LENNY_ID, bidsPlaced, TimerWorker.getInstance().getCurrentDateStringUTC()), Constants.getInstance().LENNY_ID);
                mAuction.setProgress((double) progress);
                updateUI();
            }

            @Override
            public void onTimerFinished() {
                // Progress is recomputed from the auction's bid entries before the next round
                // reads it as its starting value.
                updateData();
                //set progess bar for much more bids
                mText = "See how fast the capitalization bar is filling up?";
                updateKennyMessage();
                //set fillBarTimer for Lenny full capitalization
                int bidsToPlace = 5;
                // This is the second round: bidsToPlace 5 over 2000 ms gives one tick every 400
                // ms. Each tick reads LENNY_ID's stored amount and writes it back plus one.
                fillPrecap(bidsToPlace, mAuction.getProgress().intValue(), 2000, new ITutorialPrecapCallback() {
                    @Override
                    public void onTimerTick(int progress, int bidsPlaced) {
                        //add bids
                        int bids = AuctionsHolderV2.getInstance().getUserBidForAuctionId(mAuction, Constants.getInstance().LENNY_ID).getAmount();
                        AuctionsHolderV2.getInstance().updateUserBid(mAuction, new UserBid(Constants.getInstance().LENNY_ID, bids + 1, TimerWorker.getInstance().getCurrentDateStringUTC()), Constants.getInstance().LENNY_ID);
                        mAuction.setProgress((double) progress);
                        updateUI();
                    }

                    @Override
                    public void onTimerFinished() {
                        //lenny
                        mText = "Looks like someone else wants that item!";
                        updateKennyMessage();
                        // The button is enabled before the click target and callback are set. Both
                        // assignments follow in this same main-thread call, so no click can be
                        // handled before they are in place.
                        mPlusButton.setEnabled(true);
                        //kenny text
                        mText = "You will probably need to get more than 1 BID to win, let's get around 10!";
                        updateKennyMessage();
                        //kenny 10 bids
                        mPlusButtonOnClickListener.setBidsShouldBeMade(10);
                        ITutorialBidsPlacedCallback callback = new ITutorialBidsPlacedCallback() {
                            @Override
                            public void bidsPlacingFinished() {
                                mPlusButton.setEnabled(false);
                                //lenny bid
                                int bidsToPlace = 11;
                                // This is the third round: 11 bids over 2000 ms, one tick about
                                // every 181 ms by integer division. It starts from the progress
                                // left by the user's clicks.
                                fillPrecap(bidsToPlace, mAuction.getProgress().intValue(), 2000, new ITutorialPrecapCallback() {
                                    @Override
                                    public void onTimerTick(int progress, int bidsPlaced) {
                                        int bids = AuctionsHolderV2.getInstance().getUserBidForAuctionId(mAuction, Constants.getInstance().LENNY_ID).getAmount();
                                        AuctionsHolderV2.getInstance().updateUserBid(mAuction, new UserBid(Constants.getInstance().LENNY_ID, bids + 1, TimerWorker.getInstance().getCurrentDateStringUTC()), Constants.getInstance().LENNY_ID);
                                        mAuction.setProgress((double) progress);
                                        updateUI();
                                    }

                                    @Override
                                    public void onTimerFinished() {
                                        //kenny text
                                        mText = "Ok, great! It's a 100% Cap! Now the real fun will begin";
                                        //lenny Wins
                                        mAuction.setProgress(0d);
                                        updateData();
                                        updateKennyMessage();
                                        // The host is notified only after a 2000 ms pause, so the
                                        // last message stays on screen. The ticks do nothing.
                                        new CountDownTimer(2000, 1000) {
                                            @Override
                                            public void onTick(long l) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                mCallback.onSlideFinished(mUUID);
                                            }
                                        }.start();
                                    }
                                });
                            }
                        };
                        //setting up callback
                        mPlusButtonOnClickListener.setCallback(callback);
                    }
                });
            }
        });
        return view;
    }

    @Override
    protected void updateTargetPosition() {
        // Moves the card 43 px toward smaller x and 16 px toward larger y from the position the
        // base class supplies. The result is applied as the card's left and top margins.
        setTargetX(getTargetX() - 43); //right
        setTargetY(getTargetY() + 16); //bottom
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getTargetX(), getTargetY(), 0, 0);
        mTutorialElement.setLayoutParams(lp);
    }

    /**
     * Builds 150×150 square params with a corner radius of 10, the button colour and a plus icon.
     * The morph is posted to the main looper, so it runs on the UI thread whichever thread calls
     * this. If the fragment is not added, nothing is posted and null is returned.
     */
    private MorphingButton.Params morphToSquarePlus(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params square;
        if (isAdded()) {
            square = MorphingButton.Params.create()
                    .duration(duration)
                    .cornerRadius(10)
                    .width(150)
                    .height(150)
                    .color(mButtonsColor)
                    .colorPressed(mButtonsColor)
                    .icon(R.drawable.ic_add_white_24dp);
            final MorphingButton.Params finalSquare = square;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    btnMorph.morph(finalSquare);
                }
            });
        } else {
            square = null;
        }
        return square;
    }

    /**
     * Same as the plus version, but with the remove icon and no isAdded check, so the morph is
     * always posted and the params are never null.
     */
    private MorphingButton.Params morphToSquareMinus(final MorphingButton btnMorph, int duration) {
        final MorphingButton.Params square = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(10)
                .width(150)
                .height(150)
                .color(mButtonsColor)
                .colorPressed(mButtonsColor)
                .icon(R.drawable.ic_remove_white_24dp);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                btnMorph.morph(square);
            }
        });
        return square;
    }

    /**
     * Progress is the percentage of the required capitalization covered by bid price times the
     * number of bid entries. It counts entries in getUsersBids, not their amounts. For example,
     * bid price 1, three entries and a required capitalization of 10 give 30. The new value is
     * also written back to the shared holder.
     */
    private void updateData() {
        double bidPrice = Double.valueOf(mAuction.getBidPrice());
        double requiredPrecap = Double.valueOf(mAuction.getRequiredCapitalization());
        double size = mAuction.getUsersBids().size();
        double currentAmount = bidPrice * size;
        double progress = ((currentAmount / requiredPrecap) * 100);
        mAuction.setProgress(progress);
        AuctionsHolderV2.getInstance().updateAuction(mAuction, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));
    }

    private void updateData(int auctionProgress) {
        mAuction.setProgress((double) auctionProgress);
        AuctionsHolderV2.getInstance().updateAuction(mAuction, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));
    }

    /**
     * Only runs when the fragment is added, because the bound views exist only then. Any
     * exception, such as an unparsable progress string, is printed, and the remaining view updates
     * are skipped.
     */
    private void updateUI() {
        if (isAdded()) {
            try {
                mBidsCount.setText(String.valueOf(mUserBids));
                // mToStart shows the raw progress double, for example 30.0, not a formatted
                // percentage.
                mToStart.setText(String.valueOf(mAuction.getProgress()));
                //progress bar
                mCircleProgressBar.setProgress(Float.valueOf(mAuction.getProgress().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mBidsShouldBeMade and mCallback belong to the OnBidButtonClickListener, not to the fragment.
     * Clicks past the target are ignored.
     */
    private OnBidButtonClickListener mPlusButtonOnClickListener = new OnBidButtonClickListener() {
        @Override
        public void onClick(View view) {
            if (mUserBids < mBidsShouldBeMade) {
                // Each accepted click stores the user's new running total, recomputes progress and
                // redraws. For example, with a target of 10 and a starting count of 7, the third
                // click reaches 10 and fires bidsPlacingFinished. The callback fires only on the
                // click that makes the count equal the target, so it never fires if the count
                // already starts at or above 10.
                mUserBids++;
                //bids count
                UserBid userBid = new UserBid(Constants.getInstance().TUTORIAL_USER_ID, mUserBids, TimerWorker.getInstance().getCurrentDateStringUTC());
                AuctionsHolderV2.getInstance().updateUserBid(mAuction, userBid, Constants.getInstance().TUTORIAL_USER_ID);
                updateData();
                updateUI();
                if (mUserBids == mBidsShouldBeMade) {
                    mCallback.bidsPlacingFinished();
                }
            }
        }
    };

    /**
     * An empty mText leaves the previous message and its animation in place.
     */
    private void updateKennyMessage() {
        if (!mText.equals("")) {
            mKennyMessage.setText(mText);
            mKennyMessage.setAnimation(Animations.getInstance().inFromBottomAnimation());
        }
    }

    /**
     * Runs a CountDownTimer over time ms that ticks every time / bidsToPlace ms, so bidsToPlace
     * must not be zero. Tick n reports progress as currentProgress + n × bid price. For example,
     * with a start of 10 and a bid price of 2, tick 3 reports 16. The bid price string must parse
     * as an integer. onTimerFinished is called once when the timer ends.
     */
    private void fillPrecap(int bidsToPlace, int currentProgress, long time, ITutorialPrecapCallback callback) {
        // The counter is a one-element array so the anonymous timer can change it, since a
        // captured local variable cannot be reassigned.
        final int[] bidsPlaceHolder = {0};
        new CountDownTimer(time, time / bidsToPlace) {
            @Override
            public void onTick(long l) {
                bidsPlaceHolder[0] = bidsPlaceHolder[0] + 1;
                callback.onTimerTick(currentProgress + bidsPlaceHolder[0] * new Integer(mAuction.getBidPrice()), bidsPlaceHolder[0]);
            }

            @Override
            public void onFinish() {
                callback.onTimerFinished();
                bidsPlaceHolder[0] = 0;
            }
        }.start();
    }
}
