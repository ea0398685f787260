/*
 * Shows a static full-width dialog for the third stage of the token win flow with two buttons,
 * both of which only dismiss it. onCreateView inflates and binds the layout before initUI attaches
 * the shared listener, and onDestroyView releases the bindings. onStart styles the window to match
 * the stage-2 dialog: centred, transparent background, dimmed behind, and not cancelled by outside
 * touches.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.ActionBar;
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
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.rey.material.widget.Button;

public class TokensWinScreenStage3DialogFragment extends DialogFragment implements IFragmentUI
{
    @BindView(R.id.tokens_win_screen_3_play_for_prizes_button)
    Button mFinishButton;

    @BindView(R.id.tokens_win_screen_3_close_button)
    ImageButton mCloseButton;

    private Unbinder mUnbinder;

    /**
     * The finish and close buttons share this listener, so both just dismiss the dialog and leave
     * the host activity running.
     */
    private View.OnClickListener mCloseButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * The arguments bundle is empty, since this stage reads no parameters.
     */
    public static TokensWinScreenStage3DialogFragment newFragment() {
        TokensWinScreenStage3DialogFragment auctionFragment = new TokensWinScreenStage3DialogFragment();
        Bundle args = new Bundle();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tokens_win_screen_3, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // initUI runs after binding because it sets listeners on the bound buttons.
        initUI();
        return view;
    }

    @Override
    public void initUI() {
        mFinishButton.setOnClickListener(mCloseButtonClickListener);
        mCloseButton.setOnClickListener(mCloseButtonClickListener);
    }

    /**
     * Left empty because the dialog has no data to refresh.
     */
    @Override
    public void updateUI() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // Only the buttons close the dialog, because outside taps are ignored.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 0.90 darkens the content behind the dialog to 90%, taking effect through
        // FLAG_DIM_BEHIND.
        windowParams.dimAmount = 0.90f;
        windowParams.horizontalMargin = 300;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
