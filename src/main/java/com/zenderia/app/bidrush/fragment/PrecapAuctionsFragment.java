/*
 * Shows the precap auction list in a recycler view with pull-to-refresh, an empty-state view and
 * two row layouts chosen by auction status. onCreateView binds the views and builds the adapters.
 * When the fragment is visible, onResume reloads the list from AuctionsHolderV4 and subscribes to
 * AuctionsWorker, whose per-index updates arrive in auctionUpdated; onPause and row clicks
 * unsubscribe. mAuctionList is shared by reference with the data adapter, so each change to it is
 * made on the main thread together with a matching notify call. Pause rows also register a
 * per-auction countdown with TimerWorker and rewrite their timer text on each tick.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.natasa.progressviews.CircleProgressBar;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.greenrobot.eventbus.EventBus;

public class PrecapAuctionsFragment extends Fragment implements IFragmentUI, IAuctionsWorker{

    @BindView(R.id.fg_auctions_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fg_auctions_swipe_refresh)
    WaveSwipeRefreshLayout mSwipeRefreshLayout;

    private Unbinder mUnbinder;

    /**
     * The data adapter reads this same list object, so mutate it only alongside the adapter's
     * notify calls.
     */
    private List<Auction> mAuctionList = new ArrayList<>();

    private RecyclerView.Adapter mAuctionsDataAdapter;
    /**
     * Only this wrapper is attached to the recycler view; it wraps mAuctionsDataAdapter and
     * switches between the rows and the empty view.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;

    public PrecapAuctionsFragment() {
    }

    public int setType() { return 1; }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auctions_fragment,container,false);
        // The unbinder is kept for onDestroyView. initUI must run after binding because it
        // dereferences both bound views.
        mUnbinder = ButterKnife.bind(this,view);
        initUI();
        return view;
    }

    private void updateDataset(){
        // The success path posts its list changes to the main looper, so the adapter is touched
        // there whatever thread delivers the callback.
        AuctionsHolderV4.getInstance().loadAuctions(AuctionHolderV3.AuctionType.Precap, new AuctionsHolderV4.IGetAuctions() {
            @Override
            public void onGetAuctionsSuccess(final List<Auction> auctions) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared and then refilled one item at a time. For example,
                        // replacing 3 rows with 5 sends one range removal of 3 items at 0, then
                        // five inserts at positions 0 to 4, each taken from getItemCount minus one
                        // after the add.
                        int oldSize = mAuctionList.size();
                        mAuctionList.clear();
                        mAuctionsDataAdapter.notifyItemRangeRemoved(0, oldSize);
                        for (Auction auction : auctions){
                            mAuctionList.add(auction);
                            mAuctionsDataAdapter.notifyItemInserted(mAuctionsDataAdapter.getItemCount() - 1);
                        }
                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                        // unbind nulls this field, so a callback that runs after onDestroyView
                        // stops here, after the list and adapter updates above.
                        if (mSwipeRefreshLayout == null) return;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                });

                // This uses the same condition as onResume, so the fragment subscribes only when
                // it is resumed and visible. It runs on the callback's thread, not inside the
                // posted runnable.
                if (isResumed() && getUserVisibleHint()) {
                    AuctionsWorker.getInstance().addSubscriber(PrecapAuctionsFragment.this);
                }
            }

            @Override
            public void onGetAuctionsFailure() {
                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
                // The failure path leaves mAuctionList untouched. Only the wrapper state and the
                // refresh control change.
                if (mSwipeRefreshLayout == null) return;
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void auctionUpdated(final int index, final Auction auction) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An index at or beyond the current size (for example 4 when four rows are shown)
                // is ignored, so set and remove below stay in range.
                if (index >= mAuctionList.size()) return;
                mAuctionList.set(index, auction);
                // Status 1 or 2 keeps the row and rebinds it in place, which also re-evaluates
                // getItemViewType. Any other status removes the row.
                if (auction.getStatus() == 1 ||
                        auction.getStatus() == 2) {
                    mAuctionsDataAdapter.notifyItemChanged(index);
                }
                else {
                    mAuctionList.remove(index);
                    mAuctionsDataAdapter.notifyItemRemoved(index);
                    // After a removal, every remaining position is marked changed so the rows
                    // below rebind at their shifted positions.
                    mAuctionsDataAdapter.notifyItemRangeChanged(0,mAuctionList.size());
                }
            }
        });
    }

    @Override
    public void initUI(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        mAuctionsDataAdapter = new PrecapAuctionsDataAdapter(mAuctionList);
        // The empty view is built here. setEmptyView needs getActivity and mRecyclerView, and both
        // are available because this runs from onCreateView after binding.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mAuctionsDataAdapter, null, setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);

        mSwipeRefreshLayout.setWaveRGBColor(0, 118, 255);
        mSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabling the layout blocks another pull until the success or failure callback
                // of updateDataset enables it again.
                mSwipeRefreshLayout.setEnabled(false);
                updateDataset();
            }
        });
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing stops auctionUpdated deliveries while the fragment is paused or hidden.
        // onResume subscribes again.
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change while resumed replays onResume (reload and subscribe) or onPause
        // (unsubscribe). When the fragment is not resumed nothing happens here, and the real
        // onResume checks the hint itself.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
        else if (!isVisibleToUser && isResumed()) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page that is resumed but not visible neither loads nor subscribes.
        if (getUserVisibleHint()) {
            updateDataset();
            AuctionsWorker.getInstance().addSubscriber(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // This nulls mRecyclerView and mSwipeRefreshLayout; the null checks in the load callbacks
        // depend on that.
        mUnbinder.unbind();
    }

    public View setEmptyView() {
        // The parent is passed only for layout params, and the view is not attached because
        // attachToRoot is false.
        View view = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) view.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) view.findViewById(R.id.recyclerview_empty_state_image);
        mEmptyStateText.setText("Here will be displayed the auctions you've joined. On this stage you can join and buy BIDs for active auction phase");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_4));
        return view;
    }

    /**
     * A common base, so onBindViewHolder can call bindData without knowing which row type it
     * holds.
     */
    private abstract class PAuctionDataHolder extends RecyclerView.ViewHolder {
        public PAuctionDataHolder(View itemView) {
            super(itemView);
        }

        abstract void bindData(Auction auction);
    }

    /**
     * Row used for any status other than AUCTION_PRECAP_STATUS. It is its own TimerWorker
     * listener, so each tick goes through updateTimer to mAuctionToStart.
     */
    private class PauseAuctionsDataHolder extends PAuctionDataHolder implements TimerWorker.ITimerWorker, View.OnClickListener {
        private Auction mData;

        private TextView mAuctionItemTitle;
        private TextView mAuctionToStart;
        private ImageView mAuctionItemPhoto;

        public PauseAuctionsDataHolder(View itemView) {
            super(itemView);
            mAuctionItemTitle = (TextView) itemView.findViewById(R.id.precap_auction_list_item_pause_auction_item_title);
            mAuctionToStart = (TextView) itemView.findViewById(R.id.precap_auction_list_item_pause_auction_timer);
            mAuctionItemPhoto = (ImageView) itemView.findViewById(R.id.precap_auction_list_item_pause_auction_item_photo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void tickITimerWorker(long milliseconds) {
            updateTimer(milliseconds);
        }

        @Override
        public void finishITimerWorker() {

        }

        @Override
        public void onClick(View v) {
            // Opens the countdown tutorial with the bound auction's id and the current user's id.
            // The fragment then unsubscribes so list updates stop while that screen is on top;
            // onResume subscribes again on return.
            Intent tutorialCountdown = AuctionTutorialCountdownActivity.newIntent(getContext(), mData.getId(), UserHolder.getInstance().getSuperUser().getId());
            startActivity(tutorialCountdown);

            AuctionsWorker.getInstance().removeSubscriber(PrecapAuctionsFragment.this);
        }

        @Override
        public void bindData(Auction auction) {
            mData = auction;
            // The remaining time is shown at once. A timer is then registered under the auction id
            // with a 1000 ms step and this holder as the listener.
            long timeBeforeAuction = TimerWorker.getInstance().getTimeInMillsBeforeAuction(auction);
            TimerWorker.getInstance().addTimerForAuction(mData.getId(), timeBeforeAuction, 1000, this);
            updateTimer(timeBeforeAuction);
            mAuctionItemTitle.setText(auction.getItem().getTitle());
            // Only the first image of the item is loaded.
            Picasso.with(getContext()).load(auction.getItem().getImages().get(0)).into(mAuctionItemPhoto);
        }

        private void updateTimer(long mills){
            // TimerWorker turns the millisecond value into display text.
            String timerValue = TimerWorker.getInstance().millsToString(mills);
            mAuctionToStart.setText(timerValue);
        }
    }

    private class PrecapAuctionsDataHolder extends PAuctionDataHolder implements View.OnClickListener {

        private Auction mData;

        private TextView mAuctionItemTitle;
        private TextView mAuctionProgress;
        private ImageView mAuctionItemPhoto;
        private CircleProgressBar mCircleProgressBar;

        public PrecapAuctionsDataHolder(View itemView) {
            super(itemView);
            mAuctionItemTitle = (TextView) itemView.findViewById(R.id.precap_auction_list_item_precap_auction_item_title);
            mAuctionProgress = (TextView) itemView.findViewById(R.id.precap_auction_list_item_precap_auction_progress);
            mAuctionItemPhoto = (ImageView) itemView.findViewById(R.id.precap_auction_list_item_precap_auction_item_photo);
            mCircleProgressBar = (CircleProgressBar) itemView.findViewById(R.id.precap_auction_list_item_precap_auction_progressbar);
            mCircleProgressBar.setRoundEdgeProgress(true);
            // With -90 degrees the arc starts at the top of the circle. The six gradient stops run
            // from green to red.
            mCircleProgressBar.setStartPositionInDegrees(-90);
            mCircleProgressBar.setLinearGradientProgress(true, new int[]{
                    Color.rgb(126, 211, 33),
                    Color.rgb(191, 235, 20),
                    Color.rgb(254, 233, 14),
                    Color.rgb(254, 198, 14),
                    Color.rgb(254, 115, 14),
                    Color.rgb(255, 70, 54)});
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = PrecapNewScreenActivity.newIntent(getActivity(),mData.getId());
            startActivity(intent);

            AuctionsWorker.getInstance().removeSubscriber(PrecapAuctionsFragment.this);
        }

        @Override
        public void bindData(Auction auction) {
            mData = auction;
            mAuctionItemTitle.setText(auction.getItem().getTitle());
            mAuctionProgress.setText(String.valueOf(auction.getProgress()));
            // The progress goes through its string form to a float, so the label and the arc show
            // the same value.
            mCircleProgressBar.setProgress(Float.valueOf(auction.getProgress().toString()));
            Picasso.with(getContext()).load(auction.getItem().getImages().get(0)).into(mAuctionItemPhoto);
        }
    }

    private class PrecapAuctionsDataAdapter extends RecyclerView.Adapter<PAuctionDataHolder> {
        private List<Auction> mDataList;

        public PrecapAuctionsDataAdapter(List<Auction> dataList) {
            // The fragment's list reference is stored directly, so the fragment's later changes
            // show up on the next notify.
            mDataList = dataList;
        }

        @Override
        public int getItemViewType(int position) {
            // A status equal to AUCTION_PRECAP_STATUS gives type 2 (the precap layout). Every
            // other status gives type 1 (the pause layout).
            return (mDataList.get(position).getStatus() == Constants.getInstance().AUCTION_PRECAP_STATUS) ? 2 : 1;
        }

        @Override
        public PAuctionDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // holder stays null only for a view type other than 1 or 2, and getItemViewType
            // returns only those two.
            PAuctionDataHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;
            switch (viewType) {
                case 1: //пауза
                    view  = inflater.inflate(R.layout.precap_auctions_fragement_rc_item_pause, parent, false);
                    holder = new PauseAuctionsDataHolder (view);
                    break;
                case 2: //прекап
                    view = inflater.inflate(R.layout.precap_auctions_fragment_rc_item_precap, parent, false);
                    holder = new PrecapAuctionsDataHolder(view);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(PAuctionDataHolder holder, int position) {
            // The row reads the auction at its current position and binds it. After a removal, the
            // range change in auctionUpdated rebinds the following rows so they match their new
            // positions.
            final Auction data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

}
