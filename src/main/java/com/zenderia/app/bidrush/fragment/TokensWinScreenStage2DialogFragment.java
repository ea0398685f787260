/*
 * Shows a full-width dimmed dialog announcing an auction's winner, with the item image, the
 * winner's picture and name, and half of the auction's required capitalization as the price. The
 * auction id and a stage time arrive in the arguments; loadData fetches the auction, then its
 * winning user, and only then posts updateUI to the main thread if the views are still bound. When
 * the stage time is positive, updateUI starts an EventScheduler whose finish calls the stage
 * callback. The close button and the back key both end the host activity; the close button first
 * posts a token currency update.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.ActionBar;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.interfaces.ITokensWinScreenStage;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class TokensWinScreenStage2DialogFragment extends DialogFragment implements IFragmentUI
{
    /**
     * Both keys are written by newFragment and read back in onCreateView.
     */
    private static final String TIME_EXTRA_KEY = "f_time";

    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";

    @BindView(R.id.tokens_win_screen_close_button)
    ImageButton mCloseButton;

    @BindView(R.id.tokens_win_screen_item_image)
    ImageView mItemImageView;

    @BindView(R.id.tokens_win_screen_item_price)
    TextView mItemPrice;

    @BindView(R.id.tokens_win_screen_winner_image)
    CircleImageView mWinnerImageView;

    @BindView(R.id.tokens_win_screen_winner_name)
    TextView mWinnerName;

    @BindView(R.id.tokens_win_screen_play_for_prizes_button)
    Button mPlayForPrizesButton;

    private Unbinder mUnbinder;

    private Auction mAuction;

    private String mAuctionId;
    private long mTimeForStage;

    private User mWinner;

    /**
     * Only newFragment assigns this; it is not stored in the arguments bundle.
     */
    private ITokensWinScreenStage mCallback;


    private View.OnClickListener mPlayForPrizesButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            mCallback.onStageFinished();
        }
    };

    /**
     * A null check skips the currency event when the close button is pressed before the auction
     * has loaded.
     */
    private View.OnClickListener mCloseButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (mAuction != null) {
                // The credited amount is half the required capitalization as a double, so a
                // capitalization of 150 is sent as the string "75.0".
                EventBus.getDefault().post(new CurrencyUpdateEvent(CurrencyUpdateEvent.CurrencyType.TOKENS, String.valueOf(Double.valueOf(mAuction.getRequiredCapitalization()) / 2)));
            }
            // The whole host activity is finished, not only this dialog.
            getActivity().finish();
        }
    };

    /**
     * stage2Time is later passed to EventScheduler, and a value of zero or less turns off the
     * automatic finish.
     */
    public static TokensWinScreenStage2DialogFragment newFragment(String auctionId, ITokensWinScreenStage callback, long stage2Time) {
        TokensWinScreenStage2DialogFragment auctionFragment = new TokensWinScreenStage2DialogFragment();
        auctionFragment.mCallback= callback;
        Bundle args = new Bundle();
        args.putString(AUCTION_ID_EXTRA_KEY,auctionId);
        args.putLong(TIME_EXTRA_KEY, stage2Time);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tokens_win_screen, container, false);
        // Binding has to come before loadData and initUI, because initUI sets listeners on the
        // bound fields.
        mUnbinder = ButterKnife.bind(this, view);

        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mTimeForStage = getArguments().getLong(TIME_EXTRA_KEY);

        // Loading is asynchronous, so the views stay empty until the fetch chain reaches updateUI.
        loadData();

        initUI();

        return view;
    }

    @Override
    public void initUI() {
        mCloseButton.setOnClickListener(mCloseButtonClickListener);
        mPlayForPrizesButton.setOnClickListener(mCloseButtonClickListener);
    }

    @Override
    public void updateUI() {
        // Requires mAuction and mWinner to be set and the item to have at least one image; its
        // only caller runs after both fetches succeed.
        Picasso.with(getContext()).load(mAuction.getItem().getImages().get(0)).into(mItemImageView);
        Picasso.with(getContext()).load(mWinner.getPicture()).into(mWinnerImageView);

        mWinnerName.setText(mWinner.getName());

        // The pattern prints at most two decimals and drops trailing zeros, so 150 / 2 = 75.0
        // shows as "75" and 125 / 2 = 62.5 shows as "62.5".
        mItemPrice.setText(new DecimalFormat("##.##").format(Double.valueOf(mAuction.getRequiredCapitalization()) / 2));
        // Every call to updateUI with a positive time creates a new scheduler.
        if (mTimeForStage > 0) {
            new EventScheduler(mTimeForStage, new IScheduleEvent()
            {
                @Override
                public void onEventStarted(String s) {
                }

                @Override
                public void onEventFinished(String s, long l) {
                    mCallback.onStageFinished();
                }
            });
        }
    }

    private void loadData()
    {
        // The user request needs the winner id from the auction, so it is started only inside the
        // auction success callback.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction()
        {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;
                RetrofitWorker.getInstance().getUser(mAuction.getWinner(), new RetrofitWorker.IUserCallback()
                {
                    @Override
                    public void userRequestSuccess(User response) {
                        mWinner = response;
                        // Posting to the main looper runs updateUI on the main thread, where view
                        // changes are made.
                        new Handler(Looper.getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run() {
                                // The view fields become null after unbind in onDestroyView, so
                                // this check skips the update if the view was destroyed while
                                // loading.
                                if (mItemImageView != null) {
                                    updateUI();
                                }
                            }
                        });
                    }

                    @Override
                    public void userRequestFailure() {
                        // getContext is null once the fragment is detached, and the toast is
                        // skipped in that case.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error loading user!", Toast.LENGTH_SHORT).show();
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
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Touches outside the dialog do not cancel it; it sits centred, full width, over a 90%
        // dim, and its window background is transparent.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.90f;
        windowParams.horizontalMargin = 300;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view takes focus so that key events, including back, reach the listener below.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only the key-down of back is handled, by dismissing and finishing the
                        // activity; returning true consumes it, and other keys return false.
                        dismiss();
                        getActivity().finish();
                        return true;
                    }

                }

                return false;
            }
        });
    }
}
