/*
 * Shows one tutorial step: a speech bubble with text beside a sample auction card, whose join
 * button reports the step finished. onCreateView inflates the layout and binds its views through
 * ButterKnife. It then styles and animates the bubble, loads the tutorial auction from
 * AuctionsHolderV2, and fills the card through updateUI. setText and setCurrencyValue store their
 * value and call updateUI, which returns early while the fragment is not added.
 * updateTargetPosition places the card with margins taken from the target coordinates supplied by
 * the parent class.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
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
import com.zenderia.app.bidrush.model.Item;
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

public class TutorialScreen5 extends TutorialDialogFragment {

    @BindView(R.id.tutorial_fragment_5_bubble) LinearLayout mBubble;
    @BindView(R.id.tutorial_fragment_5_card_view) CardView mTutorialElement;

    @BindView(R.id.auction_item_price) TextView mAuctionPrice;
    @BindView(R.id.auction_item_title) TextView mAuctionTitle;
    @BindView(R.id.auction_item_descr) TextView mAuctionDescription;
    @BindView(R.id.auction_item_precap) TextView mAuctionPrecapPercentage;
    @BindView(R.id.auction_join_button) Button mAuctionJoinButton;
    @BindView(R.id.auction_item_photo) ImageView mAuctionImage;

    @BindView(R.id.tutorial_fragment_5_kenny) ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_5_text) TextView mTutorialText;

    /**
     * An empty value leaves the layout's own tutorial text in place, because updateUI only
     * overwrites it when this string is non-empty.
     */
    private String mText = "";
    private String mCurrencyValue = "";
    private Auction mAuction;

    /**
     * Reports this slide as finished to the callback, identifying it by mUUID; both fields are
     * inherited from the parent class.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mCallback.onSlideFinished(mUUID);
        }
    };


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

    public void setCurrencyValue(String currency_value) {
        this.mCurrencyValue = currency_value;
        updateUI();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_5, container, false);
        ButterKnife.bind(this, view);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialText.setAnimation(Animations.getInstance().opacityAnimation());

        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        // The bubble background is a BubbleDrawable with corner radius 20, a dark gray fill and
        // dpToPx(16) padding on every side.
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);

        // A view holds one animation at a time through setAnimation, so this call replaces the one
        // given to mBubble earlier.
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        // The auction type is looked up for the same tutorial id and passed back into
        // getAuctionForId, so both lookups must use that one id.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(Constants.getInstance().TUTORIAL_AUCTION_ID, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));

        // Must run after mAuction is assigned, because updateUI dereferences it without a null
        // check.
        updateUI();

        mAuctionJoinButton.setOnClickListener(mOnClickListener);

        return view;
    }

    @Override
    protected void updateTargetPosition() {
        // The card goes at the target's x and 96 dp below its y. Both values are applied as left
        // and top margins on wrap-content LinearLayout params.
        int x = getTargetX();
        int y = getTargetY() + dpToPx(96);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x, y, 0, 0);
        mTutorialElement.setLayoutParams(layoutParams);
    }

    private void updateUI() {
        // The setters can run while the fragment is not added; returning here keeps them from
        // touching views that are not bound.
        if (!isAdded()) {
            return;
        }

        if (!mText.isEmpty()) {
            mTutorialText.setText(mText);
        }

        Item item = mAuction.getItem();

        mAuctionTitle.setText(item.getTitle());
        mAuctionDescription.setText(item.getDescription());
        // Any failure here is logged and leaves the image view unchanged. That includes an item
        // with no images, where get(0) throws.
        try {
            Picasso.with(getContext()).load(mAuction.getItem().getImages().get(0)).into(mAuctionImage);
        }catch (Exception e){
            Log.e("Auction", "Could not load images for auction");
        }

        // Progress is turned into text and parsed as a float so that it can be shown rounded to a
        // whole number; for example, 42.6 becomes "43". Text that does not parse as a number
        // throws NumberFormatException here.
        float total = Float.valueOf(mAuction.getProgress().toString());
        mAuctionPrecapPercentage.setText(String.format("%.0f",total));
        mAuctionJoinButton.setBackgroundDrawable(setButtonsDrawable());
        mAuctionPrice.setText(item.getPrice().toString());
    }

    public String setCurrencyTitle() {
        return "Price";
    }

    public Drawable setCurrencyIcon() {
        Drawable currencyDrawable = getResources().getDrawable(R.drawable.group_9);
        return currencyDrawable;
    }

    public Drawable setButtonsDrawable() {
        Drawable currencyDrawable = getResources().getDrawable(R.drawable.rounded_blue);
        return currencyDrawable;
    }

    public boolean setShowCurrencyIcon() {
        return true;
    }
}
