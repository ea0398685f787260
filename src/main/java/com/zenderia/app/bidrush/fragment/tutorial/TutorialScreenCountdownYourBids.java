/*
 * Shows a timed tutorial slide with a card placed over a target point on screen and a
 * speech-bubble text area, both animating in. onCreateView inflates the layout, binds the views
 * and styles the bubble. updateTargetPosition moves the card using the target coordinates from the
 * base class. The setters store text and push it to the label once the view is ready.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.Bundle;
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
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;

public class TutorialScreenCountdownYourBids extends TutorialScreenWithTimeout {
    @BindView(R.id.tutorial_countdown_your_bids_element) CardView mElement;
    @BindView(R.id.tutorial_countdown_your_bids_bids_left) TextView mTutorialTextTv;
    @BindView(R.id.tutorial_countdown_your_bids_kenny) ImageView mTutorialKenny;
    @BindView(R.id.tutorial_countdown_your_bids_bubble) LinearLayout mBubble;

    /**
     * Uses the shared default tutorial timeout from Constants, unlike screens that return a fixed
     * value.
     */
    @Override
    public long getTimeout() {
        return Constants.getInstance().DEFAULT_TUTORIAL_TIMEOUT;
    }

    private String mText = "";

    public String getText() {
        return mText;
    }

    /**
     * Can be called before the view exists: the value is kept, and updateUI skips the label until
     * the fragment is added and bound.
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

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_countdown_your_bids, container, false);
        // The returned unbinder is kept in mUnbinder so the bound fields can be cleared later.
        mUnbinder = ButterKnife.bind(this, view);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        // Gives the bubble a rounded dark gray background with padding converted from 16 dp, so
        // the inset scales with screen density.
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        return view;
    }

    @Override
    protected void updateTargetPosition() {
        // Offsets are raw pixels, not dp: a target at (200, 400) gives margins of 170 left and 374
        // top.
        int x = getTargetX() - 30;
        int y = getTargetY() - 26;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x,y,0,0);
        mElement.setLayoutParams(layoutParams);
    }

    private void updateUI() {
        // Empty text is skipped, so the layout's own label text stays until a real string arrives.
        if (isAdded() && mTutorialTextTv != null && !mText.isEmpty()) {
            mTutorialTextTv.setText(mText);
        }
    }
}
