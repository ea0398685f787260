/*
 * Lets the user convert between tokens and credits. onCreateView binds the views, shows the stored
 * user's balances and fills a two-row list: row 0 is the currency to withdraw and row 1 is the
 * currency to receive. Typing in a row recomputes the other row, and the swap button exchanges the
 * two rows. The exchange button checks the balance, sends the request through RetrofitWorker,
 * reloads the profile into UserHolder and posts currency update and finish events on the default
 * EventBus.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.events.FinishPaymentActivityEvent;
import com.zenderia.app.bidrush.interfaces.IPayementsSwipeFragment;
import com.zenderia.app.bidrush.model.ExchangeBundle;
import com.zenderia.app.bidrush.model.ExchangeObject;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.EditText;
import com.rey.material.widget.ImageButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.greenrobot.eventbus.EventBus;

public class ExchangeFragment extends Fragment {

    @BindView(R.id.exchange_fg_credits_amount)
    TextView mCreditsAmount;

    @BindView(R.id.exchange_fg_tokens_amount)
    TextView mTokensAmount;

    @BindView(R.id.exchange_fragment_swap_button)
    ImageButton mSwapButton;

    @BindView(R.id.exchange_fg_exchange_btn)
    ActionProcessButton mExchangeButton;

    @BindView(R.id.exchange_fg_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created in onCreateView; both click listeners and every holder read and write its mDataList,
     * the single shared copy of the two rows.
     */
    private ExchangeDataAdapter mExchangeDataAdapter;

    private Unbinder mUnbinder;

    private IPayementsSwipeFragment mCallback;

    private static final String SKU_EXTRA_KEY = "f_item_sku";


    /**
     * Swaps the two rows so the withdraw and receive currencies trade places, which needs at least
     * two items, as onCreateView provides. notifyItemMoved lets the animator slide the rows, then
     * both notifyItemChanged calls rebind the holders so titles, icons and values match their new
     * positions.
     */
    private View.OnClickListener mSwapButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExchangeObject firstObject = mExchangeDataAdapter.mDataList.get(0);
            ExchangeObject secondObject = mExchangeDataAdapter.mDataList.get(1);
            mExchangeDataAdapter.mDataList.set(1, firstObject);
            mExchangeDataAdapter.mDataList.set(0, secondObject);
            mExchangeDataAdapter.notifyItemMoved(1, 0);
            mExchangeDataAdapter.notifyItemChanged(0);
            mExchangeDataAdapter.notifyItemChanged(1);
        }
    };

    private View.OnClickListener mExchangeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Endless mode with progress 1 shows the working state, and disabling the button
            // blocks a second request while this one runs. Later, progress -1 shows the error
            // state and 100 the complete state, and each of them re-enables the button.
            mExchangeButton.setMode(ActionProcessButton.Mode.ENDLESS);
            mExchangeButton.setProgress(1);
            mExchangeButton.setEnabled(false);

            // Position fixes the role: whichever row sits at index 0 is withdrawn and the row at
            // index 1 is topped up, so the swap button decides the direction.
            final ExchangeObject objectToWithdraw = mExchangeDataAdapter.mDataList.get(0);
            final ExchangeObject objectToTopup = mExchangeDataAdapter.mDataList.get(1);
            final double amountToWithdraw = objectToWithdraw.getValue();
            final double amountToTopup = objectToTopup.getValue();

            // Balance strings are parsed and cut to whole numbers before comparing. For example, a
            // tokens balance of "300.0" allows a withdrawal of 300 but refuses 300.5. Titles other
            // than tokens or credits skip this check.
            if ((objectToWithdraw.getTitle().toLowerCase().equals("tokens") && amountToWithdraw > Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens()).intValue()) ||
                    (objectToWithdraw.getTitle().toLowerCase().equals("credits") && amountToWithdraw > Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits()).intValue())) {
                Toast.makeText(getContext(), "Insufficient funds!", Toast.LENGTH_SHORT).show();
                mExchangeButton.setProgress(-1);
                mExchangeButton.setEnabled(true);
            } else {
                //Creating exchange bundle
                ExchangeBundle exchangeBundle = new ExchangeBundle().withType(objectToWithdraw.getTitle().toLowerCase())
                        .withRate("10").withAmount(String.valueOf(amountToWithdraw));

                RetrofitWorker.getInstance().createCurrencyExchange(exchangeBundle, new RetrofitWorker.ICreateCurrencyExchange() {
                    @Override
                    public void onExchangeSucceeded(ExchangeBundle exchangeBundle) {
                        // Balances are not taken from the exchange reply; the profile is fetched
                        // again and stored in UserHolder, so updateUI and later fund checks read
                        // the new totals.
                        RetrofitWorker.getInstance().getMyProfile(new RetrofitWorker.IUserCallback() {
                            @Override
                            public void userRequestSuccess(User response) {
                                UserHolder.getInstance().setSuperUser(response);
                                // The unbinder may already have cleared the views if the view was
                                // destroyed while the requests ran.
                                if (mExchangeButton != null) {
                                    mExchangeButton.setProgress(100);
                                    mExchangeButton.setEnabled(true);
                                }
                                // Two events follow, one with the withdrawn currency and amount
                                // and one with the received currency and amount; each is typed by
                                // its row's title, and any title other than tokens counts as
                                // credits.
                                CurrencyUpdateEvent.CurrencyType type;
                                type = objectToWithdraw.getTitle().toLowerCase().equals("tokens")
                                        ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS;
                                EventBus.getDefault().post(new CurrencyUpdateEvent(type, String.valueOf(amountToWithdraw)));

                                type = objectToTopup.getTitle().toLowerCase().equals("tokens")
                                        ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS;
                                EventBus.getDefault().post(new CurrencyUpdateEvent(type, String.valueOf(amountToTopup)));

                                // updateUI writes both labels without checks, so it runs only
                                // while the views are still bound.
                                if (mCreditsAmount != null) {
                                    updateUI();
                                }
                                //asks to close the payment activity
                                EventBus.getDefault().post(new FinishPaymentActivityEvent());
                            }

                            @Override
                            public void userRequestFailure() {
                                // If the profile reload fails after a successful exchange, only
                                // the button is reset; the balances in UserHolder stay as they
                                // were.
                                if (mExchangeButton != null) {
                                    mExchangeButton.setProgress(-1);
                                    mExchangeButton.setEnabled(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onExchangeFailed() {
                        if (mExchangeButton != null) {
                            mExchangeButton.setProgress(-1);
                            mExchangeButton.setEnabled(true);
                        }
                    }
                });
            }
        }
    };

    /**
     * Create a new instance of ExchangeFragment with the callback to the activity
     */
    public static ExchangeFragment newFragment(IPayementsSwipeFragment callback) {
        // The callback is held only in a field, and the arguments bundle stays empty.
        ExchangeFragment auctionFragment = new ExchangeFragment();
        auctionFragment.setCallback(callback);
        Bundle args = new Bundle();

        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.exchange_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // Row 0 starts as tokens at 2500 and row 1 as credits at 1, a pair that matches the rate
        // used in onTextChanged: 2500 × 0.0004 = 1.
        final List<ExchangeObject> exchangeObjects = new ArrayList<>(Arrays.asList(
                new ExchangeObject(getResources().getDrawable(R.drawable.tokens_big), "Tokens", 2500, CurrencyUpdateEvent.CurrencyType.TOKENS),
                new ExchangeObject(getResources().getDrawable(R.drawable.credits_big), "Credits", 1, CurrencyUpdateEvent.CurrencyType.CREDITS)));

        mExchangeDataAdapter = new ExchangeDataAdapter(exchangeObjects);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mExchangeDataAdapter);
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        // Needs the bound labels and a user in UserHolder; a missing user or a balance string that
        // cannot be parsed throws here.
        updateUI();
        mExchangeButton.setOnClickListener(mExchangeButtonClickListener);
        mSwapButton.setOnClickListener(mSwapButtonClickListener);

        return view;
    }

    private void updateUI() {
        // Parsing to float and back normalises the text, so "1500" is shown as "1500.0".
        mCreditsAmount.setText(String.valueOf(Float.parseFloat(UserHolder.getInstance().getSuperUser().getCredits())));
        mTokensAmount.setText(String.valueOf(Float.parseFloat(UserHolder.getInstance().getSuperUser().getTokens())));
    }

    /**
     * Each row holder is also the TextWatcher of its own edit field, so an edit reaches
     * onTextChanged together with the holder's adapter position and can update the other row
     * through the shared list.
     */
    private class ExchangeDataHolder extends RecyclerView.ViewHolder implements TextWatcher {

        private ExchangeObject mData;

        private TextView mTitleTv;

        private ImageView mIconIv;

        private EditText mValueEt;


        public ExchangeDataHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.exchange_item_title);
            mIconIv = (ImageView) itemView.findViewById(R.id.exchange_item_icon);
            mValueEt = (EditText) itemView.findViewById(R.id.exchange_item_value);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Text that equals the stored value's string form is skipped, so nothing is
                // recomputed when the text already matches.
                if (!s.toString().equals(String.valueOf(mExchangeDataAdapter.mDataList.get(getAdapterPosition()).getValue()))) {

                    int positionToChange = 0;
                    ExchangeObject currentObject; //Object where is happening change
                    ExchangeObject objectToChange;

                    currentObject = mExchangeDataAdapter.mDataList.get(getAdapterPosition());
                    Double userCurrencyAmount;
                    if (currentObject.getCurrencyType().equals(CurrencyUpdateEvent.CurrencyType.TOKENS))
                        userCurrencyAmount = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens());
                    else
                        userCurrencyAmount = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits());

                    // This adds the typed amount to the current balance of the row's currency; for
                    // example, typing 500 with 2600 tokens gives 3100.
                    double totalAmount = Double.valueOf(mValueEt.getText().toString()) + userCurrencyAmount;

                    //Changing the color if either value is ok
                    if ((currentObject.getCurrencyType().equals(CurrencyUpdateEvent.CurrencyType.CREDITS) || !(totalAmount >= 3000) && !(Double.valueOf(mValueEt.getText().toString()) > userCurrencyAmount)) && totalAmount <= 3000 && currentObject.getCurrencyType().equals(CurrencyUpdateEvent.CurrencyType.TOKENS)) {
                        mValueEt.setTextColor(getResources().getColor(R.color.black));
                    }

                    if (mValueEt.getText().toString().length() != 0) {
                        // The value is parsed as an Integer, so text such as 0.4 throws
                        // NumberFormatException, which the catch at the end swallows, leaving both
                        // rows unchanged.
                        currentObject.setValue(Integer.valueOf((mValueEt.getText().toString())));

                        // The other row is the one not being edited: 0 maps to 1 and 1 maps to 0,
                        // and any other position leaves 0.
                        switch (getAdapterPosition()) {
                            case 0:
                                positionToChange = 1;
                                break;
                            case 1:
                                positionToChange = 0;
                                break;
                        }

                        objectToChange = mExchangeDataAdapter.mDataList.get(positionToChange);

                        // For example, 5000 tokens set the other row to 5000 × 0.0004 = 2 credits,
                        // and 3 credits set it to 3 × 1000 = 3000 tokens.
                        if (currentObject.getCurrencyType().equals(CurrencyUpdateEvent.CurrencyType.TOKENS)) {
                            //Calculating and changing value
                            objectToChange.setValue(currentObject.getValue() * 0.0004);
                        } else {
                            //Calculating and changing value
                            objectToChange.setValue(currentObject.getValue() * 1000);
                        }

                        // The rebind goes through bindData, whose detached watcher keeps this
                        // update from triggering another recomputation.
                        mExchangeDataAdapter.notifyItemChanged(positionToChange);
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or lookups is printed and ignored, and the edit field
                // keeps the typed text.
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void bindData(ExchangeObject item) {
            mData = item;
            mTitleTv.setText(item.getTitle());
            mIconIv.setImageDrawable(item.getIcon());
            // Shows at most two decimals, e.g. 0.4 stays "0.4" and 1000.0 becomes "1000". The
            // listener is detached while setText runs, so the text set here is not seen by this
            // holder, and it is attached once.
            mValueEt.removeTextChangedListener(this);
            mValueEt.setText(new DecimalFormat("##.##").format(item.getValue()));
            mValueEt.addTextChangedListener(this);
        }
    }

    private class ExchangeDataAdapter extends RecyclerView.Adapter<ExchangeDataHolder> {

        /**
         * This is the same list instance that was passed in, so the fragment's listeners and the
         * holders edit the rows directly; its order is the display order.
         */
        private List<ExchangeObject> mDataList;

        public ExchangeDataAdapter(List<ExchangeObject> dataList) {
            mDataList = dataList;
        }

        @Override
        public ExchangeDataHolder onCreateViewHolder(final ViewGroup parent, final int viewType)

        {
            View itemView = LayoutInflater.from(
                    ExchangeFragment.this.getActivity())
                    .inflate(R.layout.exchange_recyclerview_item, parent, false);
            return new ExchangeDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ExchangeDataHolder holder, final int position) {
            final ExchangeObject data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }


    public IPayementsSwipeFragment getCallback() {
        return mCallback;
    }

    public void setCallback(IPayementsSwipeFragment callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears all five bound views and must run only once per onCreateView, because a second
        // unbind throws. Network callbacks that are still pending then find null views and skip
        // them.
        mUnbinder.unbind();
    }
}
