/*
 * Shows a timed tutorial slide with a card over a target point that displays a fixed user from
 * Constants as the highest bidder, plus a speech bubble with text. onCreateView inflates and binds
 * the layout, sets up the animations and the bubble, then calls updateUI so that text set earlier
 * shows up. updateUI fills in the text, avatar and winner name. updateTargetPosition moves the
 * card using the base class's target coordinates.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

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
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;
import com.squareup.picasso.Picasso;

public class TutorialScreenKennyHighestBidder extends TutorialScreenWithTimeout {
    @BindView(R.id.tutorial_fragment_kenny_highest_bidder_avatar) ImageView mUserAvatar;
    @BindView(R.id.tutorial_fragment_kenny_highest_bidder_winner_name) TextView mWinnerName;
    @BindView(R.id.tutorial_fragment_kenny_highest_bidder_bubble) LinearLayout mBubble;
    @BindView(R.id.tutorial_fragment_kenny_highest_bidder_element) CardView mTutorialElement;
    @BindView(R.id.tutorial_fragment_kenny_highest_bidder_kenny) ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_kenny_highest_bidder_text) TextView mTutorialText;

    private String mText = "";

    @Override
    public long getTimeout() {
        // Returns a fixed value instead of the shared DEFAULT_TUTORIAL_TIMEOUT that the countdown
        // slide uses.
        return 2000;
    }

    public String getText() {
        return mText;
    }

    /**
     * Can be called before the view exists; onCreateView calls updateUI, so the stored text is
     * applied once the views are bound.
     */
    public void setText(String text) {
        mText = text;
        updateUI();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_kenny_highest_bidder, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialText.setAnimation(Animations.getInstance().opacityAnimation());
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        // Applies any text set before the view existed and loads the avatar and name.
        updateUI();

        return view;
    }

    @Override
    protected void updateTargetPosition() {
        int x = getTargetX();
        // Only the vertical offset changes: a target at (120, 300) gives margins of 120 left and
        // 257 top, in raw pixels.
        int y = getTargetY() - 43;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x, y, 0, 0);
        mTutorialElement.setLayoutParams(layoutParams);
    }

    private void updateUI() {
        // A non-null mUnbinder is taken as the sign that the views have been bound.
        if (isAdded() && mUnbinder != null) {
            if (!mText.isEmpty()) {
                mTutorialText.setText(mText);
            }
            // The avatar and name come from the shared KENNY user, not from any text passed to
            // setText.
            User kenny = Constants.getInstance().KENNY;
            // A failure to start the image load is logged and does not stop the winner name from
            // being set below.
            try {
                Picasso.with(getContext()).load(kenny.getPicture()).into(mUserAvatar);
            } catch (Exception e) {
                Log.e("Auction", "Could not load images for auction");
            }
            mWinnerName.setText(kenny.getName());
        }
    }
}
