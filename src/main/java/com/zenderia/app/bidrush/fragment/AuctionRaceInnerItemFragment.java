/*
 * Shows one auction's item card on the race screen: its title, first image, a stage number and a
 * circular progress figure. onCreateView reads the auction id and a container layout id from the
 * arguments, binds the views and subscribes to AuctionsWorker. It then loads the auction from
 * AuctionsHolderV4 and its race stage from AuctionsHelper, posting updateUI to the main thread
 * once both have arrived. Later auctionUpdated calls for the same id replace mAuction and redraw
 * the card. The info button asks the IFragmentReloader callback to place a description fragment
 * into the container with that layout id.
 */
package com.zenderia.app.bidrush.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IGetBiddingStageTask;
import com.zenderia.app.bidrush.interfaces.IFragmentReloader;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.utils.AuctionsHelper;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.natasa.progressviews.CircleProgressBar;
import com.squareup.picasso.Picasso;

public class AuctionRaceInnerItemFragment extends Fragment implements IAuctionsWorker, IFragmentUI {

    @BindView(R.id.auction_race_fg_inner_item_information_button)
    ImageButton                                         mInfoButton;
    @BindView(R.id.auction_race_fg_inner_item_title)
    TextView mAuctionItemTitleTv;
    @BindView(R.id.auction_race_fg_inner_item_stage)
    TextView                                            mAuctionStageTv;
    @BindView(R.id.auction_race_fg_inner_item_percent)
    TextView                                            mAuctionProgressTv;
    @BindView(R.id.auction_race_fg_inner_item_image)
    ImageView                                           mAuctionItemImageIv;
    @BindView(R.id.auction_race_fg_inner_item_progress_bar)
    CircleProgressBar                                   mAuctionProgressBar;

    /**
     * Set by newFragment through setCallback rather than kept in the arguments; the info button
     * and the description fragment both use it.
     */
    private IFragmentReloader mCallback;

    private Unbinder                                    mUnbinder;
    private static final String                         ID_EXTRA_KEY            = "f_auction_id";
    private static final String                         LAYOUT_ID_EXTRA_KEY     = "f_layout_id";
    private String                                      mAuctionId;
    private int                                         mLayoutId;
    private Auction                                     mAuction;
    private RaceStage                                   mRaceStage;

    public static AuctionRaceInnerItemFragment newFragment(String id, int layoutId, IFragmentReloader callback) {

        AuctionRaceInnerItemFragment auctionFragment = new AuctionRaceInnerItemFragment();
        auctionFragment.setCallback(callback);
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        args.putInt(LAYOUT_ID_EXTRA_KEY, layoutId);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreateView has already added this fragment before the first onResume, so it is removed
        // first and then added once.
        AuctionsWorker.getInstance().removeSubscriber(this);
        AuctionsWorker.getInstance().addSubscriber(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Taken off the subscriber list while paused; onResume adds it back.
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.race_screen_innter_item_fg, container, false);
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mLayoutId = getArguments().getInt(LAYOUT_ID_EXTRA_KEY);
        mUnbinder = ButterKnife.bind(this, view);

        AuctionsWorker.getInstance().addSubscriber(this);
        // Both lookups are asynchronous, and updateUI is posted only after mAuction and mRaceStage
        // have been set. This ordering matters because updateUI reads mAuction without a null
        // check. If either lookup fails, the card stays unfilled.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {

                mAuction = auction;

                AuctionsHelper.getInstance().getRaceStage(mAuctionId, new IGetBiddingStageTask() {
                    @Override
                    public void onGetBiddingStageSuccess(int stageNumber, RaceStage raceStage) {

                        mRaceStage = raceStage;

                        // Skipped when the fragment is no longer attached; the stored auction and
                        // stage are kept for later updates.
                        if (isAdded()) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    updateUI();
                                }
                            });
                        }

                    }

                    @Override
                    public void onGetBiddingStageFailure() {

                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {

            }
        });
        // updateUI is only ever posted to the main looper, so this synchronous initUI call runs
        // before any data reaches the views.
        initUI();

        return view;
    }

    @Override
    public void initUI() {

        // The listener is a field initialised when the fragment is constructed, so it is already
        // set here.
        mInfoButton.setOnClickListener(mIntoButtonClickListener);

        mAuctionProgressBar.setRoundEdgeProgress(true);
        mAuctionProgressBar.setStartPositionInDegrees(0);
        mAuctionProgressBar.setLinearGradientProgress(true, new int[] {
                Color.rgb(126, 211, 33),
                Color.rgb(191, 235, 20),
                Color.rgb(254, 233, 14),
                Color.rgb(254, 198, 14),
                Color.rgb(254, 115, 14),
                Color.rgb(255, 70, 54)});
    }



    @Override
    public void updateUI() {
        // The views are null after onDestroyView unbinds them, so a posted updateUI that runs
        // later returns here.
        if (mAuctionItemTitleTv == null) {
            return;
        }

        AuctionsHelper.getInstance().getRaceStage(mAuctionId, new IGetBiddingStageTask() {
            @Override
            public void onGetBiddingStageSuccess(int stageNumber, RaceStage raceStage) {

                mRaceStage = raceStage;

                float minimalThreshold = 0;

                // The minimal threshold is the previous stage's threshold, truncated by intValue.
                // Stage 0 has no previous stage and uses 0.
                if (stageNumber > 0) {
                    minimalThreshold = mAuction.getRaceStages().get(stageNumber - 1).getThreshold().intValue();
                }

                float progress = 0;

                // Worked example: stageNumber 1, a previous threshold of 50 and an auction
                // progress of 60 give 4 * (60 - 50) = 40. The card then shows "40" with stage 2.
                if (mAuction.getStatus() == 3) {

                    progress = (float) (4 * (-minimalThreshold + mAuction.getProgress()));
                    stageNumber++;
                }

                else {
                    // For any other status the progress is 0 and the shown stage is stageNumber +
                    // 2; for example, stage 1 is shown as 3.
                    stageNumber++;

                    progress = 0;
                    stageNumber++;
                }

                // These are effectively final copies for the Runnable, because the locals above
                // are reassigned.
                float finalProgress = progress;
                int finalStageNumberInt = stageNumber;
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        // The stage callback can finish after the view is gone, so the bound views
                        // are checked again on the main thread.
                        if (mAuctionProgressTv == null) {
                            return;
                        }

                        mAuctionProgressTv.setText(String.format("%s", (int) finalProgress));
                        mAuctionProgressBar.setProgress(finalProgress);
                        mAuctionStageTv.setText(String.valueOf(finalStageNumberInt));
                    }
                });
            }

            @Override
            public void onGetBiddingStageFailure() {

            }
        });

        // The title and image are set straight away, without waiting for the stage request; the
        // image is the first entry of the item's images.
        mAuctionItemTitleTv.setText(mAuction.getItem().getTitle());

        Picasso.with(getContext())
                .load(mAuction.getItem().getImages().get(0))
                .into(mAuctionItemImageIv);
    }

    @Override
    public void auctionUpdated(int index, Auction auction) {

        // index is unused, and only the auction id decides whether this card redraws. mAuction is
        // replaced even when the fragment is not added.
        if (auction.getId().equals(mAuctionId)) {

            mAuction = auction;

            if (isAdded()) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        updateUI();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriber removal has already happened in onPause, which runs before this method.
        mUnbinder.unbind();
    }

    public IFragmentReloader getCallback() {
        return mCallback;
    }

    public void setCallback(IFragmentReloader callback) {
        mCallback = callback;
    }

    private View.OnClickListener mIntoButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Passes this fragment and the same callback to the description fragment, and targets
            // the container identified by mLayoutId.
            mCallback.replaceFragment(AuctionItemDescriptionFragment.newFragment(mAuctionId,
                    AuctionRaceInnerItemFragment.this, mCallback), mLayoutId);
        }
    };
}
