/*
 * Shows prize auctions as a pull-to-refresh list and keeps each row current from live updates.
 * When the fragment is resumed and visible, onResume calls updateDataSet. That loads ForPrizes
 * auctions through AuctionsHolderV4, replaces mAuctionList on the main thread and subscribes each
 * auction's chat and events channels. The fragment also registers with AuctionsWorker, which then
 * calls auctionUpdated(index, auction) to patch or drop single rows by index. setUserVisibleHint
 * turns tab visibility changes into onResume and onPause calls, so only the visible tab loads and
 * listens. Rows are AuctionsDataHolder instances bound with ButterKnife; tapping one opens the
 * precap screen or, without login, a login prompt.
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
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.fragment.tutorial.ITutorialDialogFragment;
import com.zenderia.app.bidrush.interfaces.IAppDrawerLoginFragment;
import com.zenderia.app.bidrush.interfaces.IAuctionsSwipeFragment;
import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Item;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.IFilterCallback;
import com.zenderia.app.bidrush.utils.NPALinearLayout;
import com.zenderia.app.bidrush.utils.PopupsWorker;
import com.zenderia.app.bidrush.utils.UtilsWorker;
import com.natasa.progressviews.CircleProgressBar;
import com.rey.material.widget.Button;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Implements IAuctionsWorker so AuctionsWorker can register it and push per-auction updates to
 * auctionUpdated.
 */
public class AuctionsForPrizesFragment extends Fragment implements
        IFilterCallback, IAuctionsWorker,ITutorialDialogFragment {

    private static final String TYPE_EXTRA_KEY = "f_auction_type";
    private static final String POSITION_EXTRA_KEY = "f_tab_position";
    private static final String AS_ACTIVITY_EXTRA_KEY = "f_as_activity";
    /**
     * Passed by reference to AuctionsDataAdapter, so each change here must happen on the main
     * thread and be followed by the matching notify call.
     */
    private List<Auction> mAuctionList = new ArrayList<>();
    private AuctionsDataAdapter mAuctionsDataAdapter;
    private RecyclerView mRecyclerView;
    private SmoothProgressBar mSmoothProgressBar;
    private int mAuctionType;
    /**
     * Filled from setType() in onCreateView.
     */
    private int mAuctionsType;
    private WaveSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Typed as the base adapter, so state changes cast it back to StatesRecyclerViewAdapter.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private IAuctionsSwipeFragment mAuctionsSwipeCallback;
    private boolean mShownTooltip = false;
    /**
     * Set to true once "popup-3" is found unseen. Rows read it when they rebind.
     */
    private boolean mShowTooltip = false;

    public AuctionsForPrizesFragment() {
    }

    /**
     * Returns the for-prizes type constant; it is a getter despite its name, like the set* methods
     * below that rows call while binding.
     */
    public int setType() {
        return Constants.getInstance().AUCTION_TYPE_FOR_PRIZES;
    }

    /**
     * Red when hasFacebookLogin() is true and grey otherwise; bindData calls this for every row's
     * join button.
     */
    public Drawable setButtonsDrawable() {
        return UtilsWorker.getInstance().hasFacebookLogin() ? getResources().getDrawable(R.drawable.rounded_red) : getResources().getDrawable(R.drawable.rounded_gray);
    }

    public Drawable setCurrencyIcon() {
        return getResources().getDrawable(R.drawable.credits_big);
    }

    public boolean setShowCurrencyIcon() {
        return false;
    }

    public String setCurrencyTitle() {
        return "Retail Price";
    }

    /**
     * Inflated against mRecyclerView for layout params only, without attaching, so it must run
     * after onCreateView has assigned mRecyclerView. StatesRecyclerViewAdapter shows this view
     * when the list is empty.
     */
    public View setEmptyView() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);

        TextView mEmptyStateText = (TextView) v.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) v.findViewById(R.id.recyclerview_empty_state_image);

        mEmptyStateText.setText("It seems like there are no active auctions available.\nWait a bit, there's gonna be some shortly :)");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_3));

        return v;

    }

    private View setErrorView(RecyclerView recyclerView) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.no_connection_fragment, recyclerView, false);
        return v;
    }

    /**
     * Stores the callback directly in a field and attaches an empty arguments bundle.
     */
    public static AuctionsForPrizesFragment newFragment(IAuctionsSwipeFragment callback) {
        AuctionsForPrizesFragment auctionsForPrizesFragment = new AuctionsForPrizesFragment();
        auctionsForPrizesFragment.mAuctionsSwipeCallback = callback;
        Bundle args = new Bundle();
        auctionsForPrizesFragment.setArguments(args);

        return auctionsForPrizesFragment;
    }

    @Override
    public void updateDataSetWithParams(String params) {
        updateDataSetWithCategories(params);
    }

    @Override
    public void showTutorialSequence() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.auctions_fragment, container, false);

        mAuctionsType = setType();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.fg_auctions_recycler_view);
        // The layout manager must be set before the adapter, or the RecyclerView cannot lay out
        // rows.
        mRecyclerView.setLayoutManager(new NPALinearLayout(getActivity()));
        mAuctionsDataAdapter = new AuctionsDataAdapter(mAuctionList);
        // Wraps the data adapter so only an empty-state view is supplied; the loading and error
        // slots are null.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mAuctionsDataAdapter, null, setEmptyView(), null);

        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        mSwipeRefreshLayout = (WaveSwipeRefreshLayout) v.findViewById(R.id.fg_auctions_swipe_refresh);
        mSwipeRefreshLayout.setWaveRGBColor(253, 104, 91);
        // Pull-to-refresh reloads through updateDataSet; both load callbacks end the refresh
        // animation and re-enable the layout.
        mSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateDataSet();
            }
        });

        // The inner currency fragment is added only for logged-in users, into the child container
        // of this layout.
        if(UtilsWorker.getInstance().hasFacebookLogin()) {
            AuctionPrecapInnerCurrencyFragment auctionPrecapInnerCurrencyFragment = AuctionPrecapInnerCurrencyFragment.newFragment(AuctionHolderV3.AuctionType.ForPrizes);
            loadInnerFragmentOntoFrameLayout(auctionPrecapInnerCurrencyFragment, R.id.auctions_fragment_inner_fg_currency_purchase);
        }

        return v;
    }

    /**
     * Uses the child fragment manager, so the inner fragment's lifecycle follows this fragment's
     * lifecycle.
     */
    private void loadInnerFragmentOntoFrameLayout(Fragment fragment, int placeholder) {

        try {

            FragmentManager mFragmentManager = getChildFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(placeholder, fragment);
            mFragmentTransaction.commit();

        } catch (Exception e) {
        }

    }

    private void updateDataSetWithCategories(String pendingCategories) {
    }

    /**
     * Loads ForPrizes auctions, rebuilds the list on the main thread and re-subscribes channels.
     * For a non-empty result it also checks whether "popup-3" is still unseen.
     */
    private void updateDataSet() {
        AuctionsHolderV4.getInstance().loadAuctions(AuctionHolderV3.AuctionType.ForPrizes, new AuctionsHolderV4.IGetAuctions() {
            @Override
            public void onGetAuctionsSuccess(final List<Auction> auctions) {

                // The callback may arrive off the UI thread, and RecyclerView changes must run on
                // the main thread, so the list rebuild is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The old size is captured before clearing, so the removal notice covers
                        // every old row. Example: 5 old and 3 new auctions give
                        // notifyItemRangeRemoved(0, 5), then inserts at 0, 1 and 2, each animated
                        // by SlideInUpAnimator.
                        int removedCount = mAuctionList.size();
                        mAuctionList.clear();
                        mAuctionsDataAdapter.notifyItemRangeRemoved(0, removedCount);

                        for (Auction auction : auctions) {
                            mAuctionList.add(auction);
                            mAuctionsDataAdapter.notifyItemInserted(mAuctionList.size() - 1);
                            // Every loaded auction subscribes to its chat channel
                            // (CHAT_CHANNEL_PREFIX + id) and its events channel
                            // (EVENTS_CHANNEL_PREFIX + id), and this repeats on every reload.
                            EventWorker
                                    .getInstance()
                                    .subscribeForPubNubChannelMessages(Constants.getInstance().CHAT_CHANNEL_PREFIX + auction.getId());
                            EventWorker
                                    .getInstance()
                                    .subscribeForPubNubChannelEvents(Constants.getInstance().EVENTS_CHANNEL_PREFIX + auction.getId());
                        }

                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                        // Stops the wave animation and lets the user pull again.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);

                    }
                });


                // Registers again after every load so that auctionUpdated indexes refer to the
                // freshly loaded list, while the list is resumed and visible.
                if (isResumed() && getUserVisibleHint()) {
                    AuctionsWorker.getInstance().addSubscriber(AuctionsForPrizesFragment.this);
                }

                // The tooltip targets row 0, so the popup is only looked up when at least one
                // auction came back.
                if (!auctions.isEmpty()) {
                    PopupsWorker.getInstance().getPopUp("popup-3", new ISeenPopupTask() {
                        @Override
                        public void onSeenPopupSuccess(Popup popup) {

                            // Only an unseen popup turns the tooltip on and is reported back
                            // through updatePopUp.
                            if (!popup.isSeen()) {

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is set on the main thread, then row 0 is
                                        // rebound so its bindData reads the new value.
                                        mShowTooltip = true;
                                        mAuctionsDataAdapter.notifyItemChanged(0);
                                    }
                                });

                                // Both outcomes of the update only log.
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
                            }

                        }

                        @Override
                        public void onSeenPopupFailure() {
                            Log.e("Success", "Success");
                        }
                    });
                }



            }

            @Override
            public void onGetAuctionsFailure() {
                // Switches the wrapper to state 2 and ends the refresh, the same as the success
                // path.
                if (mStatesRecyclerViewAdapter != null) {
                    ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);

            }
        });
    }

    /**
     * Unsubscribing here stops row updates while the fragment is paused or hidden; onResume
     * registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    /**
     * Tab hosts change visibility without pausing, so this calls onResume or onPause directly
     * while resumed. Example: a tab becoming visible while resumed runs onResume, which reloads
     * and re-subscribes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser && isResumed()) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed but invisible tab neither loads nor subscribes.
        if (getUserVisibleHint()) {

            updateDataSet();
            AuctionsWorker.getInstance().addSubscriber(this);

            if (Constants.getInstance().TUTORIAL_MODE) {
                showTutorialSequence();
            }

        }
    }

    /**
     * An inner class, not static, so rows can use the fragment's context, getActivity,
     * setButtonsDrawable and mShowTooltip.
     */
    public class AuctionsDataHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.auction_item_title)
        TextView mAuctionTitle;
        @BindView(R.id.auction_item_price)
        TextView mAuctionRetailPrice;
        @BindView(R.id.auction_item_precap)
        TextView mAuctionPrecap;
        @BindView(R.id.auction_item_photo)
        ImageView mAuctionImage;
        @BindView(R.id.auction_item_currency_icon)
        ImageView mAuctionCurrency;
        @BindView(R.id.auction_item_players_number)
        TextView mPlayersNumber;
        @BindView(R.id.auction_join_button)
        Button mJoinButton;
        @BindView(R.id.circle_progress)
        CircleProgressBar mProgressBar;
        /**
         * The auction most recently bound to this row; the click handler reads its id, so a
         * recycled row opens its current auction.
         */
        private Auction mData;
        /**
         * One listener serves both the join button and the whole row.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (UtilsWorker.getInstance().hasFacebookLogin()) {

                    // The join sound plays only when the SOUND setting is enabled; each player
                    // resets and releases itself on completion.
                    if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled) {
                        MediaPlayer mMediaPlayer = MediaPlayer.create(AuctionsForPrizesFragment.this.getContext(), R.raw.join_button);
                        mMediaPlayer.setVolume(Constants.getInstance().FG_MUSIC_VOLUME, Constants.getInstance().FG_MUSIC_VOLUME);
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                mp.release();
                            }
                        });

                        mMediaPlayer.start();
                    }


                    // Stops live updates before leaving for the precap screen; onResume
                    // re-registers on return.
                    AuctionsWorker.getInstance().removeSubscriber(AuctionsForPrizesFragment.this);

                    Intent intentPrivate = PrecapNewScreenActivity.newIntent(getActivity(), mData.getId());
                    startActivity(intentPrivate);
                } else {
                    // Without login the row opens a login prompt dialog instead of the precap
                    // screen.
                    LoginPromptDialogFragment loginPromptDialogFragment = LoginPromptDialogFragment.newFragment(new IAppDrawerLoginFragment() {
                        @Override
                        public void onLoginInitiated() {

                        }
                    });
                    loginPromptDialogFragment.show(getFragmentManager(), "");
                }
            }

        };
        private Unbinder mUnbinder;

        public AuctionsDataHolder(View itemView) {
            super(itemView);

            // Binding must come before the listener and progress setup, because the view fields
            // stay null until ButterKnife fills them.
            mUnbinder = ButterKnife.bind(this, itemView);

            mJoinButton.setOnClickListener(mOnClickListener);
            itemView.setOnClickListener(mOnClickListener);

            mProgressBar.setRoundEdgeProgress(true);
            // -90 degrees starts the arc at the top; the gradient runs through six colours from
            // green to red.
            mProgressBar.setStartPositionInDegrees(-90);
            mProgressBar.setLinearGradientProgress(true, new int[]{
                    Color.rgb(126, 211, 33),
                    Color.rgb(191, 235, 20),
                    Color.rgb(254, 233, 14),
                    Color.rgb(254, 198, 14),
                    Color.rgb(254, 115, 14),
                    Color.rgb(255, 70, 54)});
        }

        public void bindData(Auction auction) {

            mData = auction;
            Item item = auction.getItem();

            mAuctionTitle.setText(item.getTitle());

            // Loads only the first image, so each item needs at least one image URL.
            Picasso.with(getContext()).load(auction.getItem().getImages().get(0)).into(mAuctionImage);

            // Progress is parsed from its string form and shown with no decimals, rounded.
            // Example: 42.6 appears as "43", while the bar gets the full 42.6.
            float precapPercentage = Float.valueOf(auction.getProgress().toString());
            mAuctionPrecap.setText(String.format("%.0f", precapPercentage));
            mProgressBar.setProgress(precapPercentage);


            // The label is "Precap" when the current user already has a bid on this auction, and
            // "Join" otherwise.
            if (AuctionsHolderV2.getInstance().getUserBidForAuctionId(mData, UserHolder.getInstance().getSuperUser().getId()) != null) {
                mJoinButton.setText("Precap");
            } else {
                mJoinButton.setText("Join");
            }


            mJoinButton.setBackgroundDrawable(setButtonsDrawable());
            // The players count is the size of usersBids, or 0 when that list is null.
            mPlayersNumber.setText(String.valueOf(mData.getUsersBids() != null ? mData.getUsersBids().size() : 0));
            mAuctionCurrency.setImageDrawable(setCurrencyIcon());
            mAuctionRetailPrice.setText(item.getPrice());

            if (mShowTooltip) {
            }

        }

    }

    /**
     * Reads the shared mAuctionList by reference, so the fragment's notify calls keep it
     * consistent.
     */
    private class AuctionsDataAdapter extends RecyclerView.Adapter<AuctionsDataHolder> {

        private List<Auction> mDataList;

        public AuctionsDataAdapter(List<Auction> objects) {
            mDataList = objects;
        }

        @Override
        public AuctionsDataHolder onCreateViewHolder(ViewGroup parent, int dataType) {
            View view = LayoutInflater.from(getActivity()).
                    inflate(R.layout.auctions_list_auction, parent, false);


            return new AuctionsDataHolder(view);
        }

        @Override
        public void onBindViewHolder(AuctionsDataHolder viewHolder, int childPosition) {
            // The row position indexes straight into the shared list.
            Auction data = mDataList.get(childPosition);
            viewHolder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes again here, so no updates arrive after the views are gone.
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public void auctionUpdated(final int index, final Auction auction) {
        if (auction.getType().equals("credits")) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    // On the main thread the auction is replaced, then removed if its status is
                    // not 1. Example: index 2 of 5 with status 0 leaves 4 items, sends
                    // notifyItemRemoved(2), then rebinds positions 0 to 3. An out-of-range index
                    // throws and is caught here.
                    try {

                        mAuctionList.set(index, auction);

                        if (auction.getStatus() != 1) {
                            mAuctionList.remove(index);
                            mAuctionsDataAdapter.notifyItemRemoved(index);
                            mAuctionsDataAdapter.notifyItemRangeChanged(0, mAuctionList.size());
                        } else {
                            mAuctionsDataAdapter.notifyItemChanged(index);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }
    }


}
