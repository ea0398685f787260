/*
 * Shows the first stage of a win screen: an auction item's photo and title next to the winner's
 * photo and name. It then reports the stage as finished to a callback, either on a tap or when a
 * timer runs out. The factory keeps the callback in a field and puts the auction id and stage time
 * in the arguments. onCreateView binds the views, reads the arguments and starts loadData.
 * loadData fetches the auction from AuctionsHolderV4, then the winner through RetrofitWorker, and
 * then posts updateUI to the main thread. updateUI fills in the views and starts the stage timer.
 * The back key dismisses the dialog and finishes the host activity.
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
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.interfaces.ITokensWinScreenStage;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Use the {@link TokensWinScreenStage1DialogFragment#newFragment} factory method to
 * create an instance of this fragment.
 */
public class TokensWinScreenStage1DialogFragment extends DialogFragment implements IFragmentUI {

    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";
    private static final String TIME_EXTRA_KEY = "f_time";

    /**
     * The callback is set only by newFragment and is not stored in the arguments, so it is null if
     * the system recreates the fragment through the empty constructor.
     */
    private ITokensWinScreenStage mCallback;
    private Unbinder mUnbinder;
    private Auction mAuction;
    private User mWinner;
    private String mAuctionId;
    private long mTimeForStage;
    /**
     * This flag records that the callback has already been notified.
     */
    private boolean mStageFinished;

    @BindView(R.id.tokens_win_screen_stage_1_item_photo) CircleImageView mItemImageView;
    @BindView(R.id.tokens_win_screen_stage_1_winner_photo) CircleImageView mWinnerPhoto;
    @BindView(R.id.tokens_win_screen_stage_1_winner_name) TextView mWinnerName;
    @BindView(R.id.tokens_win_screen_stage_1_itme_title) TextView mItemTitle;

    private View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishStage();
        }
    };

    private void finishStage() {
        // A tap and the timer can both get here, and the flag lets only the first one report; with
        // no callback, nothing happens.
        if (mStageFinished || mCallback == null) {
            return;
        }
        mStageFinished = true;
        mCallback.onStageFinished();
    }

    public TokensWinScreenStage1DialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @return A new instance of fragment TokensWinScreenStage1DialogFragment.
     */
    public static TokensWinScreenStage1DialogFragment newFragment(String auctionId, ITokensWinScreenStage callback,
                                                                  long timeForStage) {
        TokensWinScreenStage1DialogFragment auctionFragment = new TokensWinScreenStage1DialogFragment();
        // The callback is assigned directly on the instance, before any lifecycle method runs.
        auctionFragment.mCallback = callback;
        Bundle args = new Bundle();
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        args.putLong(TIME_EXTRA_KEY, timeForStage);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tokens_win_screen_stage_1, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, view);

        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mTimeForStage = getArguments().getLong(TIME_EXTRA_KEY);
        // loadData only starts asynchronous requests, so the views are filled in later by updateUI
        // rather than here.
        loadData();
        initUI();
        view.setOnClickListener(mViewClickListener);
        return view;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void updateUI() {
        // The data can arrive after the view is gone, and in that case nothing is drawn and no
        // timer starts.
        if (getView() == null) {
            return;
        }
        // Only the first image of the item is shown, so the list must contain at least one entry.
        Picasso.with(getContext()).load(mAuction.getItem().getImages().get(0)).
                into(mItemImageView);
        Picasso.with(getContext()).load(mWinner.getPicture()).into(mWinnerPhoto);

        // String.valueOf turns a null name or title into the text "null" instead of passing null
        // to setText.
        mWinnerName.setText(String.valueOf(mWinner.getName()));
        mItemTitle.setText(String.valueOf(mAuction.getItem().getTitle()));

        // The stage time counts from the moment the content is shown; when the timer ends it calls
        // finishStage, which does nothing if a tap already finished the stage.
        new EventScheduler(mTimeForStage, new IScheduleEvent() {
            @Override
            public void onEventStarted(String eventUUID) {

            }

            @Override
            public void onEventFinished(String eventUUID, long timeTaken) {
                finishStage();
            }
        });
    }

    private void loadData() {
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;

                // The winner id read from the loaded auction is what selects the user to fetch.
                RetrofitWorker.getInstance().getUser(mAuction.getWinner(), new RetrofitWorker.
                        IUserCallback() {
                    @Override
                    public void userRequestSuccess(User response) {
                        mWinner = response;
                        // The update is posted to the main looper so that the views are touched on
                        // the main thread, whichever thread delivers the response.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        });
                    }

                    @Override
                    public void userRequestFailure() {
                        // On this failure, updateUI never runs and no timer starts, so only a tap
                        // can finish the stage; the toast is skipped once the fragment is
                        // detached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error loading user!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Error loading auction!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view must be focusable and focused, or its key listener would never receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Only the key-down event is handled, so a single back press acts once; it closes
                // the dialog and the host activity, and returning true consumes the event.
                if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button
                    dismiss();
                    getActivity().finish();
                    return true;

                }
                return false;
            }
        } );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets the four bound view fields back to null through the unbinder that ButterKnife
        // returned in onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // Touches outside the dialog do not close it, so the stage ends only through a tap on the
        // view, the timer or the back key.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window is styled the same way as in the token-renewal dialog: a 0.9 dim behind it, a
        // transparent background, full width and centred.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
