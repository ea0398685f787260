/*
 * Shows the user's active auctions in a pull-to-refresh list. onCreateView binds the views and
 * calls initUI, which wraps an adapter over mAuctionList in a StatesRecyclerViewAdapter. When the
 * fragment is resumed and visible, updateDataSet asks AuctionsHolderV4 for active auctions and, on
 * the main thread, refills the shared list and sets the adapter state; a failure sets a different
 * state. Race-status and intermission-status auctions get different row layouts, and tapping
 * either kind advances the bidding stage and opens the race screen. The fragment subscribes to
 * AuctionsWorker and unsubscribes in onPause.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class ActiveAuctionsFragment extends Fragment implements IAuctionsWorker, IFragmentUI {

    private ActiveAuctionsDataAdapter mAuctionsDataAdapter;
    private Unbinder mUnbinder;

    @BindView(R.id.fg_auctions_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.fg_auctions_swipe_refresh)
    WaveSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Shared by reference with the adapter built in initUI, so updateDataSet refills this list in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<Auction> mAuctionList = new ArrayList<>();
    /**
     * Typed as a plain adapter, so each state change casts it back to StatesRecyclerViewAdapter.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;

    public int setType() {
        return 1;
    }

    /**
     * Row for an auction whose status is the race status, view type 1. A tick from TimerWorker
     * formats the remaining milliseconds into the countdown text; the finish callback does
     * nothing.
     */
    private class ActiveAuctionsDataHolder extends BaseActiveAuctionDataHolder implements TimerWorker.ITimerWorker, View.OnClickListener {

        @Override
        public void tickITimerWorker(long milliseconds) {
            updateTimer(milliseconds);
        }


        @Override
        public void finishITimerWorker() {

        }

        private TextView mAuctionItemTitle;
        private ImageView mAuctionItemPhoto;
        private TextView mAuctionCountDown;
        private TextView mAuctionUserBids;
        private TextView mAuctionStage;
        private TextView mAuctionBidsLabel;

        /**
         * The auction last bound to this row; onClick reads its id, so a click has to come after
         * bindData.
         */
        private Auction mData;

        public ActiveAuctionsDataHolder(View itemView) {
            super(itemView);
            mAuctionItemTitle = (TextView) itemView.findViewById(R.id.active_auction_list_item_auction_item_title);
            mAuctionItemPhoto = (ImageView) itemView.findViewById(R.id.active_auction_list_item_auction_item_photo);
            mAuctionCountDown = (TextView) itemView.findViewById(R.id.active_auction_list_item_timer);
            mAuctionUserBids = (TextView) itemView.findViewById(R.id.active_auction_list_item_bids_count);
            mAuctionStage = (TextView) itemView.findViewById(R.id.active_auction_list_item_stage);
            // Looks up the pause layout's label id; findViewById returns null when the inflated
            // row lacks that view, which bindData checks before coloring.
            mAuctionBidsLabel = (TextView) itemView.findViewById(R.id.active_auction_list_item_pause_bids_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The stage counter for this auction is advanced in AuctionsHolderV2 before the intent
            // is built, so the race screen opens on the next stage.
            AuctionsHolderV2.getInstance().incrementBiddingStageForAuction(mData.getId());
            Intent intent = AuctionRaceNewActivity.newIntent(getActivity(),mData.getId(),AuctionStage.RACE);
            startActivity(intent);
        }

        @Override
        public void bindData(Auction auction) {
            mData = auction;
            mAuctionItemTitle.setText(auction.getItem().getTitle());
            // Shows the super user's bid amount for this auction, looked up by auction and user
            // id; the lookup has to return a bid, because its amount is read directly.
            mAuctionUserBids.setText(String.valueOf(
                    AuctionsHolderV2.getInstance().getUserBidForAuctionId(
                            auction, UserHolder.getInstance().getSuperUser().getId()
                    ).getAmount()
            ));
            // Shows the current bidding step that AuctionsHolderV2 keeps for this auction id, the
            // same counter that onClick advances.
            mAuctionStage.setText(String.valueOf(
                    AuctionsHolderV2.getInstance().getCurrentBddingStepForAuctionmId(auction.getId())
            ));

            if (mAuctionBidsLabel != null) {
                // Type "tokens" colors the label blue and every other type colors it red; equals
                // is called on the type, so the type must not be null.
                if (auction.getType().equals("tokens")) {
                    mAuctionBidsLabel.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    mAuctionBidsLabel.setTextColor(getResources().getColor(R.color.red));
                }
            }
            resetTimer();

            // Loads the first item image into the photo view; get(0) requires the item to have at
            // least one image.
            Picasso.with(getContext())
                    .load(auction.getItem().getImages().get(0))
                    .into(mAuctionItemPhoto);
        }

        /**
         * Formats the milliseconds through TimerWorker.millsToString and shows the result in the
         * countdown view.
         */
        private void updateTimer (long mills) {
            String timerValue = TimerWorker.getInstance().millsToString(mills);
            mAuctionCountDown.setText(timerValue);
        }

        private void resetTimer() {
        }
    }


    /**
     * Holder for Active Auction Pause
     */
    private class ActivePauseAuctionsDataHolder extends BaseActiveAuctionDataHolder implements TimerWorker.ITimerWorker, View.OnClickListener {

        /**
         * Pause-row variant: same tick handling as the race row, writing into this layout's
         * countdown view.
         */
        @Override
        public void tickITimerWorker(long milliseconds) {
            updateTimer(milliseconds);
        }

        @Override
        public void finishITimerWorker() {

        }

        private TextView mAuctionItemTitle;
        private ImageView mAuctionItemPhoto;
        private TextView mAuctionCountDown;
        private TextView mAuctionUserBids;
        private TextView mAuctionStage;
        private TextView mAuctionBidsLabel;

        private Auction mData;

        /**
         * Binds to the pause layout's ids; this holder is created for view type 2, the
         * intermission status.
         */
        public ActivePauseAuctionsDataHolder(View itemView) {
            super(itemView);
            mAuctionItemTitle = (TextView) itemView.findViewById(R.id.active_auction_list_item_pause_auction_item_title);
            mAuctionItemPhoto = (ImageView) itemView.findViewById(R.id.active_auction_list_item_pause_auction_item_photo);
            mAuctionCountDown = (TextView) itemView.findViewById(R.id.active_auction_list_item_pause_timer);
            mAuctionUserBids = (TextView) itemView.findViewById(R.id.active_auction_list_item_pause_bids_count);
            mAuctionStage = (TextView) itemView.findViewById(R.id.active_auction_list_item_pause_item_stage);
            mAuctionBidsLabel = (TextView) itemView.findViewById(R.id.active_auction_list_item_pause_bids_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // As a racing row: the stage is advanced before the race screen starts.
            AuctionsHolderV2.getInstance().incrementBiddingStageForAuction(mData.getId());
            Intent intent = AuctionRaceNewActivity.newIntent(getActivity(), mData.getId(), AuctionStage.RACE);
            startActivity(intent);
        }

        @Override
        public void bindData(Auction auction) {
            mData = auction;
            mAuctionItemTitle.setText(auction.getItem().getTitle());
            // Same bid, step and label-color rules as the race row, read from the same
            // AuctionsHolderV2 data.
            mAuctionUserBids.setText(String.valueOf(
                    AuctionsHolderV2.getInstance().getUserBidForAuctionId(
                            auction, UserHolder.getInstance().getSuperUser().getId()
                    ).getAmount()
            ));
            mAuctionStage.setText(String.valueOf(
                    AuctionsHolderV2.getInstance().getCurrentBddingStepForAuctionmId(auction.getId())
            ));

            if (mAuctionBidsLabel != null) {
                if (auction.getType().equals("tokens")) {
                    mAuctionBidsLabel.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    mAuctionBidsLabel.setTextColor(getResources().getColor(R.color.red));
                }
            }
            resetTimer();

            // Same single-image requirement as the race row: the images list must not be empty.
            Picasso.with(getContext())
                    .load(auction.getItem().getImages().get(0))
                    .into(mAuctionItemPhoto);
        }

        private void updateTimer (long mills) {
            String timerValue = TimerWorker.getInstance().millsToString(mills);
            mAuctionCountDown.setText(timerValue);
        }

        private void resetTimer() {
        }
    }


    /**
     * Common base, so the adapter can create either row type and bind it through bindData without
     * knowing which one it has.
     */
    private abstract class BaseActiveAuctionDataHolder extends RecyclerView.ViewHolder {
        public BaseActiveAuctionDataHolder(View itemView) {
            super(itemView);
        }

        abstract void bindData(Auction auction);
    }

    public ActiveAuctionsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auctions_fragment, container, false);
        // Binding has to come before initUI, which uses both bound views; the returned unbinder is
        // kept in mUnbinder.
        mUnbinder = ButterKnife.bind(this, view);
        // Subscribes right away, before any load has finished; onPause removes the subscription.
        AuctionsWorker.getInstance().addSubscriber(this);
        initUI();
        return view;
    }

    /**
     * Both callbacks post their view changes to the main looper, so they work on whichever thread
     * AuctionsHolderV4 calls back on.
     */
    private void updateDataSet(){
        AuctionsHolderV4.getInstance().loadAuctions(AuctionHolderV3.AuctionType.Active, new AuctionsHolderV4.IGetAuctions() {
            @Override
            public void onGetAuctionsSuccess(final List<Auction> auctions) {
                // The shared backing list is replaced on the main thread, together with the
                // adapter notification.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mAuctionList.clear();
                        mAuctionList.addAll(auctions);
                        mAuctionsDataAdapter.notifyDataSetChanged();

                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                });
                // Runs on the callback's thread right after posting, so possibly before the list
                // update has run; it resubscribes only while this fragment is resumed and visible.
                if (isResumed() && getUserVisibleHint()) {
                    AuctionsWorker.getInstance().addSubscriber(ActiveAuctionsFragment.this);
                }
            }

            @Override
            public void onGetAuctionsFailure() {
                // On failure the previous rows stay in the list; only the adapter state changes,
                // to 2, and refresh is enabled again.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void auctionUpdated(int index, Auction auction) {

    }

    @Override
    public void initUI() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAuctionsDataAdapter = new ActiveAuctionsDataAdapter(mAuctionList);
        // Wraps the data adapter together with the view from setEmptyView and two null views; the
        // state set after each load picks what the states adapter shows.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mAuctionsDataAdapter, null, setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);

        // New rows slide up with an overshoot of tension 1.
        SlideInUpAnimator slideInUpAnimator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        mRecyclerView.setItemAnimator(slideInUpAnimator);

        mSwipeRefreshLayout.setWaveRGBColor(253, 104, 91);
        mSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled while a load runs so another pull cannot start an overlapping load.
                // The load's result re-enables it.
                mSwipeRefreshLayout.setEnabled(false);
                updateDataSet();
            }
        });
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addSubscriber calls in onCreateView, onResume and the load callback;
        // setUserVisibleHint also calls this when the page is hidden.
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    /**
     * Visibility hint changes do not pass through the lifecycle, so this calls onResume or onPause
     * itself, and only while resumed; showing the page reloads the list and resubscribes, and
     * hiding it unsubscribes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed())   // fragment visible
        {
            onResume();
        } else if (!isVisibleToUser && isResumed())   //fragment not visible
        {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed but hidden fragment neither loads nor subscribes until
        // setUserVisibleHint(true) calls back here.
        if (getUserVisibleHint()) {
            updateDataSet();
            AuctionsWorker.getInstance().addSubscriber(this);
        }
    }

    public View setEmptyView() {
        // Inflated against mRecyclerView without being attached; it needs getActivity, so it only
        // works while the fragment is attached, as when initUI calls it from onCreateView.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView ,false);
        TextView mEmptyStateText;
        ImageView mEmptyStateImage;


        mEmptyStateText = (TextView) emptyView.findViewById(R.id.recyclerview_empty_state_text);
        mEmptyStateImage = (ImageView) emptyView.findViewById(R.id.recyclerview_empty_state_image);
        mEmptyStateText.setText("Here will display all your auction, which are in active phase, where you can bid and win");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_3));
        return emptyView;
    }


    /**
     * Reads the same list object as mAuctionList, so changes made there show up after
     * notifyDataSetChanged.
     */
    private class ActiveAuctionsDataAdapter extends RecyclerView.Adapter<BaseActiveAuctionDataHolder> {
        private List<Auction> mDataList;

        public ActiveAuctionsDataAdapter(List<Auction> dataList) {
            mDataList = dataList;
        }

        @Override
        public BaseActiveAuctionDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View itemView;
            BaseActiveAuctionDataHolder holder;

            // Type 1 builds a race row and type 2 a pause row; any other type, such as the -1 from
            // getItemViewType, leaves the holder null.
            switch (viewType){
                case 1:
                    itemView = inflater.inflate(R.layout.active_auctions_fragment_rc_item, parent, false);
                    holder = new ActiveAuctionsDataHolder(itemView);
                    break;
                case 2:
                    itemView = inflater.inflate(R.layout.active_auctions_fragment_rc_item_pause, parent, false);
                    holder = new ActivePauseAuctionsDataHolder(itemView);
                    break;
                default:
                    holder = null;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseActiveAuctionDataHolder holder, int position) {
            Auction data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemViewType(int position) {
            // Maps each auction status to a row type: the race status gives 1, the intermission
            // status gives 2, and any other status gives -1. For example, a status equal to
            // AUCTION_INTERMISSION_STATUS fails the first test and yields 2, which becomes a pause
            // row.
            return mDataList.get(position).getStatus() == Constants.getInstance().AUCTION_RACE_STATUS ? 1 :
                    mDataList.get(position).getStatus() == Constants.getInstance().AUCTION_INTERMISSION_STATUS ? 2 : -1;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
