/*
 * Hosts the tutorial's auction race screen. It fills child frames with inner fragments chosen by
 * the stage passed to newFragment, and registers a pausable timer for the auction. In the RACE
 * stage it also scripts a chain of tutorial slides. Each slide's finish callback drives the shared
 * timer held by TimerWorker and updates the tutorial controls and friends list fragments. It then
 * advances TutorialHandler under the key "auction_race_inner_controls" and shows the next dialog.
 * The fragment subscribes to AuctionsWorker when its view is built and unsubscribes when the view
 * is destroyed.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.ChatActivity;
import com.zenderia.app.bidrush.fragment.AuctionRaceChatFragment;
import com.zenderia.app.bidrush.fragment.AuctionRaceFragmentInnerControllsFragment;
import com.zenderia.app.bidrush.fragment.AuctionRaceFragmentInnerUsersList;
import com.zenderia.app.bidrush.fragment.AuctionRaceInnerItemFragment;
import com.zenderia.app.bidrush.interfaces.IFragmentReloader;
import com.zenderia.app.bidrush.interfaces.ITutorialBidsPlacedCallback;
import com.zenderia.app.bidrush.interfaces.ITutorialFragment;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.zenderia.app.bidrush.utils.TutorialHandler;

import java.util.Date;

public class TutorialRaceFragment extends android.support.v4.app.Fragment implements IAuctionsWorker{
    /**
     * Bundle keys shared by newFragment, which writes the arguments, and onCreateView, which reads
     * them back.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String STAGE_EXTRA_KEY = "f_auction_stage";

    private String mAuctionId;
    private AuctionStage mAuctionStage;
    /**
     * Always the tutorial auction from AuctionsHolderV2, looked up by TUTORIAL_AUCTION_ID rather
     * than by mAuctionId.
     */
    private Auction mAuction;

    /**
     * This field and the friends list below are assigned only in the RACE stage. The tutorial
     * callbacks dereference both, which holds because initTutorialSequenceForRace is called only
     * from that same branch.
     */
    private AuctionRaceInnerControllsTutorial mAuctionRaceInnerControllsTutorial;

    private AuctionRaceFragmentInnerFriendsListTutorial mAuctionRaceFragmentInnerFriendsList;


    private IAuctionStage mCallback;

    private ImageButton mArrowBackButton;
    private ImageButton mChatButton;




    /**
     * Handed to AuctionRaceInnerItemFragment so it can swap a fragment into one of this fragment's
     * child frames through loadInnerFragmentOntoFrameLayout.
     */
    private IFragmentReloader mIFragmentReloader = new IFragmentReloader() {
        @Override
        public void replaceFragment(Fragment fragment, int fragmentId) {
            loadInnerFragmentOntoFrameLayout(fragment, fragmentId);
        }
    };


    /**
     * Stores the id and stage in the arguments bundle, which Android keeps across fragment
     * recreation, so onCreateView can read them back.
     */
    public static TutorialRaceFragment newFragment(String id, AuctionStage auctionStage) {
        TutorialRaceFragment auctionFragment = new TutorialRaceFragment();
        Bundle auctionIdBundle = new Bundle();
        auctionIdBundle.putString(ID_EXTRA_KEY, id);
        auctionIdBundle.putSerializable(STAGE_EXTRA_KEY, auctionStage);
        auctionFragment.setArguments(auctionIdBundle);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_race_screen_fg, container, false);

        // getArguments() is non-null only when the fragment was built with newFragment; created
        // any other way, these reads throw.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mAuctionStage = (AuctionStage) getArguments().getSerializable(STAGE_EXTRA_KEY);

        // The auction type is resolved from the same tutorial id first, then used with it to fetch
        // the model that initAuctionTimer reads.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(Constants.getInstance().TUTORIAL_AUCTION_ID,
                AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(Constants.getInstance().TUTORIAL_AUCTION_ID));

        mArrowBackButton = (ImageButton) view.findViewById(R.id.auction_race_fg_arrow_back);
        mArrowBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mChatButton = (ImageButton) view.findViewById(R.id.auction_race_fg_chat_toolbar);
        mChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel name is CHAT_CHANNEL_PREFIX plus the auction id, the same channel
                // the embedded chat fragment joins in the RACE stage.
                Intent intent = ChatActivity.newIntent(getContext(), Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, mAuctionId);
                startActivity(intent);
            }
        });
        // Paired with removeSubscriber in onDestroyView so AuctionsWorker stops holding this
        // fragment once its view is gone.
        AuctionsWorker.getInstance().addSubscriber(this);


        // RACE loads the tutorial controls and friends list, keeping references for the scripted
        // callbacks, plus the item and chat fragments, then starts the slide chain. COUNTDOWN
        // loads the regular controls for the super user, the item and the users list, with no chat
        // and no tutorial. Any other stage loads no inner fragments, but the timer below is still
        // created.
        if(mAuctionStage == AuctionStage.RACE){
            mAuctionRaceInnerControllsTutorial = AuctionRaceInnerControllsTutorial.newFragment(mAuctionId);
            mAuctionRaceFragmentInnerFriendsList = AuctionRaceFragmentInnerFriendsListTutorial.newFragment(mAuctionId);

            loadInnerFragmentOntoFrameLayout(mAuctionRaceInnerControllsTutorial, R.id.auction_race_inner_fg_controls);
            loadInnerFragmentOntoFrameLayout(mAuctionRaceFragmentInnerFriendsList, R.id.auction_race_inner_fg_users);
            loadInnerFragmentOntoFrameLayout(AuctionRaceInnerItemFragment.newFragment(mAuctionId, R.id.auction_race_inner_fg_item, mIFragmentReloader), R.id.auction_race_inner_fg_item);
            loadInnerFragmentOntoFrameLayout(AuctionRaceChatFragment.newFragment(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, mAuctionId, false, true), R.id.auction_race_inner_chat_fg);

            initTutorialSequenceForRace();
        }else if(mAuctionStage == AuctionStage.COUNTDOWN){
            loadInnerFragmentOntoFrameLayout(AuctionRaceFragmentInnerControllsFragment.newFragment(mAuctionId, UserHolder.getInstance().getSuperUser().getId()), R.id.auction_race_inner_fg_controls);
            loadInnerFragmentOntoFrameLayout(AuctionRaceInnerItemFragment.newFragment(mAuctionId, R.id.auction_race_inner_fg_item, mIFragmentReloader), R.id.auction_race_inner_fg_item);
            loadInnerFragmentOntoFrameLayout(AuctionRaceFragmentInnerUsersList.newFragment(mAuctionId), R.id.auction_race_inner_fg_users);
        }

        initAuctionTimer();

        return view;
    }

    private void initAuctionTimer() {
        // The current bidding step for mAuctionId indexes the race stages of mAuction, and that
        // stage's timer is multiplied by 1000. Wrapping it in a Date and reading getTime returns
        // the same number, so a timer of 30 yields 30000.
        Date mAuctionTimer = new Date(mAuction.getRaceStages().get(AuctionsHolderV2.getInstance().getCurrentBddingStepForAuctionmId(mAuctionId)).getTimer()*1000);
        long timeBeforeAuction = mAuctionTimer.getTime();
        // The timer is created with a null callback; the tutorial slides attach the controls
        // fragment later. The timer is stored under mAuctionId, but the callbacks fetch it by
        // TUTORIAL_AUCTION_ID, so they find it only when the two ids are equal.
        PausableTimer pausableTimer = new PausableTimer(timeBeforeAuction,50 , null);
        TimerWorker.getInstance().addPausableTimerForAction(mAuctionId, pausableTimer);

    }

    private void initTutorialSequenceForRace(){
        // Builds four slides, all targeting the point 200, 400. Each finish callback performs a
        // scripted step, then, except the last, advances TutorialHandler before fetching the next
        // dialog, so the dialog shown is the one after the slide that just finished.
        final TutorialScreen9 tutorialScreen9Stage1 = new TutorialScreen9();
        tutorialScreen9Stage1.setUUID("tutorial-fragment-9-1");
        tutorialScreen9Stage1.setTargetX(200);
        tutorialScreen9Stage1.setTargetY(400);
        tutorialScreen9Stage1.setTutorialScreen9SequenceType(TutorialScreen9.TutorialScreen9SequenceType.Stage1);
        tutorialScreen9Stage1.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String UUID) {
                tutorialScreen9Stage1.dismiss();
                //kenny bids

                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).setCallback(mAuctionRaceInnerControllsTutorial);
                // The callback is attached before the restart, and the timer is paused again below
                // once the simulated bid has been applied to the controls and the friends list.
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).restartTimer();


                mAuctionRaceInnerControllsTutorial.resetTimer();
                // Simulates a bid by the KENNY user: his bid amount on the tutorial auction drops,
                // the controls refresh bids left and their UI, and the friends list marks him
                // highest bidder.
                AuctionsHolderV2.getInstance().decrementUserBidAmount(Constants.getInstance().KENNY.getId(), Constants.getInstance().TUTORIAL_AUCTION_ID);
                mAuctionRaceInnerControllsTutorial.updateBidsLeft();
                mAuctionRaceInnerControllsTutorial.updateUI();
                mAuctionRaceFragmentInnerFriendsList.updateHighestBidder(Constants.getInstance().KENNY);

                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).pauseTimer();

                TutorialHandler.getInstance().incrementTutorialScreenIndex("auction_race_inner_controls");
                TutorialDialogFragment tutorialDialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auction_race_inner_controls");
                try {
                    // If showing the next dialog throws, the error is printed and the chain stays
                    // at this step.
                    tutorialDialogFragment.show(getChildFragmentManager(), "dialog-1");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final TutorialScreenKennyHighestBidder tutorialScreenKennyHighestBidder = new TutorialScreenKennyHighestBidder();
        tutorialScreenKennyHighestBidder.setUUID("tutorialScreenKennyHighestBidder");
        tutorialScreenKennyHighestBidder.setTargetX(200);
        tutorialScreenKennyHighestBidder.setTargetY(400);
        tutorialScreenKennyHighestBidder.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String UUID) {
                tutorialScreenKennyHighestBidder.dismiss();
                // Stops the timer rather than pausing it before moving on.
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).stopTimer();
                TutorialHandler.getInstance().incrementTutorialScreenIndex("auction_race_inner_controls");
                TutorialDialogFragment tutorialDialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auction_race_inner_controls");
                try {
                    tutorialDialogFragment.show(getChildFragmentManager(), "dialog-1");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final TutorialScreen9 tutorialScreen9Stage2 = new TutorialScreen9();
        tutorialScreen9Stage2.setUUID("tutorial-fragment-9-2");
        tutorialScreen9Stage2.setTargetX(200);
        tutorialScreen9Stage2.setTargetY(400);
        tutorialScreen9Stage2.setTutorialScreen9SequenceType(TutorialScreen9.TutorialScreen9SequenceType.Stage2);
        tutorialScreen9Stage2.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String UUID) {
                // Unlike the first slide, no bid amount is decremented here. The LENNY user
                // becomes highest bidder and the restarted timer is left running. This slide
                // dismisses itself only after the next dialog has been shown.
                mAuctionRaceInnerControllsTutorial.updateBidsLeft();
                mAuctionRaceInnerControllsTutorial.updateUI();
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).setCallback(mAuctionRaceInnerControllsTutorial);
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).restartTimer();
                mAuctionRaceFragmentInnerFriendsList.updateHighestBidder(Constants.getInstance().LENNY);

                TutorialHandler.getInstance().incrementTutorialScreenIndex("auction_race_inner_controls");
                TutorialDialogFragment tutorialDialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auction_race_inner_controls");
                try {
                    tutorialDialogFragment.show(getChildFragmentManager(), "dialog-1");
                }catch (Exception e){
                    e.printStackTrace();
                }
                tutorialScreen9Stage2.dismiss();

            }
        });
        final TutorialScreenSomebodyOutbid tutorialScreenSomebodyOutbid = new TutorialScreenSomebodyOutbid();
        tutorialScreenSomebodyOutbid.setUUID("tutorialScreenSomebodyOutbid");
        tutorialScreenSomebodyOutbid.setTargetX(200);
        tutorialScreenSomebodyOutbid.setTargetY(400);
        tutorialScreenSomebodyOutbid.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String UUID) {
                // The last slide does not advance TutorialHandler. With the timer paused, control
                // passes to the controls fragment's own tutorial sequence. When that sequence
                // reports its bids placed, the KENNY user's bid amount is decremented once more
                // and the controls refresh.
                tutorialScreenSomebodyOutbid.dismiss();
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).setCallback(mAuctionRaceInnerControllsTutorial);
                TimerWorker.getInstance().getPausableTimer(Constants.getInstance().TUTORIAL_AUCTION_ID).pauseTimer();
                mAuctionRaceInnerControllsTutorial.initTutorialSequence(new ITutorialBidsPlacedCallback() {
                    @Override
                    public void bidsPlacingFinished() {
                        AuctionsHolderV2.getInstance().decrementUserBidAmount(Constants.getInstance().KENNY.getId(), Constants.getInstance().TUTORIAL_AUCTION_ID);
                        mAuctionRaceInnerControllsTutorial.updateBidsLeft();
                        mAuctionRaceInnerControllsTutorial.updateUI();
                    }
                });
            }
        });

        // The four slides are added under one key in this order. The first dialog for the key is
        // shown right away through the child fragment manager, tying it to this fragment's
        // lifecycle.
        TutorialHandler.getInstance().addFragmentToTutorial("auction_race_inner_controls", tutorialScreen9Stage1);
        TutorialHandler.getInstance().addFragmentToTutorial("auction_race_inner_controls", tutorialScreenKennyHighestBidder);
        TutorialHandler.getInstance().addFragmentToTutorial("auction_race_inner_controls", tutorialScreen9Stage2);
        TutorialHandler.getInstance().addFragmentToTutorial("auction_race_inner_controls", tutorialScreenSomebodyOutbid);

        TutorialDialogFragment tutorialDialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auction_race_inner_controls");
        tutorialDialogFragment.show(getChildFragmentManager(), "dialog-5");
    }

    @Override
    public void auctionUpdated(int position, Auction auction) {

    }

    @Override
    public void onDestroyView() {
        AuctionsWorker.getInstance().removeSubscriber(this);
        super.onDestroyView();
    }

    /**
     * Replaces whatever occupies the frame through the child manager. A commit that throws, for
     * example after state has been saved, is caught and discarded, which leaves the frame
     * unchanged.
     */
    private void loadInnerFragmentOntoFrameLayout(Fragment fragment, int frameLayoutID) {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(frameLayoutID, fragment);
            fragmentTransaction.commit();
        } catch (Exception e){
        }
    }
}
