/*
 * Shows one tutorial step: an image sliding in from the left and a rounded dark gray bubble rising
 * from the bottom that holds a text. onCreateView inflates the layout, binds the views with
 * ButterKnife, styles and animates them, then calls updateUI. setText and setCurrencyValue each
 * store their value and call updateUI. updateUI writes the stored text into the TextView only when
 * the fragment is added and the text is non-empty. Any text set before the view exists is shown
 * once onCreateView reaches updateUI.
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

public class TutorialScreen2 extends TutorialScreenWithTimeout {

    // LINEAR LAYOUTS

    @BindView(R.id.tutorial_fragment_7_bubble)
    LinearLayout mBubble;

    // TEXTVIEWS

    @BindView(R.id.tutorial_fragment_7_text)
    TextView mTutorialTextTv;

    // IMAGEVIEWS

    @BindView(R.id.tutorial_fragment_7_kenny)
    ImageView mTutorialKenny;

    // VARIABLES

    private String mText = "";
    private String mCurrencyValue = "";

    @Override
    public long getTimeout() {
        // Reads the shared Constants instance, the same field that TutorialScreen3 and
        // TutorialScreen4 return.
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

        View v = inflater.inflate(R.layout.tutorial_fragment_2, container, false);

        // Must come before any use of the annotated fields below, which stay null until binding
        // runs.
        ButterKnife.bind(this, v);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        // The same inset goes on all four sides, so the text keeps an equal gap to every rounded
        // edge of the bubble.
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);

        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        // This call shows a text that setText stored before the view existed; updateUI did not
        // write it back then.
        updateUI();

        return v;
    }

    private void updateUI() {

        // An empty text leaves whatever the TextView already shows, so setText("") never blanks
        // it.
        if(isAdded() && !mText.isEmpty()) {
            mTutorialTextTv.setText(mText);
        }
    }
}
