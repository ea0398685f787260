/*
 * Keeps a horizontal strip of at most three bidders for one auction, with the latest bidder first
 * and marked as highest. onCreateView reads the auction id back from the arguments, binds the view
 * and registers with the default EventBus. It also wraps the row adapter in a
 * StatesRecyclerViewAdapter that starts in state 2, with only an empty placeholder view supplied.
 * Each ChannelAuctionEvent for the same auction id hands its last bidder to updateHighestBidder,
 * which reorders mRaceUsers, the very list the row adapter reads, and posts the refresh to the
 * main thread. onDestroyView releases the bindings and unregisters, pairing with the registration
 * in onCreateView.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionEvent;
import com.zenderia.app.bidrush.model.AuctionRaceUser;
import com.zenderia.app.bidrush.model.ChannelAuctionEvent;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuctionRaceFragmentInnerUsersList extends Fragment {

    private Unbinder                                               mUnbinder;
    private static final String                                    ID_EXTRA_KEY                = "f_auction_id";
    private String                                                 mAuctionId;
    private Auction                                                mAuction;
    /**
     * FriendsDataAdapter reads this same list object, and updateHighestBidder edits it in place
     * before notifying. Assigning a new list here instead of mutating it would leave the adapter
     * showing the old one.
     */
    private List<AuctionRaceUser>                                  mRaceUsers                  = new ArrayList<>();
    private List<String>                                           mUsersId                    = new ArrayList<>();
    private FriendsDataAdapter                                     mTransactionsDataAdapter;
    private RecyclerView.Adapter                                   mStatesRecyclerViewAdapter;
    @BindView(R.id.fg_transactions_recycler_view)
    RecyclerView mRecyclerView;

    private static IAuctionStage                                 mCallback;

    /**
     * The id goes into the arguments Bundle rather than a field, so onCreateView can read it back,
     * including after the framework recreates the fragment.
     */
    public static AuctionRaceFragmentInnerUsersList newFragment(String id) {

        AuctionRaceFragmentInnerUsersList auctionFragment = new AuctionRaceFragmentInnerUsersList();

        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.auction_race_inner_friends_fg, container, false);
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        // Binding has to happen before setEmptyView is called below, because that method uses
        // mRecyclerView as the layout parent for the placeholder.
        mUnbinder = ButterKnife.bind(this, view);

        // Registration repeats on every view creation, and EventBus rejects a subscriber that is
        // already registered. That is why onDestroyView must unregister.
        EventBus.getDefault().register(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mTransactionsDataAdapter = new FriendsDataAdapter(mRaceUsers);
        // Only the empty-state view is supplied; the loading and error views are null, and this
        // class only ever sets states 2 and 0 on the wrapper.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mTransactionsDataAdapter, null, setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);

        // itemanimator
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        updateDataset();

        return view;
    }

    /**
     * Puts the wrapper in state 2 at view creation; it stays there until the first matching bidder
     * event switches it to state 0.
     */
    private void updateDataset() {

        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
    }

    /**
     * Inflates the placeholder with mRecyclerView as parent but without attaching it, so the
     * placeholder gets the recycler view's layout params. mRecyclerView must already be bound when
     * this runs.
     */
    public View setEmptyView() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.auction_race_users_list_placeholder,
                mRecyclerView, false);
        return view;
    }

    /**
     * Clears the highest flag on every entry already listed, then puts the given bidder object at
     * index 0. It does this either by replacing its existing match, found with equals, or by
     * inserting it and trimming the list back to three.
     */
    private void updateHighestBidder(final AuctionRaceUser auctionRaceUser) {

        // A @Subscribe method with no thread mode runs on the posting thread, so calls on the
        // adapters are posted to the main looper. The first bidder moves the wrapper from state 2
        // to state 0.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
            }
        });

        for (int i = 0; i < mRaceUsers.size(); i++) {

            mRaceUsers.get(i).setHighest(false);
        }

        // Already listed: move the bidder to the front
        if (mRaceUsers.indexOf(auctionRaceUser) >= 0) {

            // The stored match is removed and the passed object, already flagged highest by
            // onMessageEvent, takes the front slot. The row therefore draws the event's object
            // rather than the old entry.
            int oldIndex = mRaceUsers.indexOf(auctionRaceUser);
            mRaceUsers.remove(oldIndex);
            mRaceUsers.add(0, auctionRaceUser);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    mTransactionsDataAdapter.notifyDataSetChanged();
                }
            });
        }

        // New bidder: insert at the front and keep at most three entries
        else {

            mRaceUsers.add(0, auctionRaceUser);

            // Trace: with three bidders listed, a new one makes four, so the loop runs once with i
            // = 0 and removes index 3. That leaves the new bidder plus the two most recent earlier
            // ones.
            if (mRaceUsers.size() > 3) {

                for (int i = 0; i < mRaceUsers.size() - 3; i++) {
                    mRaceUsers.remove(i + 3);
                }
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    mTransactionsDataAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe
    public void onMessageEvent(ChannelAuctionEvent channelAuctionEvent) {

        // Events for other auctions are ignored, and isAdded drops events that arrive while the
        // fragment is not attached.
        if (channelAuctionEvent.getAuctionId().equals(mAuctionId)) {
            if (isAdded()) {
                AuctionEvent auctionEvent = channelAuctionEvent.getAuctionEvent();
                AuctionRaceUser auctionRaceUser = auctionEvent.getLastBidder();
                if (auctionRaceUser != null) {
                    // The flag is set here, before updateHighestBidder clears the flags of the
                    // entries already in the list.
                    auctionRaceUser.setHighest(true);
                    updateHighestBidder(auctionEvent.getLastBidder());
                }
            }
        }
    }

    /**
     * Row adapter over the shared bidder list; it holds the list itself, so edits made by
     * updateHighestBidder appear once notifyDataSetChanged runs.
     */
    private class FriendsDataAdapter extends RecyclerView.Adapter<FriendsDataHolder> {

        private List<AuctionRaceUser> mDataList;

        public FriendsDataAdapter(List<AuctionRaceUser> dataList) {

            mDataList = dataList;
        }

        @Override
        public FriendsDataHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.auction_race_inner_friends_item,
                    parent, false);

            return new FriendsDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FriendsDataHolder holder, final int position) {

            AuctionRaceUser data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    private class FriendsDataHolder extends RecyclerView.ViewHolder {

        private AuctionRaceUser mData;

        private CircleImageView mFriendPhoto;
        private ImageView       mFriendBadge;
        private TextView        mFriendName;

        public FriendsDataHolder(View itemView) {

            super(itemView);
            mFriendPhoto = (CircleImageView) itemView.findViewById(R.id.auction_race_inner_friends_item_avatar);
            mFriendBadge = (ImageView) itemView.findViewById(R.id.auction_race_inner_friends_item_winner_badge);
            mFriendName = (TextView) itemView.findViewById(R.id.auction_race_inner_friends_item_winner_name);
        }

        /**
         * Holders are recycled, so both branches set every styled view. Otherwise a holder last
         * used for the highest bidder would keep its badge and gold colours.
         */
        public void bindData(AuctionRaceUser item) {

            mData = item;

            if (item.getHighest()) {
                mFriendBadge.setVisibility(View.VISIBLE);
                mFriendBadge.setImageResource(R.drawable.crown_small_badge);
                mFriendName.setTextColor(getResources().getColor(R.color.gold));
                mFriendPhoto.setBorderColor(getResources().getColor(R.color.gold));
            } else {
                mFriendBadge.setVisibility(View.GONE);
                mFriendName.setTextColor(getResources().getColor(R.color.black));
                mFriendPhoto.setBorderColor(getResources().getColor(R.color.black));

            }

            // Each run of whitespace becomes a line break, so a two-word name shows on two lines.
            // Picasso shows the placeholder drawable until the picture has loaded.
            mFriendName.setText(item.getName().replaceAll("\\s+", "\n"));
            Picasso.with(getContext())
                    .load(item.getPicture())
                    .placeholder(R.drawable.forest)
                    .into(mFriendPhoto);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets mRecyclerView to null. Unregistering stops events from reaching a
        // fragment with no view and lets the next onCreateView register again.
        super.onDestroyView();

        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
