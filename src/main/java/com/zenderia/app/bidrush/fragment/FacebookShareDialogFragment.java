/*
 * Shows a dialog with a speech-bubble panel and a single button that closes the dialog.
 * onCreateView inflates the layout, lets ButterKnife fill the button and bubble fields, and then
 * wires the button to dismiss. onStart restyles the dialog window every time the fragment starts:
 * it sets a heavy dim behind the dialog and a transparent frame, and it makes the dialog full
 * width and centred. The window styling runs after super.onStart(), which shows the dialog.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

public class FacebookShareDialogFragment extends DialogFragment {

    @BindView(R.id.facebook_share_dialog_button) Button mButton;
    @BindView(R.id.facebook_share_dialog_bubble) LinearLayout mBubble;


    /**
     * The new fragment gets an empty argument bundle, so getArguments() on it returns a bundle
     * rather than null.
     */
    public static FacebookShareDialogFragment newFragment(){
        FacebookShareDialogFragment auctionFragment = new FacebookShareDialogFragment();
        Bundle args = new Bundle();

        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facebook_share_dialog, container, false);
        // Binding has to happen before the two lines below, because mButton and mBubble stay null
        // until ButterKnife fills them from this view.
        ButterKnife.bind(this,view);

        mButton.setOnClickListener(mButtonClicListener);
        mBubble.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bubble));

        String imagePath = "image";
        String marketUUid = "bc76b7a5-3166-11e6-b8fe-ec9a74f8851a";

        String bannerImagePath = String.format("%s/%s/banners", imagePath, marketUUid);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim of 0.9 darkens the content behind the dialog by 90 percent, but it takes effect
        // only because FLAG_DIM_BEHIND is set below.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300;
        // The flag is ORed in so that window flags which are already set are kept.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        // A transparent window background drops the default dialog frame, so only the bubble
        // drawable's shape shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog takes the full screen width, its height wraps the content, and the next line
        // centres it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Field initializers run at construction, so this listener already exists when onCreateView
     * attaches it to the button.
     */
    private View.OnClickListener mButtonClicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            dismiss();
        }
    };
}
