/*
 * Shows an auction's item title, description and price while the auction is idle. onCreateView
 * reads the auction id from the arguments, takes the auction from AuctionsHolderV2 and fills three
 * text views on the main thread. It also subscribes to AuctionsWorker updates, keeps one
 * subscription while resumed, and removes it on pause and when the view is destroyed; the update
 * callback does nothing.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.Item;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;

/**
 * Fragment to show when auction transits to Idle stage
 */
public class AuctionIdleFragment extends NestingFragment implements IAuctionsWorker {

    /**
     * Argument key under which newFragment stores the auction id.
     */
    private static final String POSITION_EXTRA_KEY = "f_auction_position";

    /**
     * Set directly on the instance by newFragment rather than passed through the arguments bundle.
     */
    private IAuctionStage mCallback;

    private Auction mAuction;

    private TextView mItemTitleTv;
    private TextView mItemDescrTv;
    private TextView mItemPriceTv;

    private String mAuctionId;

    public static AuctionIdleFragment newFragment(String id, IAuctionStage callback) {
        AuctionIdleFragment auctionFragment = new AuctionIdleFragment();

        Bundle args = new Bundle();
        args.putString(POSITION_EXTRA_KEY, id);
        auctionFragment.mCallback = callback;
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single subscription, because onCreateView has already subscribed
        // before the first onResume.
        AuctionsWorker.getInstance().removeSubscriber(this);
        AuctionsWorker.getInstance().addSubscriber(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is removed again here in case the view goes away without a matching
        // onPause having cleared it.
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_idle_fragment, container, false);
        mAuctionId = getArguments().getString(POSITION_EXTRA_KEY);

        AuctionsWorker.getInstance().addSubscriber(this);

        // The holder needs the auction type as well as the id, so the type is looked up from the
        // id first.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(mAuctionId, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(mAuctionId));

        mItemTitleTv = (TextView) view.findViewById(R.id.auction_item_title);
        mItemDescrTv = (TextView) view.findViewById(R.id.auction_item_descr);
        mItemPriceTv = (TextView) view.findViewById(R.id.auction_item_price);

        updateUi();

        return view;
    }

    @Override
    public void auctionUpdated(int index, Auction auction) {
    }

    private void updateUi() {
        // The item is read at once; only the text updates are deferred to a main-thread message.
        final Item item = mAuction.getItem();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mItemTitleTv.setText(item.getTitle());
                mItemDescrTv.setText(item.getDescription());
                mItemPriceTv.setText(item.getPrice().toString());
            }
        });
    }
}
