/*
 * Teaches chat replies in the tutorial: a guide character and a speech bubble appear, and after a
 * delay the prompt text is shown. A second later, tapping the fragment's root view opens a
 * ChatHudFragment for the tutorial auction. Sending a message there stores it for getMessage and
 * ends the slide through mCallback.onSlideFinished. The sequence is started from onCreateView, so
 * the views are bound before any scheduled step touches them.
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
import com.zenderia.app.bidrush.fragment.ChatHudFragment;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.utils.Animations;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.view.BubbleDrawable;

public class TutorialScreenChat extends TutorialDialogFragment {

    /**
     * Stays null until the user sends a reply from the chat HUD.
     */
    private Message mMessage;
    @BindView(R.id.tutorial_fragment_chat_text)
    TextView mTutorialText;
    @BindView(R.id.tutorial_fragment_chat_kenny)
    ImageView mTutorialKenny;
    @BindView(R.id.tutorial_fragment_chat_bubble)
    LinearLayout mBubble;
    @BindView(R.id.tutorial_fragment_chat_element)
    LinearLayout mElement;
    @BindView(R.id.tutorial_fragment_chat_card_view)
    CardView mCardView;
    /**
     * Starts empty, and updateUI shows nothing while it is empty, so the layout's own text stays
     * until the prompt is set.
     */
    private String mText = "";
    private String mCurrencyValue = "";

    public Message getMessage() {
        return mMessage;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
        updateUI();
    }

    public String getCurrencyValue() {
        return mCurrencyValue;
    }

    public void setCurrencyValue(String currencyValue) {
        this.mCurrencyValue = currencyValue;
        updateUI();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_chat, container, false);
        ButterKnife.bind(this, view);
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        mTutorialKenny.setAnimation(Animations.getInstance().inFromLeftAnimation());
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        int myColor = getContext().getResources().getColor(R.color.gray_dark);
        myBubble.setColor(myColor);
        myBubble.setPointerAlignment(0);
        myBubble.setPadding(
                dpToPx(16),
                dpToPx(16),
                dpToPx(16),
                dpToPx(16));
        mBubble.setBackgroundDrawable(myBubble);
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
        mCardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_bubble_outgoing));
        initTutorialSequence();
        return view;
    }


    public void initTutorialSequence() {

        // Uses two chained delays: the first, DEFAULT_TUTORIAL_TIMEOUT, shows the prompt, and the
        // second, 1000, makes the screen clickable, so a tap cannot open the chat before the
        // prompt is up. Calling this method again schedules another chain.
        new EventScheduler(Constants.getInstance().DEFAULT_TUTORIAL_TIMEOUT, new IScheduleEvent() {
            @Override
            public void onEventStarted(String eventUUID) {

            }

            @Override
            public void onEventFinished(String eventUUID, long timeTaken) {
                mText = "Press chat bubble to reply";
                updateUI();
                new EventScheduler(1000, new IScheduleEvent() {
                    @Override
                    public void onEventStarted(String eventUUID) {

                    }

                    @Override
                    public void onEventFinished(String eventUUID, long timeTaken) {
                        View root = getView();
                        // getView returns null if the view was destroyed before the delay ended,
                        // and in that case no listener is set.
                        if (root != null) {
                            root.setOnClickListener(mOnClickListener);
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void updateTargetPosition() {
        // The offsets are applied to local variables only, so repeated calls do not add up: a
        // target of (100, 200) gives margins of 70 and 174.
        int x = getTargetX() - 30;
        int y = getTargetY() - 26;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x, y, 0, 0);
        mElement.setLayoutParams(layoutParams);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap builds and shows a new chat HUD for KENNY's id on the tutorial auction.
            ChatHudFragment chatHudFragment = ChatHudFragment.newFragment(Constants.getInstance().KENNY.getId(), Constants.getInstance().TUTORIAL_AUCTION_ID, new ChatHudFragment.IChatHudFragment() {
                @Override
                public void onMessageSent(Message message) {
                    mMessage = message;
                    mCallback.onSlideFinished(mUUID);
                }
            });
            chatHudFragment.show(getFragmentManager(), "tag");
        }
    };

    private void updateUI() {
        if (isAdded()) {
            // isAdded skips updates while the fragment is detached, and an empty mText leaves the
            // current text and its animation untouched.
            if (!"".equals(mText)) {
                mTutorialText.setText(mText);
                mTutorialText.setAnimation(Animations.getInstance().inFromBottomAnimation());
            }
        }
    }
}
