/*
 * Shows the user's transaction history in a pull-to-refresh list. onCreateView binds the views,
 * and initUI wraps the row adapter in a states adapter that switches between loading, empty and
 * content views. A posted call to updateDataSet then starts the first load. Each load runs
 * TransactionsLoaderTask in parallel, and its callbacks post back to the main thread to switch to
 * the loading state and then replace mTransactions, which the row adapter reads directly.
 * TransactionsDataHolder draws each row, choosing text and icon by the transaction's type, and for
 * PayPal and Stripe rows it fetches package details before filling them.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.ITransactionsLoaderTask;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.CapitalizationTransaction;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.model.ExchangeBundle;
import com.zenderia.app.bidrush.model.InAppBundle;
import com.zenderia.app.bidrush.model.PayPalBundle;
import com.zenderia.app.bidrush.model.StripeBundle;
import com.zenderia.app.bidrush.model.Transaction;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.GetCurrencyBundleTask;
import com.zenderia.app.bidrush.task.TransactionsLoaderTask;
import com.zenderia.app.bidrush.utils.NPALinearLayout;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.greenfrvr.rubberloader.RubberLoaderView;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class TransactionsFragment extends Fragment implements IFragmentUI {

    /**
     * Set by the view binder in onCreateView and cleared by mUnbinder in onDestroyView, so both
     * are null outside the view's lifetime.
     */
    @BindView(R.id.fg_transactions_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.fg_transactions_swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The one list shared with mTransactionsDataAdapter: updateDataSet refills it in place instead
     * of replacing it, so the adapter always reads current data.
     */
    private List<Transaction> mTransactions = new ArrayList<Transaction>();
    /**
     * Held as the plain adapter type, so updateDataSet casts it back to StatesRecyclerViewAdapter
     * to change its state.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private TransactionsDataAdapter mTransactionsDataAdapter;

    private Unbinder mUnbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.transactions_fragment, container, false);
        // Binding must come before initUI, which uses mRecyclerView and mSwipeRefreshLayout.
        mUnbinder = ButterKnife.bind(this, contentView);

        initUI();

        // The first load is posted rather than called directly, so it starts on the main thread
        // after onCreateView has returned the view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateDataSet();
            }
        });

        return contentView;
    }

    @Override
    public void initUI() {
        mRecyclerView.setLayoutManager(new NPALinearLayout(getActivity()));
        mTransactionsDataAdapter = new TransactionsDataAdapter(mTransactions);
        // The wrapped adapter supplies the rows, the two views built here are shown while loading
        // and when there is nothing to show, and the last view argument is null.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mTransactionsDataAdapter, setLoadingView(), setEmptyView(), null);

        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
        // Rows added to the list slide up into place, overshooting slightly with tension 1.
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        
        // The same colour is given for all three slots, so the refresh spinner keeps one colour as
        // it cycles.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    @Override
    public void updateUI() {

    }

    public View setEmptyView() {
        // Inflated against mRecyclerView only for its layout params and left unattached; the
        // states adapter decides when it is shown.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) emptyView.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) emptyView.findViewById(R.id.recyclerview_empty_state_image);
        mEmptyStateText.setText("Here's gonna be the transactions list");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_3));
        return emptyView;
    }

    /**
     * The loader animation is started once, when this view is built, so it is already running
     * whenever the loading state shows it.
     */
    public View setLoadingView() {
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.loader_fragment, mRecyclerView, false);
        RubberLoaderView mRubberLoaderView = (RubberLoaderView) loadingView.findViewById(R.id.loader_fg_loader);
        TextView mLoaderTextView = (TextView) loadingView.findViewById(R.id.loader_fg_text);
        mRubberLoaderView.startLoading();
        mLoaderTextView.setTextColor(getResources().getColor(R.color.pure_white));
        return loadingView;
    }

    /**
     * Runs when the user pulls to refresh: it turns off the swipe gesture and posts a reload to
     * the main thread.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSwipeRefreshLayout.setEnabled(false);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateDataSet();
                }
            });
        }
    };

    private void updateDataSet() {
        // The isAdded check skips the load when the fragment is no longer attached, since both
        // posted callers can run some time after they were queued.
        if (isAdded()) {
            // Runs in parallel with other tasks, such as the row package fetches, instead of being
            // queued behind them; null is passed as the task's parameter array.
            AsyncTaskCompat.executeParallel(
                    new TransactionsLoaderTask(new ITransactionsLoaderTask() {
                        @Override
                        public void onPrepare() {
                            // Posted so that the states adapter is changed only on the main
                            // thread, whichever thread calls onPrepare.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // loading state
                                    ((StatesRecyclerViewAdapter)mStatesRecyclerViewAdapter).setState(1);
                                }
                            });
                        }

                        @Override
                        public void onLoaded(List<Transaction> transactionList) {
                            // A copy: the list given is emptied once this returns.
                            final List<Transaction> loaded = new ArrayList<>(transactionList);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each load replaces mTransactions, on the main thread
                                    // together with its notification.
                                    mTransactions.clear();
                                    mTransactions.addAll(loaded);
                                    // Example: a load returning three transactions leaves
                                    // mTransactions with three items, which getItemCount reports
                                    // and the state set below shows. A load returning none leaves
                                    // the list empty and selects the empty view.
                                    mTransactionsDataAdapter.notifyDataSetChanged();
                                    // normal (content) state, or the empty state when nothing was loaded
                                    ((StatesRecyclerViewAdapter)mStatesRecyclerViewAdapter).setState(loaded.isEmpty() ? 2 : 0);
                                    // The null check covers a load that finishes after
                                    // onDestroyView has unbound the views.
                                    if(mSwipeRefreshLayout != null)
                                        mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });

                        }
                    }), null
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same unbinder would throw.
        mUnbinder.unbind();
    }

    /**
     * Reads rows straight from the list it is given, which is mTransactions, so it keeps no copy
     * and reflects each refill once notified.
     */
    private class TransactionsDataAdapter extends RecyclerView.Adapter<TransactionsDataHolder> {
        private List<Transaction> mDataList;

        public TransactionsDataAdapter(List<Transaction> dataList) {
            this.mDataList = dataList;
        }

        @Override
        public TransactionsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated with the parent for its layout params but left unattached,
            // because RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.transaction_fragment_rc_item, parent, false);
            TransactionsDataHolder dataHolder = new TransactionsDataHolder(itemView);
            return dataHolder;
        }

        @Override
        public void onBindViewHolder(TransactionsDataHolder holder, int position) {
            Transaction data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Inner class holding one row's views. mData records which transaction the row currently
     * shows, so that a late package fetch can tell whether the row has since been reused.
     */
    public class TransactionsDataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.transactions_fg_item_title) TextView mTitle;
        @BindView(R.id.transactions_fg_item_descr) TextView mDescription;
        @BindView(R.id.transactions_fg_item_timestamp) TextView mTimestamp;
        @BindView(R.id.transactions_fg_item_icon) ImageView mIcon;
        @BindView(R.id.transactions_fg_item_loader) RubberLoaderView mLoaderView;

        private Transaction mData;
        private Unbinder mUnbinder;

        public TransactionsDataHolder(View itemView) {
            super(itemView);
            // Binds the five view fields from this row's item view by id.
            mUnbinder = ButterKnife.bind(this, itemView);
        }

        /**
         * Sets mData first and then hides the loader, so a row reused from a PayPal or Stripe row
         * stops spinning. Types are matched by exact string, and a type that matches none of the
         * five branches changes only the loader.
         */
        public void bindData(final Transaction transaction){
            mData = transaction;
            mLoaderView.stopLoading();
            mLoaderView.setVisibility(View.GONE);

            // getData is cast to the class that matches the type string; a mismatch throws
            // ClassCastException.
            if(mData.getType().equals("capitalization")) {
                CapitalizationTransaction capitalizationTransaction = (CapitalizationTransaction)mData.getData();

                mTitle.setText("Capitalization");
                // Example: 50 bids, amount 10 and type tokens give "Capitalized 50 bids for 10
                // tokens".
                mDescription.setText(String.format("Capitalized %s bids for %s %s",
                        capitalizationTransaction.getBids(),
                        capitalizationTransaction.getAmount(),
                        capitalizationTransaction.getType()));
                // The row's time comes from its id through TimerWorker, not from a separate field.
                mTimestamp.setText(TimerWorker.getInstance().bsonToTimestamp(mData.getId()));
                // Any type other than tokens gets the credits icon.
                if(capitalizationTransaction.getType().equals("tokens"))
                    mIcon.setImageResource(R.drawable.precap_tok);
                else
                    mIcon.setImageResource(R.drawable.precap_cred);
            }
            else if(mData.getType().equals("paypal")) {
                // PayPal rows need the package details from the server. The loader is shown, and
                // the title, description and icon are filled on success. On failure the loader
                // is hidden and the description is left empty.
                mLoaderView.setVisibility(View.VISIBLE);
                mLoaderView.startLoading();
                PayPalBundle payPalBundle = (PayPalBundle)mData.getData();

                // The fetch runs in parallel and reports back later, possibly after this holder
                // has been rebound to another transaction.
                AsyncTaskCompat.executeParallel(
                        new GetCurrencyBundleTask(payPalBundle.getPackageId(), new RetrofitWorker.IGetCurrencyBundleCallback() {
                            @Override
                            public void getCurrencyBundleSuccess(CurrencyPackage currencyPackage) {
                                // Compares by reference with the transaction this fetch was
                                // started for. If the holder has since been bound to another one,
                                // the stale result is dropped.
                                if (mData != transaction) return;
                                mLoaderView.setVisibility(View.GONE);
                                mLoaderView.stopLoading();

                                mTitle.setText("PayPal");
                                // Example: a package titled "100 tokens" priced 4.99 gives "Bought
                                // 100 tokens for 4.99$".
                                mDescription.setText(String.format("Bought %s for %s$", currencyPackage.getTitle(), currencyPackage.getPrice()));
                                mTimestamp.setText(TimerWorker.getInstance().bsonToTimestamp(mData.getId()));
                                mIcon.setImageResource(R.drawable.paypal_icon);
                            }

                            @Override
                            public void getCurrencyBundleFailure() {
                                Log.v("SAS", "SOOOS");
                                // Same staleness check as on success.
                                if (mData != transaction) return;
                                mLoaderView.setVisibility(View.GONE);
                                mLoaderView.stopLoading();
                                mTitle.setText("PayPal");
                                mDescription.setText("");
                                mTimestamp.setText(TimerWorker.getInstance().bsonToTimestamp(mData.getId()));
                                mIcon.setImageResource(R.drawable.paypal_icon);
                            }
                        }), null);
            }
            else if(mData.getType().equals("in-app")){
                // Unlike the fetched types, in-app rows are filled at once from the bundle's own
                // amount and price.
                InAppBundle inAppBundle = (InAppBundle)mData.getData();
                String currency;
                mTitle.setText("In-App");

                // Only the exact type tokens counts as tokens; anything else is labelled credits.
                if(inAppBundle.getType().equals("tokens")){
                    mIcon.setImageResource(R.drawable.coins);
                    currency = "tokens";
                }
                else {
                    mIcon.setImageResource(R.drawable.coins_1);
                    currency = "credits";
                }

                // Example: amount 500, type tokens and price 4.99 give "Bought 500 tokens for
                // $4.99".
                mDescription.setText(String.format("Bought %s %s for $%s",
                        inAppBundle.getAmount(),
                        currency,
                        inAppBundle.getPrice()));

                mTimestamp.setText(TimerWorker.getInstance().bsonToTimestamp(mData.getId()));

            }
            else if(mData.getType().equals("conversion")) {
                ExchangeBundle exchangeBundle = (ExchangeBundle)mData.getData();

                String targetCurrency;
                String sourceCurrency = exchangeBundle.getType();
                // The target is the other currency: tokens convert to credits, and any other
                // source type converts to tokens.
                if(exchangeBundle.getType().equals("tokens")){
                    targetCurrency = "credits";
                }
                else
                    targetCurrency = "tokens";

                mTitle.setText("Conversion");
                mIcon.setImageResource(R.drawable.coins_1);

                // The amount received is the source amount times the rate. For example, 10 tokens
                // at rate 1.5 gives 15, shown as "Exchanged 10 tokens for 15 credits".
                double amount = Double.valueOf(exchangeBundle.getAmount()) * Double.valueOf(exchangeBundle.getRate());

                // The patterns keep at most two fraction digits and drop trailing zeros, so 12.346
                // shows as 12.35 and 5.0 as 5.
                mDescription.setText(String.format("Exchanged %s %s for %s %s",
                        new DecimalFormat("##.##").format(Double.valueOf(exchangeBundle.getAmount())),
                        sourceCurrency,
                        new DecimalFormat("#0.##").format(amount),
                        targetCurrency));

                mTimestamp.setText(TimerWorker.getInstance().bsonToTimestamp(mData.getId()));
            }
            else if(mData.getType().equals("stripe")) {
                // Same flow as the PayPal branch: show the loader, fetch the package by id, and
                // fill the row with the title Stripe and the Stripe icon when the fetch returns.
                mLoaderView.setVisibility(View.VISIBLE);
                mLoaderView.startLoading();

                StripeBundle payPalBundle = (StripeBundle)mData.getData();

                AsyncTaskCompat.executeParallel(
                        new GetCurrencyBundleTask(payPalBundle.getPackageId(), new RetrofitWorker.IGetCurrencyBundleCallback() {
                            @Override
                            public void getCurrencyBundleSuccess(CurrencyPackage currencyPackage) {
                                // Drops the result if the holder now shows a different
                                // transaction.
                                if (mData != transaction) return;
                                mLoaderView.setVisibility(View.GONE);
                                mLoaderView.stopLoading();

                                mTitle.setText("Stripe");
                                mDescription.setText(String.format("Bought %s for %s$", currencyPackage.getTitle(), currencyPackage.getPrice()));
                                mTimestamp.setText(TimerWorker.getInstance().bsonToTimestamp(mData.getId()));
                                mIcon.setImageResource(R.drawable.stripe);
                            }

                            @Override
                            public void getCurrencyBundleFailure() {
                                Log.v("SAS", "SOOOS");
                                if (mData != transaction) return;
                                mLoaderView.setVisibility(View.GONE);
                                mLoaderView.stopLoading();
                                mTitle.setText("Stripe");
                                mDescription.setText("");
                                mTimestamp.setText(TimerWorker.getInstance().bsonToTimestamp(mData.getId()));
                                mIcon.setImageResource(R.drawable.stripe);
                            }
                        })
                        , null);
            }
        }
    }
}
