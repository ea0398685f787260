/*
 * Shows a tutorial step with an element that fades in beside a target point, an image sliding in
 * from the left, and a dark gray speech bubble rising from the bottom. onCreateView inflates the
 * layout, binds the views with ButterKnife, then styles and animates them. updateTargetPosition
 * moves the element to the target coordinates plus a fixed horizontal shift. setText stores the
 * text and calls updateUI, which writes it only when the fragment is added and the text is
 * non-empty. onCreateView never calls updateUI, so text must be set after the fragment is added to
 * appear.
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

public class TutorialScreen4 extends TutorialScreenWithTimeout {

    // LINEAR LAYOUTS

    @BindView(R.id.tutorial_fragment_4_element)
    LinearLayout mTutorialElement;

    @BindView(R.id.tutorial_fragment_4_bubble)
    LinearLayout mBubble;

    // TEXTVIEWS

    @BindView(R.id.tutorial_fragment_4_text)
    TextView mTutorialTextTv;

    // IMAGEVIEWS

    @BindView(R.id.tutorial_fragment_4_kenny)
    ImageView mTutorialKenny;

    // VARIABLES

    private String mText = "";
    private String mCurrencyValue = "";

    @Override
    public long getTimeout() {
        return Constants.getInstance().DEFAULT_TUTORIAL_TIMEOUT;
    }

    public String getText() {
        return mText;
    }

    public void setText(final String text) {
        mText = text;
        updateUI();
    }

    public String getCurrencyValue() {
        return mCurrencyValue;
    }

    public void setCurrencyValue(final String currencyValue) {
        mCurrencyValue = currencyValue;
        updateUI();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tutorial_fragment_4, container, false);

        // Every annotated field stays null until this call, so it has to run before the view setup
        // that follows.
        ButterKnife.bind(this, v);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        mTutorialElement.setAnimation(Animations.getInstance().opacityAnimation());

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        // The single padding value is used for every side, keeping the text evenly inset inside
        // the bubble.
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);

        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        return v;
    }

    /**
     * Shifts the target point 13 dp to the right and uses the result as left and top margins. For
     * example, a target of (100, 250) with a 13 dp shift of 26 px gives margins of 126 and 250.
     * The new params replace the element's layout-file params.
     */
    @Override
    protected void updateTargetPosition() {

        int x = getTargetX();
        int y = getTargetY();

        x = x + dpToPx(13);

        // WRAP_CONTENT keeps the element at its content size, so the margins alone decide where it
        // sits.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(x, y, 0, 0);

        mTutorialElement.setLayoutParams(params);
    }

    private void updateUI() {


        // An empty text leaves the TextView unchanged, so setText("") cannot clear what is shown.
        if(isAdded() && !mText.isEmpty()) {
            mTutorialTextTv.setText(mText);
        }
    }

}
