/*
 * Shows a user's profile: name and picture, a child fragment with details, and a list of that
 * user's past auctions, with a logout button only on the signed-in user's own profile. newFragment
 * stores id, name and picture URL as arguments; onCreateView reads them, binds views, sets up the
 * list in initUI and requests the user from the server. On success the server's User gets the
 * argument name and picture, the inner fragment is loaded, the header is filled and the auction
 * history is requested. The history answer is appended to the shared mAuctions list and a
 * UserStats event is posted. The nested adapter and row holder read mAuctions, mUser and mUserId
 * from the fragment.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.LogoutEvent;
import com.zenderia.app.bidrush.interfaces.UserStats;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.Item;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.greenrobot.eventbus.EventBus;

public class UserProfileFragment extends Fragment implements RetrofitWorker.IUserCallback, RetrofitWorker.IGetAuctionsWorker, IFragmentUI {
    /**
     * Argument keys written by newFragment and read back in onCreateView.
     */
    private static final String ID_EXTRA_KEY = "a_user_id";
    private static final String USER_NAME_EXTRA_KEY = "a_user_name";
    private static final String PICTURE_EXTRA_KEY = "a_user_picture";
    @BindView(R.id.user_profile_fg_user_icon)
    CircleImageView mUserIcon;
    @BindView(R.id.user_profile_fg_username)
    TextView mUserNameTv;
    @BindView(R.id.user_profile_fg_timetable)
    RecyclerView mRecyclerView;
    @BindView(R.id.user_profile_logout)
    ImageButton mLogout;
    @BindView(R.id.user_profile_arrow_back)
    ImageButton mArrowBack;
    @BindView(R.id.user_profile_progress_bar)
    SmoothProgressBar mSmoothProgressBar;
    /**
     * The adapter holds this same list instance, so what is appended here is what the list shows;
     * the field is never reassigned, only added to.
     */
    private List<Auction> mAuctions = new ArrayList<>();
    private String mUserId;
    private String mUserName;
    private String mUserPicture;
    private User mUser;
    private Unbinder mUnbinder;
    private UserProfileAuctionsDataAdapter mAuctionsDataAdapter;
    /**
     * Typed as a plain adapter, so every state change casts it to StatesRecyclerViewAdapter;
     * initUI and the failure callback set state 2, a successful answer sets 0.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;

    private View.OnClickListener mArrowBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };
    private View.OnClickListener mLogoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a successful server logout clears the Facebook login, finishes the activity and
            // posts LogoutEvent; on failure a toast is shown and the user stays signed in.
            RetrofitWorker.getInstance().deAuthorize(new RetrofitWorker.ISessionCallback() {
                @Override
                public void sessionSuccess() {
                    // The Facebook logout runs only when a Facebook token exists, so sessions
                    // without one skip it.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    getActivity().finish();
                    EventBus.getDefault().post(new LogoutEvent());
                }

                @Override
                public void sessionFailure() {
                    Toast.makeText(getContext(), "Could not logout!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Values go into the argument Bundle rather than fields, so they are still there when Android
     * recreates the fragment from its arguments.
     */
    public static UserProfileFragment newFragment(String userId, String userName, String pictureUrl) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();

        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, userId);
        args.putString(USER_NAME_EXTRA_KEY, userName);
        args.putString(PICTURE_EXTRA_KEY, pictureUrl);
        userProfileFragment.setArguments(args);

        return userProfileFragment;
    }

    /**
     * Builds the view the states adapter shows for an empty list; mRecyclerView is passed only as
     * the layout parent, not attached to. It needs mUserId already read and mRecyclerView bound.
     */
    public View setEmptyView() {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) rootView.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) rootView.findViewById(R.id.recyclerview_empty_state_image);

        // The wording depends on whether the profile belongs to the signed-in user; a missing id
        // argument would make this call fail.
        if (mUserId.equals(UserHolder.getInstance().getSuperUser().getId())) {
            mEmptyStateText.setText("You have not joined any auctions. Go for it!");
        } else {
            mEmptyStateText.setText("The user has not played any games. Too sad, cheer him up!");
        }

        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_message_blacklist));
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_profile_fragment, container, false);
        // Arguments are read before initUI, which compares mUserId both here and in setEmptyView.
        mUserId = getArguments().getString(ID_EXTRA_KEY);
        mUserName = getArguments().getString(USER_NAME_EXTRA_KEY);
        mUserPicture = getArguments().getString(PICTURE_EXTRA_KEY);

        // Binding must come before the listener setup and initUI, which all use the bound fields.
        mUnbinder = ButterKnife.bind(this, rootView);

        mArrowBack.setOnClickListener(mArrowBackClickListener);

        initUI();
        // The answer arrives in userRequestSuccess or userRequestFailure.
        RetrofitWorker.getInstance().getUser(mUserId, this);
        return rootView;
    }

    @Override
    public void userRequestSuccess(User response) {
        // Name and picture from the arguments overwrite what the server sent, so the header shows
        // the values the caller passed.
        mUser = updateUser(response, mUserName, mUserPicture);

        // The child fragment manager and the views are only usable while the fragment is attached.
        if (isAdded()) {
            loadInnerFragment(UserProfileInnerFragment.newFragment(mUser.getId()));
            updateUI();
        }
        // This request is sent even when the fragment is detached. Only the view work above is
        // gated by isAdded. It follows the inner fragment's commit, so that fragment has joined the
        // bus before the stats that the answer posts.
        RetrofitWorker.getInstance().getHistoryAuctionsForUser(mUser.getId(), this);
    }

    @Override
    public void userRequestFailure() {
        // A detached fragment has no usable views or context, so the failure is dropped.
        if (!isAdded()) {
            return;
        }
        mSmoothProgressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(getContext(), "Oops! Could not load user!\nThis is extremely rare, probably user is not available on the server!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void auctionsRequestSuccess(final List<Auction> response) {

        // Posted to the main looper, so the adapter is notified on the main thread whichever
        // thread delivers this callback; it runs later, not at this point.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAuctionsDataAdapter.notifyDataSetChanged();
            }
        });

        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);

        // Each auction is appended and then gets its own posted change notice. indexOf looks up
        // that object in mAuctions when the notice runs: with 3 rows already listed and 2 new
        // auctions, the second new one notifies position 4. If two equal auctions arrive, indexOf
        // returns the first one's position for both.
        for (int i = 0; i < response.size(); i++) {
            mAuctions.add(response.get(i));
            // A final copy is needed for the anonymous Runnable to capture the loop index.
            final int finalI = i;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mAuctionsDataAdapter.notifyItemChanged(mAuctions.indexOf(response.get(finalI)));
                }
            });
        }

        // Counts are taken over the whole mAuctions list after appending, then posted on the bus
        // keyed by the user id.
        sendUserStats();
    }

    @Override
    public void initUI() {
        // Both flags are false, so rows run top to bottom with the first auction at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setStackFromEnd(false);
        linearLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new SlideInLeftAnimator(new OvershootInterpolator(2f)));

        // Given the mAuctions instance itself, so later appends become visible once the adapter is
        // notified.
        mAuctionsDataAdapter = new UserProfileAuctionsDataAdapter(mAuctions);

        // Wraps the row adapter and adds the empty view from setEmptyView; the two other view
        // slots are passed null.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mAuctionsDataAdapter, null, setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);

        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);

        // Logout exists only on one's own profile; for anyone else the button is gone and gets no
        // listener.
        if (!mUserId.equals(UserHolder.getInstance().getSuperUser().getId())) {
            mLogout.setVisibility(View.GONE);
        } else {
            mLogout.setOnClickListener(mLogoutClickListener);
        }
    }

    @Override
    public void updateUI() {
        // Called only after mUser is set in userRequestSuccess; it hides the progress bar and
        // reveals the name and icon.
        mSmoothProgressBar.setVisibility(View.INVISIBLE);
        mUserNameTv.setVisibility(View.VISIBLE);
        mUserNameTv.setText(mUser.getName());
        mUserIcon.setVisibility(View.VISIBLE);
        // Picasso loads the picture URL in the background and sets it on the icon when it arrives.
        Picasso.with(getContext()).load(mUser.getPicture()).into(mUserIcon);
    }

    @Override
    public void auctionsRequestFailure() {
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
    }

    /**
     * Needs mUser set, which holds because history is only requested after the user answer.
     */
    private void sendUserStats() {
        int won = AuctionsHolderV2.getInstance().getUserWinsCount(mUser.getId(), mAuctions);
        int forFun = AuctionsHolderV2.getInstance().getUserForFunCount(mUser.getId(), mAuctions);
        int forPrizes = AuctionsHolderV2.getInstance().getUserForPrizesCount(mUser.getId(), mAuctions);
        EventBus.getDefault().post(new UserStats(mUser.getId(), won, forFun, forPrizes));
    }

    /**
     * Changes and returns the server object itself; no copy is made.
     */
    private User updateUser(User backendInstance, String name, String userPicture) {
        User user = backendInstance;
        user.setName(name);
        user.setPicture(userPicture);
        return user;
    }

    /**
     * A non-static inner class, so each row can read mUser, mUserId and the fragment's resources
     * and context.
     */
    public class UserProfileAuctionsDataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_profile_list_item_auction_item_title)
        TextView mAuctionTitle;
        @BindView(R.id.user_profile_list_item_price)
        TextView mAuctionPrice;
        @BindView(R.id.user_profile_list_item_auction_item_photo)
        ImageView mAuctionImage;
        @BindView(R.id.user_profile_list_item_auction_color)
        TextView mAuctionColor;
        @BindView(R.id.user_profile_list_item_auction_timestamp)
        TextView mAuctionTimestamp;
        @BindView(R.id.user_profile_list_item_bids_count)
        TextView mBidsCount;
        @BindView(R.id.user_profile_list_item_price_win_flag)
        TextView mWonFlag;
        @BindView(R.id.user_profile_list_item_auction_item_currency_text)
        TextView mCurrencyText;
        @BindView(R.id.user_profile_list_item_auction_item_currency_icon)
        ImageView mCurrencyIcon;
        @BindView(R.id.user_profile_list_item_price_title)
        TextView mPriceTitle;
        private Auction mData;
        private Unbinder mUnbinder;

        public UserProfileAuctionsDataHolder(View itemView) {
            super(itemView);
            mUnbinder = ButterKnife.bind(this, itemView);
        }

        public void bindData(Auction auction) {
            mData = auction;
            Item item = auction.getItem();

            mAuctionTitle.setText(item.getTitle());

            // The auction's finish time comes as an ISO string and is converted to a Date, then to
            // the display text.
            Date auctionTwoEndDate = TimerWorker.getInstance().isoToDate(auction.getFinished());
            String timestamp = TimerWorker.getInstance().dateToDateAndTimeString(auctionTwoEndDate);
            mAuctionTimestamp.setText(timestamp);

            // Counts the bids of the profile user, not the signed-in one, from this auction's bid
            // list.
            mBidsCount.setText(String.valueOf(AuctionsHolder.getInstance().getBidsCountForUser(mUser.getId(), auction.getUsersBids())));

            // Type "tokens" gets a blue circle and any other type a red one; the same test below
            // picks how the price is shown.
            if (auction.getType().equals("tokens")) {
                mAuctionColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_blue));
            } else {
                mAuctionColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_red));
            }

            // The null check comes first so equals is never called on a missing winner; the flag
            // shows only when the winner is this profile's user.
            if (mData.getWinner() != null && mData.getWinner().equals(mUserId)) {
                mWonFlag.setVisibility(View.VISIBLE);
            } else {
                mWonFlag.setVisibility(View.GONE);
            }

            if (mData.getType().equals("tokens")) {
                mCurrencyText.setVisibility(View.GONE);
                mCurrencyIcon.setVisibility(View.VISIBLE);
                // "##.##" keeps at most two decimals and drops trailing zeros: 12.0 shows as "12",
                // 3.456 as "3.46".
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                String sas = decimalFormat.format(Double.valueOf(auction.getRequiredCapitalization()));
                mAuctionPrice.setText(sas);
                mPriceTitle.setText("Price");
            } else {
                mCurrencyText.setVisibility(View.VISIBLE);
                mCurrencyIcon.setVisibility(View.GONE);
                mAuctionPrice.setText(String.valueOf(item.getPrice()));
                mPriceTitle.setText("Retail price");
            }

            // Only the first image is shown, so each auction item needs at least one image or
            // get(0) throws.
            Picasso.with(getContext()).load(auction.getItem().getImages().get(0)).into(mAuctionImage);
        }
    }

    /**
     * replace swaps out any inner fragment already in the container, so a second load leaves one
     * fragment there, not two.
     */
    private void loadInnerFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Uses the child manager so the inner fragment lives and dies with this one. The commit
        // is allowed after the state has been saved, so it does not throw then.
        transaction.replace(R.id.user_profile_user_details_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Keeps the list reference it was given, so its item count always follows mAuctions.
     */
    private class UserProfileAuctionsDataAdapter extends RecyclerView.Adapter<UserProfileAuctionsDataHolder> {

        private List<Auction> mDataList;

        public UserProfileAuctionsDataAdapter(List<Auction> dataList) {
            mDataList = dataList;
        }

        @Override
        public UserProfileAuctionsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.user_profile_fragment_rc_item, parent, false);
            return new UserProfileAuctionsDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(UserProfileAuctionsDataHolder holder, int position) {
            Auction data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
