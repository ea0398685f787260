/*
 * Lists the user's Facebook friends, and a tap on a row opens that friend's profile. The row
 * adapter is wrapped in a StatesRecyclerViewAdapter that switches between a loading view, an empty
 * view and the rows through setState codes: 1 is marked as loading, and the code uses 2 for no
 * friends and 0 for rows. When the fragment resumes while visible, updateDataset clears mUsers and
 * asks FacebookWorker for the friend list. It then records each friend in UserHolder and fetches
 * each friend's full record through RetrofitWorker, adding it on the main thread. mUsers is the
 * same list object the row adapter reads, so every change to it is followed by a notify call.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.UserProfileActivity;
import com.zenderia.app.bidrush.model.Helper;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.FacebookWorker;
import com.greenfrvr.rubberloader.RubberLoaderView;
import com.rey.material.widget.Button;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class FriendsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Declared as a plain Adapter, so each state change casts it back to
     * StatesRecyclerViewAdapter.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;

    private FriendsFragment.FriendsDataAdapter mFriendsDataAdapter;
    private FriendsFragment.HelpersDataAdapter mHelpersDataAdapter;

    /**
     * Shared by reference with FriendsDataAdapter: the fragment adds to and clears this list, and
     * the adapter reads it directly.
     */
    private List<User> mUsers = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FriendsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_fragment, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.social_fg_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An overshoot tension of 2.0 makes new rows slide in from the left and swing past their
        // final position before settling.
        mRecyclerView.setItemAnimator(new SlideInLeftAnimator(new OvershootInterpolator(2.0f)));

        mFriendsDataAdapter = new FriendsDataAdapter(mUsers);
        // The state views are inflated with mRecyclerView as their layout parent, so the
        // RecyclerView must be assigned first, as it is above. No view is given for the last
        // state.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mFriendsDataAdapter, setLoadingView(), setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);


        return view;
    }


    /**
     * Holds one friend row. A tap on the whole row opens the profile of the user last bound to it;
     * the action button gets only a long-press listener.
     */
    private class FriendsDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private User mData;
        private CircleImageView mFriendPhoto;
        private TextView mFriendName;
        private ImageButton mFriendActionButton;

        public FriendsDataHolder(View itemView) {
            super(itemView);

            mFriendPhoto = (CircleImageView) itemView.findViewById(R.id.friends_rv_item_user_photo_civ);
            mFriendName = (TextView) itemView.findViewById(R.id.friends_rv_item_user_name_tv);
            mFriendActionButton = (ImageButton) itemView.findViewById(R.id.friends_rv_item_user_action_button);
            mFriendActionButton.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // mData is the user from the most recent bindData, so a recycled holder opens the
            // profile of the friend it currently shows.
            Intent intent = UserProfileActivity.newIntent(getActivity(), mData.getFacebookId(), mData.getName(), mData.getPicture());
            startActivity(intent);

        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

        public void bindData(User item) {
            mData = item;
            mFriendName.setText(item.getName());
            // Picasso loads the picture asynchronously and shows the forest placeholder until it
            // arrives; loading into a reused view replaces the earlier request for that view.
            Picasso.with(getContext())
                    .load(item.getPicture())
                    .placeholder(R.drawable.forest)
                    .into(mFriendPhoto);
        }



    }

    private class FriendsDataAdapter extends RecyclerView.Adapter<FriendsFragment.FriendsDataHolder> {
        private List<User> mDataList;

        public FriendsDataAdapter(List<User> dataList) {
            // Keeps the caller's list rather than a copy, so later changes by the fragment show up
            // after the matching notify call.
            mDataList = dataList;
        }

        @Override
        public FriendsFragment.FriendsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.friends_recyclerview_item, parent, false);

            return new FriendsFragment.FriendsDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FriendsFragment.FriendsDataHolder holder, int position) {
            User data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }


    /**
     * A dismissible helper card: the confirm button removes this card's row from the helpers
     * adapter.
     */
    private class HelpersDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mHeader;
        private TextView mText;
        private ImageView mPhoto;
        private Button mConfirmButton;
        private Helper mData;

        public HelpersDataHolder(View itemView) {
            super(itemView);
            mHeader = (TextView) itemView.findViewById(R.id.friends_helper_header);
            mText = (TextView) itemView.findViewById(R.id.friends_helper_text);
            mPhoto = (ImageView) itemView.findViewById(R.id.friends_helper_photo);
            mConfirmButton = (Button) itemView.findViewById(R.id.friends_helper_confirm_button);
            mConfirmButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not at bind time, because earlier removals shift
            // the rows after them.
            int position = getAdapterPosition();

            mHelpersDataAdapter.mDataList.remove(position);
            // notifyItemRemoved, rather than a full refresh, lets the item animator animate just
            // this row leaving.
            mHelpersDataAdapter.notifyItemRemoved(position);
        }

        public void bindData(Helper item) {
            mData = item;
            mHeader.setText(item.getHeader());
            mText.setText(item.getText());
            mPhoto.setImageDrawable(item.getPhoto());
        }
    }








    /**
     * Same shape as FriendsDataAdapter, but its rows are Helper cards inflated from
     * friends_fragment_helper_simple.
     */
    private class HelpersDataAdapter extends RecyclerView.Adapter<FriendsFragment.HelpersDataHolder> {
        private List<Helper> mDataList;

        public HelpersDataAdapter(List<Helper> dataList) {
            mDataList = dataList;
        }

        @Override
        public FriendsFragment.HelpersDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.friends_fragment_helper_simple, parent, false);

            return new FriendsFragment.HelpersDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FriendsFragment.HelpersDataHolder holder, int position) {
            Helper data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }



    /**
     * Reloads the list. It shows the loading state, empties the rows, then requests the friend
     * list and fetches each friend's record one request at a time.
     */
    private void updateDataset() {

        // loading state
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(1);

        // The clear happens at once, but the matching refresh is posted to the main looper, so the
        // adapter may briefly hold a stale count.
        mUsers.clear();
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        mFriendsDataAdapter.notifyDataSetChanged();
                    }
                });

        FacebookWorker.getInstance().getUserFriends(new FacebookWorker.IFriendsFacebookWorker() {
            @Override
            public void requestFriendsSuccess(List<User> users) {

                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(users.isEmpty() ? 2 : 0);

                for (final User user : users) {

                    // Each friend goes into UserHolder from the Facebook list, even if its
                    // RetrofitWorker request later fails.
                    UserHolder.getInstance().addToFriends(user);

                    // Records come back in the order the requests complete, not in the friend
                    // list's order.
                    RetrofitWorker.getInstance().getUser(user.getFacebookId(), new RetrofitWorker.IUserCallback() {
                        @Override
                        public void userRequestSuccess(final User response) {

                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If three rows are already shown, add makes the size
                                            // 4, and notifyItemInserted(3) announces the new last
                                            // index.
                                            mUsers.add(response);
                                            mFriendsDataAdapter.notifyItemInserted(mUsers.size() - 1);
                                        }
                                    });

                        }

                        @Override
                        public void userRequestFailure() {
                        }
                    });
                }
            }

            @Override
            public void requestFriendsFailure() {
                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
            }
        });


    }



    /**
     * Despite its name, this method builds and returns a new empty-state view with fixed text and
     * an image; StatesRecyclerViewAdapter shows it in state 2.
     */
    public View setEmptyView(){

        View emptyView = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);

        TextView mEmptyStateText = (TextView) emptyView.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) emptyView.findViewById(R.id.recyclerview_empty_state_image);


        mEmptyStateText.setText("Join a global chat or auction chat, talk to new people, make new friends and add them with one simple long tap.");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_25));



        return emptyView;
    }

    /**
     * Builds the loading view and starts the rubber loader animation right away, so it is already
     * animating whenever state 1 shows it.
     */
    public View setLoadingView(){
        View loadingView = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.loader_fragment, mRecyclerView, false);

        RubberLoaderView mRubberLoaderView = (RubberLoaderView) loadingView.findViewById(R.id.loader_fg_loader);
        TextView mLoaderTextView = (TextView) loadingView.findViewById(R.id.loader_fg_text);

        mRubberLoaderView.startLoading();
        mLoaderTextView.setTextColor(getResources().getColor(R.color.pure_white));

        return loadingView;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the fragment is resumed, a visibility change calls onResume or onPause directly, so
        // the list reloads when it becomes visible and empties when it is hidden. Before resume,
        // onResume itself checks the hint.
        if (isVisibleToUser && isResumed()){
            onResume();
        }
        else if (!isVisibleToUser && isResumed()){
            onPause();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but not visible does not load.
        if (getUserVisibleHint()) {
            updateDataset();

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The rows are cleared only when the fragment is hidden, so a pause while it is still
        // visible keeps them.
        if (!getUserVisibleHint()){
            mUsers.clear();
            mFriendsDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the state from UserHolder's stored friends rather than from mUsers: 2 when there are
     * none, 0 otherwise.
     */
    private void updateRecyclerviewState() {
        if (UserHolder.getInstance().getFriends().isEmpty()) {
            ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
        } else {
            ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
        }
    }
}
