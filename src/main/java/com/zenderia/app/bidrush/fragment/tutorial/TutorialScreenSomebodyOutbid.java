/*
 * A timed tutorial slide that slides a character in from the left and a dark speech bubble in from
 * the bottom, showing text set by the caller. Text and currency value may be set before or after
 * the view exists. Each setter stores the value and calls updateUI, which writes to the view only
 * once it is bound, and onCreateView calls updateUI again so values set earlier appear. The
 * countdown runs in the base class, with its length taken from getTimeout.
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
import com.zenderia.app.bidrush.view.BubbleDrawable;

public class TutorialScreenSomebodyOutbid extends TutorialScreenWithTimeout {

    @BindView(R.id.tutorial_screen_somebody_outbid__kenny)
    ImageView mTutorialKenny;
    @BindView(R.id.tutorial_screen_somebody_outbid_bubble)
    LinearLayout mBubble;
    @BindView(R.id.tutorial_screen_somebody_outbid_text)
    TextView mTutorialTextTv;

    private String mText = "";
    private String mCurrencyValue = "";


    /**
     * Fixed at 1500 ms. The base class calls this from its field initializer, before this class's
     * own fields are set, so it must not read them.
     */
    public long getTimeout() {
        return 1500;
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

        View view = inflater.inflate(R.layout.tutorial_fragment_someone_outbidded_you,
                container,false);

        mUnbinder = ButterKnife.bind(this, view);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        myBubble.setColor(getContext().getResources().getColor(R.color.gray_dark));
        myBubble.setPointerAlignment(0);
        // 16 dp converted to pixels and applied equally on all four sides inside the bubble.
        int paddingPx = dpToPx(16f);
        myBubble.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        updateUI();

        return view;

    }



    private void updateUI() {
        // Returns early until the fragment is attached and its views are bound. An empty mText
        // leaves the layout's own text in place.
        if(!isAdded() || mTutorialTextTv == null) return;

        if(!mText.isEmpty())
            mTutorialTextTv.setText(mText);

    }

}
