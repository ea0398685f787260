/*
 * Shows a tutorial slide about an auction item: a card placed over a target point, a progress bar,
 * and a speech bubble whose text changes in timed steps. onCreateView inflates and binds the
 * layout, styles the bubble and starts the step chain. Each EventScheduler's onEventFinished sets
 * the next message and creates the next scheduler, and the last one tells mCallback the slide is
 * done, passing mUUID. Unlike the timeout-based screens, this one ends itself through that chain.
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
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;
import com.natasa.progressviews.CircleProgressBar;

public class TutorialScreenItemDescription extends TutorialDialogFragment {
    @BindView(R.id.tutorial_fragment_item_element) CardView mElement;
    @BindView(R.id.tutorial_fragment_item_image) ImageView mItemImage;
    @BindView(R.id.tutorial_fragment_item_title) TextView mItemTitle;
    @BindView(R.id.tutorial_fragment_item_progress_bar) CircleProgressBar mProgressBar;
    @BindView(R.id.tutorial_fragment_item_percent) TextView mStagePercent;
    @BindView(R.id.tutorial_fragment_item_bubble) LinearLayout mBubble;
    @BindView(R.id.tutorial_fragment_item_kenny) ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_item_text) TextView mTutorialText;

    private String mText = "";

    public String getText() {
        return mText;
    }

    /**
     * Stores the text and shows it at once if the view is bound; the timed steps below later
     * overwrite mText.
     */
    public void setText(String text) {
        mText = text;
        updateUI();
    }

    private String mCurrencyValue = "";

    public String getCurrencyValue() {
        return mCurrencyValue;
    }

    /**
     * Only stored here; updateUI reads mText, not the currency value.
     */
    public void setCurrencyValue(String currencyValue) {
        mCurrencyValue = currencyValue;
        updateUI();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_tutorial_item_description, container, false);
        // Binding must happen before the view fields are used below and before the chain can call
        // updateUI.
        mUnbinder = ButterKnife.bind(this, view);

        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());

        // Gives the bubble rounded corners, a dark gray fill and 16 dp padding, the same styling
        // the other tutorial slides use.
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        int padding = dpToPx(16);
        myBubble.setPadding(padding, padding, padding, padding);
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());

        // Runs on every view creation, so a recreated view starts a fresh chain.
        initTutorialSequence();

        return view;
    }

    /**
     * Four steps run in order. After DEFAULT_TUTORIAL_TIMEOUT the first message appears, then
     * after each TUTORIAL_TEXT_STEER_TIME come the second message, the third message and finally
     * the slide-finished callback. If each scheduler fires once after its duration, the slide
     * lasts the default timeout plus three steer intervals.
     */
    public void initTutorialSequence() {
        new EventScheduler(Constants.getInstance().DEFAULT_TUTORIAL_TIMEOUT, new IScheduleEvent() {
            @Override
            public void onEventStarted(String eventUUID) {
            }

            @Override
            public void onEventFinished(String eventUUID, long timeTaken) {
                // Writes the field directly and calls updateUI, which has the same effect as
                // setText.
                TutorialScreenItemDescription.this.mText = "The progress bar will fill up as long as BIDs are placed";
                updateUI();
                new EventScheduler(Constants.getInstance().TUTORIAL_TEXT_STEER_TIME, new IScheduleEvent() {
                    @Override
                    public void onEventStarted(String eventUUID) {

                    }

                    @Override
                    public void onEventFinished(String eventUUID, long timeTaken) {
                        TutorialScreenItemDescription.this.mText = "When the bar will fills up, the auction will jump to next stage";
                        updateUI();
                        new EventScheduler(Constants.getInstance().TUTORIAL_TEXT_STEER_TIME, new IScheduleEvent() {
                            @Override
                            public void onEventStarted(String eventUUID) {

                            }

                            @Override
                            public void onEventFinished(String eventUUID, long timeTaken) {
                                TutorialScreenItemDescription.this.mText = "If it doesn't fill to 100%, the last highest bidder in the stage wins!";
                                updateUI();
                                new EventScheduler(Constants.getInstance().TUTORIAL_TEXT_STEER_TIME, new IScheduleEvent() {
                                    @Override
                                    public void onEventStarted(String eventUUID) {

                                    }

                                    @Override
                                    public void onEventFinished(String eventUUID, long timeTaken) {
                                        // Reports completion with this slide's mUUID so the owner
                                        // can move on to the next slide.
                                        TutorialScreenItemDescription.this.mCallback.onSlideFinished(TutorialScreenItemDescription.this.mUUID);
                                    }

                                });
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void updateTargetPosition() {
        // Offsets are converted from dp: at density 2, a target at (300, 500) gives margins of 212
        // left and 460 top.
        int x = getTargetX() - dpToPx(44);
        int y = getTargetY() - dpToPx(20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x,y,0,0);
        mElement.setLayoutParams(layoutParams);
    }

    private void updateUI() {
        // isAdded and the null check keep late scheduler callbacks from touching views that are
        // gone or were cleared by the unbinder; empty text is skipped.
        if (isAdded() && mTutorialText != null && !"".equals(mText)) {
            mTutorialText.setText(mText);
            // Replays the slide-in animation for each new message.
            mTutorialText.setAnimation(Animations.getInstance().inFromBottomAnimation());
        }
    }
}
