/*
 * Shows an auction's item images in a paged viewer with a line indicator, plus an info button and
 * a participant count. onCreateView binds the views, subscribes to AuctionsWorker updates and
 * fetches the auction by id. When the auction arrives, initUI builds the pager and updateUI sets
 * the count, and later updates for the same id replace mAuction and redraw the count. Posted work
 * checks a bound view first, because onDestroyView nulls those fields while callbacks may still
 * arrive.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IFragmentReloader;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.viewpagerindicator.LinePageIndicator;

import java.lang.reflect.Field;

public class AuctionPrecapInnerPhotos extends Fragment implements IFragmentUI {

    /**
     * Argument key under which newFragment stores the auction id.
     */
    private static final String POSITION_EXTRA_KEY = "f_auction_position";
    @BindView(R.id.auction_fragment_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.auction_fragment_page_indicator)
    LinePageIndicator mLinePageIndicator;
    @BindView(R.id.auction_precap_inner_fragment_photos_information_button)
    ImageButton mInfoButton;
    @BindView(R.id.auction_precap_inner_fragment_photos_share_button)
    ImageButton mShareButton;
    @BindView(R.id.auction_precap_inner_fragment_photos_participants_counter)
    TextView mParticipantsCounter;
    private String mAuctionId;
    /**
     * This is set only through newFragment or setCallback and is not kept in the arguments bundle.
     */
    private IFragmentReloader mCallback;
    private Unbinder mUnbinder;
    private Auction mAuction;
    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker() {
        @Override
        public void auctionUpdated(int type, Auction updatedAuction) {
            // Updates for other auctions are ignored. A matching update replaces mAuction
            // immediately, not inside the posted runnable.
            if (updatedAuction.getId().equals(mAuctionId)) {
                mAuction = updatedAuction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroyView unbinds the views, this field is null, so a late
                        // update only stores the auction.
                        if (mParticipantsCounter != null) {
                            updateUI();
                        }
                    }
                });
            }
        }
    };


    private View.OnClickListener mIntoButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces the content of the container auction_precap_inner_fg_photos with this
            // auction's description fragment, passing on this fragment and the same callback.
            mCallback.replaceFragment(AuctionItemDescriptionFragment.newFragment(mAuctionId, AuctionPrecapInnerPhotos.this, mCallback), R.id.auction_precap_inner_fg_photos);
        }
    };

    public AuctionPrecapInnerPhotos() {
        // Required empty public constructor
    }

    /**
     * The callback goes into a field, and the id goes into the arguments.
     */
    public static AuctionPrecapInnerPhotos newFragment(String auctionID, IFragmentReloader callback) {
        AuctionPrecapInnerPhotos auctionFragment = new AuctionPrecapInnerPhotos();
        auctionFragment.setCallback(callback);
        Bundle args = new Bundle();
        args.putString(POSITION_EXTRA_KEY, auctionID);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_precap_inner_frament_photos, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // This also subscribes in onResume, which removes the listener before adding it again.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);
        mAuctionId = getArguments().getString(POSITION_EXTRA_KEY);
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;
                // Runs initUI on the main thread, and only while the views are still bound.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewPager != null) {
                            initUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void initUI() {

        // Uses getChildFragmentManager(), so the page fragments belong to this fragment. The
        // page count follows the image list, and an empty list gives an empty pager.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is a preview of the image at that position in the item's image list.
                return AuctionItemPhotoPreviewFragment.newFragment(mAuction.getItem().getImages().get(position));
            }

            @Override
            public int getCount() {
                return mAuction.getItem().getImages().size();
            }
        });

        // Resets the pager to the first image. The indicator is attached after the adapter is set,
        // so it sees the adapter's page count.
        mViewPager.setCurrentItem(0, true);
        mLinePageIndicator.setViewPager(mViewPager);
        mInfoButton.setOnClickListener(mIntoButtonClickListener);

        updateUI();
    }

    @Override
    public void updateUI() {
        // The count is the size of the users-bids collection, or 0 when that collection is null;
        // for example, three entries show "3".
        int participants = 0;
        if (mAuction.getUsersBids() != null) {
            participants = mAuction.getUsersBids().size();
        }
        mParticipantsCounter.setText(String.valueOf(participants));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the base class runs. The posted runnables check these fields
        // before using them.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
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

    @Override
    public void onPause() {
        // Stops auction updates while the fragment is paused, and onResume subscribes again.
        super.onPause();
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
    }

    @Override
    public void onResume() {
        super.onResume();
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);
    }

    public IFragmentReloader getCallback() {
        return mCallback;
    }

    public void setCallback(IFragmentReloader callback) {
        mCallback = callback;
    }
}
