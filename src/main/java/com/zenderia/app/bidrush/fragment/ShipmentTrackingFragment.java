/*
 * Shows the shipment state of one auction: send date, estimated arrival date, item title and
 * tracking number, plus buttons to share the win on Facebook and to mark the prize as received.
 * onCreateView binds the views, reads the auction id from the arguments, asks AuctionsHolderV4 for
 * the auction asynchronously and takes the delivery synchronously from DeliveryHolder. The labels
 * are filled only when the auction arrives, through a post to the main looper. updateUI needs both
 * a loaded mAuction and bound views. The received-button flow writes a delivered timestamp to the
 * server and redraws from the local mDelivery.
 */
package com.zenderia.app.bidrush.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.DeliveryHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rey.material.widget.Button;

public class ShipmentTrackingFragment extends Fragment implements IFragmentUI {

    /**
     * Argument keys written by newFragment and read back on each onCreateView.
     */
    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";
    private static final String USER_ID_EXTRA_KEY = "f_user_id";
    private String mAuctionId;
    private String mUserId;

    // views
    @BindView(R.id.shipment_fg_date_sent)
    TextView mSendDateTv;
    @BindView(R.id.shipment_fg_date_arrival)
    TextView mArriveDateTv;
    @BindView(R.id.shipment_fg_item_title)
    TextView mItemNameTv;
    @BindView(R.id.shipment_fg_tracking_number)
    TextView mTrackingNumberTv;
    @BindView(R.id.shipment_fg_share_button)
    ActionProcessButton mShareButton;
    @BindView(R.id.shipment_fg_i_have_received_prize)
    Button mReceivedPrizeButon;

    /**
     * Set by ButterKnife.bind and released in onDestroyView; after that every bound view field is
     * null, which the async callbacks detect through mSendDateTv.
     */
    private Unbinder mUnbinder;
    /**
     * Null until the auction callback runs; the share click returns early while it is still null.
     */
    private Auction mAuction;
    /**
     * Taken once per view creation and never refetched; when the holder has none, every label
     * keeps its placeholder and the received button does nothing.
     */
    private Delivery mDelivery;

    /**
     * Stores both ids in the fragment arguments rather than in fields, so they are available again
     * when the view is recreated.
     */
    public static ShipmentTrackingFragment newFragment(String auctionId, String userId) {
        ShipmentTrackingFragment auctionFragment = new ShipmentTrackingFragment();
        Bundle args = new Bundle();
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        args.putString(USER_ID_EXTRA_KEY, userId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shipment_details_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Assumes the fragment was built through newFragment, which set both keys.
        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);

        // The callback's thread is not assumed, so mAuction is stored at once but the UI work is
        // posted to the main looper.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed before the post runs; mSendDateTv is
                        // null then because unbind clears all six fields together.
                        if (mSendDateTv != null) {
                            updateUI();
                        }
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {

            }
        });

        // Read synchronously after the auction request has been started, so mDelivery is already
        // set by the time the auction callback's posted update runs.
        mDelivery = DeliveryHolder.getInstance().getDeliveryForAuction(mAuctionId);

        // Only attaches click listeners; the labels stay as inflated until updateUI runs.
        initUI();
        return view;
    }

    @Override
    public void updateUI() {
        // Each label defaults to the placeholder and is replaced only when both the delivery and
        // that value exist; for example, a delivery with a shipped date but no edt shows a
        // formatted send date and "TBA..." for arrival.
        String sendTimestamp = "TBA...";
        String arriveTimestamp = "TBA...";
        String trackingNumber = "TBA...";

        if (mDelivery != null && mDelivery.getShipped() != null) {
            sendTimestamp = TimerWorker.getInstance().isoToYearMonthDay(mDelivery.getShipped());
        }
        if (mDelivery != null && mDelivery.getEdt() != null) {
            arriveTimestamp = TimerWorker.getInstance().isoToYearMonthDay(mDelivery.getEdt());
        }
        if (mDelivery != null && mDelivery.getTracking() != null) {
            trackingNumber = mDelivery.getTracking();
        }
        mSendDateTv.setText(sendTimestamp);
        mArriveDateTv.setText(arriveTimestamp);
        // Assumes mAuction and its item are set, as they are when the auction callback triggers
        // this call.
        mItemNameTv.setText(mAuction.getItem().getTitle());
        mTrackingNumberTv.setText(trackingNumber);

        // Once a delivered timestamp exists the received button is grayed and disabled; no path
        // here enables it again.
        if (mDelivery != null && mDelivery.getDelivered() != null) {
            mReceivedPrizeButon.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray));
            mReceivedPrizeButon.setEnabled(false);
        }
    }

    @Override
    public void initUI() {
        mShareButton.setOnClickListener(mShareButtonOnClickLisener);
        mReceivedPrizeButon.setOnClickListener(mReceivedButtonClickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this auction's delivery from the shared holder each time the fragment pauses;
        // mDelivery still refers to the object it already read.
        DeliveryHolder.getInstance().removeDelivery(mAuctionId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which the posted update and the delivery callback check
        // before touching views.
        mUnbinder.unbind();

    }

    /**
     * Stamps the current UTC time as the delivered date on the local delivery, then sends the
     * whole object to the server. On success the returned Delivery is ignored and the UI is
     * redrawn from mDelivery, which now has the stamp, so updateUI disables the button.
     */
    private View.OnClickListener mReceivedButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDelivery == null) {
                return;
            }
            mDelivery.setDelivered(TimerWorker.getInstance().getCurrentDateStringUTC());
            RetrofitWorker.getInstance().updateDelivery(mDelivery.getId(), mDelivery, new RetrofitWorker.IUpdateDeliveryCallback() {
                @Override
                public void updateDeliverySuccess(Delivery delivery) {
                    if (mSendDateTv != null) {
                        updateUI();
                    }
                }

                @Override
                public void updateDeliveryFailure() {
                    // getContext() is null once the fragment is detached, so the toast is skipped
                    // then.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Error occurred!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    /**
     * Starts a Facebook share of the win. The button is disabled and put in endless progress at
     * once; success or cancel set progress to 100 and leave it disabled, while only an error
     * re-enables it and sets progress to -1.
     */
    private View.OnClickListener mShareButtonOnClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // There is nothing to describe until the auction has loaded.
            if (mAuction == null) {
                return;
            }

            mShareButton.setEnabled(false);
            mShareButton.setMode(ActionProcessButton.Mode.ENDLESS);
            mShareButton.setProgress(1);

            CallbackManager callbackManager = CallbackManager.Factory.create();

            // SHARE_TEXT_WIN is filled with three arguments in order: the super user's name, the
            // item title and the market link.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(String.format(Constants.getInstance().SHARE_TEXT_WIN,
                            UserHolder.getInstance().getSuperUser().getName(),
                            mAuction.getItem().getTitle(),
                            Constants.getInstance().APP_MARKET_LINK))
                    .setContentDescription("Play & win new, brand name electronics including Sony Play Station, Beats from Dr.Dre, iPhone, iPad, Apple Watch, XBOX, Apple TV, Android TV and many more!")
                    .setContentUrl(Uri.parse("http://www.sample-auctions.example"))
                    .build();

            ShareDialog shareDialog = new ShareDialog(getActivity());
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    mShareButton.setProgress(100);
                }

                @Override
                public void onCancel() {
                    mShareButton.setProgress(100);
                }

                @Override
                public void onError(FacebookException error) {
                    mShareButton.setEnabled(true);
                    mShareButton.setProgress(-1);
                }
            });

            shareDialog.show(content);
        }
    };
}
