/*
 * Shows the list of auction winners in a RecyclerView wrapped by a StatesRecyclerViewAdapter,
 * which switches between a loading view, the rows and an empty view. onCreateView binds the views
 * with ButterKnife, initUI builds the adapters around the shared mWinnerEntryList, and
 * updateDataset asks AuctionsHelper for winners. On success, updateDataset refills that same list
 * and posts the adapter update to the main looper. A pull to refresh disables the swipe layout and
 * runs updateDataset again, and the layout is enabled again once either callback runs. Tapping a
 * row opens UserProfileActivity for that winner, and the back arrow opens the drawer of the host
 * activity.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.UserProfileActivity;
import com.zenderia.app.bidrush.interfaces.IWinnersTask;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.WinnerEntry;
import com.zenderia.app.bidrush.utils.AuctionsHelper;
import com.greenfrvr.rubberloader.RubberLoaderView;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class WinnersFragment extends Fragment implements IFragmentUI {

    /**
     * Filled by the generated ViewBinder in onCreateView and set to null in onDestroyView; they
     * are package-visible so that binder can assign them.
     */
    @BindView(R.id.fg_winners_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fg_winners_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.winners_fg_arrow_back)
    ImageButton mArrowBack;
    private WinnersDataAdapter mWinnersDataAdapter;
    /**
     * Stored as the base type, so every state change casts it back to StatesRecyclerViewAdapter.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private Unbinder mUnbinder;
    /**
     * The same list object is handed to WinnersDataAdapter, so the adapter sees new results only
     * because they are written into this instance in place.
     */
    private List<WinnerEntry> mWinnerEntryList = new ArrayList<>();

    // Creates a new instance of the winners fragment.
    public static WinnersFragment newFragment() {
        WinnersFragment auctionFragment = new WinnersFragment();
        Bundle args = new Bundle();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.winners_fragment, container, false);
        // Must run before initUI, which uses every bound field.
        mUnbinder = ButterKnife.bind(this, view);
        initUI();
        // Runs after initUI because it casts mStatesRecyclerViewAdapter, which initUI creates.
        updateDataset();
        return view;
    }

    public void initUI() {
        mArrowBack.setOnClickListener(mArrowBackClickListener);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        mWinnersDataAdapter = new WinnersDataAdapter(mWinnerEntryList);
        // The loading and empty views are built here, so the loader starts animating as soon as
        // the adapter is created; no error view is passed.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mWinnersDataAdapter, setLoadingView(), setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
    }

    public void updateUI() {

    }

    // Reloads the winners list, switching the states adapter to loading while the request runs
    // and to the list or the empty view once it finishes.
    private void updateDataset() {
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(1);

        // The list is refilled in the callback's own thread, while the adapter notification, the
        // state change and the swipe layout updates are posted to the main looper.
        AuctionsHelper.getInstance().getWinners(new IWinnersTask() {
            @Override
            public void onWinnersTaskSuccess(List<WinnerEntry> winnerEntries) {
                // Clear then addAll keeps the list object that WinnersDataAdapter holds; the new
                // entries replace all old ones.
                mWinnerEntryList.clear();
                mWinnerEntryList.addAll(winnerEntries);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mWinnersDataAdapter.notifyDataSetChanged();
                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                        // The view may be unbound by onDestroyView before the posted runnable
                        // runs, leaving this field null.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Turns pull to refresh back on after onRefresh turned it off, so a
                            // new pull is possible only after the previous request has finished.
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onWinnersTaskFailure() {
                // On failure the old list contents stay untouched and only the adapter state
                // changes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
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
        // Inflated with mRecyclerView as parent only for layout params; attachToRoot is false
        // because the states adapter places the view itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) view.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) view.findViewById(R.id.recyclerview_empty_state_image);

        mEmptyStateText.setText("Here will be displayed the auctions you've joined. On this stage you can join and buy BIDs for active auction phase");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_4));

        return view;
    }

    public View setLoadingView() {
        // startLoading is called on creation, so the animation is already running whenever the
        // adapter shows this view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.loader_fragment, mRecyclerView, false);
        RubberLoaderView mRubberLoaderView = (RubberLoaderView) view.findViewById(R.id.loader_fg_loader);
        TextView mLoaderTextView = (TextView) view.findViewById(R.id.loader_fg_text);

        mRubberLoaderView.startLoading();
        mLoaderTextView.setTextColor(getResources().getColor(R.color.pure_white));

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the posted callbacks check
        // mSwipeRefreshLayout.
        mUnbinder.unbind();
    }

    private View.OnClickListener mArrowBackClickListener = new View.OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            ((AppDrawerActivity) getActivity()).openDrawer();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Disabled until a result or failure comes back, so overlapping requests are not
            // started by repeated pulls.
            mSwipeRefreshLayout.setEnabled(false);
            updateDataset();
        }

    };

    /**
     * Rows over the list shared with the fragment; it reads the list directly, so it needs only a
     * notifyDataSetChanged after the contents change.
     */
    private class WinnersDataAdapter extends RecyclerView.Adapter<PWinnersDataHolder> {

        private List<WinnerEntry> mDataList;

        public WinnersDataAdapter(List<WinnerEntry> dataList) {
            mDataList = dataList;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has type 1, so onCreateViewHolder always takes its first branch.
            return 1;
        }

        @Override
        public PWinnersDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            PWinnersDataHolder holder;

            switch (viewType) {
                case 1:
                    View itemView1 = inflater.inflate(R.layout.winners_item, parent, false);
                    holder = new WinnersDataHolder(itemView1);
                    break;
                default:
                    holder = null;
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(PWinnersDataHolder holder, int position) {
            WinnerEntry data = mDataList.get(position);
            holder.bindData(data);

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

    }

    /**
     * Lets the adapter call bindData without knowing the concrete holder class.
     */
    private abstract class PWinnersDataHolder extends RecyclerView.ViewHolder {

        public PWinnersDataHolder(View itemView) {
            super(itemView);
        }

        abstract void bindData(WinnerEntry winnerEntry);

    }

    public class WinnersDataHolder extends PWinnersDataHolder {

        private Unbinder mUnbinder;
        @BindView(R.id.winner_item_winner_name)
        TextView mWinnerName;
        @BindView(R.id.winner_item_winner_label)
        TextView mWinnerLabel;
        @BindView(R.id.winner_item_auction_photo)
        ImageView mAuctionImage;
        @BindView(R.id.winner_item_user_photo)
        ImageView mWinnerPhoto;
        /**
         * The entry bound most recently; the click listener reads it, so a recycled row opens the
         * profile of the winner it shows now.
         */
        private WinnerEntry mData;

        private View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = UserProfileActivity.newIntent(getActivity(), mData.getUser().getId(), mData.getUser().getName(), mData.getUser().getPicture());
                startActivity(intent);
            }
        };


        public WinnersDataHolder(View itemView) {
            super(itemView);
            // Binds through the generated WinnersDataHolder binder, using the row view as the
            // source.
            mUnbinder = ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(mItemClickListener);
        }

        @Override
        public void bindData(WinnerEntry winnerEntry) {
            mData = winnerEntry;

            // Auctions of type "tokens" get a blue label and any other type a red one.
            if (winnerEntry.getAuction().getType().equals("tokens")) {
                mWinnerLabel.setTextColor(getResources().getColor(R.color.blue));
            } else {
                mWinnerLabel.setTextColor(getResources().getColor(R.color.red));
            }

            mWinnerName.setText(String.valueOf(mData.getUser().getName()));
            // Loads the first image of the auction item, so each entry needs at least one image.
            Picasso.with(getContext()).load((String) mData.getAuction().getItem().getImages().get(0)).into(mAuctionImage);
            Picasso.with(getContext()).load(mData.getUser().getPicture()).into(mWinnerPhoto);
        }

    }


}
