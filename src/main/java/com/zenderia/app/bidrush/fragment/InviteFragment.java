/*
 * Lets the user pick friends and send each of them an invite to one auction. onCreateView reads
 * the sender id and auction id from the arguments, attaches an adapter over mUsers and starts
 * updateDataset. That method fetches the Facebook friend list, then each friend's user record, and
 * appends every returned user on the main thread. Rows add or remove a user's id in mReceivers as
 * their check box changes, and the invite button sends one PubNub push per stored id, logs an
 * event and dismisses. mUsers is shared by the adapter and the loaders, and mReceivers by the rows
 * and the button.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.AuctionInvite;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.zenderia.app.bidrush.utils.FacebookWorker;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class InviteFragment extends DialogFragment {

    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";
    private static final String AUCTION_TYPE_EXTRA_KEY = "f_auction_type";
    private static final String USER_FACEBOOK_ID_EXTRA_KEY = "f_user_id";

    /**
     * Facebook id of the sender, put into every AuctionInvite.
     */
    private String mUserId;
    private String mAuctionId;
    private String mAuctionType;
    /**
     * Ids of the selected users; rows add and remove them, bindData reads them back, and the
     * invite button sends to each one.
     */
    private List<String> mReceivers = new ArrayList<>();
    /**
     * The same list instance backs the adapter, so it is changed on the main thread and each
     * change is followed by a notify call.
     */
    private List<User> mUsers = new ArrayList<>();
    private FriendsDataAdapter mFriendsDataAdapter;
    private RecyclerView mRecyclerView;
    private Button mInviteButton;

    public static InviteFragment newFragment(String facebookUserId, String auctionId, String auctionType) {

        InviteFragment auctionFragment = new InviteFragment();

        Bundle args = new Bundle();
        args.putString(USER_FACEBOOK_ID_EXTRA_KEY, facebookUserId);
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        args.putString(AUCTION_TYPE_EXTRA_KEY, auctionType);

        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.invite_fragment, container, false);

        mUserId = getArguments().getString(USER_FACEBOOK_ID_EXTRA_KEY);
        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);
        mAuctionType = getArguments().getString(AUCTION_TYPE_EXTRA_KEY);

        mFriendsDataAdapter = new FriendsDataAdapter(mUsers);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.invite_fg_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mFriendsDataAdapter);
        // New rows slide in from the left with an overshoot tension of 1.
        mRecyclerView.setItemAnimator(new SlideInLeftAnimator(new OvershootInterpolator(1f)));

        mInviteButton = (Button) view.findViewById(R.id.invite_fg_invite_btn);
        mInviteButton.setOnClickListener(mInviteButtonOnClickListener);

        // Loading starts only after the adapter is attached, so the insert notifications posted
        // later reach it.
        updateDataset();

        return view;
    }

    private void updateDataset() {

        // The list is cleared at once and the adapter told on the main thread, so no stale rows
        // stay on screen.
        mUsers.clear();

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mFriendsDataAdapter.notifyDataSetChanged();
            }
        });

        FacebookWorker.getInstance().getUserFriends(new FacebookWorker.IFriendsFacebookWorker() {
            @Override
            public void requestFriendsSuccess(List<User> users) {

                // One user request per friend, so rows appear in the order the replies are
                // handled, not necessarily the friend list's order.
                for (User user : users) {

                    RetrofitWorker.getInstance().getUser(user.getFacebookId(), new RetrofitWorker.IUserCallback() {
                        @Override
                        public void userRequestSuccess(User response) {

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // Adding and notifying in the same main-thread task keeps the
                                    // adapter count in step; for example, the third user added is
                                    // announced at index 2.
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

                // On failure the list stays empty; only a log line is written.
                Log.v("error", "eror");

            }
        });

    }

    private class FriendsDataAdapter extends RecyclerView.Adapter<FriendsDataHolder> {

        /**
         * Same list instance as mUsers, so the adapter always sees the fragment's current users.
         */
        private List<User> mDataList;

        public FriendsDataAdapter(List<User> mDataList) {

            this.mDataList = mDataList;

        }

        @Override
        public FriendsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.invite_fragment_recyclerview_item, parent, false);

            return new FriendsDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FriendsDataHolder holder, int position) {

            User user = mDataList.get(position);

            holder.bindData(user);

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    private class FriendsDataHolder extends RecyclerView.ViewHolder {

        private TextView mFriendName;
        private ImageView mFriendPhoto;
        /**
         * Reassigned on every bind because holders are reused; the listeners read it when clicked,
         * so they act on the user currently shown.
         */
        private User mData;
        private CheckBox mFriendSelected;

        public FriendsDataHolder(View itemView) {
            super(itemView);

            mFriendName = (TextView) itemView.findViewById(R.id.invite_recyclerview_card_user_name);
            mFriendPhoto = (ImageView) itemView.findViewById(R.id.invite_recyclerview_card_user_photo);
            mFriendSelected = (CheckBox) itemView.findViewById(R.id.invite_recyclerview_card_user_flag);

            mFriendSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The check box has already toggled itself when onClick runs, so isChecked()
                    // gives the new state.
                    if (mFriendSelected.isChecked()) {
                        mReceivers.add(mData.getId());
                    } else {
                        // remove(Object) drops the first matching id from mReceivers.
                        mReceivers.remove(mData.getId());
                    }

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // setChecked does not fire the box's click listener, so a row tap flips the
                    // box and repeats the same add or remove itself.
                    mFriendSelected.setChecked(!mFriendSelected.isChecked());

                    if (mFriendSelected.isChecked()) {
                        mReceivers.add(mData.getId());
                    } else {
                        mReceivers.remove(mData.getId());
                    }

                }
            });

        }

        public void bindData(User user) {

            mData = user;

            mFriendName.setText(user.getName());

            // A reused holder may still show the previous row's state, so the check mark is
            // rebuilt from mReceivers.
            mFriendSelected.setChecked(mReceivers.contains(user.getId()));

            // The placeholder is shown until the friend's picture loads.
            Picasso.with(InviteFragment.this.getContext()).load(user.getPicture()).placeholder(R.drawable.forest).into(mFriendPhoto);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog takes its look from R.style.CustomDialog.
        return new Dialog(getActivity(), R.style.CustomDialog);
    }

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
        // Full width and content height, centred by the gravity that follows.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private View.OnClickListener mInviteButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each push goes to a channel made of the invites prefix followed by the receiver's
            // id, and carries the auction id, the sender id and the current user's name.
            for (int i = 0; i < mReceivers.size(); i++) {

                PubNubWorker.getInstance().sendIntivePush(Constants.getInstance().INTIVES_CHANNEL_PREFIX + mReceivers.get(i), new AuctionInvite(mAuctionId, mUserId), UserHolder.getInstance().getSuperUser().getName());

            }

            // With nothing selected the loop sends nothing, but the toast, the event and the
            // dismiss still happen.
            Toast.makeText(InviteFragment.this.getContext(), "Send all invites!", Toast.LENGTH_SHORT).show();

            EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.INVITE_FRIENDS_TO_AUCTION);

            InviteFragment.this.dismiss();

        }
    };

}
