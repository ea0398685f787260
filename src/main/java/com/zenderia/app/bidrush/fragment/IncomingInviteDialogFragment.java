/*
 * Shows a dialog for an invitation to one auction. newFragment stores the auction id and message
 * as arguments, and onCreateView reads them back, binds the views, styles the progress ring and
 * asks AuctionsHolderV4 for the auction. Each time an auction arrives, whether from that lookup or
 * from an AuctionsWorker update for the same id, it is stored in mAuction and updateUI is posted
 * to the main thread. The button dismisses the dialog and opens PrecapNewScreenActivity for the
 * stored id. updateUI needs mAuction loaded and the views still bound.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.IDrawerCallback;
import com.natasa.progressviews.CircleProgressBar;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

public class IncomingInviteDialogFragment extends DialogFragment implements IAuctionsWorker, IFragmentUI{

    private static final String MESSAGE_EXTRA_KEY = "f_sender_name";
    private static final String ID_EXTRA_KEY = "f_auction_id";

    private IDrawerCallback mCallback;
    private Unbinder mUnbinder;

    @BindView(R.id.incoming_invite_screen_message)
    TextView mKennyMessageTv;
    @BindView(R.id.incoming_invite_screen_item_title)
    TextView mItemTitleTv;
    @BindView(R.id.incoming_invite_screen_item_progress)
    TextView mItemProgressTv;
    @BindView(R.id.incoming_invite_screen_item_progressbar)
    CircleProgressBar mAuctionProgress;
    @BindView(R.id.incoming_invite_screen_item_button)
    Button mAuctionButton;
    @BindView(R.id.incoming_invite_screen_item_image)
    ImageView mAuctionItemImage;

    private String mMessage;
    private String mAuctionId;
    /**
     * Null until the first load completes, and replaced by every matching worker update.
     */
    private Auction mAuction;
    private String mAuctionType;


    /**
     * The values go into a Bundle so they come back when the fragment is recreated, and
     * onCreateView reads them from there.
     */
    public static IncomingInviteDialogFragment newFragment(String auctionId, String message){

        IncomingInviteDialogFragment auctionFragment = new IncomingInviteDialogFragment();

        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, auctionId);
        args.putString(MESSAGE_EXTRA_KEY, message);

        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.incoming_invite_screen, container, false);
        AuctionsWorker.getInstance().addSubscriber(this);

        // Binding has to come before initUI, which uses the bound views.
        mUnbinder = ButterKnife.bind(this, view);

        // Arguments must have been set, as newFragment does, or getArguments() returns null here.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mMessage = getArguments().getString(MESSAGE_EXTRA_KEY);

        initUI();

        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;
                // The callback may arrive off the main thread, so view changes are posted to the
                // main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The views are unbound once the dialog's view is destroyed.
                        if (mItemTitleTv != null) {
                            updateUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                // getContext() is null once the fragment is detached, and the toast is skipped
                // then.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Error loading auction", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return  view;
    }

    @Override
    public void initUI() {

        mAuctionProgress.setRoundEdgeProgress(true);
        // -90 degrees moves the starting point a quarter turn back from 0 degrees.
        mAuctionProgress.setStartPositionInDegrees(-90);

        // Six gradient stops for the progress arc, running from green through yellow to red.
        int[] colors = {
                Color.rgb(126,211,33),
                Color.rgb(191,235,20),
                Color.rgb(254,233,14),
                Color.rgb(254,198,14),
                Color.rgb(254,115,14),
                Color.rgb(255,70,54)
        };

        mAuctionProgress.setLinearGradientProgress(true, colors);
        mAuctionButton.setOnClickListener(mGoToAuctionClickListener);
    }

    @Override
    public void updateUI() {
        mItemTitleTv.setText(mAuction.getItem().getTitle());
        mItemProgressTv.setText(String.valueOf(mAuction.getProgress()));
        // The progress value is turned into a float through its string form, for example 42
        // becomes "42" and then 42.0f.
        mAuctionProgress.setProgress(Float.valueOf(mAuction.getProgress().toString()));
        mKennyMessageTv.setText(mMessage);

        if(mAuction.getType().equals("tokens")){
            mAuctionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue));
        } else {
            mAuctionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue));
        }

        // Shows the first image, so the item's image list must have at least one entry or get(0)
        // throws.
        Picasso.with(getContext())
                .load(mAuction.getItem().getImages().get(0))
                .into(mAuctionItemImage);
    }

    private void loadAuctionForId(String auctionId){

        RetrofitWorker.getInstance().getAuction(auctionId, new RetrofitWorker.IAuctionRetrofitWorker() {
            @Override
            public void auctionRequestSuccess(Auction auction) {

                mAuction = auction;
                // The auction is stored even when the fragment is no longer added, but the views
                // are only updated while it is.
                if(isAdded()) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }

            @Override
            public void auctionRequestFailure() {
                Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private View.OnClickListener mGoToAuctionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            IncomingInviteDialogFragment.this.dismiss();
            // Uses the id from the arguments, so the button works even before the auction has
            // loaded.
            Intent intent = PrecapNewScreenActivity.newIntent(getActivity(), mAuctionId);
            startActivity(intent);

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // With FLAG_DIM_BEHIND set, a dimAmount of 0.9 darkens the screen behind the dialog
        // heavily.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width and content height, centred by the gravity that follows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auction updates while the dialog is paused.
        AuctionsWorker.getInstance().removeSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already added this fragment before the first resume, so removing first
        // avoids registering it twice.
        AuctionsWorker.getInstance().removeSubscriber(this);
        AuctionsWorker.getInstance().addSubscriber(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what the null check before the posted updateUI
        // relies on.
        mUnbinder.unbind();
    }

    @Override
    public void auctionUpdated(int index, Auction auction) {
        // The worker reports every auction; only the invited one is shown.
        if (!auction.getId().equals(mAuctionId)) {
            return;
        }
        mAuction = auction;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateUI();
            }
        });

    }


}
