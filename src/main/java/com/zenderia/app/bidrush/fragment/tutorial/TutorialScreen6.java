/*
 * Shows a timed tutorial step: a speech bubble and a token amount placed at an offset from a
 * target position. onCreateView inflates the layout and binds its views, then attaches animations
 * and styles the bubble. Next it fills the token amount through updateUI and finally positions the
 * element. getTimeout returns the shared DEFAULT_TUTORIAL_TIMEOUT constant.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.Bundle;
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
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;

public class TutorialScreen6 extends TutorialScreenWithTimeout {

    @BindView(R.id.tutorial_fragment_6_tokens_amount) TextView mTokensAmount;
    @BindView(R.id.tutorial_fragment_6_kenny) ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_6_element) LinearLayout mTutorialElement;
    @BindView(R.id.tutorial_fragment_6_bubble) LinearLayout mBubble;

    /**
     * Overwritten with a fixed amount whenever updateUI gets past its isAdded check, so the token
     * view never shows the value passed to setText.
     */
    private String mText = "";
    private String mCurrencyValue = "";

    @Override
    public long getTimeout() {
        return Constants.getInstance().DEFAULT_TUTORIAL_TIMEOUT;
    }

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
        View view = inflater.inflate(R.layout.tutorial_fragment_6, container, false);
        ButterKnife.bind(this, view);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialElement.setAnimation(Animations.getInstance().opacityAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        // The bubble is styled with corner radius 20, a dark gray fill and dpToPx(16) padding, and
        // is then animated in from the bottom.
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        // Both calls need the views bound above, so they must stay after ButterKnife.bind.
        updateUI();
        // The position is applied during view creation, so the element appears at its offset from
        // the start.
        updateTargetPosition();

        return view;
    }

    @Override
    protected void updateTargetPosition() {
        // The element sits 72 dp right of and 6 dp below the target point, applied as margins. For
        // example, a target at (100, 200) with dpToPx giving 144 and 12 yields margins of (244,
        // 212).
        int x = getTargetX() + dpToPx(72);
        int y = getTargetY() + dpToPx(6);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x, y, 0, 0);
        mTutorialElement.setLayoutParams(layoutParams);
    }

    private void updateUI() {
        // Guards against setter calls made while the fragment is not added, when the bound views
        // may not exist.
        if (!isAdded()) {
            return;
        }

        // The tutorial always shows a fixed token amount
        mText = "50.0";
        mTokensAmount.setText(mText);
    }
}
