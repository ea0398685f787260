/*
 * Shows a swipeable pager of the user's past auctions, one AuctionWonFragment per auction, opening
 * at a position given in the arguments. newFragment stores the auction id and position.
 * onCreateView reads them, binds the views and starts HistoryAuctionsTask for the current user. On
 * success the task's list replaces mAuctionList, and updateUI is posted to the main thread.
 * updateUI installs a pager adapter over that list, moves to the stored position and attaches the
 * line indicator.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IHistoryAuctionsTask;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.task.HistoryAuctionsTask;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HistorySwipeFragment extends Fragment implements IFragmentUI{

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String POSITION_EXTRA_KEY = "f_auction_position";

    private String mAuctionId;
    private Auction mAuction;
    private int mPosition;

    private List<Auction> mAuctionList = new ArrayList<>();

    @BindView(R.id.history_swipe_viewpager) ViewPager mViewPager;
    @BindView(R.id.history_swipe_viewpager_indicator) LinePageIndicator mLinePageIndicator;

    private Unbinder mUnbinder;

    public static HistorySwipeFragment newFragment(String auctionId, int position) {
        HistorySwipeFragment auctionFragment = new HistorySwipeFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, auctionId);
        args.putInt(POSITION_EXTRA_KEY, position);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_swipe_fragment, container, false);

        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mPosition = getArguments().getInt(POSITION_EXTRA_KEY);
        mUnbinder = ButterKnife.bind(this, view);

        initUI();
        updateDataset();

        return view;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void updateUI() {
        // The adapter uses the child fragment manager and builds each page on demand from
        // mAuctionList. The count follows the list's size, so an empty result gives a pager with
        // no pages.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AuctionWonFragment.newFragment(mAuctionList.get(position).getId(), false);
            }

            @Override
            public int getCount() {
                return mAuctionList.size();
            }
        });


        // Runs after the adapter is set, since the pager needs pages to move to. The indicator is
        // attached last, once the pager has its adapter.
        mViewPager.setCurrentItem(mPosition, true);
        mLinePageIndicator.setViewPager(mViewPager);
    }

    private void updateDataset(){
        AsyncTaskCompat.executeParallel(new HistoryAuctionsTask(UserHolder.getInstance().getSuperUser().getId(), new IHistoryAuctionsTask() {
            @Override
            public void onAuctionsSuccess(List<Auction> auctions) {
                // The field is replaced on whichever thread delivers the callback. updateUI reads
                // it later on the main thread.
                mAuctionList = auctions;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed and unbound before the task finishes,
                        // and a null pager means there is nothing to update.
                        if (mViewPager != null) {
                            updateUI();
                        }
                    }
                });
            }
        }), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the pager and indicator fields, which is what the null check in updateDataset
        // relies on.
        mUnbinder.unbind();
    }
}
