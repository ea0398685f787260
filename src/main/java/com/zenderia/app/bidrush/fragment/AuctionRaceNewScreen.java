/*
 * Hosts the live screen for one auction. It reads the auction id and stage from its arguments,
 * loads the auction, and then fills the controls, item, users and chat containers with child
 * fragments. In the countdown stage it fills the same containers except chat. A listener
 * registered with AuctionsWorker follows status changes of this auction. It swaps the controls
 * pane between race controls and intermission, and on a status-5 update that has a winner it
 * unsubscribes and opens either the win flow or the loss activity. Fragment swaps and UI setup are
 * posted to the main looper. mAuction and mRaceInnerControllsFragment are shared between the load
 * callback and the status listener.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionLooseActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.activity.ChatActivity;
import com.zenderia.app.bidrush.interfaces.IFragmentReloader;
import com.zenderia.app.bidrush.interfaces.ITokensWinScreenStage;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;

public class AuctionRaceNewScreen extends Fragment implements IFragmentUI {

    /**
     * newFragment writes these argument keys and onCreateView reads them back.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String STAGE_EXTRA_KEY = "f_auction_stage";

    @BindView(R.id.auction_race_fg_arrow_back)
    ImageButton mArrowBackButton;

    @BindView(R.id.auction_race_fg_chat_toolbar)
    ImageButton mChatButton;

    private Unbinder mUnbinder;

    private String mAuctionId;

    protected FragmentActivity mActivity;

    private AuctionStage mAuctionStage;

    /**
     * Holds the child currently shown in the controls container. Status 3 and 4 updates replace
     * it, and a status-5 update checks its type before dismissing its loader.
     */
    private Fragment mRaceInnerControllsFragment;

    /**
     * Set by the initial load and by status 3/4 updates. Until the load succeeds it is null, and
     * the status 3/4 branches ignore every update.
     */
    private Auction mAuction;

    /**
     * Kept in fields so that each stage's finish callback can dismiss its own dialog.
     */
    private TokensWinScreenStage1DialogFragment mTokensWinScreenStage1DialogFragment;
    private TokensWinScreenStage2DialogFragment mTokensWinScreenStage2DialogFragment;

    /**
     * The id and stage travel in the arguments Bundle, so the fragment can rebuild them from its
     * arguments when it is recreated.
     */
    public static AuctionRaceNewScreen newFragment(String id, AuctionStage auctionStage) {
        AuctionRaceNewScreen auctionFragment = new AuctionRaceNewScreen();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        args.putSerializable(STAGE_EXTRA_KEY, auctionStage);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_race_screen_fg, container, false);
        // Binding happens before the load starts because initUI, which is posted from the load
        // callback, uses the bound buttons.
        mUnbinder = ButterKnife.bind(this, view);
        // Needs the arguments set by newFragment. A fragment built any other way has no Bundle
        // here.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mAuctionStage = (AuctionStage) getArguments().getSerializable(STAGE_EXTRA_KEY);

        // Status updates reach mIAuctionsWorker from here on. The subscription is removed when
        // the view is destroyed or after a status-5 update with a winner is handled.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);

        // The UI work is posted to the main looper, so initUI runs on the UI thread whichever
        // thread delivers this callback.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(final Auction auction) {
                mAuction = auction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // getView() is null once the view has been destroyed, and in that case
                        // initUI is skipped rather than touching views that are no longer in use.
                        if (getView() != null) {
                            initUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                Toast.makeText(getContext(), "Error loading auction!", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void initUI() {
        mArrowBackButton.setOnClickListener(mArrowBackClickListener);
        mChatButton.setOnClickListener(mChatClickButton);

        EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.RACE_SCREEN_SEEN);

        if (mAuctionStage == AuctionStage.RACE) {
            mRaceInnerControllsFragment = AuctionRaceFragmentInnerControllsFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId());
            loadInnerFragmentOntoFrameLayout(mRaceInnerControllsFragment, R.id.auction_race_inner_fg_controls);

            loadInnerFragmentOntoFrameLayout(AuctionRaceInnerItemFragment.newFragment(mAuctionId, R.id.auction_race_inner_fg_item, mIFragmentReloader), R.id.auction_race_inner_fg_item);
            loadInnerFragmentOntoFrameLayout(AuctionRaceFragmentInnerUsersList.newFragment(mAuctionId), R.id.auction_race_inner_fg_users);

            // The chat channel name is the configured prefix followed by the auction id. The chat
            // button uses the same name.
            loadInnerFragmentOntoFrameLayout(AuctionRaceChatFragment.newFragment(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, mAuctionId, false, true), R.id.auction_race_inner_chat_fg);
        } else if (mAuctionStage == AuctionStage.COUNTDOWN) {
            mRaceInnerControllsFragment = AuctionIntermissionNewFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId());
            loadInnerFragmentOntoFrameLayout(mRaceInnerControllsFragment, R.id.auction_race_inner_fg_controls);

            loadInnerFragmentOntoFrameLayout(AuctionRaceInnerItemFragment.newFragment(mAuctionId, R.id.auction_race_inner_fg_item, mIFragmentReloader), R.id.auction_race_inner_fg_item);
            loadInnerFragmentOntoFrameLayout(AuctionRaceFragmentInnerUsersList.newFragment(mAuctionId), R.id.auction_race_inner_fg_users);
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws if the host is not a FragmentActivity. mActivity supplies the context
        // for the win and loss intents.
        this.mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here stops status updates for a view that no longer exists.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
        // Each Unbinder accepts only one unbind call, which matches one onDestroyView per created
        // view.
        mUnbinder.unbind();
    }

    /**
     * replace swaps out whatever the container held. Any exception from the transaction, such as a
     * commit after the host state was saved, is caught and dropped, so the container keeps its
     * previous fragment.
     */
    private void loadInnerFragmentOntoFrameLayout(Fragment fragment, int id) {
        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(id, fragment);
            ft.commit();
        } catch (Exception e) { }
    }

    /**
     * Handed to the item fragment so that it can swap fragments inside this fragment's child
     * containers through the same guarded transaction.
     */
    private IFragmentReloader mIFragmentReloader = new IFragmentReloader() {
        @Override
        public void replaceFragment(Fragment fragment, int id) {
            loadInnerFragmentOntoFrameLayout(fragment, id);
        }
    };

    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker() {
        @Override
        public void auctionUpdated(int position, final Auction auction) {
            // Updates for other auctions, and updates that arrive while the fragment is not added,
            // are ignored. The position argument is not used.
            if (isAdded() && auction.getId().equals(mAuctionId)) {
                int status = auction.getStatus();

                // Reacts only to a change. For example, if mAuction has status 4 and a status-3
                // update arrives, race controls are loaded, and a second status-3 update then
                // matches mAuction and does nothing. The comparison has to run before mAuction is
                // overwritten.
                if (status == 3 && mAuction != null && mAuction.getStatus() != auction.getStatus()) {
                    mAuction = auction;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRaceInnerControllsFragment = AuctionRaceFragmentInnerControllsFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId());
                            loadInnerFragmentOntoFrameLayout(mRaceInnerControllsFragment, R.id.auction_race_inner_fg_controls);
                        }
                    });
                } else if (status == 4 && mAuction != null && mAuction.getStatus() != auction.getStatus()) {
                    // Mirror of the status-3 branch: a change into status 4 swaps the controls for
                    // the intermission fragment.
                    mAuction = auction;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRaceInnerControllsFragment = AuctionIntermissionNewFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId());
                            loadInnerFragmentOntoFrameLayout(mRaceInnerControllsFragment, R.id.auction_race_inner_fg_controls);
                        }
                    });
                } else if (status == 5 && auction.getWinner() != null) {
                    // This branch runs on the caller's thread without posting. Only race controls
                    // have a loader to dismiss, so the intermission fragment is skipped.
                    if (mRaceInnerControllsFragment instanceof AuctionRaceFragmentInnerControllsFragment) {
                        ((AuctionRaceFragmentInnerControllsFragment) mRaceInnerControllsFragment).dismissLoader();
                    }
                    // Compares the winner id with the current user's id to pick the win flow or
                    // the loss flow.
                    if (auction.getWinner().equals(UserHolder.getInstance().getSuperUser().getId())) {
                        // The listener is unsubscribed before any screen is shown, so later
                        // status-5 updates cannot start the flow a second time.
                        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                        // Token auctions show two dialogs in sequence instead of the win activity.
                        // Stage 1 finishing dismisses itself and, if the fragment is still added,
                        // opens stage 2. Stage 2 finishing only dismisses itself.
                        if (auction.getType().equals("tokens")) {
                            mTokensWinScreenStage1DialogFragment = TokensWinScreenStage1DialogFragment.newFragment(mAuctionId, new ITokensWinScreenStage() {
                                @Override
                                public void onStageFinished() {
                                    if (isAdded()) {
                                        mTokensWinScreenStage1DialogFragment.dismiss();
                                        mTokensWinScreenStage2DialogFragment = TokensWinScreenStage2DialogFragment.newFragment(auction.getId(), new ITokensWinScreenStage() {
                                            @Override
                                            public void onStageFinished() {
                                                mTokensWinScreenStage2DialogFragment.dismiss();
                                            }
                                        }, 0);
                                        mTokensWinScreenStage2DialogFragment.show(getChildFragmentManager(), "");
                                    }
                                }
                            }, 5000);
                            mTokensWinScreenStage1DialogFragment.show(getChildFragmentManager(), "");
                        }  else {
                            showWinScreen();
                        }
                    } else {
                        // Losers are unsubscribed the same way before the loss screen replaces
                        // this activity.
                        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                        showLooseScreen(auction);
                    }
                }
            }
        }
    };

    /**
     * Skipped when the fragment is no longer added; after onDetach mActivity is null. Otherwise it
     * starts the win activity and finishes the host, so back navigation does not return to the
     * race.
     */
    private void showWinScreen() {
        if (isAdded()) {
            Intent intent = AuctionWinActivity.newIntent(mActivity, mAuctionId, true);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Same guard and finish as showWinScreen, passing the auction type so the loss activity can
     * vary by it.
     */
    private void showLooseScreen(Auction auction) {
        if (isAdded()) {
            Intent intent = AuctionLooseActivity.newIntent(mActivity, auction.getType(), mAuctionId);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Delegates to the activity's own back handling rather than finishing it directly.
     */
    private View.OnClickListener mArrowBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    /**
     * Opens the full chat on the same channel name as the embedded chat fragment, so both show one
     * conversation.
     */
    private View.OnClickListener mChatClickButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = ChatActivity.newIntent(getContext(), Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, mAuctionId);
            startActivity(intent);
        }
    };
}
