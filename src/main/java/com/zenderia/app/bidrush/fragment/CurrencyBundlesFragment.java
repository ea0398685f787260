/*
 * Lists purchasable currency bundles and lets the user start buying one. A subclass supplies the
 * type, the icon and getBidPackages, which fetches bundles and reports back through
 * IGetCurrencyBundles. onCreateView sets up the RecyclerView over the shared mCurrencyPackages
 * list, subscribes to EventBus, logs a list-view event, requests the bundles and shows the
 * balance. On success the list contents are replaced and the adapter refreshed; tapping a row
 * either blocks a token purchase that would pass the cap or opens CurrencyBundleBuyActivity. A
 * CurrencyUpdateEvent redraws the balance, and onDestroyView drops the subscription.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.CurrencyBundleBuyActivity;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.IKennyDialogFragment;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.zenderia.app.bidrush.utils.IGetCurrencyBundles;
import com.zenderia.app.bidrush.utils.IabHelper;
import com.zenderia.app.bidrush.utils.IabResult;
import com.zenderia.app.bidrush.utils.Purchase;
import com.facebook.appevents.AppEventsLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.LandingAnimator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class CurrencyBundlesFragment extends Fragment implements IGetCurrencyBundles {

    private static final int RESULT_OK = 1;
    private static final String ITEM_ID_LIST = "1";

    private static final String TYPE_EXTRA_KEY = "f_auction_type";
    private AppEventsLogger mLogger;

    /**
     * The contents of mCurrencyPackages are replaced in place rather than swapping in a new list,
     * because the adapter holds that same list object and would not see a new one.
     */
    @Override
    public void handleCurrencyBundlesSuccess(List<CurrencyPackage> bids) {
        for (CurrencyPackage cp : bids) {
            mCurrencyPackages.clear();
            mCurrencyPackages.addAll(bids);
            mBidPackagesDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleCurrencyBundlesFailure() {
        // Only a short toast is shown; the list keeps whatever it already held.
        Toast.makeText(getContext(), "Wow! That's quite a rare error! Something went wrong!",
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Wraps the fragment's own mCurrencyPackages, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private class BidPackagesDataAdapter extends RecyclerView.Adapter<BidPackagesDataHolder> {
        private List<CurrencyPackage> mDataList;

        public BidPackagesDataAdapter(List<CurrencyPackage> dataList) {
            mDataList = dataList;
        }

        @Override
        public BidPackagesDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(CurrencyBundlesFragment.this.getActivity())
                    .inflate(R.layout.bid_package_item, parent, false);

            return new BidPackagesDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BidPackagesDataHolder holder, int position) {
            CurrencyPackage data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Row holder; extending AnimateViewHolder lets the LandingAnimator call the three animate
     * methods at the end of this class when rows are added or removed.
     */
    private class BidPackagesDataHolder extends AnimateViewHolder {

        private TextView mBidPackageTitleTv;
        private TextView mBidPackagePriceTv;
        private TextView mBidPackageBonusTv;
        private LinearLayout mBidPackageBonusLl;
        private ImageView mBidPackageIconTv;
        private CurrencyPackage mData;
        private Button mBidPackageBuyButton;

        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
                = new IabHelper.OnIabPurchaseFinishedListener() {

            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                Log.e("==== SAS ====", "At least something has happened");
                if (result.isFailure()) {
                    Log.e("InApp", "Error purchasing: " + result);
                    return;
                }
            }
        };

        public BidPackagesDataHolder(View itemView) {
            super(itemView);
            mBidPackageTitleTv = (TextView) itemView.findViewById(R.id.bid_package_title);
            mBidPackagePriceTv = (TextView) itemView.findViewById(R.id.bid_package_price);
            mBidPackageBonusTv = (TextView) itemView.findViewById(R.id.bid_package_bonus);
            mBidPackageBonusLl = (LinearLayout) itemView.findViewById(R.id.bid_package_bonus_ll);
            mBidPackageIconTv = (ImageView) itemView.findViewById(R.id.bid_package_icon);
            mBidPackageBuyButton = (Button) itemView.findViewById(R.id.bid_package_buy_button);
            mBidPackageBuyButton.setOnClickListener(mBuyClickListener);
            // The buy button and the whole row share one listener, so either tap starts the same
            // purchase flow.
            itemView.setOnClickListener(mBuyClickListener);
        }

        public void bindData(CurrencyPackage item) {
            mData = item;
            // getIcon and getColor hold resource ids set by the subclass, for example
            // R.drawable.credits_big and R.color.red.
            mBidPackageIconTv.setImageDrawable(getResources().getDrawable(item.getIcon()));

            // In the pattern "$##.##" the dollar sign is literal text and at most two decimals are
            // kept, with none padded: 4.5 shows as "$4.5", 10 as "$10", and 1.999 rounds to "$2".
            mBidPackageBuyButton.setText(
                    new DecimalFormat("$##.##").format(Double.valueOf(item.getPrice())));

            // The button gets a 10-pixel outlined rectangle in the bundle's colour instead of a
            // filled background.
            ShapeDrawable shapedrawable = new ShapeDrawable();
            shapedrawable.setShape(new RectShape());
            shapedrawable.getPaint().setColor(getResources().getColor(mData.getColor()));
            shapedrawable.getPaint().setStrokeWidth(10f);
            shapedrawable.getPaint().setStyle(Paint.Style.STROKE);
            mBidPackageBuyButton.setBackground(shapedrawable);

            mBidPackageTitleTv.setText(item.getTitle());
            // This label shows the raw price text, so 4.50 appears as "$4.50" here but as "$4.5"
            // on the button.
            mBidPackagePriceTv.setText(String.format("$%s", item.getPrice()));

            // Both the container and the text are toggled each time, so a recycled row never keeps
            // a bonus from the bundle it showed before.
            if (mData.getBonus() > 0) {
                mBidPackageBonusLl.setVisibility(View.VISIBLE);
                mBidPackageBonusTv.setVisibility(View.VISIBLE);
                mBidPackageBonusTv.setText(
                        String.format("Get %s Credits for FREE", mData.getBonus()));
            } else {
                mBidPackageBonusLl.setVisibility(View.GONE);
                mBidPackageBonusTv.setVisibility(View.GONE);
            }
        }

        private View.OnClickListener mBuyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap applies only to bundles of type "tokens", and only when the amount plus
                // the current balance is strictly above MAX_TOKENS. With a cap of 100 and a
                // balance of 80, a 30-token bundle (110) is blocked, while a 20-token bundle (100)
                // is allowed. Every other bundle type goes straight to the purchase screen.
                if (mData.getType().equals("tokens")
                        && mData.getAmount()
                        + Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens())
                        > Constants.getInstance().MAX_TOKENS) {
                    KennyDialogFragment kennyDialogFragment = KennyDialogFragment.newFragment(
                            "Oops!",
                            String.format("You can not have more than %s tokens!",
                                    Constants.getInstance().MAX_TOKENS), new IKennyDialogFragment() {

                                @Override
                                public void onButtonClick() {

                                }
                            });

                    kennyDialogFragment
                            .show(CurrencyBundlesFragment.this.getFragmentManager(), "");
                } else {
                    // Only the bundle id is passed on; the purchase itself happens in
                    // CurrencyBundleBuyActivity.
                    Intent bundlePurchaseIntent = CurrencyBundleBuyActivity.newIntent(
                            CurrencyBundlesFragment.this.getContext(),
                            mData.getId()
                    );
                    startActivity(bundlePurchaseIntent);
                }
            }
        };


        /**
         * On removal the row slides up by 30% of its height while fading out over 300 ms. The
         * listener is passed through so the animator learns when the removal has finished.
         */
        @Override
        public void animateRemoveImpl(ViewPropertyAnimatorListener listener) {
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void preAnimateAddImpl() {
            // Added rows start where removed rows end up, so animateAddImpl drops them back into
            // place and fades them in.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(ViewPropertyAnimatorListener listener) {
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }
    }

    private MediaPlayer mMediaPlayer;
    private TextView mCreditsAmountTV;
    private TextView mTokensAmountTV;
    private int mType;
    private LinearLayout mTokensLine;
    private LinearLayout mCreditsLine;
    private List<CurrencyPackage> mCurrencyPackages = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BidPackagesDataAdapter mBidPackagesDataAdapter;
    private final String mPublicKey;

    /**
     * Called once in onCreateView; the value decides which balance line updateUI shows.
     */
    public abstract int setType();

    public abstract Drawable setIcon();

    public abstract void getBidPackages(final IGetCurrencyBundles callback);

    public CurrencyBundlesFragment() {
        mPublicKey = "YOUR_BASE64_PUBLIC_KEY";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_packages_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fg_bid_packages_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBidPackagesDataAdapter = new BidPackagesDataAdapter(mCurrencyPackages);
        mRecyclerView.setAdapter(mBidPackagesDataAdapter);

        mRecyclerView.setItemAnimator(
                new LandingAnimator(new OvershootInterpolator(1f))
        );

        mLogger = AppEventsLogger.newLogger(this.getContext());

        // Unregistering first means a second onCreateView while the fragment lives does not
        // register it twice, which EventBus rejects.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        EventsWorker.getInstance().getEventsWorker().logEvent(
                EventsWorker.EventType.CREDITS_PACKAGES_LIST);

        mCreditsAmountTV = (TextView) view.findViewById(R.id.bid_package_fg_credits_amount);
        mTokensAmountTV = (TextView) view.findViewById(R.id.bid_package_fg_tokens_amount);
        mTokensLine = (LinearLayout) view.findViewById(R.id.bid_package_fg_tokens_line);
        mCreditsLine = (LinearLayout) view.findViewById(R.id.bid_package_fg_credits_line);
        // mType has to be set before updateUI reads it. The bundle request is sent before the
        // balance is drawn, and its result may arrive later through handleCurrencyBundlesSuccess.
        mType = setType();

        getBidPackages(this);

        updateUI();
        return view;
    }

    private void updateUI() {
        // The credits line shows only for AUCTION_TYPE_FOR_PRIZES and the tokens line only for
        // AUCTION_TYPE_FOR_FUN; any other type hides both. The balance string is parsed as a
        // float, so "150" is displayed as "150.0".
        if (mType == Constants.getInstance().AUCTION_TYPE_FOR_PRIZES) {
            mCreditsAmountTV.setText(String.valueOf(
                    Float.parseFloat(UserHolder.getInstance().getSuperUser().getCredits())));
        } else {
            mCreditsLine.setVisibility(View.GONE);
        }
        if (mType == Constants.getInstance().AUCTION_TYPE_FOR_FUN) {
            mTokensAmountTV.setText(String.valueOf(
                    Float.parseFloat(UserHolder.getInstance().getSuperUser().getTokens())));
        } else {
            mTokensLine.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws only the balance lines, not the bundle list.
     */
    @Subscribe
    public void onMessageEvent(CurrencyUpdateEvent currencyUpdateEvent) {
        updateUI();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so events stop reaching views that no longer
        // exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
