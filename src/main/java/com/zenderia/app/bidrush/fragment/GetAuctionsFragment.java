/*
 * Abstract base for auction list screens that also receives auction results from RetrofitWorker.
 * onCreateView inflates a shared layout and takes the list adapter and a type code from subclass
 * hooks. On success, each auction not already in the AuctionsHolder singleton is added to it and
 * announced as an insert, so the insert notices only make sense if the subclass adapter reads
 * AuctionsHolder's list. On failure the adapter is cast to StatesRecyclerViewAdapter, so the
 * adapter a subclass returns must be one.
 */
package com.zenderia.app.bidrush.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;

import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public abstract class GetAuctionsFragment extends Fragment implements RetrofitWorker.IGetAuctionsWorker{

    private static final String TYPE_EXTRA_KEY = "f_auction_type";

    private RecyclerView.Adapter mAuctionsDataAdapter;
    private RecyclerView mRecyclerView;
    private int mAuctionType;
    private int mAuctionsType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.auctions_fragment, container, false);
        // The subclass type code is read again each time the view is created.
        mAuctionsType = setType();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fg_auctions_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The subclass receives the RecyclerView so it can inflate state views against it as
        // parent before the adapter is attached.
        mAuctionsDataAdapter = setDataAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAuctionsDataAdapter);

        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        return view;
    }

    @Override
    public void auctionsRequestSuccess(List<Auction> response) {

        for (Auction auction : response) {
            // Duplicates are detected with the list's contains, that is, by Auction.equals. For
            // example, if 3 auctions arrive and 1 is already held, 2 are added and 2 inserts are
            // announced.
            if (!AuctionsHolder.getInstance().getAuctionsList().contains(auction)) {
                AuctionsHolder.getInstance().addAuction(auction);
                mAuctionsDataAdapter.notifyItemInserted(mAuctionsDataAdapter.getItemCount());
            }
        }

    }

    @Override
    public void auctionsRequestFailure() {
        ((StatesRecyclerViewAdapter) mAuctionsDataAdapter).setState(3);
    }

    /**
     * Despite the set prefix, these hooks return values that each subclass chooses; onCreateView
     * calls setType and setDataAdapter.
     */
    public abstract int setType();
    public abstract String setCurrencyTitle();
    public abstract Drawable setCurrencyIcon();
    public abstract RecyclerView.Adapter setDataAdapter(RecyclerView recyclerView);
    public abstract View setEmptyView(RecyclerView recyclerView);
    public abstract boolean setShowCurrencyIcon();
    public abstract boolean setLoadAuctionsFromCache();
    public abstract Drawable setButtonsDrawable();


}
