/*
 * Shows one image that Picasso loads from the URL given to newFragment. onCreateView binds the
 * ImageView, reads the URL from the arguments, and starts the load at once. onDestroyView releases
 * the binding.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AuctionItemPhotoPreviewFragment extends Fragment {

    private static final String URL_EXTRA_KEY = "f_photo_url";
    private Unbinder mUnbinder;

    @BindView(R.id.auction_item_preview_fg_image)
    ImageView mItemPhoto;
    private String mItemPhotoUrl;

    public static AuctionItemPhotoPreviewFragment newFragment(String imageUrl) {
        AuctionItemPhotoPreviewFragment auctionFragment = new AuctionItemPhotoPreviewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(URL_EXTRA_KEY, imageUrl);

        auctionFragment.setArguments(bundle);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auction_item_photo_preview_fragment, container, false);

        // Binding must come before updateUI, which loads into mItemPhoto.
        mUnbinder = ButterKnife.bind(this, view);

        mItemPhotoUrl = getArguments().getString(URL_EXTRA_KEY);

        updateUI();

        return view;
    }

    private void updateUI() {
        // The load runs only while the view is bound. Both callbacks are empty, so a failed load
        // leaves the ImageView as it was, with no retry.
        if (mItemPhoto != null) {
            Picasso.with(getContext())
                    .load(mItemPhotoUrl)
                    .into(mItemPhoto, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the single bind in onCreateView; calling unbind twice on the same Unbinder
        // throws.
        mUnbinder.unbind();
    }
}
