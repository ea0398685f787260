/*
 * Screen for buying one currency package by card or PayPal, loaded by SKU when the view is
 * created. The package is fetched in the background behind a loader dialog, and only after it
 * arrives does initUI attach the click listeners and input formatters, since every payment path
 * reads mCurrencyPackage. For a card purchase, updateData parses the text fields, a Stripe Card is
 * tokenized, and the token and the amount in cents are sent to the backend through RetrofitWorker.
 * For PayPal, PaymentActivity is launched, and onActivityResult forwards the confirmed payment id
 * to the backend. Either success shows a purchased dialog, increments the local user's tokens or
 * credits, and posts a CurrencyUpdateEvent on EventBus.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appsee.Appsee;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.ICardValidator;
import com.zenderia.app.bidrush.model.AppSeePurchase;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.model.PayPalBundle;
import com.zenderia.app.bidrush.model.PurchaseException;
import com.zenderia.app.bidrush.model.StripeBundle;
import com.zenderia.app.bidrush.model.TransactionWrapper;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.GetCurrencyBundleTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.dd.processbutton.iml.ActionProcessButton;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.AuthenticationException;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CurrencyBundleBuyFragment extends Fragment {

    /**
     * Argument key used by newFragment to store the SKU, which onCreateView reads back.
     */
    private static final String SKU_EXTRA_KEY = "f_item_sku";

    /**
     * Request code that marks card.io scan results in onActivityResult. The PayPal activity is
     * started with request code 0.
     */
    private final int MY_SCAN_REQUEST_CODE = 1;

    @BindView(R.id.currency_bundle_purchase_fragment_support)
    ImageButton mSupportButton;

    @BindView(R.id.currency_bundle_purchase_fragment_arrow_back)
    ImageButton mArrowBackButton;

    @BindView(R.id.currency_bundle_purchase_fragment_currency_icon)
    ImageView mCurrencyIcon;

    @BindView(R.id.currency_bundle_purchase_fragment_currency_description)
    TextView mCurrenyDescription;

    @BindView(R.id.currency_bundle_purchase_fragment_scan)
    Button mScanButton;

    @BindView(R.id.currency_bundle_purchase_fragment_card_number)
    EditText mCardNumberEt;

    @BindView(R.id.currency_bundle_purchase_fragment_card_cardholder_name)
    EditText mCardholderName;

    @BindView(R.id.currency_bundle_purchase_fragment_card_card_expire)
    EditText mCardExpire;

    @BindView(R.id.currency_bundle_purchase_fragment_card_cvc)
    EditText mCardCVC;

    @BindView(R.id.currency_bundle_purchase_fragment_save_card)
    CheckBox mSaveCard;

    @BindView(R.id.currency_bundle_purchase_fragment_buy_button)
    ActionProcessButton mBuyButton;

    @BindView(R.id.currency_bundle_purchase_fragment_pay_with_paypal_button)
    CardView mPaypalButton;

    /**
     * A new Stripe instance is built on each buy attempt that passes card validation.
     */
    private Stripe mStripe;

    /**
     * Null until GetCurrencyBundleTask succeeds. The listeners that read it are attached only in
     * initUI, after it has been set.
     */
    private CurrencyPackage mCurrencyPackage;

    private Unbinder mUnbinder;

    /**
     * Set by updateData from the text fields just before a Card is built, and by a scan result in
     * onActivityResult. After updateData, mCardExpireDateMonth holds only the month; after a scan
     * it holds the whole "MM/YY" text.
     */
    private String mCardNumber, mCardExpireDateMonth, mCardExpireDateYear, mCVV;

    private String mSKU;

    /**
     * Created in showLoader and dismissed by either result callback of the package fetch.
     */
    private LoaderDialogFragment mLoaderDialogFragment;

    public CurrencyBundleBuyFragment() {
    }

    /**
     * The DEBUG flag selects the sandbox environment with a preset buyer email, otherwise the
     * production environment. Both use the client id from Constants. The service start and the
     * payment intent each call this, so both get matching settings.
     */
    private static PayPalConfiguration getPayPalConfiguration() {

        if (Constants.getInstance().DEBUG) {

            return new PayPalConfiguration()
                    .environment(PayPalConfiguration.ENVIRONMENT_SANDBOX).defaultUserEmail(
                            "sandbox.buyer@shop.example").clientId(Constants.getInstance().getPayPalKey());

        } else {

            return new PayPalConfiguration()
                    .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION).clientId(Constants.getInstance().getPayPalKey());

        }

    }

    /**
     * The SKU goes into the arguments Bundle, which the platform restores when it recreates the
     * fragment.
     */
    public static CurrencyBundleBuyFragment newFragment(String sku) {

        CurrencyBundleBuyFragment auctionFragment = new CurrencyBundleBuyFragment();

        Bundle args = new Bundle();

        args.putString(SKU_EXTRA_KEY, sku);

        auctionFragment.setArguments(args);

        return auctionFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.currency_bundle_purchase_fragment, container, false);

        // Binding must come before any view field is used. The returned unbinder is kept for
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);

        // Requires creation through newFragment: with the bare constructor getArguments() returns
        // null and this line throws.
        mSKU = getArguments().getString(SKU_EXTRA_KEY);

        // The loader is shown before the task starts, so either callback can dismiss it.
        showLoader();

        // executeParallel uses the parallel thread-pool executor, so this fetch is not queued
        // behind other AsyncTasks.
        AsyncTaskCompat.executeParallel(
                new GetCurrencyBundleTask(mSKU, new RetrofitWorker.IGetCurrencyBundleCallback() {
                    @Override
                    public void getCurrencyBundleSuccess(CurrencyPackage currencyPackage) {

                        mCurrencyPackage = currencyPackage;

                        // isAdded guards against dismissing a dialog that is no longer attached.
                        // dismissAllowingStateLoss avoids a crash if state was already saved.
                        if (mLoaderDialogFragment.isAdded()) {
                            mLoaderDialogFragment.dismissAllowingStateLoss();
                        }

                        // If the view was destroyed while loading, the bound fields have been
                        // nulled by unbind, so initUI must not run.
                        if (getView() == null) {
                            return;
                        }

                        initUI();

                    }

                    @Override
                    public void getCurrencyBundleFailure() {
                        if (mLoaderDialogFragment.isAdded()) {
                            mLoaderDialogFragment.dismissAllowingStateLoss();
                        }
                    }
                }), null);

        return view;
    }

    private void showLoader() {

        mLoaderDialogFragment = LoaderDialogFragment.newFragment("Loading", 0.98F);

        mLoaderDialogFragment.show(getFragmentManager(), "");

    }

    /**
     * Runs only from the fetch success callback, once mCurrencyPackage is set.
     */
    private void initUI() {

        Appsee.addEvent("Currency Buy Dialog");

        mBuyButton.setOnClickListener(mBuyButtonClickListener);
        mPaypalButton.setOnClickListener(mPayPalButtonClickListener);
        mSupportButton.setOnClickListener(mSupportButtonClickListener);
        mScanButton.setOnClickListener(mScanCardButtonClickListener);
        mArrowBackButton.setOnClickListener(mArrowBackClickListener);

        // The price string is inserted as is; a price of "4.99" gives "Pay $4.99".
        mBuyButton.setText(String.format("Pay $%s", mCurrencyPackage.getPrice()));

        // The watchers are added only now, so text typed before the package loads is not
        // reformatted.
        mCardNumberEt.addTextChangedListener(mCardNumberTextWatcher);
        mCardExpire.addTextChangedListener(mCardExpireTextWatcher);

        updateUI();

    }

    private void updateUI() {

        // The icon is chosen by title: exactly "tokens" gets the token image, and any other title
        // gets the credits image.
        if (mCurrencyPackage.getTitle().equals("tokens")) {

            mCurrencyIcon.setImageDrawable(getResources().getDrawable(R.drawable.tokens_big));

        } else {

            mCurrencyIcon.setImageDrawable(getResources().getDrawable(R.drawable.credits_big));

        }

        // For example, title "tokens" and price "4.99" give "tokens for $4.99".
        mCurrenyDescription.setText(
                String.format("%s for $%s", mCurrencyPackage.getTitle(), mCurrencyPackage.getPrice()));

    }

    private View.OnClickListener mArrowBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getActivity().onBackPressed();

        }
    };

    private View.OnClickListener mBuyButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {

                // Analytics failures are caught here so they cannot stop the payment attempt.
                EventsWorker.getInstance().getEventsWorker().logEvent(
                        EventsWorker.EventType.BUY_ATTEMPT, String.valueOf(mCurrencyPackage.getAmount()));

            } catch (Exception e) {

                e.printStackTrace();

            }

            try {

                // Only expiry, card number and CVC are required to be non-empty. If any is empty,
                // the button just shows its error state (progress -1).
                if (mCardExpire.getText().toString().equals("") == false
                        && mCardNumberEt.getText().toString().equals("") == false
                        && mCardCVC.getText().toString().equals("") == false) {

                    // updateData runs synchronously and calls exactly one of onValidationFinished
                    // or onValidationFailed. An exception thrown inside onValidationFinished, such
                    // as a bad month in Integer.valueOf, is caught in updateData and also leads to
                    // onValidationFailed.
                    updateData(new ICardValidator() {
                        @Override
                        public void onValidationStarted() {
                        }

                        @Override
                        public void onValidationFinished() {

                            // The button is disabled while the request runs to prevent repeat
                            // submissions. ENDLESS mode with progress 1 shows an ongoing
                            // animation.
                            mBuyButton.setEnabled(false);

                            mBuyButton.setMode(ActionProcessButton.Mode.ENDLESS);

                            mBuyButton.setProgress(1);

                            Card card = new Card(
                                    mCardNumber,
                                    Integer.valueOf(mCardExpireDateMonth),
                                    Integer.valueOf(mCardExpireDateYear),
                                    mCVV
                            );

                            boolean validation;

                            validation = card.validateNumber();

                            validation = card.validateCVC();
                            validation = card.validateCard();

                            // On a failed check the button shows its error state, is enabled again
                            // for a retry, and its label changes to an error text.
                            if (!validation) {

                                mBuyButton.setProgress(-1);
                                mBuyButton.setEnabled(true);
                                mBuyButton.setText("Card error!");

                            } else {

                                try {

                                    // The Stripe constructor can throw AuthenticationException for
                                    // a rejected key, which is caught below.
                                    mStripe = new Stripe(Constants.getInstance().getStripeKey());

                                    // createToken is asynchronous, so onSuccess or onError runs
                                    // later, after this click handler has returned.
                                    mStripe.createToken(
                                            card,
                                            new TokenCallback() {
                                                public void onSuccess(Token token) {

                                                    // The backend receives the user id, the type
                                                    // "stripe", the package id, the currency, the
                                                    // one-time token id and the amount.
                                                    RetrofitWorker.getInstance().createStripeRequest(
                                                            new TransactionWrapper(
                                                                    UserHolder.getInstance().getSuperUser().getId(),
                                                                    "stripe",
                                                                    new StripeBundle()
                                                                            .withPackageId(mCurrencyPackage.getId())
                                                                            .withCurrency("USD")
                                                                            .withSource(token.getId())
                                                                            // price in dollars converted to cents
                                                                            .withAmount(
                                                                                    (int) Math.round(Double.valueOf(mCurrencyPackage.getPrice()) * 100.0)))
                                                            ,
                                                            new RetrofitWorker.IStripeTransactionCallback() {
                                                                @Override
                                                                public void createStripeTransactionSuccess() {

                                                                    // On success the button shows complete (100) and
                                                                    // stays disabled, so the same form cannot be
                                                                    // submitted twice.
                                                                    mBuyButton.setProgress(100);
                                                                    mBuyButton.setEnabled(false);

                                                                    CurrencyPurchasedDialog currencyPurchasedDialog = CurrencyPurchasedDialog.newFragment
                                                                            (mCurrencyPackage.getType(), String.valueOf(mCurrencyPackage.getAmount()));

                                                                    currencyPurchasedDialog.show(
                                                                            getFragmentManager(), "");

                                                                    // The type decides which local balance grows:
                                                                    // "tokens" increments tokens, and any other type
                                                                    // increments credits. The posted event tells
                                                                    // subscribers which currency changed and by how
                                                                    // much.
                                                                    if (mCurrencyPackage.getType().equals("tokens")) {

                                                                        UserHolder.getInstance().getSuperUser().incrementTokens(
                                                                                mCurrencyPackage.getAmount());

                                                                    } else {

                                                                        UserHolder.getInstance().getSuperUser().incrementCredits(
                                                                                mCurrencyPackage.getAmount());

                                                                    }

                                                                    EventBus.getDefault().post(
                                                                            new CurrencyUpdateEvent(mCurrencyPackage.getType().equals("tokens") ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS,
                                                                                    String.valueOf(mCurrencyPackage.getAmount())));

                                                                    try {

                                                                        // A PurchaseException from analytics is caught so it
                                                                        // does not undo the completed purchase UI.
                                                                        EventsWorker.getInstance().getEventsWorker().logPurchase(
                                                                                new AppSeePurchase(
                                                                                        String.valueOf(mCurrencyPackage.getAmount()),
                                                                                        UserHolder.getInstance().getSuperUser().getName()
                                                                                )
                                                                        );

                                                                    } catch (PurchaseException e) {

                                                                        e.printStackTrace();

                                                                    }

                                                                }

                                                                @Override
                                                                public void createStripeTransactionFailure() {

                                                                    // On a backend failure the button is enabled again
                                                                    // so the user can retry.
                                                                    mBuyButton.setEnabled(true);
                                                                    mBuyButton.setProgress(-1);

                                                                }
                                                            }
                                                    );

                                                }

                                                public void onError(Exception error) {

                                                    // A tokenization error sets only the error state.
                                                    mBuyButton.setProgress(-1);

                                                }
                                            }
                                    );

                                } catch (AuthenticationException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public void onValidationFailed() {

                            // Parsing failed in updateData, for example because the expiry had no
                            // slash.
                            mBuyButton.setProgress(-1);

                        }
                    });

                } else {

                    mBuyButton.setProgress(-1);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private View.OnClickListener mPayPalButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The PayPal service is started with the same configuration passed to the payment
            // intent, and it is stopped in onDestroy.
            initPayPalService();

            // The price string becomes the BigDecimal amount in USD, and the package title is the
            // item description. "sale" requests immediate payment rather than an authorization.
            PayPalPayment payment = new PayPalPayment(
                    new BigDecimal(mCurrencyPackage.getPrice()), "USD", mCurrencyPackage.getTitle(),
                    "sale"
            );

            Intent intent = new Intent(getActivity(), PaymentActivity.class);

            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getPayPalConfiguration());
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

            // The result arrives in onActivityResult, where it is handled by resultCode.
            startActivityForResult(intent, 0);

        }
    };

    private View.OnClickListener mSupportButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // An anonymous Zendesk identity built from the user's name and Facebook id is set
            // globally before the help-center categories open.
            Identity identity = new AnonymousIdentity.Builder()
                    .withNameIdentifier(UserHolder.getInstance().getSuperUser().getName())
                    .withExternalIdentifier(UserHolder.getInstance().getSuperUser().getFacebookId())
                    .build();

            ZendeskConfig.INSTANCE.setIdentity(identity);

            new SupportActivity.Builder()
                    .listCategories()
                    .show(getContext());

        }
    };

    private View.OnClickListener mScanCardButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The scanner reads the expiry but does not require it, does not ask for CVV or postal
            // code, and shows its confirmation step.
            Intent scanIntent = new Intent(getContext(), CardIOActivity.class);

            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
            scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, false);

            startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);

        }
    };

    private TextWatcher mCardNumberTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Strips every non-digit, then puts a space after each group of four digits that is
            // followed by another digit. For example, "12345678 9" becomes "1234 5678 9".
            String source = s.toString();
            int length = source.length();

            if (length > 0) {

                source = source.replaceAll("\\D", "");
                source = source.replaceAll("(\\d{4})(?=\\d)", "$1 ");

            }

            // s.replace fires afterTextChanged again. The second pass yields the same string, so
            // this equality check stops the recursion.
            if (!s.toString().equals(source)) {

                s.replace(0, s.toString().length(), source);

            }

        }
    };

    private TextWatcher mCardExpireTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            String source = s.toString();
            int length = source.length();

            // Strips non-digits and puts a slash after each digit pair that is followed by another
            // digit. For example, "1234" becomes "12/34"; the length is not capped here.
            if (length > 0) {

                source = source.replaceAll("\\D", "");
                source = source.replaceAll("(\\d{2})(?=\\d)", "$1/");

            }

            // Same recursion guard as the card number watcher.
            if (!s.toString().equals(source)) {

                s.replace(0, s.toString().length(), source);

            }

        }
    };

    /**
     * Updating card details when info is taken by scanner
     *
     * @param creditCard card that we will use in payment process
     */
    private void udateCardDetails(CreditCard creditCard) {

        // Each field is written only when its stored value is non-empty. The number field gets the
        // CreditCard's formatted number rather than mCardNumber. setText triggers the watchers, so
        // the text is reformatted.
        if (mCardNumber != null && !mCardNumber.isEmpty()) {
            mCardNumberEt.setText(creditCard.getFormattedCardNumber());
        }

        if (mCVV != null && !mCVV.isEmpty()) {
            mCardCVC.setText(mCVV);
        }

        if (mCardExpireDateMonth != null && !mCardExpireDateMonth.isEmpty()) {
            // The "MM/YY" text stored by onActivityResult goes into the expiry field.
            mCardExpire.setText(mCardExpireDateMonth);
        }

    }

    private void initPayPalService() {

        // Started with the same configuration that the payment intent carries.
        Intent intent = new Intent(getActivity(), PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getPayPalConfiguration());
        getActivity().startService(intent);

    }

    /**
     * Data update when we try to buy something.
     */
    private void updateData(ICardValidator callback) {

        try {

            // onValidationStarted is called first, and the fields are read afterwards.
            callback.onValidationStarted();

            mCVV = mCardCVC.getText().toString();
            mCardNumber = mCardNumberEt.getText().toString();

            String cardExp = mCardExpire.getText().toString();
            // The expiry text is split at the slash: "12/34" gives month "12" and year "20" plus
            // "34". Without a slash, index is -1, substring throws, and the catch calls
            // onValidationFailed.
            int index = cardExp.indexOf("/");

            mCardExpireDateMonth = cardExp.substring(0, (index));
            mCardExpireDateYear = "20" + cardExp.substring(index + 1, cardExp.length());

            // This call sits inside the try, so anything the callback throws also ends in
            // onValidationFailed.
            callback.onValidationFinished();

        } catch (Exception e) {

            e.printStackTrace();

            callback.onValidationFailed();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This clears the bound view fields. Callbacks that arrive later must not touch them,
        // which is why the fetch callback checks getView() first.
        mUnbinder.unbind();

    }

    @Override
    public void onDestroy() {

        // The PayPal service is stopped before super.onDestroy(). This needs the fragment to still
        // have its activity.
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));

        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // SCAN CARD requestCode
        if (requestCode == MY_SCAN_REQUEST_CODE) {

            String resultStr;

            // A missing intent or a missing scan result is treated as a cancel and reported with a
            // toast.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {

                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // The redacted number kept here is replaced when the user buys, because updateData
                // reads mCardNumber from the text field.
                mCardNumber = scanResult.getRedactedCardNumber();

                // If the expiry is not valid, the previous mCardExpireDateMonth value is kept.
                if (scanResult.isExpiryValid()) {

                    // For example, month 7 and year 2026 are stored as "07/26".
                    mCardExpireDateMonth = (scanResult.expiryMonth < 10 ? "0" : "") + scanResult.expiryMonth + "/" + scanResult.expiryYear % 100;

                }

                // The CVV is copied only when the scan returned one.
                if (scanResult.cvv != null) {

                    mCVV = scanResult.cvv;

                }

                udateCardDetails(scanResult);

            } else {

                resultStr = "Scan was canceled.";

                Toast.makeText(getContext(), resultStr, Toast.LENGTH_LONG).show();

            }

        }

        // PAY PAL resultCode
        if (resultCode == Activity.RESULT_OK) {

            // A null confirmation skips the backend call.
            PaymentConfirmation confirm =
                    data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

            if (confirm != null) {
                try {
                    // toJSONObject and toString(4) can throw JSONException, which the catch below
                    // logs.
                    Log.i("paymentExample", confirm.toJSONObject().toString(4));

                    // Unlike the Stripe path, the amount is sent as the price string rather than
                    // in cents, together with the PayPal payment id from the proof of payment.
                    TransactionWrapper transactionWrapper = new TransactionWrapper()
                            .withUserId(UserHolder.getInstance().getSuperUser().getId())
                            .withType("paypal")
                            .withData(
                                    new PayPalBundle()
                                            .withAmount(mCurrencyPackage.getPrice())
                                            .withCurrency("USD")
                                            .withId(confirm.getProofOfPayment().getPaymentId())
                                            .withPackageId(mCurrencyPackage.getId())
                            );

                    RetrofitWorker.getInstance().createPayPalRequest(
                            transactionWrapper,
                            new RetrofitWorker.IPayPalTransactionCallback() {
                                @Override
                                public void createPayPalTransactionSuccess() {

                                    // Mirrors the Stripe success path: complete state, purchased
                                    // dialog, local balance update and CurrencyUpdateEvent.
                                    mBuyButton.setProgress(100);
                                    mBuyButton.setEnabled(false);

                                    CurrencyPurchasedDialog currencyPurchasedDialog = CurrencyPurchasedDialog.newFragment
                                            (mCurrencyPackage.getType(), String.valueOf(mCurrencyPackage.getAmount()));

                                    currencyPurchasedDialog.show(
                                            getFragmentManager(), "");

                                    if (mCurrencyPackage.getType().equals("tokens")) {

                                        UserHolder.getInstance().getSuperUser().incrementTokens(
                                                mCurrencyPackage.getAmount());

                                    } else {

                                        UserHolder.getInstance().getSuperUser().incrementCredits(
                                                mCurrencyPackage.getAmount());

                                    }

                                    EventBus.getDefault().post(
                                            new CurrencyUpdateEvent(
                                                    mCurrencyPackage.getType().equals("tokens") ?
                                                            CurrencyUpdateEvent.CurrencyType.TOKENS :
                                                            CurrencyUpdateEvent.CurrencyType.CREDITS,
                                                    String.valueOf(mCurrencyPackage.getAmount())
                                            )
                                    );

                                    // The event name embeds the package amount; for example, an
                                    // amount of 100 gives "Bought:100$". The properties are fixed
                                    // values.
                                    Map<String, Object> props = new HashMap<>();
                                    props.put("Name", "SAS");
                                    props.put("Type", "Stripe");
                                    Appsee.addEvent(
                                            String.format("Bought:%s$", mCurrencyPackage.getAmount()),
                                            props);

                                }

                                @Override
                                public void createPayPalTransactionFailure() {

                                    // On failure a toast is shown and the button shows its error
                                    // state.
                                    Toast.makeText(getContext(), "PayPal failure!", Toast.LENGTH_LONG).show();

                                    mBuyButton.setProgress(-1);

                                }
                            });

                } catch (Exception e) {
                    // Logs any failure thrown while building or sending the request.
                    Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                }

            }

        } else if (resultCode == Activity.RESULT_CANCELED) {

            // A cancel is only logged; no state changes.
            Log.i("paymentExample", "The user canceled.");

        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {

            // An invalid payment or configuration is only logged.
            Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. " +
                    "Please see the docs.");

        }

    }
}
