/*
 * Tutorial slide in which the user places practice bids on a tutorial auction by tapping a plus
 * button, and which reports the slide finished after two bids. onCreateView binds the views, loads
 * the tutorial auction from AuctionsHolderV2, styles the speech bubble and squares off both
 * buttons. Each accepted tap adds a UserBid to a local list, recomputes the auction's progress,
 * writes the auction back to the holder and refreshes the shown bid count. UI refreshes run only
 * while the fragment is added.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.UserBid;
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.zenderia.app.bidrush.view.BubbleDrawable;
import com.dd.morphingbutton.MorphingButton;

import java.util.ArrayList;
import java.util.List;

public class TutorialScreen7 extends TutorialDialogFragment {

    @BindView(R.id.tutorial_fragment_7_kenny)
    ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_7_element)
    LinearLayout mTutorialElement;
    @BindView(R.id.tutorial_fragment_7_bubble)
    LinearLayout mBubble;

    @BindView(R.id.tutorial_fragment_7_bids_count)
    TextView mBidsCount;

    @BindView(R.id.tutorial_fragment_7_plus_button)
    MorphingButton mPlusButton;
    @BindView(R.id.tutorial_fragment_7_minus_button)
    MorphingButton mMinusButton;

    /**
     * Replaced in onCreateView by the holder's copy of the tutorial auction, so a value set
     * through setAuction before the view is created does not survive.
     */
    private Auction mAuction;
    private int mButtonsColor;

    private String mText = "";

    public String getText() {
        return mText;
    }

    /**
     * updateUI refreshes only the bid-count label, so the stored text takes effect only where
     * other code reads getText.
     */
    public void setText(String text) {
        mText = text;
        updateUI();
    }

    private String mCurrencyValue = "";

    public String getCurrencyValue() {
        return mCurrencyValue;
    }

    public void setCurrencyValue(String currencyValue) {
        mCurrencyValue = currencyValue;
        updateUI();
    }

    public Auction getAuction() {
        return mAuction;
    }

    public void setAuction(Auction auction) {
        mAuction = auction;
    }

    /**
     * mUserBids counts taps accepted here and doubles as the sequence number of each new UserBid;
     * with the goal of 2, the third tap is never accepted.
     */
    private int mBidsShouldBeMade = 2;
    private int mUserBids = 0;
    /**
     * Handed whole to the auction on every update, so the auction's bid list always equals the
     * bids made on this screen.
     */
    private List<UserBid> mUserBidList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_7, container, false);

        ButterKnife.bind(this, view);

        // Read before the morph calls below because both Params builders use it as normal and
        // pressed color.
        mButtonsColor = getResources().getColor(R.color.blue);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialElement.setAnimation(Animations.getInstance().opacityAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        // The auction's type is looked up by the same tutorial id so the holder returns the
        // matching instance.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(Constants.getInstance().TUTORIAL_AUCTION_ID, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));
        mPlusButton.setOnClickListener(mPlusButtonOnClickListener);

        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        // Converts 16 dp to pixels so the bubble's inner padding stays the same physical size on
        // any screen density.
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        updateUI();

        // Duration 0 makes both buttons take their square shape at once instead of animating into
        // it.
        if (isAdded()) {
            morphToSquarePlus(mPlusButton, 0);
            morphToSquareMinus(mMinusButton, 0);
        }

        return view;
    }

    @Override
    protected void updateTargetPosition() {
        setTargetX(getTargetX());
        setTargetY(getTargetY());

        // Places the highlight element at the target point by using the target X and Y as its left
        // and top margins inside the parent LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getTargetX(), getTargetY(), 0, 0);
        mTutorialElement.setLayoutParams(params);
    }

    private void updateUI() {
        // setText and setCurrencyValue may run before the view exists; the isAdded check and the
        // catch keep such calls from throwing, and any exception is only printed.
        if (isAdded()) {
            try {
                mBidsCount.setText(String.valueOf(mUserBids));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the fragment is not added, and then nothing is morphed.
     */
    private MorphingButton.Params morphToSquarePlus(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params square = null;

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
            // Posting to the main looper runs the morph on the UI thread after the current message
            // finishes.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    btnMorph.morph(finalSquare);
                }
            });


        }

        return square;
    }

    /**
     * Unlike the plus variant, this builds and posts the morph without an isAdded check and always
     * returns the Params.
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

    private View.OnClickListener mPlusButtonOnClickListener =  new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The gate counts bids already on the auction; since updateData stores mUserBidList
            // there, from the first accepted tap on this equals mUserBids, so taps stop counting
            // at 2.
            if (mAuction.getUsersBids().size() < mBidsShouldBeMade) {
                mUserBids++;
                mUserBidList.add(new UserBid(Constants.getInstance().TUTORIAL_USER_ID, mUserBids, TimerWorker.getInstance().getCurrentDateStringUTC()));
                updateData();
                updateUI();
            }

            // Checked on every tap, so once two bids exist each further tap calls onSlideFinished
            // again.
            if (mUserBids == mBidsShouldBeMade) {
                mCallback.onSlideFinished(mUUID);
            }
        }
    };

    /**
     * Progress uses the bid count read before the new list is stored, so it trails by one tap:
     * with bid price 1 and required capitalization 10, the second tap sees size 1 and gives (1 × 1
     * / 10) × 100 = 10.
     */
    private void updateData() {
        double bidPrice = Double.valueOf(mAuction.getBidPrice());
        double requiredPrecap = Double.valueOf(mAuction.getRequiredCapitalization());
        double size = mAuction.getUsersBids().size();
        double currentAmount = bidPrice * size;
        double progress = (currentAmount / requiredPrecap) * 100;
        mAuction.setProgress(progress);
        mAuction.setUsersBids(mUserBidList);
        // Writes the auction back under its type looked up again by the tutorial id, the same way
        // it was read in onCreateView.
        AuctionsHolderV2.getInstance().updateAuction(mAuction, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));
    }
}
