/*
 * Shows a promotional dialog that spans the screen width, where a tap anywhere on the content
 * dismisses the dialog and opens the currency purchase screen. onCreateView inflates and binds the
 * layout and puts the click listener on its root view. onStart then reshapes the dialog window, so
 * these window settings are applied each time the dialog becomes visible.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.content.Intent;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.CurrencyPurchaseActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;

public class AmazingOfferDialogFragment extends DialogFragment implements IFragmentUI {

    private Unbinder mUnbinder;

    /**
     * The factory attaches an empty argument bundle and passes no state, so every instance shows
     * the same offer.
     */
    public static AmazingOfferDialogFragment newFragment() {
        AmazingOfferDialogFragment auctionFragment = new AmazingOfferDialogFragment();

        Bundle args = new Bundle();

        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    private View.OnClickListener mViewAreaClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The dialog is dismissed before the purchase activity starts, so it is gone when the
            // user comes back; the 0 is passed unchanged to the purchase activity's intent
            // factory.
            dismiss();

            Intent intent = CurrencyPurchaseActivity.newIntent(getContext(), 0);
            startActivity(intent);
        }
    };

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amazing_offer_popup, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        // The listener sits on the root view, so a tap on any part of the layout that does not
        // handle clicks itself starts the purchase flow.
        view.setOnClickListener(mViewAreaClickListener);

        return view;
    }

    @Override public void initUI() {

    }

    @Override public void updateUI() {

    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        mUnbinder.unbind();
    }

    @Override public void onStart() {
        super.onStart();
        // This fragment must be shown as a dialog, because getDialog() and its window are used
        // here without a null check.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // FLAG_DIM_BEHIND together with dimAmount 0.9 darkens the screen behind the dialog
        // strongly, and the transparent background lets the layout draw its own shape.
        windowParams.dimAmount = .9f;
        windowParams.horizontalMargin = 300;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT width with WRAP_CONTENT height stretches the dialog across the screen and
        // sizes it to its content vertically, and CENTER gravity keeps it in the middle.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
