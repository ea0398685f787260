/*
 * Shows an auction's countdown screen by filling four child frames with inner fragments and wiring
 * the back and chat buttons. It listens to every auction update from AuctionsWorker, keeps only
 * those for its own auction id, and moves to another screen based on the status. In tutorial mode
 * it also registers four slides under "auction_countdown" and opens the first one. Each slide's
 * callback asks TutorialHandler for the next one. The auction and user ids arrive through the
 * arguments bundle and must be read before the views are bound and the listener subscribes.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionLooseActivity;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.activity.ChatActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.activity.TutorialRaceAcitivty;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.fragment.AuctionCountdownFragmentInnerControllsFragment;
import com.zenderia.app.bidrush.fragment.AuctionRaceChatFragment;
import com.zenderia.app.bidrush.fragment.AuctionRaceFragmentInnerUsersList;
import com.zenderia.app.bidrush.fragment.AuctionRaceInnerItemFragment;
import com.zenderia.app.bidrush.interfaces.IFragmentReloader;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.interfaces.ITutorialFragment;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.zenderia.app.bidrush.utils.TutorialHandler;

public class TutorialCountdownFragment extends Fragment implements IFragmentUI {

    /**
     * Keys shared by newFragment, which writes the ids, and onCreateView, which reads them back.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String USER_ID_EXTRA_KEY = "f_user_id";

    private String mAuctionId;
    private String mUserId;

    private Unbinder mUnbinder;

    /**
     * Kept in a field so the tutorial slide callbacks can empty the chat and add messages to it
     * later.
     */
    private AuctionRaceChatFragment mChatFragment;

    @BindView(R.id.auction_race_fg_arrow_back)
    ImageButton mArrowBackButton;

    @BindView(R.id.auction_race_fg_chat_toolbar)
    ImageButton mChatButton;

    private IAuctionStage mCallback;

    /**
     * Receives updates for all auctions; the index argument is not used. Each navigating branch
     * unsubscribes itself so that no further updates reach a finished screen.
     */
    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker() {
        @Override
        public void auctionUpdated(int index, final Auction auction) {

            // The auction and its id must be non-null, since equals is called on the id.
            if (!auction.getId().equals(mAuctionId)) {
                return;
            }

            int auctionStatus = auction.getStatus();

            // WAITING FOR BIDS
            if (auctionStatus == 2) {

                // Status 2 opens the tutorial countdown screen with the same ids. The listener
                // unsubscribes before the new activity starts, and then the host activity
                // finishes.
                Intent intent = AuctionTutorialCountdownActivity.newIntent(
                        getActivity(), mAuctionId, mUserId);
                AuctionsWorker.getInstance().removeSubscriber(this);
                startActivity(intent);
                getActivity().finish();

            }
            // RACE
            else if (auctionStatus == 3) {

                // Status 3 opens the race screen for this auction in the RACE stage, with the same
                // unsubscribe-then-finish order.
                Intent intent = AuctionRaceNewActivity.newIntent(
                        getActivity(), mAuctionId, AuctionStage.RACE);
                AuctionsWorker.getInstance().removeSubscriber(this);
                startActivity(intent);
                getActivity().finish();

            }
            // WAITING FOR RESULT
            else if(auctionStatus == 4) {
                // Status 4 queues the launch of the auction page on the main looper. The
                // unsubscribe and timer removal below run at once in this call and do not wait for
                // it, and the host activity is not finished here.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = MyAuctionActivity.newIntent(getActivity(), mAuctionId);
                        startActivity(intent);
                    }
                });

                AuctionsWorker.getInstance().removeSubscriber(this);

                // Stops the timer kept for this auction, since the countdown no longer applies.
                TimerWorker.getInstance().removeTimerForAuction(mAuctionId);
            }
            // RESULTS
            else if (auctionStatus == 5) {

                // nothing to do until the winner is known
                if( auction.getWinner() == null ) {
                    // The listener returns while still subscribed, so a later update that carries
                    // a winner is handled.
                    return;
                }

                // if user ID matches, then user is a winner
                if (auction.getWinner().equals(UserHolder.getInstance().getSuperUser().getId())) {

                    // A winner equal to the super user's id opens the win screen, which is built
                    // from the application context. Any other winner opens the loss screen with
                    // the auction type.
                    Intent intent = AuctionWinActivity.newIntent(getActivity().getApplicationContext()
                            , mAuctionId, true);
                    startActivity(intent);
                    getActivity().finish();
                }
                // otherwise go to not succesfull page
                else {
                    Intent intent = AuctionLooseActivity.newIntent(
                            getActivity(), auction.getType(), mAuctionId
                    );

                    startActivity(intent);
                    getActivity().finish();
                }

                // This runs after either branch, so the unsubscribe follows the finish() call.
                AuctionsWorker.getInstance().removeSubscriber(this);
            }
        }
    };

    /**
     * The ids are stored in the arguments rather than in fields, so they are still there when the
     * framework recreates the fragment.
     */
    public static TutorialCountdownFragment newFragment(String id, String userId) {
        TutorialCountdownFragment auctionFragment = new TutorialCountdownFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        args.putString(USER_ID_EXTRA_KEY, userId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_race_screen_fg, container, false);

        // This throws if the fragment was created without arguments, for example without going
        // through newFragment.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);

        // Binding must come before initUI, which sets listeners on the bound buttons.
        mUnbinder = ButterKnife.bind(this, view);

        // This subscribes each time the view is created. Removal happens in onDetach, or inside
        // the listener when it navigates away.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);

        initUI();

        return view;
    }

    @Override
    public void initUI() {
        // The chat channel is the prefix constant joined with the auction id; the chat button uses
        // the same string.
        mChatFragment = AuctionRaceChatFragment.newFragment(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId
                , mAuctionId, false, true);

        // inner fragments
        loadInnerFragmentOntoFrameLayout(AuctionCountdownFragmentInnerControllsFragment.newFragment(
                mAuctionId, mUserId
        ), R.id.auction_race_inner_fg_controls);
        // The item fragment receives its own frame id and the reloader, so it can swap a new
        // fragment into that same frame.
        loadInnerFragmentOntoFrameLayout(AuctionRaceInnerItemFragment.newFragment(mAuctionId,
                R.id.auction_race_inner_fg_item, mIFragmentReloader), R.id.auction_race_inner_fg_item);
        loadInnerFragmentOntoFrameLayout(AuctionRaceFragmentInnerUsersList.newFragment(
                mAuctionId
        ), R.id.auction_race_inner_fg_users);
        loadInnerFragmentOntoFrameLayout(mChatFragment, R.id.auction_race_inner_chat_fg);

        if( Constants.getInstance().TUTORIAL_MODE) {
            initTutorialSequence();
        }

        mArrowBackButton.setOnClickListener(mArrowBackClickListener);
        mChatButton.setOnClickListener(mChatClickListener);
    }

    /**
     * Nothing is refreshed here; all the screen's state is set up in initUI.
     */
    @Override
    public void updateUI() {

    }

    /**
     * Builds four slides, each with a uuid and a fixed target position, and registers them under
     * one screen key. It then shows the dialog that TutorialHandler hands back for that key. The
     * first three callbacks dismiss their slide, advance the handler's index and show the next
     * dialog. The last callback instead adds a chat message and ends the tutorial.
     */
    private void initTutorialSequence() {

        final TutorialScreenCountdownYourBids tutorialScreenCountdownYourBids =
                new TutorialScreenCountdownYourBids();
        tutorialScreenCountdownYourBids.setUUID("tutorialScreenCountdownYourBids");
        tutorialScreenCountdownYourBids.setTargetX(200);
        tutorialScreenCountdownYourBids.setTargetY(400);
        tutorialScreenCountdownYourBids.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {
                tutorialScreenCountdownYourBids.dismiss();

                TutorialHandler.getInstance().incrementTutorialScreenIndex(
                        "auction_countdown");
                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance()
                        .getTutorialDialogForTutorialScreen("auction_countdown");
                // Any exception from showing, including a null dialog returned by the handler, is
                // printed and swallowed. The chain then stops with no further slide.
                try {
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final TutorialScreenWeHaveSomeTime tutorialScreenWeHaveSomeTime =
                new TutorialScreenWeHaveSomeTime();
        tutorialScreenWeHaveSomeTime.setUUID("tutorialScreenWeHaveSomeTime");
        tutorialScreenWeHaveSomeTime.setTargetX(200);
        tutorialScreenWeHaveSomeTime.setTargetY(400);
        tutorialScreenWeHaveSomeTime.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {
                tutorialScreenCountdownYourBids.dismiss();

                TutorialHandler.getInstance().incrementTutorialScreenIndex(
                        "auction_countdown");
                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance()
                        .getTutorialDialogForTutorialScreen("auction_countdown");
                try {
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        final TutorialScreenItemDescription tutorialScreenItemDescription =
                new TutorialScreenItemDescription();
        tutorialScreenItemDescription.setUUID("tutorialScreenItemDescription");
        tutorialScreenItemDescription.setTargetX(200);
        tutorialScreenItemDescription.setTargetY(400);
        tutorialScreenItemDescription.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {

                tutorialScreenItemDescription.dismiss();
                // The index moves forward before the chat is cleared, and then the next dialog is
                // requested.
                TutorialHandler.getInstance().incrementTutorialScreenIndex(
                        "auction_countdown");

                // clear chat messages
                mChatFragment.emptyMessages();

                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance()
                        .getTutorialDialogForTutorialScreen("auction_countdown");
                try {
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        final TutorialScreenChat tutorialScreenChat =
                new TutorialScreenChat();
        tutorialScreenChat.setUUID("tutorialScreenChat");
        tutorialScreenChat.setTargetX(200);
        tutorialScreenChat.setTargetY(400);
        tutorialScreenChat.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {
                // The last slide does not advance the index. It queues a main-looper task that
                // adds the slide's message to the chat.
                tutorialScreenChat.dismiss();

                // add messages to chat
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        mChatFragment.addMessage(tutorialScreenChat.getMessage());

                        // The EventScheduler is built with 1000L and a listener. When its event
                        // finishes, the slides for the screen are marked finished and the tutorial
                        // race screen opens for the tutorial auction id.
                        new EventScheduler(1000L,
                                new IScheduleEvent() {

                            @Override
                            public void onEventStarted(String eventUUID) {

                            }

                            @Override
                            public void onEventFinished(String eventUUID, long timeTaken) {
                                TutorialHandler.getInstance().finishSlidesForScreen(
                                        "auction_countdown");

                                Intent tutorialRace = TutorialRaceAcitivty.newIntent(getContext(),
                                        Constants.getInstance().TUTORIAL_AUCTION_ID);
                                startActivity(tutorialRace);

                            }
                        });
                    }
                });


            }
        });

        // The slides are registered in the same order as the chain of callbacks above.
        TutorialHandler.getInstance().addFragmentToTutorial("auction_countdown",
                tutorialScreenCountdownYourBids);
        TutorialHandler.getInstance().addFragmentToTutorial("auction_countdown",
                tutorialScreenWeHaveSomeTime);
        TutorialHandler.getInstance().addFragmentToTutorial("auction_countdown",
                tutorialScreenItemDescription);
        TutorialHandler.getInstance().addFragmentToTutorial("auction_countdown",
                tutorialScreenChat);

        // Unlike the callbacks, this show() is not wrapped in a try, so a failure here propagates
        // out of initUI and onCreateView.
        TutorialDialogFragment dialogFragment = TutorialHandler.getInstance()
                .getTutorialDialogForTutorialScreen("auction_countdown");
        dialogFragment.show(getChildFragmentManager(), "dialog-6");
    }

    /**
     * Lets a child fragment swap the contents of a frame through this fragment's child fragment
     * manager.
     */
    private IFragmentReloader mIFragmentReloader = new IFragmentReloader() {
        @Override
        public void replaceFragment(Fragment newFragment, int viewId) {
            loadInnerFragmentOntoFrameLayout(newFragment, viewId);
        }
    };

    private void loadInnerFragmentOntoFrameLayout(Fragment fragment, int frameLayoutId) {

        // Any exception, such as committing after the state has been saved, is discarded. The
        // frame then simply keeps its old fragment.
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(frameLayoutId, fragment);
            // commit() is asynchronous, so the replacement appears on a later pass of the main
            // thread.
            transaction.commit();
        } catch (Exception e) {}
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing here, rather than in onDestroyView, keeps the listener active between view
        // teardown and detach.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears both button fields; because the view is recreated, each onCreateView pairs
        // with exactly one unbind.
        mUnbinder.unbind();
    }

    private View.OnClickListener mArrowBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().onBackPressed();
        }
    };

    private View.OnClickListener mChatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the full chat with the same channel string that the inner chat fragment uses.
            Intent intent = ChatActivity.newIntent(getContext()
                    , Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, mAuctionId);
            startActivity(intent);
        }
    };

}
