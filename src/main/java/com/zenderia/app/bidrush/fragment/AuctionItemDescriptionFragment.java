/*
 * Shows an auction item's description and an info button that asks an IFragmentReloader to swap in
 * another fragment. newFragment puts the auction id in the arguments, but keeps the callback and
 * the target fragment only in plain fields. onCreateView binds the views, wires the button, and
 * asks AuctionsHolderV4 for the auction. The description is filled in once the auction arrives.
 * Bindings are released in onDestroyView, and onDetach clears the child fragment manager field by
 * reflection.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IFragmentReloader;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;

import java.lang.reflect.Field;

public class AuctionItemDescriptionFragment extends Fragment implements IFragmentUI {

    private static final String AUCTION_ID_ETRA_KEY = "f_auction_position";
    private Unbinder mUnbinder;
    @BindView(R.id.auction_item_description_text)
    TextView mItemDescriptionTV;
    @BindView(R.id.auction_item_description_information_button)
    ImageButton mInfoButton;
    private Auction mAuction;
    private String mAuctionId;
    /**
     * mCallback and mFragment are set only through newFragment or the setters and are not stored
     * in the arguments; the click handler needs both.
     */
    private IFragmentReloader mCallback;
    private Fragment mFragment;

    public static AuctionItemDescriptionFragment newFragment(String auctionId, Fragment fr, IFragmentReloader callback) {
        AuctionItemDescriptionFragment auctionFragment = new AuctionItemDescriptionFragment();
        auctionFragment.setCallback(callback);
        auctionFragment.setFragment(fr);

        Bundle bundle = new Bundle();
        bundle.putString(AUCTION_ID_ETRA_KEY, auctionId);

        auctionFragment.setArguments(bundle);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_item_description, container, false);

        mAuctionId = getArguments().getString(AUCTION_ID_ETRA_KEY);

        // The Unbinder is kept so that onDestroyView can release the bindings made here.
        mUnbinder = ButterKnife.bind(this, view);

        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;

                // The view update is posted to the main looper. The null check skips it if unbind
                // has already cleared mItemDescriptionTV before the runnable runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mItemDescriptionTV != null) {
                            updateUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
            }
        });

        // Runs synchronously, so the button works before the auction has loaded.
        initUI();

        return view;
    }

    @Override
    public void initUI() {
        mInfoButton.setOnClickListener(mIntoButtonClickListener);
    }

    @Override
    public void updateUI() {
        // Needs mAuction to be set; in this class it is called only from the posted success path.
        mItemDescriptionTV.setText(mAuction.getItem().getDescription());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each unbind matches the bind from the latest onCreateView, which replaces mUnbinder
        // every time the view is created.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set the support Fragment's private mChildFragmentManager field to
        // null. A missing field or denied access is rethrown as an unchecked RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private View.OnClickListener mIntoButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Asks the callback to put mFragment into the auction_precap_inner_fg_photos
            // container.
            mCallback.replaceFragment(mFragment, R.id.auction_precap_inner_fg_photos);
        }
    };

    public IFragmentReloader getCallback() {
        return mCallback;
    }

    public void setCallback(IFragmentReloader mCallback) {
        this.mCallback = mCallback;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
