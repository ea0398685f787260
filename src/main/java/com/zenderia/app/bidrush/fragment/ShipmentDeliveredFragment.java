/*
 * Shows read-only details for a delivered auction item: its title, description, ship date and
 * tracking number. newFragment puts the auction id and user id in the arguments. onCreateView then
 * uses the auction id to look up the Delivery in DeliveryHolder and the Auction in
 * AuctionsHolderV2, and fills the views from them. Each time the fragment pauses, this auction's
 * delivery entry is removed from DeliveryHolder.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.DeliveryHolder;
import com.zenderia.app.bidrush.utils.TimerWorker;

public class ShipmentDeliveredFragment extends Fragment {

    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";
    private static final String USER_ID_EXTRA_KEY = "f_user_id";

    // Model Data
    private String mAuctionId;
    private String mUserId;
    private String mItemTitle;
    private Delivery mDelivery;
    private Auction mAuction;


    // UI
    private TextView mItemNameTv;
    private TextView mItemDescription;
    private TextView mSendDateTv;
    private TextView mTrackingNumberTv;
    private CardView mShareButton;

    /**
     * Both ids go into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static ShipmentDeliveredFragment newFragment(String auctionId, String userId) {
        ShipmentDeliveredFragment auctionFragment = new ShipmentDeliveredFragment();
        Bundle args = new Bundle();
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        args.putString(USER_ID_EXTRA_KEY, userId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shipment_delivered_screen, container, false);

        mSendDateTv = (TextView) view.findViewById(R.id.shipment_delivered_fg_date_sent);
        mItemDescription = (TextView) view.findViewById(R.id.shipment_delivered_fg_auction_item_descr);
        mItemNameTv = (TextView) view.findViewById(R.id.shipment_delivered_fg_item_title);
        mTrackingNumberTv = (TextView) view.findViewById(R.id.shipment_delivered_fg_tracking_number);
        mShareButton = (CardView) view.findViewById(R.id.shipment_delivered_fg_share_button);

        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);

        mDelivery = DeliveryHolder.getInstance().getDeliveryForAuction(mAuctionId);
        // The auction type is looked up from the id first and then passed, with the id, to fetch
        // the auction.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(mAuctionId, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(mAuctionId));

        updateUI();

        return view;
    }

    private void updateUI() {
        // Any exception, such as a null delivery or auction, ends this block quietly. Views set
        // before the throw keep their new text and the rest keep their layout defaults.
        try {
            // These placeholders stay in place while the delivery has no ship time or tracking
            // number.
            String sendTimestamp = "TBA...";
            String trackingNumber = "TBA...";

            if (mDelivery.getShipped() != null)
                sendTimestamp = TimerWorker.getInstance().isoToYearMonthDay(mDelivery.getShipped());
            if (mDelivery.getTracking() != null)
                trackingNumber = mDelivery.getTracking();

            mSendDateTv.setText(sendTimestamp);
            mItemDescription.setText(mAuction.getItem().getDescription());
            mItemNameTv.setText(mAuction.getItem().getTitle());
            mTrackingNumberTv.setText(trackingNumber);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops this auction's delivery from the shared holder on every pause. Views that are
        // already filled keep their text.
        DeliveryHolder.getInstance().removeDelivery(mAuctionId);
    }
}
