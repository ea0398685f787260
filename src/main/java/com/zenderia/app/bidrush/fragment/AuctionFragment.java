/*
 * Hosts one auction screen: a toolbar with back and support buttons, a pager of the item's photos,
 * and an inner container whose child fragment depends on the auction's status. onCreateView binds
 * the views, wires the buttons in initUI, and loads the auction by the id that newFragment stored.
 * The success callback posts updateUI to the main thread, but only while the views are still
 * bound. updateUI fills the pager, then by status either replaces the inner container through
 * loadInnerFragment or launches the race activity. Child fragments receive this instance and can
 * swap the inner content through replaceFragment.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.DeliveryHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.viewpagerindicator.LinePageIndicator;
import com.zendesk.sdk.support.SupportActivity;

import java.util.List;

/**
 * Holder fragment for auction;
 * loads appropriate fragments depending on the auction status.
 */

public class AuctionFragment extends NestingFragment implements IAuctionStage, IFragmentUI {
    /**
     * Despite its name, this key carries the auction id; newFragment writes it and onCreateView
     * reads it.
     */
    private static final String POSITION_EXTRA_KEY = "f_auction_position";
    private static final String TYPE_EXTRA_KEY = "f_auction_type";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private String mAuctionId;

    @BindView(R.id.auction_toolbar_chat_btn)
    ImageButton mSupportButton;
    @BindView(R.id.auction_fg_arrow_back)
    ImageButton mArrowBackButton;
    @BindView(R.id.auction_fragment_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.auction_fragment_page_indicator)
    LinePageIndicator mLinePageIndicator;

    private Auction mAuction;

    /**
     * Set from EventWorker's unread state for this auction's chat channel at the end of updateUI,
     * and reset to false in onPause.
     */
    boolean hasUnReadMessages = false;

    public static AuctionFragment newFragment(String id){
        AuctionFragment auctionFragment = new AuctionFragment();
        //Pass arguments to fragment
        Bundle args = new Bundle();
        args.putString(POSITION_EXTRA_KEY, id);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.auction_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        mAuctionId = getArguments().getString(POSITION_EXTRA_KEY);
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(final Auction auction) {
                // Stored before posting because both the runnable and the pager adapter read
                // mAuction.
                mAuction = auction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The load can finish after onDestroyView has unbound the views; a null
                        // pager means the view is gone, so updateUI is skipped.
                        if (mViewPager != null) {
                            updateUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Error loading auction", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs before the auction arrives, so the back and support buttons work while loading.
        initUI();
        return root;
    }

    private View.OnClickListener mSupportButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the support SDK's category list on top of the hosting activity.
            new SupportActivity.Builder()
                    .listCategories()
                    .show(getActivity());
        }
    };



    private View.OnClickListener mArrowBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Delegates to the activity so the arrow behaves like the system back key.
            getActivity().onBackPressed();
        }
    };

    @Override
    public void initUI() {
        mArrowBackButton.setOnClickListener(mArrowBackClickListener);
        mSupportButton.setOnClickListener(mSupportButtonClickListener);
        mSupportButton.setImageDrawable(getResources().getDrawable(R.drawable.group_10));
    }

    /**
     * A new adapter is installed on every call, and its methods read mAuction lazily, so mAuction
     * must be set before this runs and stay set while the pager exists.
     */
    @Override
    public void updateUI(){
        //Load item photos for the auction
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
        // Starts on the first photo; the indicator is attached after the adapter is set, so it
        // counts pages from that adapter.
        mViewPager.setCurrentItem(0, true);
        if(mLinePageIndicator != null){
            mLinePageIndicator.setViewPager(mViewPager);
        }
        //Load fragment inside depending on auction status;
        if(mAuction.getStatus() == 0
                ||(mAuction.getStatus() == 1
                    &&!AuctionsHolderV2.getInstance().hasUserBid(mAuction, UserHolder.getInstance().getSuperUser()))){
            // Status 0, or status 1 when the super user has not bid, shows the first precap stage;
            // status 1 with a bid loads the same fragment in the next branch.
            Fragment auctionToLoad = AuctionPrecapFirstStageFragmentAdd.newFragment(mAuctionId, this);
            loadInnerFragment(auctionToLoad);
        }else if(mAuction.getStatus() == 1
                        &&AuctionsHolderV2.getInstance().hasUserBid(mAuction, UserHolder.getInstance().getSuperUser())){
            Fragment auctionToLoad = AuctionPrecapFirstStageFragmentAdd.newFragment(mAuctionId, this);
            loadInnerFragment(auctionToLoad);
        }else if(mAuction.getStatus() == 2){
            // Status 2 shows the countdown and passes this host so the child can call
            // replaceFragment.
            Fragment auctionToLoad = AuctionCountdownFragment.newFragment(mAuctionId, this);
            loadInnerFragment(auctionToLoad);
        }else if(mAuction.getStatus() == 3) {
            // Status 3 leaves this screen for the race activity instead of filling the inner
            // container.
            Intent intent = AuctionRaceNewActivity.newIntent(getActivity(), mAuction.getId(), AuctionStage.RACE);
            startActivity(intent);
        }else if(mAuction.getStatus() == 4){
            Fragment auctionToLoad = AuctionIntermissionNewFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId());
            loadInnerFragment(auctionToLoad);
        }else if(mAuction.getStatus() == 5) {
            // For status 5 only the winner gets a delivery screen; for any other user, and for any
            // status above 5, nothing new is loaded into the container.
            if(mAuction.getWinner().equals(UserHolder.getInstance().getSuperUser().getId())){
                // A loader fills the container while the delivery request runs, and the callback
                // later replaces it.
                loadInnerFragment(LoaderFragment.newFragment());
                RetrofitWorker.getInstance().getDeliveryForUser(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new RetrofitWorker.IGetDeliveryCallback() {
                    @Override
                    public void getDeliverySuccess(List<Delivery> delivery) {
                        // The inner screens read the delivery from the holder.
                        DeliveryHolder.getInstance().addDelivery(mAuctionId, delivery.get(0));
                        // Only the first delivery in the list is used; for example, a delivery
                        // status of 4 shows the delivered screen and any other value shows
                        // tracking.
                        if (delivery.get(0).getStatus() == 4) {
                            // The delivered screen looks the auction up in AuctionsHolderV2.
                            AuctionsHolderV2.getInstance().addAuction(mAuction, AuctionsHolderV2.AuctionType.History);
                            loadInnerFragment(ShipmentDeliveredFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId()));
                        } else {
                            loadInnerFragment(ShipmentTrackingFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId()));
                        }
                    }
                    @Override
                    public void getDeliveryFailure() {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error loading auction", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        // The channel name is the auction id appended to CHAT_CHANNEL_PREFIX, so each auction has
        // its own chat channel.
        hasUnReadMessages = EventWorker.getInstance().hasUnreadMessagesForChannel(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuction.getId());
    }

    @Override
    public void onPause() {
        super.onPause();
        hasUnReadMessages = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView creates a fresh unbinder, so this runs once per bind and does not hit
        // the unbinder's already-cleared guard.
        mUnbinder.unbind();
    }

    private void alertNewMessage(){
        // Each alert creates its own player and releases it when the sound finishes, then vibrates
        // for 500 ms.
        MediaPlayer mMediaPlayer = MediaPlayer.create(getContext(), Constants.getInstance().NEW_MESSAGE_SOUND);
        mMediaPlayer.setVolume(Constants.getInstance().FG_MUSIC_VOLUME, Constants.getInstance().FG_MUSIC_VOLUME);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
            }
        });
        mMediaPlayer.start();
        Vibrator mVibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(500);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        loadInnerFragment(fragment);
    }

    /**
     * Replaces the inner container with the given fragment.
     */
    private void loadInnerFragment(Fragment fragment){
        // commit can throw once the host's state has been saved; the exception is printed, so a
        // late network callback does not crash the app.
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment the container holds first, so only one inner
            // screen exists at a time.
            transaction.replace(R.id.auction_precap_fg_container, fragment);
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
