/*
 * Shows the bidders of one auction as a horizontal row of avatars and names. onCreateView reads
 * the auction id, binds an adapter to the shared mRaceUsers list and looks up the auction in
 * AuctionsHolderV2. It then runs updateDataset, which sends one user request per bid and appends a
 * row on the main looper as each reply arrives, so rows follow reply order. updateHighestBidder
 * moves the given user to the front with the highest flag set and clears that flag on every other
 * row. The fragment, the adapter and the holders all read or change that single list instance.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionRaceUser;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserBid;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class AuctionRaceFragmentInnerFriendsListTutorial extends Fragment {

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static IAuctionStage mCallback;
    private String mAuctionId;
    private       Auction                mAuction;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<AuctionRaceUser> mRaceUsers = new ArrayList<>();
    private List<String> mUsersId = new ArrayList<>();
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private FriendsDataAdapter mTransactionsDataAdapter;

    /**
     * The id is stored in the arguments bundle rather than a field, because Android keeps fragment
     * arguments when it recreates the fragment.
     */
    public static AuctionRaceFragmentInnerFriendsListTutorial newFragment(final String id) {

        AuctionRaceFragmentInnerFriendsListTutorial auctionFragment = new AuctionRaceFragmentInnerFriendsListTutorial();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        auctionFragment.setArguments(args);

        return auctionFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.auction_race_inner_friends_fg, container, false);

        // getArguments() is only non-null when the fragment was built through newFragment, so
        // creating it any other way fails here.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.fg_transactions_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        mTransactionsDataAdapter = new FriendsDataAdapter(mRaceUsers);
        // The data adapter is wrapped with null for each of the other state views, so only the
        // data rows are supplied.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mTransactionsDataAdapter, null, null, null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);

        // The overshoot tension of 1 makes each inserted row slide up slightly past its place
        // before it settles.
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        // The holder needs the auction type as well as the id, so the type is looked up from the
        // id first.
        mAuction = AuctionsHolderV2.getInstance().getAuctionForId(mAuctionId,AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(mAuctionId));

        updateDataset();

        return view;

    }

    /**
     * Clears the list and refills it from the auction's bids. There is one asynchronous request
     * per bid entry, so an entry list that holds the same user twice produces two rows. Every row
     * starts with the highest flag off.
     */
    private void updateDataset() {

        mRaceUsers.clear();

        for(int i=0;i<mAuction.getUsersBids().size();i++){
            final int  finalI = i;
            RetrofitWorker.getInstance().getUser(((UserBid) mAuction.getUsersBids().get(i)).getUserId(), new RetrofitWorker.IUserCallback() {
                @Override
                public void userRequestSuccess(User response) {

                    final AuctionRaceUser raceUser = new AuctionRaceUser(response.getName(),response.getPicture(),false);

                    // The row is added and its insertion notified on the main looper because
                    // adapter data changes and notifications must run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRaceUsers.add(raceUser);
                            // Each row is appended, so its index is the new size minus one. For
                            // example, the third reply to arrive gives size 3 and notifies index
                            // 2.
                            mTransactionsDataAdapter.notifyItemInserted(mRaceUsers.size() - 1);
                        }
                    });

                }

                @Override
                public void userRequestFailure() {

                }
            });
        }

    }

    /**
     * Clears the highest flag on every row and drops any earlier row that equals the new one,
     * using AuctionRaceUser.equals, so the user is not listed twice. It then inserts the user at
     * index 0. For example, [A, B*, C] with C as the new highest becomes [C*, A, B]. On an empty
     * list the user is simply added.
     */
    private void updateHighestBidded(AuctionRaceUser auctionRaceUser) {

        if(mRaceUsers.size()>0){

            for(int i=0;i<mRaceUsers.size();i++){
                mRaceUsers.get(i).setHighest(false);
            }


            if(mRaceUsers.contains(auctionRaceUser)){
                int oldIndex = mRaceUsers.indexOf(auctionRaceUser);
                mRaceUsers.remove(oldIndex);
            }

        }

        mRaceUsers.add(0,auctionRaceUser);

        // A full refresh is posted rather than single-item notices, because rows can both move and
        // change flags in one call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mTransactionsDataAdapter.notifyDataSetChanged();
            }
        });

    }

    public void updateHighestBidder(User user){

        // A null user is ignored, and the list keeps its current order and flags.
        if(user!=null){
            AuctionRaceUser auctionRaceUser = new AuctionRaceUser(user.getName(),user.getPicture(),false);
            auctionRaceUser.setHighest(true);
            updateHighestBidded(auctionRaceUser);
        }

    }

    private class FriendsDataAdapter extends RecyclerView.Adapter<FriendsDataHolder>{

        /**
         * This is the same list instance as mRaceUsers, so changes made by the fragment show up
         * here once a notify call runs.
         */
        private List<AuctionRaceUser> mDataList;

        public FriendsDataAdapter(List<AuctionRaceUser> dataList) {
            mDataList = dataList;
        }

        @Override
        public FriendsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.auction_race_inner_friends_item, parent, false);
            return new FriendsDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FriendsDataHolder holder, int position) {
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
        private ImageView mFriendBadge;
        private TextView mFriendName;

        public FriendsDataHolder(View itemView) {
            super(itemView);

            mFriendPhoto = (CircleImageView) itemView.findViewById(R.id.auction_race_inner_friends_item_avatar);
            mFriendBadge = (ImageView) itemView.findViewById(R.id.auction_race_inner_friends_item_winner_badge);
            mFriendName = (TextView) itemView.findViewById(R.id.auction_race_inner_friends_item_winner_name);

        }

        public void bindData(AuctionRaceUser item){

            mData = item;


            // Both branches set the badge, the name colour and the border, because recycled
            // holders may still show the previous row's state.
            if(item.getHighest()){
                mFriendBadge.setVisibility(View.VISIBLE);
                mFriendBadge.setImageResource(R.drawable.crown_small_badge);
                mFriendName.setTextColor(getResources().getColor(R.color.gold));
                mFriendPhoto.setBorderColor(getResources().getColor(R.color.gold));
            }
            else {
                mFriendBadge.setVisibility(View.GONE);
                mFriendName.setTextColor(getResources().getColor(R.color.black));
                mFriendPhoto.setBorderColor(getResources().getColor(R.color.black));
            }

            // Each run of whitespace becomes one line break, so "Anna  Lee" shows as "Anna" over
            // "Lee".
            mFriendName.setText(item.getName().replaceAll("\\s+", "\n"));

            // The forest image shows until the picture loads. Any exception is only printed, and
            // the row keeps its name.
            try{

                Picasso.with(getContext())
                        .load(item.getPicture())
                        .placeholder(R.drawable.forest)
                        .into(mFriendPhoto);

            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

    }

}
