/*
 * Lists the current user's past auctions in a pull-to-refresh RecyclerView and labels each row
 * with its win or delivery status. onCreateView binds the views and builds the adapter chain in
 * initUI. Data loads when the fragment resumes while visible, or when the user pulls to refresh.
 * updateDataset fetches history auctions and copies them into mAuctionList on the main thread. It
 * then fetches deliveries for those auction ids into DeliveryHolder, which each row reads when it
 * binds or is tapped.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.zenderia.app.bidrush.activity.AuctionLooseActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.activity.ShipmentActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.DeliveryHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.NPALinearLayout;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.greenfrvr.rubberloader.RubberLoaderView;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class HistoryAuctionsFragment extends Fragment implements IFragmentUI {

    /**
     * Shared by reference with HistoryAuctionsDataAdapter and read by the row holders to find each
     * auction's neighbour. Change it only on the main thread, and notify the adapter afterwards.
     */
    private List<Auction> mAuctionList = new ArrayList<>();
    private HistoryAuctionsDataAdapter mAuctionsDataAdapter;

    @BindView(R.id.fg_auctions_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.fg_auctions_swipe_refresh) WaveSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Wraps the data adapter with a loading view and an empty view; updateDataset switches between
     * them with setState.
     */
    private StatesRecyclerViewAdapter mStatesRecyclerViewAdapter;

    private Unbinder mUnbinder;

    public int setType() {
        return 1;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auctions_fragment, container, false);
        // The unbinder is kept so onDestroyView can null the bound views. initUI needs the views
        // bound first.
        mUnbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void initUI() {
        mRecyclerView.setLayoutManager(new NPALinearLayout(getActivity()));
        mAuctionsDataAdapter = new HistoryAuctionsDataAdapter(mAuctionList);
        // setLoadingView and setEmptyView inflate against mRecyclerView, so they must run after
        // binding. The fourth view argument is null.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mAuctionsDataAdapter, setLoadingView(), setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        mSwipeRefreshLayout.setWaveRGBColor(126,211,33);
        mSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stays disabled until one of the load callbacks re-enables it, so a
                // second pull cannot start an overlapping load.
                mSwipeRefreshLayout.setEnabled(false);
                updateDataset();
            }
        });
    }

    @Override
    public void updateUI() {

    }



    private void updateDataset(){

        // setState is posted to the main looper, so it runs after the current call returns rather
        // than inside it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mStatesRecyclerViewAdapter.setState(1);
            }
        });

        AuctionsHolderV4.getInstance().loadAuctions(AuctionHolderV3.AuctionType.History, new AuctionsHolderV4.IGetAuctions() {
            @Override
            public void onGetAuctionsSuccess(List<Auction> auction) {

                // Copied before posting, so the main-thread update uses a snapshot taken when this
                // callback ran.
                final List<Auction> loadedAuctions = new ArrayList<>(auction);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mAuctionList.clear();
                        mAuctionList.addAll(loadedAuctions);
                        mAuctionsDataAdapter.notifyDataSetChanged();
                    }
                });

                // The delivery lookup needs every loaded auction's id plus the current user's id.
                // An empty history still sends an empty id list.
                List<String> auctionIDs = new ArrayList<>();

                for(Auction allAuction: auction){
                    auctionIDs.add(allAuction.getId());
                }

                RetrofitWorker.getInstance().getDeliveriesForUser(auctionIDs, UserHolder.getInstance().getSuperUser().getId(), new RetrofitWorker.IGetDeliveryCallback() {
                    @Override
                    public void getDeliverySuccess(List<Delivery> deliveries) {

                        // bindData and onClick look deliveries up here by auction id. Rows bound
                        // before this point see no delivery and fall back to the winner check.
                        DeliveryHolder.getInstance().setDeliveries(deliveries);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mStatesRecyclerViewAdapter.setState(0);
                                // The refresh layout may already have been nulled by
                                // onDestroyView. Here the call is wrapped in try; the failure
                                // paths below use a null check for the same case.
                                try{
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mSwipeRefreshLayout.setEnabled(true);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void getDeliveryFailure() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed delivery fetch still ends loading with state 0, so the
                                // auctions show with labels from the winner check only.
                                mStatesRecyclerViewAdapter.setState(0);
                                if (mSwipeRefreshLayout != null) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mSwipeRefreshLayout.setEnabled(true);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onGetAuctionsFailure() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An auction load failure sets state 2 instead and leaves mAuctionList as
                        // it was.
                        mStatesRecyclerViewAdapter.setState(2);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                    }
                });
            }
        });
    }

    public View setEmptyView() {
        // Inflated with mRecyclerView as parent for its layout params but not attached; the states
        // adapter decides when to show it.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) emptyView.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) emptyView.findViewById(R.id.recyclerview_empty_state_image);
        mEmptyStateText.setText("Here you will see all past auctions,  in which you have participated");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_8));

        return emptyView;
    }

    public View setLoadingView() {
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.loader_fragment, mRecyclerView, false);
        RubberLoaderView mRubberLoaderView = (RubberLoaderView) loadingView.findViewById(R.id.loader_fg_loader);
        TextView mLoaderTextView = (TextView) loadingView.findViewById(R.id.loader_fg_text);
        // The loader animation starts as soon as the view is built, before the adapter shows it.
        mRubberLoaderView.startLoading();
        mLoaderTextView.setTextColor(getResources().getColor(R.color.pure_white));

        return loadingView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while this fragment is the visible page, so hidden pager pages do not fetch
        // on resume.
        if(getUserVisibleHint()) updateDataset();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes on a resumed fragment are routed through onResume and onPause.
        // Swiping to this page while it is resumed therefore calls updateDataset.
        if (isVisibleToUser && isResumed()) onResume();
        else if(!isVisibleToUser && isResumed()) onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls mRecyclerView and mSwipeRefreshLayout. Load callbacks that arrive later find a
        // null layout.
        mUnbinder.unbind();
    }

    private class HistoryAuctionsDataAdapter extends RecyclerView.Adapter<HistoryAuctionsDataHolder>{

        private List<Auction> mDataList;

        public HistoryAuctionsDataAdapter(List<Auction> dataList) {
            // Keeps the fragment's list by reference, so clearing and refilling mAuctionList
            // followed by notifyDataSetChanged is all a refresh needs.
            mDataList = dataList;
        }

        @Override
        public HistoryAuctionsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_histroy_fragment_rc_item, parent, false);

            return new HistoryAuctionsDataHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryAuctionsDataHolder holder, int position) {
            Auction data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

    }

    /**
     * One history row. It keeps its auction so onClick can choose a screen without asking the
     * adapter.
     */
    private class HistoryAuctionsDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private Auction mData;
        private TextView mAuctionItemTitle;
        private ImageView mAuctionItemPhoto;
        private TextView mAuctionTimestamp;
        private TextView mAuctionEndTime;
        private TextView mAuctionLabel;

        public HistoryAuctionsDataHolder(View itemView) {
            super(itemView);
            mAuctionTimestamp = (TextView) itemView.findViewById(R.id.history_auction_list_item_timestamp);
            mAuctionItemTitle = (TextView) itemView.findViewById(R.id.history_auction_list_item_title);
            mAuctionLabel = (TextView) itemView.findViewById(R.id.history_auction_list_item_win_flag);
            mAuctionItemPhoto = (ImageView) itemView.findViewById(R.id.history_auction_list_item_auction_item_photo);
            mAuctionEndTime = (TextView) itemView.findViewById(R.id.history_auction_list_item_auction_end_time);

            itemView.setOnClickListener(this);
        }

        public void bindData(Auction auction){
            mData = auction;
            mAuctionItemTitle.setText(auction.getItem().getTitle());
            // Label and timestamp are reset at the start of each bind because holders are
            // recycled, and an earlier bind may have hidden them.
            mAuctionLabel.setVisibility(View.INVISIBLE);
            mAuctionTimestamp.setVisibility(View.VISIBLE);

            // Hide the date header when the previous auction ended on the same day
            try{
                // Compares the formatted end day of the previous auction in mAuctionList with this
                // auction's. If two consecutive auctions end on the same day, the second hides its
                // date header. For the auction at index 0, the lookup at index -1 throws, and the
                // empty catch keeps the header shown.
                if(mAuctionList.size() - mAuctionList.indexOf(auction) != 0){
                    Date auctionOneEndDate = TimerWorker.getInstance().isoToDate(mAuctionList.get(mAuctionList.indexOf(auction) -1).getFinished());
                    Date auctionTwoEndDate = TimerWorker.getInstance().isoToDate(auction.getFinished());

                    if(TimerWorker.getInstance().dateToDateString(auctionOneEndDate).equals(TimerWorker.getInstance().dateToDateString(auctionTwoEndDate))){
                        mAuctionTimestamp.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e){
            } finally {
                // The finally block fills the date and time text whatever happened above,
                // including when the header is hidden.
                Date auctionEndDate = TimerWorker.getInstance().isoToDate(auction.getFinished());
                String auctionEndDateString = TimerWorker.getInstance().dateToDateString(auctionEndDate);
                String auctionEndTimeString = TimerWorker.getInstance().dateToTimeStringShort(auctionEndDate);
                mAuctionTimestamp.setText(auctionEndDateString);
                mAuctionEndTime.setText(auctionEndTimeString);
            }

            // Only the first image of the item is loaded into the photo view.
            Picasso.with(getContext()).load(auction.getItem().getImages().get(0)).into(mAuctionItemPhoto);

            // A delivery record takes precedence over the winner check when choosing the label.
            Delivery delivery = DeliveryHolder.getInstance().getDeliveryForAuction(mData.getId());

            if(delivery != null) {
                mAuctionLabel.setVisibility(View.VISIBLE);
                // Delivery status codes 0 to 4 map to Won, Processing, Purchased, Shipped and
                // Delivered.
                switch (delivery.getStatus()){
                    case 0:
                        mAuctionLabel.setText("Won");
                        break;
                    case 1:
                        mAuctionLabel.setText("Processing");
                        break;
                    case 2:
                        mAuctionLabel.setText("Purchased");
                        break;
                    case 3:
                        mAuctionLabel.setText("Shipped");
                        break;
                    case 4:
                        mAuctionLabel.setText("Delivered");
                        break;
                }
            } else {
                // Without a delivery, the row shows Won only when the auction's winner id equals
                // the current user's id. Otherwise the label is removed from the layout.
                if (auction.getWinner() != null && auction.getWinner().equals(UserHolder.getInstance().getSuperUser().getId())){
                    mAuctionLabel.setVisibility(View.VISIBLE);
                    mAuctionLabel.setText("Won");
                } else {
                    mAuctionLabel.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // For a winner with a delivery, status 0 opens ShipmentActivity with the delivery id,
            // and any other status opens MyAuctionActivity. For a winner without a delivery, a
            // "tokens" auction opens AuctionLooseActivity and any other type opens
            // AuctionWinActivity. Non-winners open AuctionLooseActivity.
            if(mData.getWinner() != null && mData.getWinner().equals(UserHolder.getInstance().getSuperUser().getId())) {
                Delivery delivery = DeliveryHolder.getInstance().getDeliveryForAuction(mData.getId());
                if(delivery != null) {
                    // intValue unboxes the status, so a delivery whose status is null throws here.
                    if(delivery.getStatus().intValue() != 0) {
                        Intent intent = MyAuctionActivity.newIntent(getContext(), mData.getId());
                        startActivity(intent);
                    } else{
                        Intent intent = ShipmentActivity.newIntent(getContext(), mData.getId(), delivery.getId());
                        startActivity(intent);
                    }
                }else{
                    Intent intent;
                    if (mData.getType().equals("tokens")) {
                        intent = AuctionLooseActivity.newIntent(getContext(), mData.getType(), mData.getId());
                    } else {
                        intent = AuctionWinActivity.newIntent(getContext(), mData.getId(), false);
                    }
                    startActivity(intent);
                }
            } else {
                Intent intent = AuctionLooseActivity.newIntent(getContext(), mData.getType(), mData.getId());
                startActivity(intent);
            }
        }
    }

}
