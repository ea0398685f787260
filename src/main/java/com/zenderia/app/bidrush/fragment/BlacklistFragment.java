/*
 * Lists the current user's muted users and lets the user unmute each one. updateDataset switches
 * the states adapter to loading and clears the list. It then fetches the user's mutes and requests
 * each muted user separately, appending each one on the main thread as it arrives. A row's button
 * unmutes that user on the server. On success it moves the user from UserHolder's blacklist to its
 * friends, removes the row, and picks the empty or normal state from UserHolder's blacklist. The
 * list reloads when the view is created and whenever the fragment resumes while visible to the
 * user.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Mute;
import com.zenderia.app.bidrush.model.MuterId;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.greenfrvr.rubberloader.RubberLoaderView;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public class BlacklistFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Wraps mFriendsDataAdapter and switches between the rows, the loading view and the empty
     * view; it is stored by the general type, so each state change casts it.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private FriendsDataAdapter mFriendsDataAdapter;

    private List<String> mBlackList = new ArrayList<>();
    /**
     * Shared by reference with mFriendsDataAdapter, so every change to it must be followed by a
     * matching notify call.
     */
    private List<User> mUsers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_fragment, container, false);

        mFriendsDataAdapter = new FriendsDataAdapter(mUsers);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.social_fg_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setLoadingView and setEmptyView inflate against mRecyclerView, so the recycler view must
        // be assigned first, as it is above; the last argument leaves no separate error view.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mFriendsDataAdapter, setLoadingView(), setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
        mRecyclerView.setItemAnimator(new SlideInRightAnimator(new OvershootInterpolator(1f)));

        // get mutes for user
        updateDataset();

        return view;
    }

    /**
     * Loading state is shown and rows are dropped before the request. Success switches to the
     * normal state before any user arrives, so a response with zero mutes leaves the normal state
     * with no rows; failure shows the empty state.
     */
    private void updateDataset() {
        // 1: loading state
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(1);
        mUsers.clear();
        mFriendsDataAdapter.notifyDataSetChanged();

        RetrofitWorker.getInstance().getMutesForUser(UserHolder.getInstance().getSuperUser().getId(), new RetrofitWorker.IGetMutesCallback() {
            @Override
            public void getMutesSuccess(List<Mute> response) {
                // 0: normal state
                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                // One getUser request per mute; responses can arrive in any order, so row order
                // follows arrival, not the mutes order.
                for (int i = 0; i < response.size(); i++) {

                    RetrofitWorker.getInstance().getUser(response.get(i).getUserId(), new RetrofitWorker.IUserCallback() {
                        @Override
                        public void userRequestSuccess(final User response) {
                            // The add is posted to the main looper because mUsers and the adapter
                            // are only changed on the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The loaded mute fills UserHolder's blacklist; a user that a
                                    // load still running has listed is listed once.
                                    UserHolder.getInstance().addToBlacklist(response);
                                    // Duplicates are recognised through User.equals, which
                                    // List.contains uses.
                                    if (!mUsers.contains(response)) {
                                        mUsers.add(response);
                                        // The new row is always last, so its index is size minus
                                        // one; for example, the third user added is inserted at
                                        // position 2 and animates in with SlideInRightAnimator.
                                        mFriendsDataAdapter.notifyItemInserted(mUsers.size() - 1);
                                    }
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
            public void getMutesFailure() {
                // 2: empty state
                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
            }
        });
    }

    /**
     * Inflates against mRecyclerView only for layout parameters (attach is false); the states
     * adapter adds the view itself.
     */
    public View setEmptyView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) view.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) view.findViewById(R.id.recyclerview_empty_state_image);
        mEmptyStateText.setText("To add user to black list tap and hold on user picture and then choose «Block user»");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_message_blacklist));
        return view;
    }

    /**
     * The loader animation starts as soon as the view is built, before the adapter shows it.
     */
    public View setLoadingView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.loader_fragment, mRecyclerView, false);
        RubberLoaderView mRubberLoaderView = (RubberLoaderView) view.findViewById(R.id.loader_fg_loader);
        TextView mLoaderTextView = (TextView) view.findViewById(R.id.loader_fg_text);
        mRubberLoaderView.startLoading();
        mLoaderTextView.setTextColor(getResources().getColor(R.color.pure_white));
        return view;
    }


    /**
     * In a pager, visibility changes do not drive the lifecycle on their own. This forwards them
     * by calling onResume or onPause directly, which reloads when the page becomes visible and
     * runs the hidden-page pause path when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser && isResumed()) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible page reloads, so an off-screen pager page makes no requests.
        if (getUserVisibleHint()) {
            updateDataset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!getUserVisibleHint()) {
            mBlackList.clear();
            mFriendsDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads mUsers by reference; it never copies the list.
     */
    private class FriendsDataAdapter extends RecyclerView.Adapter<FriendsDataHolder> {

        private List<User> mDataList;

        public FriendsDataAdapter(List<User> dataList) {
            mDataList = dataList;
        }

        @Override
        public FriendsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.blacklist_recyclerview_item, parent, false);

            return new FriendsDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FriendsDataHolder holder, int position) {
            User data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * One row; it keeps the bound user so the unmute button knows whom to act on.
     */
    private class FriendsDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView mFriendPhoto;
        private TextView mFriendName;
        private Button mFriendActionButton;

        private User mData;

        public FriendsDataHolder(View itemView) {
            super(itemView);

            mFriendPhoto = (CircleImageView) itemView.findViewById(R.id.blacklist_rv_item_user_photo_civ);
            mFriendName = (TextView) itemView.findViewById(R.id.blacklist_rv_item_user_name_tv);
            mFriendActionButton = (Button) itemView.findViewById(R.id.blacklist_rv_item_user_action_button);

            mFriendActionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The user is captured before the asynchronous call, because mData changes if this
            // holder is rebound to another row before the response arrives.
            final User user = mData;
            RetrofitWorker.getInstance().unmuteUser(UserHolder.getInstance().getSuperUser().getId(), new MuterId().withUserId(user.getFacebookId()), new RetrofitWorker.IUnmuteUserCallback() {
                @Override
                public void unmuteUserSuccess() {
                    UserHolder.getInstance().removeFromBlacklist(user);
                    UserHolder.getInstance().addToFriends(user);
                    // The index is looked up now because earlier removals shift rows; it is -1
                    // when the user is no longer listed, for example after a reload cleared the
                    // list, and then nothing is removed.
                    int position = mUsers.indexOf(user);
                    if (position >= 0) {
                        mUsers.remove(position);
                        mFriendsDataAdapter.notifyItemRemoved(position);
                    }
                    // The state follows UserHolder's blacklist, not mUsers.
                    updateRecyclerviewState();
                }

                @Override
                public void unmuteUserFailure() {
                    Toast.makeText(getContext(), "Whoops! Could not unmute a user", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void bindData(User item) {
            mData = item;
            mFriendName.setText(item.getName());
            // The forest drawable shows until the user's picture loads.
            Picasso.with(getContext())
                    .load(item.getPicture())
                    .placeholder(R.drawable.forest)
                    .into(mFriendPhoto);
        }
    }

    /**
     * Chooses the state from UserHolder's blacklist: empty gives state 2 (empty view), anything
     * else gives state 0 (rows).
     */
    private void updateRecyclerviewState() {
        if (UserHolder.getInstance().getBlacklist().isEmpty()) {
            // 2: empty state
            ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
        } else {
            // 0: normal state
            ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
        }
    }
}
