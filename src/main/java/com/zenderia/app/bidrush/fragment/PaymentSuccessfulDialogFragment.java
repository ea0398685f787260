/*
 * Shows a dialog confirming a payment, with one button that only dismisses it. Each time the
 * dialog becomes visible, onStart restyles its window with a dimmed backdrop, a transparent
 * background, full width and a centred position.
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

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

public class PaymentSuccessfulDialogFragment extends DialogFragment{

    private Button mGoToPaymentButton;

    /**
     * Sets an empty arguments bundle, since nothing is passed in.
     */
    public static PaymentSuccessfulDialogFragment newFragment() {
        PaymentSuccessfulDialogFragment auctionFragment = new PaymentSuccessfulDialogFragment();
        Bundle args = new Bundle();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_successful_dialog, container, false);

        mGoToPaymentButton = (Button) view.findViewById(R.id.payment_fragment_shipment_button);
        // The button only closes the dialog and opens no other screen.
        mGoToPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        updateUI();

        return view;
    }

    private void updateUI() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is styled here because the dialog and its window exist by onStart;
        // getDialog() returns null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        //Dim the background
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 0.9 makes the backdrop nearly black; FLAG_DIM_BEHIND is what applies the dim amount.
        layoutParams.dimAmount = 0.9f;
        layoutParams.horizontalMargin = 300.0f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);

        // The transparent window background lets the layout's own shape show, and MATCH_PARENT
        // width with WRAP_CONTENT height spans the screen width at the content's height.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
