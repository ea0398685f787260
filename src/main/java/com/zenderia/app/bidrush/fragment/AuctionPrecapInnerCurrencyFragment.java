/*
 * Shows the signed-in user's token or credit balance for an auction screen, with an icon, a buy
 * button and the number of users online in the general chat channel. The currency kind comes from
 * one of two factory arguments. An auction id makes the fragment fetch that Auction asynchronously
 * and read its type, while an auction type is used directly, where ForFun means tokens.
 * onCreateView binds the views, subscribes to CurrencyUpdateEvent on EventBus, reads the
 * arguments, wires the button and starts both async loads. Each result or event then redraws
 * through updateUI.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.CurrencyPurchaseActivity;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.IAppDrawerLoginFragment;
import com.zenderia.app.bidrush.interfaces.IGetUserCountForChannel;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.zenderia.app.bidrush.utils.UtilsWorker;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class AuctionPrecapInnerCurrencyFragment extends Fragment implements IFragmentUI {

    /**
     * These are the argument keys. Each newFragment overload sets exactly one of them, so the
     * other reads back as null in onCreateView.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String TYPE_EXTRA_KEY = "f_auction_type";
    private String mAuctionId;
    private AuctionHolderV3.AuctionType mAuctionType;
    /**
     * This is null until the auction fetch succeeds, and it stays null for fragments made from an
     * auction type.
     */
    private Auction mAuction;

    /**
     * ButterKnife binds these fields in onCreateView and this class never unbinds them. updateUI
     * still checks three of them for null before use.
     */
    @BindView(R.id.auction_precap_new_fragment_inner_currency_fg_currency_title)
    TextView mCurrencyTitle;
    @BindView(R.id.auction_precap_new_fragment_inner_currency_fg_currency_amount)
    TextView mCurrencyAmount;
    @BindView(R.id.auction_precap_new_fragment_inner_currency_fg_currency_icon)
    ImageView mCurrencyIcon;
    @BindView(R.id.auction_precap_new_fragment_inner_currency_fg_currency_buy_btn)
    Button mCurrencyBuyButton;
    @BindView(R.id.auction_precap_new_fragment_inner_currency_fg_online)
    TextView mOnline;
    @BindView(R.id.auction_precap_inner_currency_linear)
    LinearLayout mFrame;

    /**
     * Logged-in users open CurrencyPurchaseActivity with mode 0 for tokens and mode 1 for anything
     * else. Users who are not logged in get a login prompt instead.
     */
    private View.OnClickListener mBuyButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UtilsWorker.getInstance().hasFacebookLogin()) {
                Intent intent;
                // A loaded auction decides by its type string. Without one, the type argument
                // decides: an auction-id fragment clicked before its fetch completes has a null
                // type, which is not ForFun, so it gives mode 1.
                if (mAuction != null) {
                    if (mAuction.getType().equals("tokens")) {
                        intent = CurrencyPurchaseActivity.newIntent(getContext(), 0);
                    } else {
                        intent = CurrencyPurchaseActivity.newIntent(getContext(), 1);
                    }
                } else {
                    if (mAuctionType == AuctionHolderV3.AuctionType.ForFun) {
                        intent = CurrencyPurchaseActivity.newIntent(getContext(), 0);
                    } else {
                        intent = CurrencyPurchaseActivity.newIntent(getContext(), 1);
                    }
                }
                startActivity(intent);
            } else {
                // The prompt's login callback does nothing, and the dialog is shown with an empty
                // tag.
                LoginPromptDialogFragment newFragment = LoginPromptDialogFragment.newFragment(new IAppDrawerLoginFragment() {
                    @Override
                    public void onLoginInitiated() {

                    }
                });
                newFragment.show(getFragmentManager(), "");
            }
        }
    };

    public AuctionPrecapInnerCurrencyFragment() {
        // Required empty public constructor
    }

    /**
     * Stores only the auction id, so the fragment loads that auction and follows its type.
     */
    public static AuctionPrecapInnerCurrencyFragment newFragment(String auctionId) {
        AuctionPrecapInnerCurrencyFragment auctionFragment = new AuctionPrecapInnerCurrencyFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, auctionId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    /**
     * Stores only the auction type, so no fetch happens and updateUI draws at once.
     */
    public static AuctionPrecapInnerCurrencyFragment newFragment(AuctionHolderV3.AuctionType auctionType) {
        AuctionPrecapInnerCurrencyFragment auctionFragment = new AuctionPrecapInnerCurrencyFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE_EXTRA_KEY, auctionType);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_precap_new_fragment_inner_currency, container, false);
        ButterKnife.bind(this, view);
        // Unregistering first keeps register from throwing when the view is created again while
        // this instance is still subscribed. EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mAuctionType = (AuctionHolderV3.AuctionType) getArguments().getSerializable(TYPE_EXTRA_KEY);
        // initUI needs only the bound button, so it can run before any data is known.
        initUI();
        if (mAuctionId != null) {
            AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
                @Override
                public void onGetAuctionSuccess(Auction auction) {
                    mAuction = auction;
                    // Skips drawing if the fragment was detached before the fetch returned,
                    // because updateUI reads resources.
                    if (isAdded()) {
                        updateUI();
                    }
                }

                @Override
                public void onGetAuctionFailure() {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            updateUI();
        }

        PubNubWorker.getInstance().getUserCountForChannel(Constants.getInstance().GENERAL_CHAT_CHANNEL, new IGetUserCountForChannel() {
            @Override
            public void onGetUserCountForChannelSuccess(final int usersNumber) {
                // The presence callback may arrive off the main thread, so the text change is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateUsersNumber(usersNumber);
                    }
                });
            }

            @Override
            public void onGetUserCountForChannelFail() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Could not load presence data", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        return view;
    }

    @Subscribe
    public void onMessageEvent(CurrencyUpdateEvent event) {
        if (isAdded()) {
            updateUI();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Ends the subscription made in onCreateView, so events stop reaching a fragment that has
        // no view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initUI() {
        mCurrencyBuyButton.setOnClickListener(mBuyButtonOnClickListener);
    }

    /**
     * Puts the count into the label; for example, 42 gives "Online 42 users".
     */
    public void updateUsersNumber(int usersNumber) {
        mOnline.setText(String.format("Online %s users", usersNumber));
    }

    @Override
    public void updateUI() {
        // An empty type means no argument supplied one. It fails both equals checks below and is
        // drawn as credits.
        String type = "";
        if (mAuctionId != null) {
            // Before the fetch succeeds, mAuction is null and getType throws. The catch leaves
            // type empty so the method still draws the credits view.
            try {
                if (mAuction.getType().equals("tokens")) {
                    type = "tokens";
                } else {
                    type = "credits";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mAuctionType != null) {
            if (mAuctionType == AuctionHolderV3.AuctionType.ForFun) {
                type = "tokens";
            } else {
                type = "credits";
            }
        }
        mCurrencyBuyButton.setBackgroundDrawable(setBuyButtonDrawable(type));

        String currencyString = "";
        double currencyValue = 0;
        Drawable currencyDrawable;
        if (type.equals("tokens")) {
            currencyString = "Tokens";
            currencyValue = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens());
            currencyDrawable = getResources().getDrawable(R.drawable.tokens_big);
            // Only the tokens branch changes visibility, by hiding the buy button. The credits
            // branch leaves the button's visibility as it is.
            mCurrencyBuyButton.setVisibility(View.GONE);
        } else {
            currencyString = "Credits";
            currencyValue = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits());
            currencyDrawable = getResources().getDrawable(R.drawable.credits_big);
        }

        if (mCurrencyTitle != null) {
            mCurrencyTitle.setText(currencyString);
        }
        if (mCurrencyAmount != null) {
            // The US locale with pattern #,### groups thousands with commas and drops the
            // fraction; for example, 12345.0 becomes "12,345".
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            formatter.applyPattern("#,###");
            mCurrencyAmount.setText(formatter.format(currencyValue));
        }
        if (mCurrencyIcon != null) {
            mCurrencyIcon.setImageDrawable(currencyDrawable);
        }
    }


    /**
     * Returns a gray outline when the user is not logged in, whatever the type. Otherwise it
     * returns blue for tokens and red for every other value, including an empty type.
     */
    private Drawable setBuyButtonDrawable(String type) {
        if (UtilsWorker.getInstance().hasFacebookLogin()) {
            if (type.equals("tokens")) {
                return getResources().getDrawable(R.drawable.rounded_blue_outline);
            } else {
                return getResources().getDrawable(R.drawable.rounded_red_outline);
            }
        } else {
            return getResources().getDrawable(R.drawable.rounded_gray_outline);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
