/*
 * Shows a waiting screen for one auction, identified by an id passed in the fragment arguments.
 * The screen shows the user's balance in the auction's currency, the item title, a back arrow, and
 * chat and control child fragments. onCreateView reads the id, binds the views, subscribes to
 * auction updates and the event bus, then builds the UI and starts loading the auction;
 * onDestroyView undoes the subscriptions and the bindings. When an update for this auction
 * arrives, the listener checks its status and may unsubscribe, start the matching next activity
 * and finish the host. The loaded auction and currency events both refresh the balance through
 * updateUI, which does nothing until the auction has loaded.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionLooseActivity;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.PopupsWorker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrecapNewScreen extends Fragment implements IFragmentUI {

    /**
     * Key under which newFragment stores the auction id and onCreateView reads it back.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";
    @BindView(R.id.precap_screen_currency_icon)
    ImageView mCurrencyIcon;
    @BindView(R.id.precap_screen_currency_amount)
    TextView mCurrencyAmount;
    @BindView(R.id.precap_screen_auction_title)
    TextView mAuctionTitle;
    @BindView(R.id.precap_screen_arrow_back)
    ImageButton mArrowBack;
    /**
     * Stays null until loadData's success callback sets it, and updateUI skips its work while it
     * is null.
     */
    private Auction mAuction;
    private String mAuctionId;
    /**
     * Set in onAttach and cleared in onDetach; used as the context for intents the update listener
     * builds.
     */
    protected FragmentActivity mActivity;
    private Unbinder mUnbinder;
    private AuctionRaceChatFragment mAuctionRaceChatFragment;
    private PrecapNewScreenControls mPrecapNewScreenControls;

    /**
     * Registered with AuctionsWorker while the view exists. Each update is posted to the main
     * looper before any work is done, and updates whose id differs from mAuctionId are ignored.
     */
    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker() {
        @Override
        public void auctionUpdated(int index, final Auction auction) {
            // isAdded is checked both before posting and inside the runnable, because the fragment
            // can be detached between the two.
            if (isAdded())
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && auction.getId().equals(mAuctionId)) {
                            // Only statuses 2 to 5 lead anywhere; any other status does nothing
                            // and the listener stays subscribed for the next update.
                            switch (auction.getStatus()) {
                                case 2: {
                                    String userId = UserHolder.getInstance().getSuperUser().getId();
                                    Intent intent = AuctionTutorialCountdownActivity.newIntent(mActivity, mAuctionId, userId);
                                    // Each branch that navigates unsubscribes first, so later
                                    // updates for the same auction cannot start a second activity
                                    // while this one is finishing.
                                    AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                                    mActivity.startActivity(intent);
                                    getActivity().finish();
                                }
                                break;
                                case 3: {
                                    Intent intent = AuctionRaceNewActivity.newIntent(mActivity, mAuctionId, AuctionStage.RACE);
                                    AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                                    mActivity.startActivity(intent);
                                    getActivity().finish();
                                }
                                break;
                                case 4: {
                                    AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                                    // The launch is posted once more, and the runnable re-checks
                                    // isAdded and isFinishing, so nothing starts if the host is
                                    // already closing.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isAdded() || getActivity().isFinishing()) return;
                                            Intent intent = MyAuctionActivity.newIntent(mActivity, mAuctionId);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    });
                                }
                                break;
                                case 5: {
                                    // With no winner set, status 5 does nothing and the listener
                                    // stays subscribed.
                                    if (auction.getWinner() != null) {
                                        // The winner id is compared with the current user's id; a
                                        // match opens the win activity, and any other winner opens
                                        // the lose activity with the auction type.
                                        if (auction.getWinner().equals(UserHolder.getInstance().getSuperUser().getId())) {
                                            Intent intent = AuctionWinActivity.newIntent(getActivity().getApplicationContext(), mAuctionId, true);
                                            AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                                            startActivity(intent);
                                            getActivity().finish();
                                        } else {
                                            Intent intent = AuctionLooseActivity.newIntent(getActivity(), auction.getType(), mAuctionId);
                                            AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                });

        }
    };

    /**
     * The id travels in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static PrecapNewScreen newFragment(String auctionId) {
        PrecapNewScreen auctionFragment = new PrecapNewScreen();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, auctionId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.precap_screen, container, false);
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        // Binding must come before initUI and loadData, because both end up using the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        // Both registrations are removed in onDestroyView; without that, the singleton worker and
        // the bus would keep calling a fragment with no view.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);
        EventBus.getDefault().register(this);
        initUI();
        loadData();
        return view;
    }

    @Subscribe
    public void onMessageEvent(CurrencyUpdateEvent currencyUpdateEvent){
        // The event carries nothing that is used; the balance is read again from UserHolder.
        updateUI();
    }

    @Override
    public void initUI() {
        initUIComponents();
        mArrowBack.setOnClickListener(mArrowBackButtonClickListener);
        // Logged each time the view is created, so returning to this screen logs it again.
        EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.PRECAP_SCREEN_SEEN);

        // Fetches a popup record by this key; only a popup not yet marked seen starts a timer, and
        // the dialog opens when that timer stops.
        PopupsWorker.getInstance().getPopUp("popup-2", new ISeenPopupTask() {
            @Override
            public void onSeenPopupSuccess(final Popup popup) {
                if (!popup.isSeen()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only timerStopped does any work; the start, tick and pause callbacks
                            // are empty.
                            PausableTimer pausableTimer = new PausableTimer(popup.getTimeIn(), 1000, new IPausableTimer() {
                                @Override
                                public void timerStarted(long millisRemaining) {

                                }

                                @Override
                                public void timerStopped() {
                                    AmazingOfferDialogFragment amazingOfferDialogFragment = null;
                                    // If newFragment or show throws, updatePopUp is never reached,
                                    // so the popup record is not passed back to PopupsWorker.
                                    try{
                                        amazingOfferDialogFragment = AmazingOfferDialogFragment.newFragment();
                                        amazingOfferDialogFragment.show(getFragmentManager(), "");
                                        // Passes the popup back to PopupsWorker after the dialog
                                        // is shown; both result callbacks only write to the log.
                                        PopupsWorker.getInstance().updatePopUp(popup, new ISeenPopupTask() {
                                            @Override
                                            public void onSeenPopupSuccess(Popup popup) {
                                                Log.e("SAS", "SOS");
                                            }

                                            @Override
                                            public void onSeenPopupFailure() {
                                                Log.e("SAS", "SOS");
                                            }
                                        });
                                    }catch (Exception e){
                                        Log.e("Autions For Fun", "What version of android are you even using?");
                                    }
                                }

                                @Override
                                public void timerTick(long millisUntilFinish) {

                                }

                                @Override
                                public void timerPaused(long millisLeft) {

                                }
                            });
                            pausableTimer.startTimer();
                        }

                    });

                }
            }

            @Override
            public void onSeenPopupFailure() {
                Log.e("Success", "Success");
            }
        });
    }

    @Override
    public void updateUI() {
        // Skips the work before the auction has loaded or after the fragment is detached.
        if (isAdded() && mAuction != null) {
            double amount;
            // A type of exactly "tokens" shows the token balance and icon; every other type,
            // including different casing, shows credits.
            if (mAuction.getType().equals("tokens")) {
                amount = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens());
                mCurrencyIcon.setImageDrawable(getResources().getDrawable(R.drawable.tokens_big));
            } else {
                amount = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits());
                mCurrencyIcon.setImageDrawable(getResources().getDrawable(R.drawable.credits_big));
            }

            // The US locale with "#,###" groups thousands with commas and shows no decimals, so
            // 1234567 becomes "1,234,567" and 999 stays "999".
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            formatter.applyPattern("#,###");
            mCurrencyAmount.setText(formatter.format(amount));
            mAuctionTitle.setText(String.valueOf(mAuction.getItem().getTitle()));

        }
    }

    @Override
    public void onDestroyView() {
        // Removes the subscriptions made in onCreateView, then clears the view fields, and only
        // then calls the superclass.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; any other host throws
        // ClassCastException here.
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    private View.OnClickListener mArrowBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back navigation is left to the host activity's own back handling.
            getActivity().onBackPressed();
        }
    };

    private void loadData() {
        // On success the auction is stored at once and updateUI is posted to the main looper. On
        // failure only a toast appears, and mAuction stays null, so updateUI keeps doing nothing.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                Toast.makeText(getContext(), "Error loading auction", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initUIComponents() {
        // The chat channel name is the configured prefix followed by the auction id, so each
        // auction gets its own channel.
        mAuctionRaceChatFragment = AuctionRaceChatFragment.newFragment(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, mAuctionId, true, false);
        mPrecapNewScreenControls = PrecapNewScreenControls.newFragment(mAuctionId);

        loadInnerFragmentOntoFrameLayout(mAuctionRaceChatFragment, R.id.precap_screen_chat);
        loadInnerFragmentOntoFrameLayout(mPrecapNewScreenControls, R.id.precap_screen_controls);
    }

    /**
     * The fragment is placed with the child fragment manager, so it is tied to this fragment's
     * lifecycle. Any exception from the transaction is caught and the container is left as it was.
     */
    private void loadInnerFragmentOntoFrameLayout(Fragment f, int containerId) {

        try {
            FragmentManager fm2 = getChildFragmentManager();

            FragmentTransaction ft2 = fm2.beginTransaction();

            ft2.replace(containerId, f);

            ft2.commit();
        } catch (Exception e) {
        }
    }
}
