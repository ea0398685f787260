/*
 * Shows a modal confirmation after a currency purchase. newFragment packs the currency type and
 * amount into the arguments. onCreateView reads them back and sets the button color and the
 * message, and onStart styles the dialog window. Pressing OK dismisses the dialog, finishes the
 * hosting activity and posts FinishPaymentActivityEvent on the default EventBus.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.FinishPaymentActivityEvent;
import com.zenderia.app.bidrush.utils.IDrawerCallback;
import com.rey.material.widget.Button;

import org.greenrobot.eventbus.EventBus;

public class CurrencyPurchasedDialog extends DialogFragment {

    @BindView(R.id.currency_purchased_button)
    Button mOkButton;

    @BindView(R.id.currency_purchased_message)
    TextView mText;

    private String mAuctionType;

    private String mCurrencyAmout;

    private IDrawerCallback mCallback;

    private static final String TYPE_EXTRA_KEY = "f_auction_type";

    private static final String CURRENCY_AMOUNT__EXTRA_KEY = "f_currency_amount";

    /**
     * Create a new instance of CurrencyPurchasedDialog, providing the currency type
     * and the purchased amount as arguments
     */
    public static CurrencyPurchasedDialog newFragment(String auctionType, String currencyAmout) {
        // Arguments survive the fragment being recreated, so both values are stored there and read
        // back in onCreateView rather than kept in fields at creation.
        CurrencyPurchasedDialog auctionFragment = new CurrencyPurchasedDialog();
        Bundle args = new Bundle();

        args.putString(TYPE_EXTRA_KEY, auctionType);
        args.putString(CURRENCY_AMOUNT__EXTRA_KEY, currencyAmout);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.currency_purchased_dialog, container, false);
        ButterKnife.bind(this, view);

        mOkButton = (Button) view.findViewById(R.id.currency_purchased_button);
        mText = (TextView) view.findViewById(R.id.currency_purchased_message);
        // getArguments is only non-null when the dialog was built through newFragment; with the
        // bare constructor it returns null and this line throws.
        mAuctionType = getArguments().getString(TYPE_EXTRA_KEY);
        mCurrencyAmout = getArguments().getString(CURRENCY_AMOUNT__EXTRA_KEY);

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then its hosting activity is finished, and only
                // then is the event posted to FinishPaymentActivityEvent subscribers.
                CurrencyPurchasedDialog.this.dismiss();
                getActivity().finish();
                EventBus.getDefault().post(new FinishPaymentActivityEvent());
            }
        });

        updateUI();

        return view;
    }

    /**
     * Only the exact lowercase string "tokens" selects the blue button and the tokens message; any
     * other type, including null, gets red and credits. For example, type "tokens" with amount
     * "500" shows "You got 500 tokens, now we will WIN for sure!".
     */
    private void updateUI() {
        if(mOkButton != null) {
            if(mAuctionType != null && mAuctionType.equals("tokens")) {
                mOkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue));
            } else {
                mOkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_red));
            }
        }

        if(mText != null) {
            if(mAuctionType != null && mAuctionType.equals("tokens")) {
                mText.setText(String.format("You got %s tokens, now we will WIN for sure!", mCurrencyAmout));
            } else {
                mText.setText(String.format("You got %s credits, now we will WIN for sure!", mCurrencyAmout));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window styling is done in onStart, once the Dialog and its window exist.
        Dialog dialog = getDialog();

        // Taps outside the dialog do not dismiss it, so they cannot skip the OK handler that
        // finishes the activity.
        dialog.setCanceledOnTouchOutside(false);

        //Set dim and margins
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim of 0.9 darkens the content behind almost to black; the FLAG_DIM_BEHIND flag below
        // is what makes the dim amount take effect.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        //Set background as transparent
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog spans the full width and takes the height of its content, centered.
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
