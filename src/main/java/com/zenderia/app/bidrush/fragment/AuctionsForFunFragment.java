/*
 * Shows the for-fun auctions as a pull-to-refresh list that acts as one page of a visibility-aware
 * pager. AuctionsHolderV4.loadAuctions supplies the data, which is copied into mAuctionList on the
 * main thread. AuctionsDataAdapter draws it through a states wrapper that holds the empty view,
 * and each load also subscribes chat and event channels per auction. While resumed and visible,
 * the fragment is an AuctionsWorker subscriber whose auctionUpdated calls patch or drop single
 * rows; pause, view destruction and loss of visibility unsubscribe it. It also schedules a popup
 * dialog, runs a tutorial step, and sends row taps to the precap screen or to a login prompt.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.zenderia.app.bidrush.activity.AuctionPrecapNewActivity;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.fragment.tutorial.ITutorialDialogFragment;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialDialogFragment;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen5;
import com.zenderia.app.bidrush.interfaces.IAppDrawerLoginFragment;
import com.zenderia.app.bidrush.interfaces.IAuctionsSwipeFragment;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.interfaces.ITutorialFragment;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Item;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.IFilterCallback;
import com.zenderia.app.bidrush.utils.NPALinearLayout;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.PopupsWorker;
import com.zenderia.app.bidrush.utils.TutorialHandler;
import com.zenderia.app.bidrush.utils.UtilsWorker;
import com.natasa.progressviews.CircleProgressBar;
import com.rey.material.widget.Button;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class AuctionsForFunFragment extends android.support.v4.app.Fragment
        implements IFilterCallback, IAuctionsWorker, ITutorialDialogFragment {

    private static final String POSITION_EXTRA_KEY = "f_tab_position";
    private static final String AS_ACTIVITY_EXTRA_KEY = "f_as_activity";


    private int mAuctionsType;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled or edited in
     * place, never reassigned. Assigning a new list would leave the adapter drawing the old one.
     */
    private List<Auction> mAuctionList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private WaveSwipeRefreshLayout mSwipeRefreshLayout;
    private AuctionsDataAdapter mAuctionsDataAdapter;
    /**
     * Declared with the base Adapter type, but onCreateView always builds it as a
     * StatesRecyclerViewAdapter, and the casts elsewhere rely on that.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private IAuctionsSwipeFragment mAuctionsSwipeCallback;


    /**
     * Returns the for-fun type id from Constants; onCreateView stores it in mAuctionsType.
     */
    public int setType() {
        return Constants.getInstance().AUCTION_TYPE_FOR_FUN;
    }

    /**
     * Picks the join button background for each row: blue when UtilsWorker reports a Facebook
     * login, gray otherwise. This matches which branch the row click listener takes.
     */
    public Drawable setButtonsDrawable() {
        return  (UtilsWorker.getInstance().hasFacebookLogin()) ?
                getResources().getDrawable(R.drawable.rounded_blue) :
                getResources().getDrawable(R.drawable.rounded_gray);
    }

    public Drawable setCurrencyIcon() {
        return getResources().getDrawable(R.drawable.tokens_big);
    }

    public String setCurrencyTitle() {
        return "Price";
    }

    /**
     * Always true here, so bindData always shows the currency icon with the required
     * capitalization, never the item's dollar price.
     */
    public boolean setShowCurrencyIcon() {
        return true;
    }

    /**
     * Inflated with mRecyclerView as parent for layout params but not attached, so onCreateView
     * must assign mRecyclerView before calling this. The result becomes the states wrapper's empty
     * view.
     */
    public View setEmptyView() {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) emptyView.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) emptyView.findViewById(R.id.recyclerview_empty_state_image);
        mEmptyStateText.setText("It seems like there are no active auctions available. Wait a bit, there's gonna be some shortly :)");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_3));
        return emptyView;
    }

    private View setErrorView(RecyclerView recyclerView) {
        View errorView = getActivity().getLayoutInflater().inflate(R.layout.no_connection_fragment, recyclerView, false);
        return errorView;
    }


    //
    // Factory method
    //

    public static AuctionsForFunFragment newFragment(IAuctionsSwipeFragment fragmentCallback) {

        // The callback is kept only in this instance's field. The arguments bundle is attached but
        // left empty.
        AuctionsForFunFragment fragment = new AuctionsForFunFragment();
        fragment.mAuctionsSwipeCallback = fragmentCallback;

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }


    //
    // Interface delegate methods
    //

    @Override
    public void updateDataSetWithParams(String params) {
        updateDataSetWithCategories(params);
    }


    @Override
    public void showTutorialSequence() {

        final TutorialScreen5 tutorialScreen5 = new TutorialScreen5();
        tutorialScreen5.setUUID("tutorial-fragment-5");
        // The tutorial step points at the first row currently laid out in the recycler. getChildAt
        // returns null when no row is on screen.
        tutorialScreen5.setTargetView(mRecyclerView.getChildAt(0));
        tutorialScreen5.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {

                // Finishing the slide does three things in order: it opens the precap activity for
                // the tutorial auction id, dismisses this step, and marks the "auctions-for-fun"
                // screen finished.
                Intent tutorialActivity = AuctionPrecapNewActivity.newIntent(getContext(), Constants.getInstance().TUTORIAL_AUCTION_ID);
                AuctionsForFunFragment.this.startActivity(tutorialActivity);
                tutorialScreen5.dismiss();

                TutorialHandler.getInstance().finishSlidesForScreen("auctions-for-fun");
            }
        });

        // The step must be registered under the screen key before the dialog is requested for that
        // same key.
        TutorialHandler.getInstance().addFragmentToTutorial("auctions-for-fun", tutorialScreen5);

        TutorialDialogFragment dialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auctions-for-fun");
        dialogFragment.show(getChildFragmentManager(), "dialog-4");
    }

    //
    // Fragment life cycle
    //

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup order matters: the recycler is assigned before setEmptyView reads it, then come
        // the swipe layout, the optional currency fragment and the popup timer.
        View v = inflater.inflate(R.layout.auctions_fragment, container, false);

        mAuctionsType = setType();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.fg_auctions_recycler_view);
        mRecyclerView.setLayoutManager(new NPALinearLayout(getActivity()));
        // The adapter wraps mAuctionList by reference. The states wrapper receives only the empty
        // view, with null passed for the other two views.
        mAuctionsDataAdapter = new AuctionsDataAdapter(mAuctionList);
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mAuctionsDataAdapter, null, setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);

        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        mSwipeRefreshLayout = (WaveSwipeRefreshLayout) v.findViewById(R.id.fg_auctions_swipe_refresh);
        mSwipeRefreshLayout.setWaveRGBColor(0,118,255);
        mSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling disables the layout until the load's success or failure handler
                // re-enables it, so a second pull cannot start another load while one is pending.
                mSwipeRefreshLayout.setEnabled(false);
                updateDataSet();
            }
        });

        // The currency purchase fragment is added only when a Facebook login exists at view
        // creation. Logging in later does not add it until the view is built again.
        if (UtilsWorker.getInstance().hasFacebookLogin()) {
            AuctionPrecapInnerCurrencyFragment currencyFragment = AuctionPrecapInnerCurrencyFragment.newFragment(AuctionHolderV3.AuctionType.ForFun);
            loadInnerFragmentOntoFrameLayout(currencyFragment, R.id.auctions_fragment_inner_fg_currency_purchase);
        }

        // Fetches "popup-1". If it is not yet seen, a PausableTimer is run for popup.getTimeIn()
        // with a 1000 tick interval, and when it stops the reward dialog is shown and the popup is
        // passed to updatePopUp.
        PopupsWorker.getInstance().getPopUp("popup-1", new ISeenPopupTask() {
            @Override
            public void onSeenPopupSuccess(final Popup popup) {

                if (!popup.isSeen()) {


                    // The timer is built and started on the main looper, whatever thread delivered
                    // the popup.
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {

                            PausableTimer pausableTimer = new PausableTimer(popup.getTimeIn(), 1000, new IPausableTimer() {
                                @Override
                                public void timerStarted(long timeRemaining) {
                                }

                                @Override
                                public void timerPaused(long timeRemaining) {
                                }

                                @Override
                                public void timerStopped() {

                                    // Any exception from showing the dialog or updating the popup
                                    // is logged and swallowed. For example, getFragmentManager
                                    // returns null once the fragment is detached.
                                    try {
                                        TokensWinScreenStage3DialogFragment tokensWinScreenStage3DialogFragment = TokensWinScreenStage3DialogFragment.newFragment();
                                        tokensWinScreenStage3DialogFragment.show(getFragmentManager(), "");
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

                                    } catch (Exception e) {
                                        Log.e(
                                                "Autions For Fun",
                                                "What version of android are you even using?"
                                        );
                                    }
                                }

                                @Override
                                public void timerTick(long timeRemaining) {
                                }
                            });
                            pausableTimer.startTimer();
                        }
                    });

                }

            }

            @Override
            public void onSeenPopupFailure() {
                Log.e("Success","Success");
            }
        });

        return v;
    }

    /**
     * Replaces whatever the frame holds with the given child fragment. Any exception from the
     * transaction, such as a commit after state is saved, is swallowed and the frame stays as it
     * was.
     */
    private void loadInnerFragmentOntoFrameLayout(Fragment fragment, int frameLayoutId) {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(frameLayoutId, fragment);
            transaction.commit();
        } catch (Exception ignored) {
        }
    }

    private void appendTutorialAuction() {

        // Built only when TUTORIAL_MODE is on, after every successful load. It carries
        // TUTORIAL_AUCTION_ID, the same id that showTutorialSequence opens.
        Auction tutorialAuction = new Auction();

        Item item = new Item();
        item.setTitle("50 Credits");
        item.setDescription("Currency to play for real prizes");
        item.setPrice("50");
        item.setImages(Arrays.asList("https://i.ytimg.com/vi/f4SfMqjR_s0/hqdefault.jpg", "http://prettykittycats.com/images/cute_animal_kitty_cat_desktop_background_23.jpg", "http://www.androidguys.com/wp-content/uploads/2015/10/kitten_begging_cutely-wallpaper-1920x1080.jpg"));

        tutorialAuction.setItem(item);
        tutorialAuction.setType("tokens");
        tutorialAuction.setProgress(0d);
        tutorialAuction.setRequiredCapitalization("40");
        tutorialAuction.setBidPrice("2");
        tutorialAuction.setUsersBids(new ArrayList<>());
        tutorialAuction.setRaceStages(Arrays.asList(new RaceStage(9, 100, 0, null)));
        tutorialAuction.setId(Constants.getInstance().TUTORIAL_AUCTION_ID);

        // Stored in the AuctionsHolderV2 ForFun collection, not in mAuctionList; the adapter is
        // then told the whole data set changed.
        AuctionsHolderV2.getInstance().addAuction(tutorialAuction, AuctionsHolderV2.AuctionType.ForFun);

        mAuctionsDataAdapter.notifyDataSetChanged();
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
    }

    @Override
    public void onDetach() {

        // After the normal detach, the support Fragment's private mChildFragmentManager field is
        // set to null by reflection, so a later attach of this instance does not keep the old
        // child manager.
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the field is missing or cannot be written, the reflection error is rethrown
            // unchecked and detach fails.
            throw new RuntimeException(e);

        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);

        }
    }


    /**
     * Each successful load replaces the whole list and then re-registers this fragment with
     * AuctionsWorker while it is resumed and visible.
     */
    private void updateDataSet() {
        // Loads the ForFun auctions. Both the success and failure handlers re-enable the swipe
        // layout that onRefresh disabled.
        AuctionsHolderV4.getInstance().loadAuctions(AuctionHolderV3.AuctionType.ForFun, new AuctionsHolderV4.IGetAuctions() {
            @Override
            public void onGetAuctionsSuccess(final List<Auction> auctions) {

                // Posted to the main looper because list edits and adapter notifications must run
                // on the UI thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The list is cleared and refilled on the main thread, and the adapter is
                        // notified of the whole change at once.
                        mAuctionList.clear();
                        mAuctionList.addAll(auctions);
                        mAuctionsDataAdapter.notifyDataSetChanged();

                        // For each auction: subscriptions to its chat and events channels named
                        // prefix + auction id.
                        for (Auction auction : auctions) {
                            // Channel names are the prefix joined to the auction id; each load
                            // subscribes every auction in the new list again.
                            EventWorker.getInstance().subscribeForPubNubChannelMessages(Constants.getInstance().CHAT_CHANNEL_PREFIX + auction.getId());
                            EventWorker.getInstance().subscribeForPubNubChannelEvents(Constants.getInstance().EVENTS_CHANNEL_PREFIX + auction.getId());
                        }
                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                        // Ends the refresh animation and re-allows pulling once the new list is in
                        // place.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);


                        // Runs after the real list is applied, so each successful load in tutorial
                        // mode adds the tutorial auction again through appendTutorialAuction.
                        if (Constants.getInstance().TUTORIAL_MODE) {
                            appendTutorialAuction();
                        }

                        // The subscriber is added here only if the page is still resumed and
                        // visible when the result arrives, since a load may finish after the tab
                        // was hidden or paused.
                        if (isResumed() && getUserVisibleHint()) {
                            AuctionsWorker.getInstance().addSubscriber(AuctionsForFunFragment.this);
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionsFailure() {
                // Failure leaves mAuctionList untouched and moves the wrapper to state 2; success
                // always sets state 0.
                if (mStatesRecyclerViewAdapter != null)
                    ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
            }
        });

    }

    private void updateDataSetWithCategories(String categories) {

    }


    //
    // AuctionsWorker subscription
    //

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops row updates from AuctionsWorker; onResume adds the
        // subscriber back.
        AuctionsWorker.getInstance().removeSubscriber(AuctionsForFunFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden page neither loads nor subscribes on resume. setUserVisibleHint calls onResume
        // again when the page becomes visible.
        if (getUserVisibleHint()) {
            updateDataSet();
            AuctionsWorker.getInstance().addSubscriber(AuctionsForFunFragment.this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Also unsubscribes when the view is destroyed, so updates stop even if the fragment
        // instance lives on without a view.
        AuctionsWorker.getInstance().removeSubscriber(AuctionsForFunFragment.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes while resumed call onResume or onPause directly: becoming visible
        // reloads and subscribes, becoming hidden unsubscribes. Before resume nothing happens
        // here, and onResume checks the hint itself.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser && isResumed()) {
            onPause();
        }
    }

    @Override
    public void auctionUpdated(final int index, final Auction auction) {

        // Only updates whose type is "tokens" are applied; all others are ignored by this list.
        if (auction.getType().equals("tokens")) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only indices within the list are applied.
                    if (mAuctionList.size() > index) {
                        // The worker's index is used directly as a position in mAuctionList.
                        // Example with size 3 and index 1: status 2 replaces slot 1, then removes
                        // it, leaving size 2; status 1 replaces slot 1 and redraws that row. Index
                        // 3 is ignored.
                        mAuctionList.set(index, auction);
                        // An auction whose status is not 1 is removed, and its row removal is
                        // notified so later positions shift.
                        if (auction.getStatus() != 1) {
                            mAuctionList.remove(index);
                            mAuctionsDataAdapter.notifyItemRemoved(index);
                        } else {
                            mAuctionsDataAdapter.notifyItemChanged(index);
                        }

                    }
                }
            });

        }

    }

    //
    // Auctions recycler helpers
    //

    public class AuctionsDataHolder extends RecyclerView.ViewHolder {

        private Unbinder mUnbinder;
        /**
         * The auction last bound to this row. The click listener reads its id, so a tap acts on
         * whatever auction the recycled row currently shows.
         */
        private Auction mData;

        /**
         * These fields are package-visible because the ViewBinder assigns and clears them
         * directly.
         */
        @BindView(R.id.auction_item_title) TextView mAuctionTitle;
        @BindView(R.id.auction_item_price) TextView mAuctionRetailPrice;
        @BindView(R.id.auction_item_precap) TextView mAuctionPrecap;
        @BindView(R.id.auction_item_photo) ImageView mAuctionImage;
        @BindView(R.id.auction_item_currency_icon) ImageView mAuctionCurrency;
        @BindView(R.id.auction_item_players_number) TextView mPlayersNumber;
        @BindView(R.id.auction_join_button) com.rey.material.widget.Button mJoinButton;
        @BindView(R.id.circle_progress) CircleProgressBar mProgressBar;

        public AuctionsDataHolder(View itemView) {
            super(itemView);

            // Views must be bound before the listener and progress-bar setup below, which use
            // them.
            mUnbinder = ButterKnife.bind(this,itemView);

            // The button and the whole row share one listener, so either tap takes the same path.
            mJoinButton.setOnClickListener(mClickListener);
            itemView.setOnClickListener(mClickListener);

            mProgressBar.setRoundEdgeProgress(true);
            // The arc starts at -90 degrees, the top of the circle, and uses a six-color gradient
            // running from green to red.
            mProgressBar.setStartPositionInDegrees(-90);
            mProgressBar.setLinearGradientProgress(true, new int[]{
                    Color.rgb(126, 211, 33),
                    Color.rgb(191, 235, 20),
                    Color.rgb(254, 233, 14),
                    Color.rgb(254, 198, 14),
                    Color.rgb(254, 115, 14),
                    Color.rgb(255, 70, 54),
            });
        }

        public void bindData(Auction auction) {
            // Any exception below is printed and stops the rest of this binding. A recycled row
            // can then keep values from the auction it showed before.
            try {
                mData = auction;
                Item item = auction.getItem();
                mAuctionTitle.setText(item.getTitle());

                try {
                    // Only the first image is loaded. A missing item or an empty image list throws
                    // here; the inner catch logs it and binding continues.
                    Picasso.with(getContext()).load(auction.getItem().getImages().get(0)).into(mAuctionImage);
                } catch (Exception e) {
                    Log.e("Auction", "Could not load images for auction");
                }

                // Progress is converted through its string form. Example: 37.6 shows as "38" after
                // %.0f rounding, and the circle is filled to 37.6.
                float total = Float.valueOf(auction.getProgress().toString());

                mAuctionPrecap.setText(String.format("%.0f",total));
                mProgressBar.setProgress(total);

                // The label depends on whether the current user has a bid in this auction:
                // "Precap" if one is found, "Join" if none.
                if (AuctionsHolderV2.getInstance().getUserBidForAuctionId(mData, UserHolder.getInstance().getSuperUser().getId()) != null) {
                    mJoinButton.setText("Precap");
                } else {
                    mJoinButton.setText("Join");
                }

                mJoinButton.setBackgroundDrawable(setButtonsDrawable());

                // The player count is the number of user bids, or 0 when that list is null.
                mPlayersNumber.setText(String.valueOf(mData.getUsersBids() != null ? mData.getUsersBids().size() : 0));

                if (setShowCurrencyIcon()) {
                    mAuctionCurrency.setImageDrawable(setCurrencyIcon());
                    DecimalFormat df = new DecimalFormat("##.##");
                    // Required capitalization is parsed as a double and shown with at most two
                    // decimals, so "40" shows as 40 and "12.5" as 12.5. A non-numeric value throws
                    // and ends binding.
                    String sas = df.format(Double.valueOf(auction.getRequiredCapitalization()));
                    mAuctionRetailPrice.setText(sas);
                } else {
                    mAuctionCurrency.setVisibility(View.INVISIBLE);
                    mAuctionRetailPrice.setText(String.format("$%s", item.getPrice()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Logged-in users go to the precap screen for mData's id, after an optional join
                // sound. Everyone else gets a login prompt whose callback does nothing.
                if (UtilsWorker.getInstance().hasFacebookLogin()) {
                    if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled) {

                        // A new MediaPlayer is made for each tap and released in its own
                        // completion listener, so each sound frees its player once it ends.
                        MediaPlayer mMediaPlayer = MediaPlayer.create(getContext(), R.raw.join_button);
                        mMediaPlayer.setVolume(Constants.getInstance().FG_MUSIC_VOLUME,Constants.getInstance().FG_MUSIC_VOLUME);
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                mp.release();
                            }
                        });
                        mMediaPlayer.start();

                    }
                    AuctionsWorker.getInstance().removeSubscriber(this);

                    Intent intent = PrecapNewScreenActivity.newIntent(getActivity(), mData.getId());
                    startActivity(intent);

                } else {

                    LoginPromptDialogFragment loginPromptDialogFragment = LoginPromptDialogFragment.newFragment(new IAppDrawerLoginFragment() {
                        @Override
                        public void onLoginInitiated() {

                        }
                    });
                    loginPromptDialogFragment.show(getFragmentManager(),"");

                }

            }
        };
    }

    /**
     * Draws mDataList, which is the same object as mAuctionList, so edits made by the fragment
     * show once it notifies this adapter.
     */
    private class AuctionsDataAdapter extends RecyclerView.Adapter<AuctionsDataHolder> {

        private List<Auction> mDataList;

        public AuctionsDataAdapter(List<Auction> dataList) {
            this.mDataList = dataList;
        }

        @Override
        public AuctionsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.auctions_list_auction, parent, false);

            return new AuctionsDataHolder(view);
        }

        @Override
        public void onBindViewHolder(AuctionsDataHolder holder, int position) {
            // The position is bounded by getItemCount, which reads the shared list at the moment
            // of the call.
            Auction data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
