/*
 * Shows an auction item's photo gallery in a dialog. newFragment puts the auction id in the
 * arguments. onCreateView reads it, binds the views and asks AuctionsHolderV4 for the auction.
 * Only when that lookup succeeds does initUI run on the main thread: it builds a pager with one
 * page per item image and fills in the title and description, and until then the views stay empty.
 * onStart styles the dialog window each time the dialog starts.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.viewpagerindicator.LinePageIndicator;

public class AuctionGalleryDialogFragment extends DialogFragment implements IFragmentUI {

    /**
     * Argument key for the auction id: newFragment writes it and onCreateView reads it back.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";

    @BindView(R.id.auction_gallery_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.auction_gallery_page_indicator)
    LinePageIndicator mLinePageIndicator;

    @BindView(R.id.auction_gallery_text)
    TextView mText;

    @BindView(R.id.auction_gallery_item_title)
    TextView mItemTitle;

    private String mAuctionId;
    private FragmentStatePagerAdapter mStatePagerAdapter;
    /**
     * Set by the success callback in loadData. initUI, updateUI and the pager adapter all read it,
     * so none of them may run before that callback.
     */
    private Auction mAuction;

    private Unbinder mUnbinder;

    public static AuctionGalleryDialogFragment newFragment(String id) {
        AuctionGalleryDialogFragment auctionFragment = new AuctionGalleryDialogFragment();

        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_gallery_screen, container, false);
        // Relies on the arguments set by newFragment; an instance created without them has no
        // arguments to read here.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        // Binding happens before loadData, so the view fields are set before any callback can
        // reach initUI.
        mUnbinder = ButterKnife.bind(this, view);

        loadData();
        return view;
    }

    @Override
    public void initUI() {
        mStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is a preview fragment for the image at that position; a
                // FragmentStatePagerAdapter may destroy and recreate page fragments as the user
                // swipes.
                Fragment fragment = AuctionItemPhotoPreviewFragment.newFragment(mAuction.getItem().getImages().get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows the size of the image list, so an item with no images
                // yields an empty pager.
                return mAuction.getItem().getImages().size();
            }
        };
        mViewPager.setAdapter(mStatePagerAdapter);
        mViewPager.setCurrentItem(0, true);
        // setViewPager needs a pager that already has an adapter, so this has to come after
        // setAdapter.
        mLinePageIndicator.setViewPager(mViewPager);
        mLinePageIndicator.setUnselectedColor(getResources().getColor(R.color.pure_white));
        // updateUI runs last, once the adapter is in place and mAuction has been set.
        updateUI();
    }

    @Override
    public void updateUI() {
        mText.setText(String.valueOf(mAuction.getItem().getDescription()));
        mItemTitle.setText(String.valueOf(mAuction.getItem().getTitle()));
    }

    private void loadData() {
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;
                // Posted to the main looper so the view work in initUI runs on the UI thread,
                // whichever thread delivers the callback. A dismissed dialog skips it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            initUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                // The failure callback may arrive after the fragment has detached, when there is
                // no context to show the toast in.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims the activity behind the dialog to 90 percent; the dim takes effect only because
        // FLAG_DIM_BEHIND is added to the existing flags below.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        // Replaces the default dialog window background with a transparent one.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full screen width, height sized to the content, and centred by the gravity set next.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
