/*
 * Collects a shipping address for an auction's delivery and sends it to the server. newFragment
 * stores the auction and delivery ids in the arguments. onCreateView binds views with ButterKnife
 * and then runs initUI, which wires the buttons, fills the country and state spinners from string
 * arrays, and attaches text watchers that move a counter controlling whether confirm is enabled.
 * Confirm builds a Delivery from the form and sends it through RetrofitWorker. On success it
 * stores the result in DeliveryHolder, opens MyAuctionActivity for the auction and finishes the
 * current activity; on failure the button shows an error and is re-enabled.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.ChatActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.DeliveryHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShipmentFragment extends Fragment implements IFragmentUI {

    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";
    private static final String DELIVERY_ID_EXTRA_KEY = "f_delivery_id";

    // Model Data
    private String mDeliveryId;
    private String mAuctionId;
    /**
     * The text watchers change this counter: plus one for each edit that leaves a watched field
     * non-empty, minus one for each edit that leaves it empty. updateUI compares it against a
     * threshold.
     */
    private int mFormValid = 0;

    // Other
    private List<View> mViewsToValidate;

    // Bind UI
    private Unbinder mUnbinder;
    /**
     * These fields are not private because ShipmentFragment$$ViewBinder in this package assigns
     * them directly.
     */
    @BindView(R.id.shipment_address_1) EditText mShipmentAdress1Et;
    @BindView(R.id.shipment_address_2) EditText mShipmentAdress2Et;
    @BindView(R.id.shipment_city) EditText mShipmentCityEt;
    @BindView(R.id.shipment_postal_code) EditText mShipmentZipEt;
    @BindView(R.id.shipment_country) Spinner mCountrySpinner;
    @BindView(R.id.shipment_state) Spinner mStateSpinner;
    @BindView(R.id.shipment_confirm_button) ActionProcessButton mConfirmButton;
    @BindView(R.id.shipment_fg_chat_btn) ImageButton mSupportButton;
    @BindView(R.id.shipment_arrow_back) ImageButton mGoBackButton;

    /**
     * Both ids travel in the arguments Bundle and are read back in onCreateView.
     */
    public static ShipmentFragment newFragment(String auctionId, String deliveryId) {
        ShipmentFragment fragment = new ShipmentFragment();
        Bundle args = new Bundle();
        args.putString(DELIVERY_ID_EXTRA_KEY, deliveryId);
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shipment_fragment, container, false);
        mDeliveryId = getArguments().getString(DELIVERY_ID_EXTRA_KEY);
        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);

        // Bind views
        mUnbinder = ButterKnife.bind(this, view);

        // initUI uses the bound views, so it must run after ButterKnife.bind.
        initUI();

        return view;
    }

    private View.OnClickListener mConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ENDLESS mode with a progress of 1 starts the running animation. Disabling the button
            // blocks a second submit while the request is in flight.
            mConfirmButton.setMode(ActionProcessButton.Mode.ENDLESS);
            mConfirmButton.setProgress(1);
            mConfirmButton.setEnabled(false);

            Delivery delivery = new Delivery()
                    .withStatus(1)
                    .withAddress(mShipmentAdress1Et.getText().toString() + mShipmentAdress2Et.getText().toString())
                    .withCity(mShipmentCityEt.getText().toString())
                    .withState(mStateSpinner.getSelectedItem().toString())
                    .withZip(mShipmentZipEt.getText().toString())
                    .withCountry(mCountrySpinner.getSelectedItem().toString());

            RetrofitWorker.getInstance().updateDelivery(mDeliveryId, delivery, new RetrofitWorker.IUpdateDeliveryCallback() {
                @Override
                public void updateDeliverySuccess(Delivery delivery) {
                    // Update delivery info in app memory
                    DeliveryHolder.getInstance().updateDelivery(mAuctionId, delivery);

                    // onDestroyView's unbind sets mConfirmButton to null, and getActivity is null
                    // once the fragment is detached. If the screen is gone, the delivery is still
                    // stored but no navigation happens.
                    if (mConfirmButton == null || getActivity() == null) {
                        return;
                    }

                    mConfirmButton.setProgress(100);
                    mConfirmButton.setEnabled(false); // Disable actions button

                    // Finishing this activity after starting MyAuctionActivity means pressing back
                    // does not return to the form.
                    Intent intent = MyAuctionActivity.newIntent(getActivity(), mAuctionId);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void updateDeliveryFailure() {
                    // The failure path touches only the button, so only the button is
                    // null-checked.
                    if (mConfirmButton == null) {
                        return;
                    }
                    // -1 shows the button's error state. The button is enabled again so the user
                    // can retry.
                    mConfirmButton.setProgress(-1);
                    mConfirmButton.setEnabled(true);
                }
            });

        }
    };

    private View.OnClickListener mSupportButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts ChatActivity with an empty string and null as its two arguments.
            Intent intent = ChatActivity.newIntent(getActivity(), "", null);
            startActivity(intent);
        }
    };

    private View.OnClickListener mBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands the back arrow to the activity's normal back handling.
            getActivity().onBackPressed();
        }
    };


    /**
     * The order matters: updateUI reads mViewsToValidate.size(), so initializeFormValidation must
     * run before it, or the list is still null.
     */
    @Override
    public void initUI() {
        mSupportButton.setOnClickListener(mSupportButtonClickListener);
        mGoBackButton.setOnClickListener(mBackButtonClickListener);
        mConfirmButton.setOnClickListener(mConfirmOnClickListener);


        // Each spinner shows one string-array resource, using the platform's simple item and
        // drop-down layouts.
        ArrayAdapter<CharSequence> countryAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.countries_array, android.R.layout.simple_spinner_item);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCountrySpinner.setAdapter(countryAdapter);

        ArrayAdapter<CharSequence> stateAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.states_array, android.R.layout.simple_spinner_item);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStateSpinner.setAdapter(stateAdapter);

        initializeFormValidation();
        updateUI();
    }

    @Override
    public void updateUI() {
        // With three watched fields the threshold is 3 + 2 = 5. The counter starts at 0, so the
        // first call leaves the button disabled and gray.
        if (mFormValid >= (mViewsToValidate.size() + 2)) {
            mConfirmButton.setEnabled(true);
            mConfirmButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
        } else {
            mConfirmButton.setEnabled(false);
            mConfirmButton.setBackground(getResources().getDrawable(R.drawable.rounded_gray));
        }
    }

    private void initializeFormValidation() {
        mViewsToValidate = new ArrayList<>(Arrays.asList(mShipmentAdress1Et, mShipmentCityEt, mShipmentZipEt));
        for (View viewToValidate : mViewsToValidate) {
            // All three listed views are EditText, so each one gets a watcher.
            if (viewToValidate instanceof EditText) {
                EditText editText = (EditText) viewToValidate;
                editText.addTextChangedListener(new TextValidator(editText) {
                    @Override
                    public void validate(EditText textView, String text) {
                        // Update UI
                        if (text.isEmpty()) {
                            mFormValid--;
                            updateUI();
                        } else {
                            mFormValid++;
                            updateUI();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; network callbacks that arrive later check mConfirmButton
        // for null because of this.
        mUnbinder.unbind();
    }


    // Text Validator
    private abstract class TextValidator implements TextWatcher {

        /**
         * validate reads its text from this view instead of from the Editable passed to the
         * callback.
         */
        private final EditText textView;

        public TextValidator(EditText textView) {
            this.textView = textView;
        }

        public abstract void validate(EditText textView, String text);

        @Override
        final public void afterTextChanged(Editable s) {
            String text = textView.getText().toString();
            validate(textView, text);
        }

        @Override
        final public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        final public void onTextChanged(CharSequence s, int start, int before, int count) { }

    }
}
