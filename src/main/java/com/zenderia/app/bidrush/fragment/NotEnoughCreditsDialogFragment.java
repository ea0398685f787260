/*
 * Tells the user they lack the currency an auction needs, choosing the message and button from the
 * auction type passed to newFragment. The type travels in the arguments bundle and is read in
 * onCreateView. It drives initUI, which hides the store button for "tokens" and makes it red
 * otherwise, and updateUI, which sets the matching text. A button tap opens the currency purchase
 * screen and dismisses the dialog, and onStart restyles the window.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.CurrencyPurchaseActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.utils.IDrawerCallback;
import com.rey.material.widget.Button;

public class NotEnoughCreditsDialogFragment extends DialogFragment implements IFragmentUI {

    private static final String TYPE_EXTRA_KEY = "f_auction_type";

    @BindView(R.id.not_enough_currency_dialog_text)
    TextView mDialogText;

    @BindView(R.id.not_enough_currency_store_button)
    Button mGoToStoreButton;

    private Unbinder mUnbinder;
    private IDrawerCallback mCallback;
    /**
     * Auction type from the arguments; "tokens" selects the out-of-tokens variant, and any other
     * value the out-of-credits one.
     */
    private String mAuctionType;

    private View.OnClickListener mBuyButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent;

            // Example: type "tokens" passes 1 to CurrencyPurchaseActivity.newIntent, and any other
            // type passes 0.
            if (mAuctionType.equals("tokens")) {

                intent = CurrencyPurchaseActivity.newIntent(getContext(), 1);

            } else {

                intent = CurrencyPurchaseActivity.newIntent(getContext(), 0);
            }

            startActivity(intent);
            // Dismissing after starting the activity removes the dialog, so it is not showing when
            // the user comes back from the purchase screen.
            dismiss();
        }
    };

    public static NotEnoughCreditsDialogFragment newFragment(String auctionType) {

        NotEnoughCreditsDialogFragment auctionFragment = new NotEnoughCreditsDialogFragment();

        Bundle args = new Bundle();
        args.putString(TYPE_EXTRA_KEY, auctionType);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.not_enough_currency_dialog, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        // initUI and updateUI both read this value, so it has to be set before either runs.
        mAuctionType = getArguments().getString(TYPE_EXTRA_KEY);

        initUI();

        updateUI();

        return view;
    }

    @Override
    public void initUI() {

        mGoToStoreButton.setOnClickListener(mBuyButtonClickListener);

        // A null type takes the else branch here, which keeps the button visible with the red
        // background.
        if (mAuctionType != null && mAuctionType.equals("tokens")) {

            mGoToStoreButton.setVisibility(View.GONE);

        } else {

            mGoToStoreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_red));
        }

    }

    @Override
    public void updateUI() {
        if (mAuctionType.equals("tokens")) {
            mDialogText.setText("You are out of tokens, wait for renewal");
        } else {
            mDialogText.setText("Ohhh, you are out of credits, don’t worry, you can always get more here");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view hierarchy is destroyed; the next onCreateView
        // binds them again.
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims the screen behind at 0.9 and uses a transparent background. The window is full
        // width, its height wraps the content, and it sits centred.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
