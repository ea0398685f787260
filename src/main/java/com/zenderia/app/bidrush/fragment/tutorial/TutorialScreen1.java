/*
 * A tutorial dialog slide showing a title, a text and a button beside an animated image, inside a
 * speech bubble background. Callers set the strings before the view is built. onCreateView binds
 * the views with ButterKnife, copies any non-empty string over the layout's defaults and starts
 * the entry animations. It wires the button to report the slide's UUID to the callback inherited
 * from TutorialDialogFragment, then dismiss the dialog.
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
import com.rey.material.widget.Button;

public class TutorialScreen1 extends TutorialDialogFragment {
    @BindView(R.id.tutorial_fragment_1_title)
    TextView mTutorialTitle;

    @BindView(R.id.tutorial_fragment_1_text)
    TextView mTutorialText;

    @BindView(R.id.tutorial_fragment_1_button)
    Button mTutorialButton;

    @BindView(R.id.tutorial_fragment_1_kenny)
    ImageView mTutorialKenny;

    @BindView(R.id.tutorial_fragment_1_bubble)
    LinearLayout mBubble;

    /**
     * An empty string means the layout's own text is kept. updateUI copies only non-empty values
     * and runs only from onCreateView, so setting a string after the view exists has no visible
     * effect.
     */
    private String mText = "";
    private String mButtonText = "";
    private String mTitle = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonText(String mButtonText) {
        this.mButtonText = mButtonText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public TutorialScreen1() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_1, container, false);
        ButterKnife.bind(this, view);

        updateUI();

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialButton.setAnimation(Animations.getInstance().opacityAnimation());
        // The bubble background has corner radius 20, a gray_dark fill and the same dpToPx(16)
        // padding on all four sides, and it replaces the layout's background.
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20.0f);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        int myRightPadding = dpToPx(16);
        int myBottomPadding = dpToPx(16);
        int myLeftPadding = dpToPx(16);
        int myTopPadding = dpToPx(16);
        myBubble.setPadding(myLeftPadding, myTopPadding, myRightPadding, myBottomPadding);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        mTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallback must be set before the button is tapped, or this call throws. The
                // callback runs before the dialog is dismissed.
                mCallback.onSlideFinished(mUUID);
                dismiss();
            }
        });
        return view;
    }

    private void updateUI(){
        // Skips touching the views when the fragment is not attached.
        if(this.isAdded()) {
            if(!this.mText.isEmpty()) {
                mTutorialText.setText(this.mText);
            }
            if(!this.mButtonText.isEmpty()) {
                mTutorialButton.setText(this.mButtonText);
            }
            if(!this.mTitle.isEmpty()) {
                mTutorialTitle.setText(this.mTitle);
            }
        }
    }
}
