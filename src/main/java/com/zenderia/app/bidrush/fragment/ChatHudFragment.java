/*
 * Shows a dialog where the current user types a chat message for one auction and sends it. A
 * factory stores the user and auction ids in the argument bundle, and onCreateView reads them
 * back, wires the send button, creates a ChatWorker and calls updateUI. updateUI loads the super
 * user's picture and asks for the soft keyboard. Tapping send, or the enter key in the text field,
 * passes the text to ChatWorker; on success the field is cleared, the optional callback receives
 * the sent message and the dialog closes. onStart styles the window as a dimmed, full-width,
 * centred overlay with the keyboard visible.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.ChatWorker;
import com.rey.material.widget.EditText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatHudFragment extends DialogFragment {

    /**
     * Argument keys: newFragment writes them and onCreateView reads them, so both sides must use
     * these same constants.
     */
    private final static String ID_EXTRA_KEY = "f_user_id";
    private final static String AUCTION_ID_EXTRA_KEY = "f_auction_id";

    public interface IChatHudFragment {
        void onMessageSent(Message message);
    }

    private String mAuctionId;
    private String mUserId;
    /**
     * Only the three-argument factory sets this. It is not kept in the argument bundle, so a
     * fragment the system recreates from its arguments has it null and just skips the
     * notification.
     */
    private IChatHudFragment mCallback;

    private EditText mMessageTextEt;
    private ImageButton mSendButtonIB;
    private CircleImageView mUserPhotoCIV;
    private ChatWorker mChatWorker;

    public static ChatHudFragment newFragment(String userId, String auctionId) {
        ChatHudFragment auctionFragment = new ChatHudFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, userId);
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    /**
     * Same as the two-argument factory, plus a listener that is told about each message sent
     * successfully.
     */
    public static ChatHudFragment newFragment(String userId, String auctionId,
                                              IChatHudFragment callback) {
        ChatHudFragment auctionFragment = new ChatHudFragment();
        auctionFragment.mCallback = callback;
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, userId);
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_hud_fragment, container, false);
        // getArguments() is assumed non-null, so the fragment has to be created through one of the
        // newFragment factories.
        mUserId = getArguments().getString(ID_EXTRA_KEY);
        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mUserPhotoCIV = (CircleImageView) view.findViewById(R.id.chat_hud_fragment_user_photo);
        mMessageTextEt = (EditText) view.findViewById(R.id.chat_hud_fragment_message_text);
        mSendButtonIB = (ImageButton) view.findViewById(R.id.chat_hud_fragment_send_button);
        // The enter-key handler set up in updateUI triggers this same listener through
        // callOnClick, so both paths send the same way.
        mSendButtonIB.setOnClickListener(mSendButtonClickListener);
        mChatWorker = new ChatWorker();
        updateUI();
        return view;
    }

    private void updateUI() {
        if (null != mUserPhotoCIV) {
            Picasso.with(getContext())
                    .load(UserHolder.getInstance().getSuperUser().getPicture())
                    .into(mUserPhotoCIV);
        }

        // toggleSoftInput with SHOW_IMPLICIT flips the keyboard's visibility rather than forcing
        // it open; onStart separately requests SOFT_INPUT_STATE_VISIBLE for the window.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

        mMessageTextEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The ACTION_DOWN check makes one press of enter send once rather than again on
                // key release. Returning true consumes every editor action, including those that
                // do not send.
                if (actionId == EditorInfo.IME_NULL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mSendButtonIB.callOnClick();
                }
                return true;
            }
        });
    }

    /**
     * Sends whatever is in the field, including an empty string, together with the auction id;
     * mUserId is not passed to ChatWorker.
     */
    private View.OnClickListener mSendButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mChatWorker.sendMessage(mMessageTextEt.getText().toString(),
                    mAuctionId,
                    new ChatWorker.ISendMessageChatWorker() {
                @Override
                public void onMessageSendSuccess(final Message message) {
                    // Clear the input on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mMessageTextEt.setText("");
                        }
                    });
                    // Unlike the text reset, the callback and dismiss() run directly on whichever
                    // thread ChatWorker reports success on.
                    if (mCallback != null) {
                        mCallback.onMessageSent(message);
                    }
                    dismiss();
                }

                @Override
                public void onMessageSendFailure(String error) {

                }
            });
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 0.9 darkens the activity behind almost completely; the dim only takes effect because
        // FLAG_DIM_BEHIND is also set.
        params.dimAmount = 0.9f;
        params.horizontalMargin = 20000f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame; MATCH_PARENT width with WRAP_CONTENT height gives a full-width
        // strip centred vertically.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
