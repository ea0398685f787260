/*
 * Shows the winning screen for one auction. It reads the auction id and a play-sound flag from its
 * arguments, binds the views, wires the claim button and may play a win sound at once. Once the
 * auction loads, it colors the banner, button and background by auction type and fills a pager
 * with the item's photos. Claiming sends a delivery request for this auction and the current user.
 * On success it opens the shipment activity and finishes the host, and on failure it re-enables
 * the button. updateUI reads mAuction, so it is called only from the posted load callback.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.ShipmentActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.dd.processbutton.iml.ActionProcessButton;
import com.viewpagerindicator.LinePageIndicator;

public class AuctionWonFragment extends Fragment implements IFragmentUI {

    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";
    private static final String SOUND_EXTRA_KEY = "f_auction_play_sound";

    private Unbinder mUnbinder;

    @BindView(R.id.auction_won_fg_congrats_lable)
    RelativeLayout mCongratsMessage;

    @BindView(R.id.auction_won_fg_claim_button)
    ActionProcessButton mClaimButton;

    @BindView(R.id.auction_won_fg_background)
    ImageView mBackground;

    @BindView(R.id.item_won_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.item_won_viewpager_indicator)
    LinePageIndicator mLinePageIndicator;

    /**
     * Null until the load succeeds. updateUI and the pager adapter dereference it without
     * checking.
     */
    private Auction mAuction;

    private String mAuctionId;
    private boolean mPlaySound;

    public static AuctionWonFragment newFragment(String auctionId, boolean playSound) {
        AuctionWonFragment auctionFragment = new AuctionWonFragment();
        Bundle args = new Bundle();
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        args.putBoolean(SOUND_EXTRA_KEY, playSound);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_won_fragment, container, false);
        // Reads the values newFragment stored. The flag defaults to false if the key is absent.
        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mPlaySound = getArguments().getBoolean(SOUND_EXTRA_KEY);
        mUnbinder = ButterKnife.bind(this, view);
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(final Auction auction) {
                mAuction = auction;
                // Posted to the main looper so the views are touched on the UI thread. The isAdded
                // check skips the update if the fragment has already left its activity.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            updateUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() { }
        });
        // Runs before the auction arrives, so initUI must not depend on mAuction.
        initUI();
        return view;
    }

    @Override
    public void initUI() {
        mClaimButton.setOnClickListener(mClaimButtonClickListener);
        // Plays only when the user's sound setting is on and the caller asked for sound.
        if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled && mPlaySound) {
            playWinSound();
        }
    }

    @Override
    public void updateUI() {
        // The views stay bound after the view is destroyed; the caller skips this once the
        // fragment is detached.
        if (mCongratsMessage != null) {
            // Only the type "tokens" gets the blue banner. Every other type string falls through
            // to red, and the button and background below follow the same rule.
            if (mAuction.getType().equals("tokens")) {
                mCongratsMessage.setBackground(getResources().getDrawable(R.drawable.lenta_blue));
            } else {
                mCongratsMessage.setBackground(getResources().getDrawable(R.drawable.lenta_red));
            }
        }

        if (mClaimButton != null) {
            if (mAuction.getType().equals("tokens")) {
                mClaimButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
            } else {
                mClaimButton.setBackground(getResources().getDrawable(R.drawable.rounded_red));
            }
        }

        if (mBackground != null) {
            if (mAuction.getType().equals("tokens")) {
                mBackground.setImageResource(R.drawable.auction_win_bg_for_fun);
            } else {
                mBackground.setImageResource(R.drawable.auction_win_bg_for_prizes);
            }
        }

        // One page per item image, each page showing a preview of that image. An empty image list
        // gives a pager with zero pages.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AuctionItemPhotoPreviewFragment.newFragment(mAuction.getItem().getImages().get(position));
            }

            @Override
            public int getCount() {
                return mAuction.getItem().getImages().size();
            }
        });
        mViewPager.setCurrentItem(0, true);
        // The indicator is attached after the adapter is set because it reads the pager's adapter.
        mLinePageIndicator.setViewPager(mViewPager);
    }

    private View.OnClickListener mClaimButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabling the button stops a second delivery request while one is pending. ENDLESS
            // mode with progress 1 shows the spinner, progress 100 marks completion and -1 marks
            // the error state.
            mClaimButton.setEnabled(false);
            mClaimButton.setMode(ActionProcessButton.Mode.ENDLESS);
            mClaimButton.setProgress(1);
            RetrofitWorker.getInstance().createDelivery(new Delivery().withAuctionId(mAuctionId).withUserId(UserHolder.getInstance().getSuperUser().getId()), new RetrofitWorker.ICreateDeliveryCallback() {
                @Override
                public void createDeliverySuccess(Delivery delivery) {
                    // The user may have left the screen before the answer arrived.
                    if (!isAdded()) {
                        return;
                    }
                    mClaimButton.setProgress(100);
                    // The shipment screen receives the id of the newly created delivery, and the
                    // host is finished so the user cannot claim again from this screen.
                    Intent shipmentActivityIntent = ShipmentActivity.newIntent(getContext(), mAuctionId, delivery.getId());
                    startActivity(shipmentActivityIntent);
                    getActivity().finish();
                }

                @Override
                public void createDeliveryFailure() {
                    // Re-enables the button so the user can retry, and progress -1 switches it to
                    // its error look.
                    mClaimButton.setEnabled(true);
                    mClaimButton.setProgress(-1);
                }
            });
        }
    };

    private void playWinSound() {
        // The player lives only in this method. The completion listener resets and releases it, so
        // its native resources are freed once the sound finishes.
        MediaPlayer mMediaPlayer = MediaPlayer.create(getContext(), R.raw.win);
        // The same configured volume is used for both the left and right channels.
        mMediaPlayer.setVolume(Constants.getInstance().FG_MUSIC_VOLUME, Constants.getInstance().FG_MUSIC_VOLUME);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
            }
        });
        mMediaPlayer.start();
    }
}
