/*
 * Shows the pre-race screen for one auction and moves the user on when that auction's status
 * changes. It fills four child containers with chat, currency purchase, controls and photo
 * fragments. An IAuctionsWorker listener registered with the AuctionsWorker singleton receives
 * auction updates and posts each one to the main thread. There it is filtered by the auction id
 * from the arguments and mapped by status code to a destination activity, after which the listener
 * is unsubscribed and the host activity finished. The listener is added in onCreateView and
 * onResume and removed in onPause and onDetach. In tutorial mode three tutorial screens are
 * registered under "precap-screen" and shown one by one through TutorialHandler.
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

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionLooseActivity;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.activity.AuctionWinActivity;
import com.zenderia.app.bidrush.activity.ChatActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialDialogFragment;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen6;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen7;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen8;
import com.zenderia.app.bidrush.interfaces.IFragmentReloader;
import com.zenderia.app.bidrush.interfaces.IPositionable;
import com.zenderia.app.bidrush.interfaces.ITutorialFragment;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.TutorialHandler;

public class AuctionPrecapNewFragment extends Fragment implements IPositionable
{
    /**
     * Argument key under which newFragment stores the auction id and onCreateView reads it back.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";
    private ImageButton mArrowBackButton;
    private ImageButton mChatButton;
    private String mAuctionId;
    /**
     * Set in onAttach; the update listener uses it as the context for its navigation intents.
     */
    protected FragmentActivity mActivity;
    private IAuctionStage mCallback;

    /**
     * Target coordinates received through getPositionSuccess and handed to each tutorial screen;
     * they are still 0 if that callback has not run before showTutorialSequence reads them.
     */
    int mCurrencyX;
    int mCurrencyY;

    /**
     * Maps status codes to screens: 2 goes to the tutorial countdown, 3 to the race, 4 to
     * MyAuctionActivity, and 5 to the win or loss screen. Any other status is ignored.
     */
    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker()
    {
        @Override
        public void auctionUpdated(int status, Auction auction)
        {
            // Posting to the main looper makes the navigation and fragment calls run on the UI
            // thread, whichever thread delivers the update.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Updates for other auctions fall through with no effect, so only the auction
                    // this fragment was created for can trigger navigation.
                    if(auction.getId().equals(mAuctionId))
                    {
                        int auctionStatus = auction.getStatus();

                        // Status 2 opens the tutorial countdown for this auction, passing the
                        // current super user's id.
                        if(auctionStatus == 2)
                        {
                            UserHolder userHolder = UserHolder.getInstance();
                            String userID = userHolder.getSuperUser().getId();

                            Intent intent = AuctionTutorialCountdownActivity.newIntent(mActivity, mAuctionId,
                                    userID);

                            //remove auction updates subscription from here
                            AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);

                            startActivity(intent);
                            getActivity().finish();
                        }

                        // This is a plain if rather than else if, but status holds a single value,
                        // so at most one branch runs per update.
                        if(auctionStatus == 3)
                        {
                            Intent intent = AuctionRaceNewActivity.newIntent(mActivity, mAuctionId, AuctionStage.RACE);

                            //remove auction updates subscription from here
                            AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);

                            startActivity(intent);
                            getActivity().finish();
                        }

                        else if(auctionStatus == 4)
                        {
                            // Status 4 posts a second runnable, so this navigation happens one
                            // main-loop pass later than the other branches. The listener stays
                            // subscribed until that runnable runs.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    //send user to their auction
                                    Intent intent = MyAuctionActivity.newIntent(mActivity, mAuctionId);

                                    //remove auction updates subscription from here
                                    AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);

                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                        }

                        else if(auctionStatus == 5)
                        {
                            //check if we won
                            //intent if we won
                            //auction loose intent if we loose

                            if(auction.getWinner() != null)
                            {
                                // A status 5 update with a null winner does nothing. Otherwise the
                                // winner id is compared with the super user's id to choose between
                                // the win and loss screens.
                                if(auction.getWinner().equals(UserHolder.getInstance().getSuperUser().getId()))
                                {
                                    //win activity
                                    Intent intent = AuctionWinActivity.newIntent(getActivity().getApplicationContext(), mAuctionId,
                                            true);

                                    //remove auction updates subscription from here
                                    AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);

                                    startActivity(intent);
                                    getActivity().finish();
                                }

                                else
                                {
                                    //show auction loose activity.
                                    Intent intent = AuctionLooseActivity.newIntent(getActivity(), auction.getType(),
                                            mAuctionId);
                                    // The loss screen also receives the auction type, unlike the
                                    // win screen.
                                    AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Handed to the photos fragment so it can swap itself out. The fragmentContainerID argument is
     * ignored, and the replacement always goes into the photos container.
     */
    private IFragmentReloader mIFragmentReloader = new IFragmentReloader()
    {
        @Override
        public void replaceFragment(Fragment fragment, int fragmentContainerID)
        {
            //remove current fragment, replace with new
            loadInnerFragmentOntoFrameLayout(fragment, R.id.auction_precap_inner_fg_photos);
        }
    };

    /**
     * Factory that puts the id into the arguments bundle so it survives fragment recreation,
     * instead of setting a field directly.
     */
    public static AuctionPrecapNewFragment newFragment(String id)
    {
        AuctionPrecapNewFragment auctionFragment = new AuctionPrecapNewFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) activity;
    }

    /**
     * IPositionable callback; it only stores the coordinates, so they affect tutorial screens
     * built after it runs.
     */
    @Override
    public void getPositionSuccess(int x, int y)
    {
        mCurrencyX = x;
        mCurrencyY = y;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.auction_precap_new_fragment, container, false);
        // The id must be read before the listener is subscribed below, because the listener
        // compares each update against it.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);

        mArrowBackButton = view.findViewById(R.id.auction_precap_inner_fg_arrow_back);
        mArrowBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back arrow defers to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });

        mChatButton = view.findViewById(R.id.auction_precap_inner_fg_chat_toolbar);
        mChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //open up a new chat activity
                Intent intent = ChatActivity.newIntent(getContext(), Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId,
                        mAuctionId);
                // The chat channel name is CHAT_CHANNEL_PREFIX plus the auction id, the same name
                // the embedded chat fragment is built with.
                startActivity(intent);
            }
        });

        // Subscribes during view creation as well as in onResume, so updates can navigate even
        // before the fragment is resumed.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);
        // Event channel name is EVENTS_CHANNEL_PREFIX plus the auction id.
        EventWorker.getInstance().subscribeForPubNubChannelEvents(Constants.getInstance().EVENTS_CHANNEL_PREFIX + mAuctionId);

        loadInnerComponents();

        // The tutorial starts only when the global TUTORIAL_MODE flag is set.
        if(Constants.getInstance().TUTORIAL_MODE)
        {
            showTutorialSequence();
        }

        return view;
    }

    /**
     * Each call builds fresh instances and replaces whatever the four containers hold. It runs at
     * view creation and again when the last tutorial screen finishes.
     */
    private void loadInnerComponents()
    {
        // Create a new chat fragment
        AuctionRaceChatFragment chatFragment = AuctionRaceChatFragment.newFragment(
                Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, mAuctionId, true, false);
        loadInnerFragmentOntoFrameLayout(chatFragment, R.id.auction_precap_inner_fg_chat);

        // Create a new currency purchase fragment
        AuctionPrecapInnerCurrencyFragment dialogFragment = AuctionPrecapInnerCurrencyFragment.newFragment(mAuctionId);
        loadInnerFragmentOntoFrameLayout(dialogFragment, R.id.auction_precap_inner_fg_currency_purchase);

        // Create a new controls fragment
        AuctionPrecapInnerControlsFragment armorFragment = AuctionPrecapInnerControlsFragment.newFragment(mAuctionId);
        loadInnerFragmentOntoFrameLayout(armorFragment, R.id.auction_precap_inner_fg_controls);

        // Create a photos fragment
        AuctionPrecapInnerPhotos photosFragment = AuctionPrecapInnerPhotos.newFragment(mAuctionId, mIFragmentReloader);
        loadInnerFragmentOntoFrameLayout(photosFragment, R.id.auction_precap_inner_fg_photos);
    }

    /**
     * Builds tutorial screens 6, 7 and 8, each aimed at the stored coordinates, registers them
     * under "precap-screen", and shows the first dialog.
     */
    private void showTutorialSequence()
    {
        TutorialScreen6 tutorialScreen6 = new TutorialScreen6();
        tutorialScreen6.setUUID("tutorial-fragment-6");
        tutorialScreen6.setTargetX(mCurrencyX);
        tutorialScreen6.setTargetY(mCurrencyY);
        tutorialScreen6.setCallback(new ITutorialFragment()
        {
            @Override
            public void onSlideFinished(String UUID)
            {
                //show the next tutorial dialog
                tutorialScreen6.dismiss();
                // The index is advanced before the dialog is fetched, so the fetch returns the
                // next screen's dialog rather than the one just dismissed.
                TutorialHandler.getInstance().incrementTutorialScreenIndex("precap-screen");
                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("precap-screen");

                // A failure in show, for instance after the fragment's state is saved, is only
                // printed and leaves the tutorial stalled on this step.
                try
                {
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        TutorialScreen7 tutorialScreen7 = new TutorialScreen7();
        tutorialScreen7.setUUID("tutorial-fragment-7");
        tutorialScreen7.setTargetX(mCurrencyX);
        tutorialScreen7.setTargetY(mCurrencyY);
        tutorialScreen7.setCallback(new ITutorialFragment()
        {
            @Override
            public void onSlideFinished(String UUID)
            {
                //show the next tutorial dialog
                tutorialScreen7.dismiss();
                TutorialHandler.getInstance().incrementTutorialScreenIndex("precap-screen");
                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("precap-screen");

                try
                {
                    // Uses the same "dialog-1" tag as the previous step; screen 6 has already been
                    // dismissed by then.
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        TutorialScreen8 tutorialScreen8 = new TutorialScreen8();
        tutorialScreen8.setUUID("tutorial-fragment-8");
        tutorialScreen8.setTargetX(mCurrencyX);
        tutorialScreen8.setTargetY(mCurrencyY);
        tutorialScreen8.setCallback(new ITutorialFragment()
        {
            @Override
            public void onSlideFinished(String UUID)
            {
                //finish the tutorial slides and go to the tutorial countdown
                tutorialScreen8.dismiss();
                updateAuction();
                // Reloads the inner fragments and closes the "precap-screen" slides. It then opens
                // the countdown for the fixed tutorial auction and user id from Constants, not for
                // mAuctionId.
                loadInnerComponents();

                TutorialHandler.getInstance().finishSlidesForScreen("precap-screen");

                Intent intent = AuctionTutorialCountdownActivity.newIntent(getContext(), Constants.getInstance().TUTORIAL_AUCTION_ID, Constants.getInstance().KENNY.getId());
                startActivity(intent);
                getActivity().finish();
            }
        });

        // The screens are added in the order 6, 7, 8. The first two callbacks advance the
        // "precap-screen" index after each step.
        TutorialHandler.getInstance().addFragmentToTutorial("precap-screen", tutorialScreen6);
        TutorialHandler.getInstance().addFragmentToTutorial("precap-screen", tutorialScreen7);
        TutorialHandler.getInstance().addFragmentToTutorial("precap-screen", tutorialScreen8);


        // Shows the dialog for the current index, tagged "dialog-4", to start the sequence.
        TutorialDialogFragment dialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("precap-screen");
        dialogFragment.show(getChildFragmentManager(), "dialog-4");
    }

    private void updateAuction()
    {
    }

    /**
     * Replaces the content of the given container in the child fragment manager. Any exception is
     * caught and ignored, so a failed load leaves the container unchanged.
     */
    private void loadInnerFragmentOntoFrameLayout(Fragment fragment, int frameLayoutID)
    {
        try
        {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // replace removes any fragment already in that container, which lets
            // loadInnerComponents and the photos reloader run repeatedly.
            transaction.replace(frameLayoutID, fragment);
            transaction.commit();
        }
        catch(Exception e)
        {
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Removal here also covers a detach that happens without a prior onPause.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPause, so updates stop while the screen is paused and resume when it
        // returns.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unsubscribes while paused, so a status change during that time triggers no navigation
        // until the listener is re-added.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
    }
}
