/*
 * Collects a card, typed in or scanned with card.io, or a PayPal approval to pay for an auction,
 * then records a delivery for that auction and opens the shipment screen. On the card path, the
 * continue click calls updateData to parse the form into the m* string fields. cratePayment then
 * builds a Stripe Card, gets a token and sends its id through RetrofitWorker. On the PayPal path,
 * chargeUserPaypal opens PaymentActivity, and onActivityResult sends the returned payment id
 * through RetrofitWorker. Both paths call createDelivery once the server reports success, and
 * mContinueButton's progress and enabled state follow each step.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.ChatActivity;
import com.zenderia.app.bidrush.activity.ShipmentActivity;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.DeliveryHolder;
import com.zenderia.app.bidrush.model.PayPalBundle;
import com.zenderia.app.bidrush.model.StripeBundle;
import com.zenderia.app.bidrush.model.TransactionWrapper;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.dd.processbutton.iml.ActionProcessButton;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.AuthenticationException;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.math.BigDecimal;

public class PaymentFragment extends Fragment {

    /**
     * Arguments key under which newFragment stores the auction id that onCreateView reads back
     * into mAuctionId.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";

    private String mAuctionId;

    private EditText mCardNumberEt;
    private EditText mCardExpireDateEt;
    private EditText mCVVEt;
    private EditText mCardholderName;
    private ImageButton mGoBackButton;
    private ImageButton mChatButton;
    private CardView mPaypalButton;


    /**
     * Card values the charge is built from; updateData fills them from the form, and a scan result
     * can set them too. Month and year stay strings until cratePayment converts them with
     * Integer.valueOf.
     */
    private String mCardNumber;
    private String mCardExpireDateMonth;
    private String mCardExpireDateYear;
    private String mCVV;
    private String mPostalCode;

    private Button mScanButton;
    private ActionProcessButton mContinueButton;

    /**
     * Request code for the card.io scan, matched in onActivityResult; the PayPal activity is
     * started with request code 0 instead.
     */
    private final int MY_SCAN_REQUEST_CODE = 1;

    private Stripe mStripe;

    //paypal
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment("live")
            .clientId(Constants.getInstance().getPayPalKey());
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;

    /**
     * The auction id travels in the fragment arguments, so it is still there when the system
     * recreates the fragment.
     */
    public static PaymentFragment newFragment(String auctionId) {
        PaymentFragment auctionFragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, auctionId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Override
    public void onDestroy() {
        // Pairs with the startService call in onCreateView so the PayPal service is stopped along
        // with this screen.
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_fragment, container, false);

        // Starts the PayPal service with the shared static config, which uses the live environment
        // and a client id from Constants; chargeUserPaypal passes the same config to
        // PaymentActivity.
        Intent intent = new Intent(getActivity(), PayPalService.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

        getActivity().startService(intent);

        // The fragment must have been built through newFragment, since the arguments set there are
        // the only source of the auction id.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);

        mCardNumberEt = (EditText) view.findViewById(R.id.payment_fg_card_number);
        mCardExpireDateEt = (EditText) view.findViewById(R.id.payment_fg_card_expire);
        mCardholderName = (EditText) view.findViewById(R.id.payment_fg_cardholder_name);
        mCVVEt = (EditText) view.findViewById(R.id.payment_fg_card_cvc);

        mChatButton = (ImageButton) view.findViewById(R.id.payment_fg_chat_btn);
        mChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ChatActivity.newIntent(getActivity(), "", null);
                startActivity(intent);
            }
        });

        mPaypalButton = (CardView) view.findViewById(R.id.payment_fg_pay_with_paypal_button);
        mPaypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeUserPaypal();
            }
        });

        mGoBackButton = (ImageButton) view.findViewById(R.id.payment_arrow_back);
        mGoBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mScanButton = (Button) view.findViewById(R.id.payment_fragment_scan);
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card number is required from the scan: expiry is read if the camera
                // finds it, CVV and postal code are not asked for, and the confirmation screen is
                // still shown.
                Intent scanIntent = new Intent(getContext(), CardIOActivity.class);

                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, false);

                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
            }
        });

        mContinueButton = (ActionProcessButton) view.findViewById(R.id.payment_fg_pay_btn);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ENDLESS mode with progress 1 shows an ongoing spinner; later steps set -1 for
                // the error state or 100 for done.
                mContinueButton.setMode(ActionProcessButton.Mode.ENDLESS);
                mContinueButton.setProgress(1);
                // updateData runs first so cratePayment builds the card from the current form text
                // rather than from earlier or scanned values.
                updateData();
                cratePayment();
            }
        });

        return view;
    }

    private void chargeUserPaypal() {
        // Fixed 1.00 USD sale, the same amount the PayPal branch of onActivityResult reports to
        // the server.
        PayPalPayment payment = new PayPalPayment(new BigDecimal("1.00"), "USD", "Auction fee", PayPalPayment.PAYMENT_INTENT_SALE);

        Intent intent = new Intent(getActivity(), PaymentActivity.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

        // The PayPal result is not matched by request code; onActivityResult handles it through
        // the resultCode test after the scan branch.
        startActivityForResult(intent, 0);
    }

    private void cratePayment() {
        try {
            // The empty-field guard reads the EditTexts directly, but the card is built from the
            // m* fields that updateData set. The cardholder name is not required here. Disabling
            // the button blocks a second submit while the token request runs.
            if (mCardExpireDateEt.getText().toString().equals("")
                    || mCardNumberEt.getText().toString().equals("")
                    || mCVVEt.getText().toString().equals("")) {
                mContinueButton.setProgress(-1);
                return;
            } else {
                mContinueButton.setEnabled(false);
            }

            // Integer.valueOf throws on a non-numeric or null month or year, for example when the
            // expiry text had no slash, and the outer catch only logs it.
            Card card = new Card(mCardNumber, Integer.valueOf(mCardExpireDateMonth), Integer.valueOf(mCardExpireDateYear), mCVV);

            card.validateNumber();
            card.validateCVC();
            // Only validateCard's result decides whether to go on; on failure the button is reset
            // to error and re-enabled.
            boolean validation2 = card.validateCard();
            if (validation2) {

            } else {
                Toast.makeText(getContext(), "Card error!", Toast.LENGTH_SHORT).show();
                mContinueButton.setProgress(-1);
                mContinueButton.setEnabled(true);
                return;
            }

            try {
                // The Stripe key comes from Constants; an AuthenticationException from the
                // constructor or token call is only logged.
                mStripe = new Stripe(Constants.getInstance().getStripeKey());
                mStripe.createToken(
                        card,
                        new TokenCallback() {
                            public void onSuccess(Token token) {
                                Toast.makeText(getContext(), "Stripe card creating success!!", Toast.LENGTH_LONG).show();
                                // Only the token id goes to the server, together with the user id,
                                // type "stripe", amount 100 and currency USD; createDelivery runs
                                // only after the server confirms.
                                RetrofitWorker.getInstance().createStripeRequest(new TransactionWrapper(UserHolder.getInstance().getSuperUser().getId(), "stripe", new StripeBundle(token.getId(), 100, "USD", "")), new RetrofitWorker.IStripeTransactionCallback() {
                                    @Override
                                    public void createStripeTransactionSuccess() {
                                        Toast.makeText(getContext(), "Stripe success", Toast.LENGTH_SHORT).show();
                                        createDelivery();
                                    }

                                    @Override
                                    public void createStripeTransactionFailure() {
                                        Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
                                        mContinueButton.setEnabled(true);
                                        mContinueButton.setProgress(-1);
                                    }
                                });
                            }

                            // Token failure only switches the button to its error state.
                            public void onError(Exception error) {
                                mContinueButton.setProgress(-1);
                            }
                        });
            } catch (AuthenticationException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step shared by the Stripe and PayPal paths: asks the server to create a delivery for
     * this auction and the current user.
     */
    private void createDelivery() {
        Delivery delivery = new Delivery()
                .withAuctionId(mAuctionId)
                .withUserId(UserHolder.getInstance().getSuperUser().getId());

        RetrofitWorker.getInstance().createDelivery(delivery, new RetrofitWorker.ICreateDeliveryCallback() {
            @Override
            public void createDeliverySuccess(Delivery delivery) {
                Toast.makeText(getContext(), "Delivery success", Toast.LENGTH_SHORT).show();
                mContinueButton.setProgress(100);
                mContinueButton.setEnabled(false);
                // The delivery is cached under the auction id before ShipmentActivity opens with
                // its id, and finishing the host removes the payment screen from the back stack.
                DeliveryHolder.getInstance().addDelivery(mAuctionId, delivery);
                Intent intent = ShipmentActivity.newIntent(getContext(), mAuctionId, delivery.getId());
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void createDeliveryFailure() {
                // Re-enabling lets the continue button be tapped again after a failed delivery
                // request.
                mContinueButton.setProgress(-1);
                mContinueButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only card.io results enter this branch; a result without EXTRA_SCAN_RESULT is treated as
        // a cancelled scan.
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            String resultStr;
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // The redacted number is stored here, while updateUi writes the full cardNumber
                // into the form; updateData overwrites mCardNumber from the form before any
                // charge.
                mCardNumber = scanResult.getRedactedCardNumber();

                if (scanResult.isExpiryValid()) {
                    // Month and year are joined into one string here, e.g. 4 and 2026 give
                    // "4/2026"; updateData replaces it from the form text before cratePayment
                    // reads it.
                    mCardExpireDateMonth = scanResult.expiryMonth + "/" + scanResult.expiryYear;
                }

                if (scanResult.cvv != null) {
                    mCVV = scanResult.cvv;
                }

                if (scanResult.postalCode != null) {
                    mPostalCode = scanResult.postalCode;
                }

                updateUi(scanResult);
            } else {
                resultStr = "Scan was canceled.";
                Toast.makeText(getContext(), resultStr, Toast.LENGTH_LONG).show();
            }
        }

        // -1 equals Activity.RESULT_OK. This test runs for every request code, and the server call
        // happens only when a PayPal confirmation is found.
        if (resultCode == -1) {
            PaymentConfirmation confirm =
                    data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    // toString(4) pretty-prints with a four-space indent and can throw
                    // JSONException, which the catch below logs.
                    Log.i("paymentExample", confirm.toJSONObject().toString(4));
                    // The server receives the payment id from PayPal's proof of payment with the
                    // same 1.00 USD that chargeUserPaypal requested, and createDelivery follows
                    // its success.
                    TransactionWrapper transactionWrapper = new TransactionWrapper()
                            .withUserId(UserHolder.getInstance().getSuperUser().getId())
                            .withType("paypal")
                            .withData(new PayPalBundle().withAmount("1.00").withCurrency("USD").withId(confirm.getProofOfPayment().getPaymentId()));
                    // Send the confirmation to the server so it can verify the proof of payment
                    RetrofitWorker.getInstance().createPayPalRequest(transactionWrapper, new RetrofitWorker.IPayPalTransactionCallback() {
                        @Override
                        public void createPayPalTransactionSuccess() {
                            Toast.makeText(getContext(), "PayPal success!", Toast.LENGTH_LONG).show();
                            createDelivery();
                        }

                        @Override
                        public void createPayPalTransactionFailure() {
                            Toast.makeText(getContext(), "Error!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i("paymentExample", "The user canceled.");
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }

    /**
     * Copies scanned values into the form, then turns the continue button blue and enables it only
     * when expiry, name, number and CVV are all filled. A scan fills neither name nor CVV, so
     * those must already be typed.
     */
    private void updateUi(CreditCard creditCard) {
        if (!creditCard.cardNumber.isEmpty()) {
            mCardNumberEt.setText(creditCard.cardNumber);
        }

        if (creditCard.expiryMonth != 0 && creditCard.expiryYear != 0) {
            // Month is not padded and the year is cut to two digits, e.g. month 3 and year 2027
            // become "3/27", the shape updateData parses.
            mCardExpireDateEt.setText(String.format("%d/%02d", creditCard.expiryMonth, creditCard.expiryYear % 100));
        }

        if (mCardExpireDateEt.getText().toString().equals("") || mCardholderName.getText().toString().equals("") || mCardNumberEt.getText().toString().equals("") || mCVVEt.getText().toString().equals("")) {
            mContinueButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray));
        } else {
            mContinueButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue));
            mContinueButton.setEnabled(true);
            updateData();
        }
    }

    /**
     * Splits the expiry text at the first slash and prefixes the year with "20": "12/25" gives
     * month "12" and year "2025". Without a slash, indexOf returns -1 and substring throws. The
     * catch then keeps the month and year from the previous call, while mCVV and mCardNumber, set
     * first, are already updated.
     */
    private void updateData() {
        try {
            mCVV = mCVVEt.getText().toString();
            mCardNumber = mCardNumberEt.getText().toString();
            String cardExp = mCardExpireDateEt.getText().toString();
            int index = cardExp.indexOf("/");
            mCardExpireDateMonth = cardExp.substring(0, index);
            mCardExpireDateYear = "20" + cardExp.substring((index + 1), cardExp.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
