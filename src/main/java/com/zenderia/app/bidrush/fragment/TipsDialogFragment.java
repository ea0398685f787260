/*
 * Dialog that shows a tip inside a speech-bubble shape. onCreateView inflates and binds the
 * layout, then initUI replaces mBubble's background with a BubbleDrawable in the pale color.
 * onStart styles the dialog window afterwards: it dims what lies behind and makes the window
 * background transparent, so only the bubble shape is drawn over the dimmed screen.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.view.BubbleDrawable;

public class TipsDialogFragment extends DialogFragment implements IFragmentUI {

    private static final String STAGE_EXTRA_KEY = "f_auction_stage";
    @BindView(R.id.tips_dialog_bubble)
    RelativeLayout mBubble;
    private Unbinder mUnbinder;


    public static TipsDialogFragment newFragment() {
        TipsDialogFragment auctionFragment = new TipsDialogFragment();
        Bundle args = new Bundle();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tips_dialog_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);


        initUI();
        return view;
    }

    @Override
    public void initUI() {
        // The drawable replaces mBubble's background, so the bubble's corner radius, pointer,
        // padding and color are set here rather than in the layout.
        BubbleDrawable myBubble = new BubbleDrawable(1);
        myBubble.setCornerRadius(20);
        myBubble.setPointerAlignment(2);
        myBubble.setPadding(25, 25, 25, 25);
        myBubble.setColor(getResources().getColor(R.color.pale));
        mBubble.setBackgroundDrawable(myBubble);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mBubble; initUI must not run after this.
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        // Window changes happen here because the dialog and its window exist by onStart.
        super.onStart();

        Dialog d = getDialog();
        Window w = d.getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        params.dimAmount = 0.6f;
        // dimAmount takes effect only with FLAG_DIM_BEHIND set; the OR keeps any flags the window
        // already has.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        w.setAttributes(params);
        // A transparent window background leaves only the bubble visible instead of the default
        // dialog frame.
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
