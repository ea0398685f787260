/*
 * Shows the user's open-app notifications in a dialog pinned to the top of the screen.
 * onCreateView binds the RecyclerView, initUI wraps a notifications adapter in a states adapter
 * that owns the loading and empty views, and loadData fills the shared mDataset list from
 * PaperWorker and switches the adapter state. Each row is drawn by NotificationsDataHolder from
 * its category and viewed flag. A tap fetches the auction from AuctionsHolderV4, then either
 * dismisses the dialog and opens an auction screen or shows an error dialog.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionPrecapNewActivity;
import com.zenderia.app.bidrush.activity.AuctionRaceNewActivity;
import com.zenderia.app.bidrush.activity.MyAuctionActivity;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.interfaces.IKennyDialogFragment;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.CapitalizationIsOverTask;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.model.push.AuctionCapitalizationTask;
import com.zenderia.app.bidrush.model.push.AuctionInviteTask;
import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.utils.PaperWorker;
import com.greenfrvr.rubberloader.RubberLoaderView;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class NotificationCenterDialogFragment extends DialogFragment implements IFragmentUI {

    /**
     * One list instance shared with NotificationsDataAdapter, which keeps this same reference;
     * loadData clears and refills it in place rather than replacing it, so the adapter sees the
     * new items once notified.
     */
    private List<OpenAppTask> mDataset = new ArrayList<>();

    @BindView(R.id.notification_center_rcv)
    RecyclerView mRecyclerView;

    /**
     * Inner adapter holding the rows; the RecyclerView shows it only through
     * mStatesRecyclerViewAdapter, which wraps it.
     */
    private RecyclerView.Adapter mWinnersDataAdapter;
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;

    /**
     * Set in onCreateView and spent in onDestroyView; unbinding twice throws, so each view
     * creation needs exactly one matching destroy.
     */
    private Unbinder mUnbinder;

    public NotificationCenterDialogFragment() {
    }


    public static NotificationCenterDialogFragment newFragment() {
        NotificationCenterDialogFragment auctionFragment = new NotificationCenterDialogFragment();
        Bundle args = new Bundle();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_center, container, false);
        // Binding must come before initUI, which dereferences mRecyclerView, and initUI before
        // loadData, which casts the states adapter created there; swapping either pair fails with
        // a null reference.
        mUnbinder = ButterKnife.bind(this, view);

        initUI();
        loadData();

        return view;

    }

    @Override
    public void initUI() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        mWinnersDataAdapter = new NotificationsDataAdapter(mDataset);
        // The states adapter receives the loading and empty views built here, and no error view.
        // Both helpers inflate against mRecyclerView, so they need it bound and the fragment
        // attached to an activity.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mWinnersDataAdapter, setLoadingView(),
                setEmptyView(), null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
    }

    @Override
    public void updateUI() {    }

    /**
     * Sets the states adapter to state 1 before asking PaperWorker for tasks; on success the list
     * is replaced and state 0 shown with the new rows, on failure a toast appears and state 2 is
     * set.
     */
    private void loadData() {
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(1);
        PaperWorker.getInstance().getOpenAppTasks(new PaperWorker.IGetOpenAppTasks() {
            @Override
            public void onGetOpenAppTasksSuccess(final List<OpenAppTask> openAppTasks) {

                // Clear then addAll keeps the list object the adapter holds; an empty result
                // leaves it empty, and the state change and refresh below still run.
                mDataset.clear();
                mDataset.addAll(openAppTasks);

                        // The state change and refresh are posted to the main looper because
                        // RecyclerView adapters must be updated on the UI thread, and this
                        // callback may arrive on another thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                                mWinnersDataAdapter.notifyDataSetChanged();
                            }
                        });

            }

            @Override
            public void onGetOpenAppTaskFailure(String message) {
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
            }
        });
    }

    /**
     * Builds the view the states adapter shows when empty: the shared empty-state layout with a
     * fixed explanatory text and the group_4 image. Despite the name, it sets no field and only
     * returns the new view.
     */
    public View setEmptyView() {
        View emptyStateView = getActivity().getLayoutInflater().inflate(R.layout.precap_auctions_rc_empty_state_view, mRecyclerView, false);
        TextView mEmptyStateText = (TextView) emptyStateView.findViewById(R.id.recyclerview_empty_state_text);
        ImageView mEmptyStateImage = (ImageView) emptyStateView.findViewById(R.id.recyclerview_empty_state_image);
        String stageName = "Here will be displayed the auctions you've joined. On this stage you can join and buy BIDs for active auction phase";

        mEmptyStateText.setText(stageName);
        mEmptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.group_4));
        return emptyStateView;
    }

    /**
     * Builds the loading view; the loader animation starts here at creation, not when the loading
     * state is later shown, and the caption is turned white.
     */
    public View setLoadingView() {
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.loader_fragment, mRecyclerView, false);
        RubberLoaderView mRubberLoaderView = (RubberLoaderView) loadingView.findViewById(R.id.loader_fg_loader);
        TextView mLoaderTextView = (TextView) loadingView.findViewById(R.id.loader_fg_text);
        mRubberLoaderView.startLoading();
        mLoaderTextView.setTextColor(getResources().getColor(R.color.pure_white));

        return loadingView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerView through the binder; a second call without a new onCreateView would
        // throw because the unbinder is already spent.
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        // The attributes are changed and then written back with setAttributes, which is what
        // applies them to the window.
        WindowManager.LayoutParams windowParams = window.getAttributes();

        // Dims what lies behind the dialog to 60 percent; the FLAG_DIM_BEHIND set below is what
        // makes dimAmount take effect.
        windowParams.dimAmount = 0.60f;
        windowParams.horizontalMargin = 300f;

        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(windowParams);

        // Color 0 is fully transparent, so only the layout's own background shows; the window then
        // spans the screen width, takes its content height and sits at the top centre.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

    }

    /**
     * Base for row holders so the adapter can call bindData without knowing the concrete type;
     * NotificationsDataHolder is its only subclass here.
     */
    private abstract class PNotificationsDataHolder extends RecyclerView.ViewHolder {
        public PNotificationsDataHolder(View itemView) {
            super(itemView);
        }
        abstract void bindData(OpenAppTask data);
    }

    /**
     * Holds one row's views, filled by ButterKnife in the constructor; mData keeps the last bound
     * task so the click listeners can read its auction id.
     */
    public class NotificationsDataHolder extends PNotificationsDataHolder {

        @BindView(R.id.notification_center_item_button)
        Button mButton;
        @BindView(R.id.notification_center_item_descr)
        TextView mDescription;
        @BindView(R.id.notification_center_item_dot)
        ImageView mDot;
        @BindView(R.id.notification_center_item_time)
        TextView mTime;
        @BindView(R.id.notification_center_item_title)
        TextView mTitle;


        private OpenAppTask mData;

        private Unbinder mUnbinder;

        public NotificationsDataHolder(View itemView) {
            super(itemView);

            mUnbinder = ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(final OpenAppTask auction) {
            mData = auction;



            mDescription.setText(String.valueOf(mData.getBody()));
            mTitle.setText(String.valueOf(mData.getTitle()));

            // The dot marks unread rows: shown while getViewed is false, and set to GONE once
            // viewed so it takes no space.
            if (!mData.getViewed()) {
                mDot.setVisibility(View.VISIBLE);
            } else {
                mDot.setVisibility(View.GONE);
            }

            // The category picks listener, label and colours: "INVITE" gets the invite listener,
            // "capitalization_is_over" and "minutes_to_start" both get the countdown listener. In
            // each branch an unviewed task gets the filled background with white text and a viewed
            // one the outline background with the accent colour. Any other category changes
            // neither listener nor button.
            if (mData.getCategory().equals("INVITE")) {

                itemView.setOnClickListener(mInviteClickListener);

                mButton.setText("Invite");

                if (mData.getViewed()) {
                    mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue_light_outline));
                    mButton.setTextColor(getResources().getColor(R.color.light_blue));
                } else {
                    mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue_light));
                    mButton.setTextColor(getResources().getColor(R.color.pure_white));
                }






            } else if (mData.getCategory().equals("capitalization_is_over")) {

                // Shares its listener with minutes_to_start; only the label and colours differ
                // between the two.
                itemView.setOnClickListener(mCountDownClickListener);

                mButton.setText("Cap");

                if (mData.getViewed()) {
                    mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gold_outline));
                    mButton.setTextColor(getResources().getColor(R.color.notifi_gold));
                } else {
                    mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gold));
                    mButton.setTextColor(getResources().getColor(R.color.pure_white));
                }


            } else if (mData.getCategory().equals("minutes_to_start")) {

                itemView.setOnClickListener(mCountDownClickListener);

                mButton.setText("Start");

                if (mData.getViewed()) {
                    mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_green_outline));
                    mButton.setTextColor(getResources().getColor(R.color.package_green));
                } else {
                    mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_green));
                    mButton.setTextColor(getResources().getColor(R.color.pure_white));
                }


            }


        }


        /**
         * On tap, loads the auction for the invite's id. If its race start is still null,
         * PaperWorker's setAppTasksFromBackground runs first, and only on its success does the
         * dialog close and the precap screen open. An auction with a race start gets an error
         * dialog instead. Failures only log or do nothing.
         */
        private View.OnClickListener mInviteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuctionsHolderV4.getInstance().getAuction(((AuctionInviteTask) mData).getAuctionId(), new AuctionsHolderV4.IGetAuction() {
                    @Override
                    public void onGetAuctionSuccess(Auction auction) {
                        if (auction.getRaceStart() == null) {
                            PaperWorker.getInstance().setAppTasksFromBackground(new PaperWorker.ISetAppTasksFromBackground() {
                                @Override
                                public void onSetAppTasksFromBackgroundSuccess() {
                                    // The intent is built before dismiss, while the fragment still
                                    // provides its context.
                                    Intent intent = AuctionPrecapNewActivity.newIntent(getContext(), ((AuctionInviteTask) mData).getAuctionId());
                                    dismiss();
                                    startActivity(intent);

                                }

                                @Override
                                public void onSetAppTasksFromBackgroundFailure(String message) {
                                    Log.e("AppDrawerPush", message);
                                }
                            });
                        } else {
                            KennyDialogFragment kennyDialogFragment = KennyDialogFragment.newFragment("Ooops!",
                                    "Auction invite is not valid! Auction has already started",
                                    new IKennyDialogFragment() {
                                        @Override
                                        public void onButtonClick() {
                                        }
                                    });
                            // Shown on the child fragment manager with an empty tag; its button
                            // callback does nothing, so the dialog only informs.
                            kennyDialogFragment.show(getChildFragmentManager(), "");
                        }
                    }

                    @Override
                    public void onGetAuctionFailure() {
                    }
                });
            }
        };

        /**
         * Picks the screen by auction status: 1 precap, 2 tutorial countdown, 3 race, 4
         * my-auction. Any other status shows an error dialog.
         */
        private View.OnClickListener mCountDownClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lookup starts from the tapped row's task, cast to AuctionCapitalizationTask
                // for its auction id; a failed lookup is silently ignored.
                AuctionsHolderV4.getInstance().getAuction(((AuctionCapitalizationTask) mData).getAuctionId(), new AuctionsHolderV4.IGetAuction() {
                    @Override
                    public void onGetAuctionSuccess(Auction auction) {
                        Intent intent ;
                        switch (auction.getStatus()) {
                            case 1:
                                intent = AuctionPrecapNewActivity.newIntent(getContext(),((AuctionCapitalizationTask) mData).getAuctionId());
                                dismiss();
                                startActivity(intent);
                                break;
                            case 2:
                                // The tutorial countdown also needs the current user's id, read
                                // from UserHolder's super user at tap time.
                                intent = AuctionTutorialCountdownActivity.newIntent(getActivity(), ((AuctionCapitalizationTask) mData).getAuctionId(), UserHolder.getInstance().getSuperUser().getId());
                                dismiss();
                                startActivity(intent);

                                break;
                            case 3:
                                intent = AuctionRaceNewActivity.newIntent(getActivity(), ((AuctionCapitalizationTask) mData).getAuctionId(), AuctionStage.RACE);
                                dismiss();

                                startActivity(intent);
                                break;
                            case 4:
                                intent = MyAuctionActivity.newIntent(getActivity(), ((AuctionCapitalizationTask) mData).getAuctionId());
                                dismiss();
                                startActivity(intent);

                                break;
                            default:
                                KennyDialogFragment kennyDialogFragment = KennyDialogFragment.newFragment("Ooops!",
                                        "Notification is not valid! Auction has already finished",
                                        new IKennyDialogFragment() {
                                            @Override
                                            public void onButtonClick() {
                                            }
                                        });
                                kennyDialogFragment.show(getChildFragmentManager(),"");
                                break;
                        }
                    }

                    @Override
                    public void onGetAuctionFailure() {
                    }
                });


            }

        };
    }

    /**
     * Adapter over the shared mDataset; every position reports view type 1, so onCreateViewHolder
     * always takes its single case and inflates notifi_center_item.
     */
    private class NotificationsDataAdapter extends RecyclerView.Adapter<PNotificationsDataHolder> {

        private List<OpenAppTask> mDataList;

        public NotificationsDataAdapter(List<OpenAppTask> dataList) {
            mDataList = dataList;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public PNotificationsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type other than 1, which getItemViewType never returns.
            PNotificationsDataHolder pViewHolder = null;

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case 1:
                    View initialQuestionView = inflater.inflate(R.layout.notifi_center_item, parent, false);
                    pViewHolder = new NotificationsDataHolder(initialQuestionView);
                    break;
            }
            return pViewHolder;
        }


        @Override
        public void onBindViewHolder(PNotificationsDataHolder holder, int position) {

            // Binding is delegated to the holder; position indexes straight into the shared list,
            // so it must lie within the size last reported by getItemCount.
            OpenAppTask data = mDataList.get(position);
            holder.bindData(data);

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
