/*
 * Shows an auction's winner in a header, with the winner's name and photo, and lists the auction's
 * other participants below it. onCreateView reads the auction type and id from the arguments that
 * newFragment stores, binds the views, builds the list and then starts loading. Loading fetches
 * the auction from AuctionsHolderV4 and then runs GetUsersListForAuctionTask. Its callback picks
 * out the winner for the header and appends the other users to mUsers, which the list adapter
 * shares, and it posts all view changes to the main looper. A tap on a row opens that user's
 * profile, except on the super user's own row.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.CardView;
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
import com.zenderia.app.bidrush.activity.UserProfileActivity;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.GetUsersListForAuctionTask;
import com.rey.material.widget.Button;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class AuctionLooseFragment extends Fragment implements IFragmentUI {

    /**
     * Argument keys shared by newFragment, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String TYPE_EXTRA_KEY = "f_auction_type";
    private static final String AUCTION_ID_EXTRA_KEY = "f_auction_id";

    private String mAuctionsType;
    private Auction mAuction;
    private String mWinnerId;
    private String mAuctionId;
    private User mWinner;

    /**
     * Handed to the adapter by reference in initUI, so users appended here appear once
     * notifyDataSetChanged runs.
     */
    private List<User> mUsers = new ArrayList<>();

    @BindView(R.id.lost_fg_try_again_button)
    Button mTryAgainButton;
    @BindView(R.id.lost_fg_arrow_back)
    ImageButton mBackButton;
    @BindView(R.id.lost_fg_winner_photo)
    CircleImageView mWinnerPhoto;
    @BindView(R.id.lost_fg_winner_name)
    TextView mWinnerName;
    @BindView(R.id.lost_fg_rcv)
    RecyclerView mRecyclerView;

    private ActiveAuctionsDataAdapter mAuctionsDataAdapter;

    /**
     * Wraps the data adapter to show loading and other states. It is held as a plain adapter and
     * cast back to StatesRecyclerViewAdapter whenever its state is switched.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private Unbinder mUnbinder;

    /**
     * Values go into the arguments bundle rather than fields so they are still available if the
     * system recreates the fragment.
     */
    public static AuctionLooseFragment newFragment(String auctionsType, String auctionId) {
        AuctionLooseFragment auctionFragment = new AuctionLooseFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_EXTRA_KEY, auctionsType);
        args.putString(AUCTION_ID_EXTRA_KEY, auctionId);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.lost_screen_fragment, container, false);
        // Assumes the arguments are non-null, which holds when the fragment comes from
        // newFragment.
        mAuctionsType = getArguments().getString(TYPE_EXTRA_KEY);
        mAuctionId = getArguments().getString(AUCTION_ID_EXTRA_KEY);

        // Must run before the listener setup and initUI below, which dereference the bound fields.
        mUnbinder = ButterKnife.bind(this, view);

        // Both buttons end up calling onBackPressed on the host activity, whichever of the two
        // listeners is attached.
        mBackButton.setOnClickListener(mTryAgainClickListener);
        mTryAgainButton.setOnClickListener(mGoBackListener);

        // initUI must come before updateDataSet so the states adapter exists before any load
        // callback casts it.
        initUI();
        updateDataSet();

        return view;
    }

    private View.OnClickListener mGoBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    private View.OnClickListener mTryAgainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    @Override
    public void updateUI() {

        // Requires mWinner to be set. It is only called from the runnable that is posted after the
        // winner has been found.
        mWinnerName.setText(mWinner.getName());

        Picasso.with(getContext())
                .load(mWinner.getPicture())
                .into(mWinnerPhoto);
    }

    @Override
    public void initUI() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAuctionsDataAdapter = new ActiveAuctionsDataAdapter(mUsers);

        // Uses the placeholder from setEmptyView as one of the state views and passes null for the
        // other two.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mAuctionsDataAdapter, null, setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
    }

    private void updateDataSet() {

        // Loading has two steps. The auction is fetched first, then its participants on a parallel
        // AsyncTask, because the user request needs the auction returned by the first step.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(final Auction auction) {
                mAuction = auction;
                AsyncTaskCompat.executeParallel(new GetUsersListForAuctionTask(auction, new RetrofitWorker.IUsersCallback() {
                    @Override
                    public void userRequestSuccess(List<User> response) {

                        // Scans every user. Each one whose id equals the auction's winner becomes
                        // mWinner and posts a header refresh. For response [A, B, C] with winner
                        // B, the header shows B.
                        Iterator<User> usersIterator = response.iterator();
                        while(usersIterator.hasNext()) {
                            User user = usersIterator.next();
                            if(user.getId().equals(mAuction.getWinner())) {
                                mWinner = user;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override public void run() {
                                        updateUI();
                                    }
                                });
                            }
                        }
                        // Removes the first element equal to the winner, so in the example above
                        // the list receives [A, C]. If no user matches, mWinner stays null and
                        // nothing is removed.
                        if(mWinner != null)
                            response.remove(mWinner);

                        // Appends rather than replaces, so each successful callback adds its users
                        // to those already held.
                        mUsers.addAll(response);
                        // Switches the wrapper to state 0 and refreshes the rows on the main
                        // thread, whichever thread delivers this callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override public void run() {
                                ((StatesRecyclerViewAdapter)mStatesRecyclerViewAdapter).setState(0);
                                mAuctionsDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    @Override
                    public void userRequestFailure() {
                        // On failure the wrapper is switched to state 2 on the main thread, and
                        // mUsers is left unchanged.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override public void run() {
                                ((StatesRecyclerViewAdapter)mStatesRecyclerViewAdapter).setState(2);
                            }
                        });
                    }
                }), null);
            }

            @Override
            public void onGetAuctionFailure() {
                // The fragment may already be detached when the auction lookup fails; without a
                // context there is nothing to show the toast in.
                if (getContext() == null)
                    return;
                Toast.makeText(getContext(), "Could not load auction", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public View setEmptyView() {
        // Inflates with the RecyclerView as parent but does not attach, so the layout params
        // resolve against it. This needs mRecyclerView to be bound, which holds because initUI
        // runs after ButterKnife.bind.
        View view = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);

        TextView mEmptyStateText = (TextView) view.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) view.findViewById(R.id.recyclerview_empty_state_image);

        mEmptyStateText.setText("Loading participants ;)");
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_3));

        return view;
    }

    /**
     * Common base so the adapter can create either row type and fill it through a single bindData
     * call.
     */
    private abstract class BaseAuctionUserDataHolder extends RecyclerView.ViewHolder {

        public BaseAuctionUserDataHolder(View itemView) {
            super(itemView);
        }

        abstract void bindData(User user);
    }

    /**
     * Adapts the shared mUsers list. View type 1 selects the winner row layout and type 2 the
     * loser row layout.
     */
    private class ActiveAuctionsDataAdapter extends RecyclerView.Adapter<BaseAuctionUserDataHolder> {

        private List<User> mDataList;

        public ActiveAuctionsDataAdapter(List<User> dataList) {
            mDataList = dataList;
        }

        @Override
        public BaseAuctionUserDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            BaseAuctionUserDataHolder holder = null;

            // getItemViewType returns only 1 or 2, so the null default is not what gets returned
            // here.
            switch (viewType) {
                case 1:
                    View winnerItemView = inflater.inflate(R.layout.auction_lost_fg_item_winner, parent, false);
                    holder = new WinnerUserDataHolder(winnerItemView);
                    break;
                case 2:
                    View looserItemView = inflater.inflate(R.layout.auction_lost_fg_item_looser, parent, false);
                    holder = new LooserUserDataHolder(looserItemView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseAuctionUserDataHolder holder, int position) {
            User data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemViewType(int position) {
            return (mDataList.get(position).getId().equals(mWinnerId)) ? 1 : 2;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

    }

    /**
     * Row built from the winner layout. Its click listener is set once in the constructor and
     * reads mData, which bindData replaces each time the holder is reused.
     */
    private class WinnerUserDataHolder extends BaseAuctionUserDataHolder implements View.OnClickListener {

        private TextView mUserName;
        private CircleImageView mUserPhoto;
        private User mData;

        public WinnerUserDataHolder(View itemView) {
            super(itemView);

            mUserPhoto = (CircleImageView) itemView.findViewById(R.id.lost_fg_item_winner_photo);
            mUserName = (TextView) itemView.findViewById(R.id.lost_fg_item_winner_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(User user) {
            mData = user;

            mUserName.setText(user.getName());

            Picasso.with(getContext())
                    .load(user.getPicture())
                    .into(mUserPhoto);
        }

        @Override
        public void onClick(View v) {
            // Opens the profile of the user most recently bound to this row, passing that user's
            // id, name and picture.
            Intent intent = UserProfileActivity.newIntent(getContext(), mData.getId(), mData.getName(), mData.getPicture());
            startActivity(intent);
        }
    }

    /**
     * Row for the other participants. Holders are recycled, so bindData sets the click listener,
     * card colour and arrow visibility in both branches. Otherwise a row reused after showing the
     * super user would stay grey and unclickable.
     */
    private class LooserUserDataHolder extends BaseAuctionUserDataHolder implements View.OnClickListener {

        private TextView mUserName;
        private ImageView mArrowImage;
        private CircleImageView mUserPhoto;
        private CardView mCardView;
        private User mData;
        private boolean isSuperUser;
        private ColorStateList mDefaultCardColor;

        public LooserUserDataHolder(View itemView) {
            super(itemView);

            mUserPhoto = (CircleImageView) itemView.findViewById(R.id.lost_fg_item_looser_photo);
            mUserName = (TextView) itemView.findViewById(R.id.lost_fg_item_looser_name);
            mCardView = (CardView) itemView.findViewById(R.id.lost_fg_item_card);
            mArrowImage = (ImageView) itemView.findViewById(R.id.lost_fg_item_looser_profile_link);
            // Captures the layout's own card colour so bindData can restore it when a row that was
            // shown grey is reused.
            mDefaultCardColor = mCardView.getCardBackgroundColor();

        }

        @Override
        public void bindData(User user) {
            mData = user;

            mUserName.setText(user.getName());

            Picasso.with(getContext())
                    .load(user.getPicture())
                    .into(mUserPhoto);

            // A row counts as the super user's when its id matches the super user held by
            // UserHolder. That row gets a grey card, no arrow and no click.
            isSuperUser = UserHolder.getInstance().getSuperUser().getId().equals(mData.getId());
            if(!isSuperUser) {
                itemView.setOnClickListener(this);
                mCardView.setCardBackgroundColor(mDefaultCardColor);
                mArrowImage.setVisibility(View.VISIBLE);
            } else {
                itemView.setOnClickListener(null);
                mCardView.setCardBackgroundColor(getResources().getColor(R.color.gray));
                mArrowImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only reachable on rows that are not the super user's, because bindData clears the
            // listener for the super user.
            Intent intent = UserProfileActivity.newIntent(getContext(), mData.getId(), mData.getName(), mData.getPicture());
            startActivity(intent);
        }
    }
}
