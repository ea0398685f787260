/*
 * A timed tutorial slide that shows text in a dark speech bubble beside a character and moves a
 * card element to a target position. The setters store text and currency value and call updateUI,
 * which writes to the text view only after binding. onCreateView binds the views, sets their entry
 * animations and the bubble background, then calls updateUI so values set earlier appear.
 * Positioning happens in updateTargetPosition, an override of the base class hook that reads
 * getTargetX and getTargetY.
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

public class TutorialScreenWeHaveSomeTime extends TutorialScreenWithTimeout {


    @BindView(R.id.tutorial_screen_we_have_some_time_kenny)
    ImageView mTutorialKenny;
    @BindView(R.id.tutorial_screen_we_have_some_time_bubble)
    LinearLayout mBubble;
    @BindView(R.id.tutorial_screen_we_have_some_time_element)
    CardView mElement;
    @BindView(R.id.tutorial_screen_we_have_some_time_text)
    TextView mTutorialTextTv;

    private String mText = "";
    private String mCurrencyValue = "";


    public long getTimeout() {
        // Read from the shared constants. Like the other slide's fixed value, it is called during
        // base-class field initialization, before this class's fields exist.
        return Constants.getInstance().DEFAULT_TUTORIAL_TIMEOUT;
    }

    public String getText() {
        return mText;
    }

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



    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tutorial_screen_we_have_some_time,
                container,false);

        mUnbinder = ButterKnife.bind(this, view);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        myBubble.setColor(getContext().getResources().getColor(R.color.gray_dark));
        myBubble.setPointerAlignment(0);
        int paddingPx = dpToPx(16f);
        myBubble.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        updateUI();

        return view;

    }

    @Override
    protected void updateTargetPosition() {

        // Places the card 30 left and 26 up from the target point. For example, a target at (200,
        // 400) gives margins of 170 left and 374 top.
        int marginLeft = getTargetX() - 30;
        int marginTop  = getTargetY() - 26;

        // A fresh params object replaces the card's existing one, so any margins or other settings
        // from the layout are discarded and only these left and top margins remain.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLeft,marginTop,0,0);

        mElement.setLayoutParams(params);

    }



    private void updateUI() {
        if(!isAdded() || mTutorialTextTv == null) return;

        if(!mText.isEmpty())
            mTutorialTextTv.setText(mText);

    }

}
