/*
 * Shows the live chat of one auction as a scrolling list. The list starts with either a loaded
 * history or a single placeholder message, and then grows with messages that arrive on the event
 * bus. onCreateView reads the arguments that newFragment stored, subscribes to the auction's chat
 * channel and registers on EventBus, and onDestroyView unregisters. The fragment and its adapter
 * share one message list, and the history and live paths post each insertion to the main looper
 * before touching it. Both paths skip muted users, and a live message can also play a sound or
 * vibrate, depending on the settings.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.UserProfileActivity;
import com.zenderia.app.bidrush.model.ChannelMessage;
import com.zenderia.app.bidrush.model.ChatItem;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.model.MutesHolder;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.task.LoadChatMessagesTask;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

public class AuctionRaceChatFragment extends Fragment
{
    /**
     * These keys are shared by newFragment, which writes the arguments bundle, and onCreateView,
     * which reads it back.
     */
    private static final String ID_EXTRA_KEY            = "f_auction_id";
    private static final String CHANNEL_EXTRA_KEY       = "f_channel_name";
    private static final String HISTORY_EXTRA_KEY       = "f_history";
    private static final String HUB_EXTRA_KEY           = "f_hub";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * This inner adapter is wrapped by mStatesRecyclerViewAdapter, which is the one set on the
     * RecyclerView; row notifications are sent through this inner adapter.
     */
    private MessageDataAdapter mTransactionsDataAdapter;
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private boolean isEmpty = true;
    private String mAuctionId;
    private boolean mLoadHisotry;
    private boolean mHubOnTap;

    /**
     * MessageDataAdapter holds this same list object, so adding to it and then notifying is enough
     * to show a new row.
     */
    private List<Message> mMessageList = new ArrayList<>();

    /**
     * The values go into the arguments bundle so they survive fragment recreation; setHudOnClick
     * decides whether tapping a row opens the hud dialog.
     */
    public static AuctionRaceChatFragment newFragment(String channelName, String auctionID, boolean loadHistory, boolean setHudOnClick)
    {
        AuctionRaceChatFragment fragment = new AuctionRaceChatFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_EXTRA_KEY, channelName);
        args.putString(ID_EXTRA_KEY, auctionID);
        args.putBoolean(HISTORY_EXTRA_KEY, loadHistory);
        args.putBoolean(HUB_EXTRA_KEY, setHudOnClick);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this only after onCreateView, because the adapter field is still null before that.
     */
    public void emptyMessages()
    {
        mMessageList.clear();
        mTransactionsDataAdapter.notifyDataSetChanged();
    }

    public void addMessage(Message message)
    {
        mMessageList.add(message);
        // The notified index is the new last position: a list of 3 grows to 4, and position 3 is
        // announced.
        mTransactionsDataAdapter.notifyItemInserted(mMessageList.size() - 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.auction_race_chat_fg, container, false);

        //Initiate RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.auction_race_fg_chat_rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mTransactionsDataAdapter = new MessageDataAdapter(mMessageList);
        // Rows come from mTransactionsDataAdapter; onMessageEvent later calls setState(0) on this
        // wrapper when the list is empty.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter(mTransactionsDataAdapter, null, null, null);
        mRecyclerView.setAdapter(mStatesRecyclerViewAdapter);
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        mLoadHisotry = getArguments().getBoolean(HISTORY_EXTRA_KEY);
        mHubOnTap = getArguments().getBoolean(HUB_EXTRA_KEY);
        // The channel name is the prefix plus the auction id, and onMessageEvent uses the same
        // name to filter incoming events.
        EventWorker.getInstance().subscribeForPubNubChannelMessages(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId);
        // When history is not requested, a single placeholder message fills the list instead.
        if (!mLoadHisotry)
        {
            loadInitialMessage();
        } else
        {
            LoadChatMessagesTask loadChatMessagesTask = new LoadChatMessagesTask(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId, new PubNubWorker.IHistoryPubNubWorker()
            {
                @Override
                public void getPubNubHistorySuccess(List<ChatItem> messages)
                {
                    // Items that are not Message, or whose sender is muted, are dropped. Each
                    // accepted item is posted on its own, and the main looper's queue keeps the
                    // history order.
                    for (final ChatItem message : messages )
                    {
                        if ((message instanceof Message) && !MutesHolder.getInstance().mUserIsMuted(((Message) message).getUserId()))
                        {
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mMessageList.add((Message) message);
                                    mTransactionsDataAdapter.notifyItemInserted(mMessageList.size() - 1);
                                }
                            });
                        }
                    }
                }

                @Override
                public void getPubNubHistoryFailure()
                {
                    Log.v("Sas", "Could not load messages");
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The fallback placeholder is also posted to the main looper, because
                            // it changes the list and notifies the adapter.
                            loadInitialMessage();
                        }
                    });
                }
            }, 100);
            // executeParallel runs the load on the parallel executor, so it does not wait behind
            // other AsyncTasks on the serial one.
            AsyncTaskCompat.executeParallel(loadChatMessagesTask, (Void) null);
        }
// Register as an event subscriber

        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering here pairs with the registration in onCreateView, so events stop reaching
        // a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void loadInitialMessage()
    {
        // withTime(LocalTime.now()) copies the local wall-clock time onto the current UTC date.
        // For example, at 14:30 local time in a UTC+2 zone, the stored millis mean 14:30 UTC, not
        // 12:30 UTC.
        mMessageList.add(new Message(null, "Kenny Bid", null, null, "Be the first to start the chat!",
                new DateTime().withZone(DateTimeZone.UTC).withTime(LocalTime.now()).getMillis()));
        // A full data-set refresh is used here, not an item insertion.
        mTransactionsDataAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMessageEvent(ChannelMessage channelMessage)
    {
        final Message message = channelMessage.getMessage();
        // EventBus delivers every ChannelMessage to every registered subscriber, so events from
        // other channels are ignored, as are messages from muted users.
        if (!MutesHolder.getInstance().mUserIsMuted(message.getUserId()) && channelMessage.getChannelName().equals(Constants.getInstance().CHAT_CHANNEL_PREFIX + mAuctionId))
        {
            // A null activity means the fragment is detached: no UI update is posted. The message is
            // added together with its notification, so a layout never sees it unannounced.
            if (getActivity() != null)
            {
                // The state is switched to 0 only while the list is empty, before the first live
                // row is posted.
                if (mTransactionsDataAdapter.getItemCount() == 0)
                {
                    ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                }
                // A plain @Subscribe method runs on the posting thread, which may be a background
                // thread, so the list change is moved to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mMessageList.add(message);
                        // getItemCount is read after the add, so it equals the list size and gives
                        // the new last index; scrolling there keeps the newest message in view.
                        mTransactionsDataAdapter.notifyItemInserted(mTransactionsDataAdapter.getItemCount() - 1);
                        mRecyclerView.scrollToPosition(mTransactionsDataAdapter.getItemCount() - 1);

                        //Sound segment
                        if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.CHAT_NOTIFICATIONS).mEnabled)
                        {
                            // The caller checks the chat-notification setting, and alertNewMessage
                            // then checks sound and vibration separately.
                            alertNewMessage();
                        }
                    }
                });
            }
        }
    }


    /**
     * This returns early when the fragment has no context, since both the player and the vibrator
     * need one.
     */
    private void alertNewMessage()
    {
        if (getContext() == null)
        {
            return;
        }

        if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled)
        {
            // A new player is created for each message, and its completion listener resets and
            // releases it, so overlapping alerts do not share a player.
            MediaPlayer mMediaPlayer = MediaPlayer.create(getContext(), Constants.getInstance().NEW_MESSAGE_SOUND);
            mMediaPlayer.setVolume(Constants.getInstance().FG_MUSIC_VOLUME, Constants.getInstance().FG_MUSIC_VOLUME);

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    mp.reset();
                    mp.release();
                }

            });
            mMediaPlayer.start();
        }
        if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.VIBRATION).mEnabled)
        {
            Vibrator vibr = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // The vibration lasts 500 milliseconds.
            vibr.vibrate(500);
        }
    }

    /**
     * This is an inner class, so it uses the fragment's getActivity, getResources, mHubOnTap and
     * mAuctionId directly.
     */
    private class MessageDataHolder extends RecyclerView.ViewHolder
    {
        private TextView mMessageTimestamp;
        private TextView mMessageText;
        private CircleImageView mSenderPhoto;
        private CardView mCardView;
        /**
         * bindData sets this field, and the photo listener reads it at click time, so a recycled
         * holder opens the profile of the message it currently shows.
         */
        private Message mData;

        private View.OnClickListener mUserPhotoClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent i = UserProfileActivity.newIntent(getActivity(), mData.getUserId(), mData.getName(), mData.getPicture());
                startActivity(i);
            }
        };

        // itemView is a view representing a single data item
        public MessageDataHolder(View itemView)
        {
            super(itemView);
            mSenderPhoto = (CircleImageView) itemView.findViewById(R.id.auction_race_chat_message_image);
            mMessageText = (TextView) itemView.findViewById(R.id.auction_race_chat_message_text);
            mMessageTimestamp = (TextView) itemView.findViewById(R.id.auction_race_chat_message_timestamp);
            mCardView = ((CardView) itemView.findViewById(R.id.race_chat_card));
            // Every row gets the same outgoing bubble background, whoever sent the message.
            mCardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_bubble_outgoing));
        }

        public void bindData(Message item)
        {
            mData = item;
            mMessageText.setText(item.getText());
            String timestamp = TimerWorker.getInstance().getMessageTimestampHHMM(item.getTimestamp());
            mMessageTimestamp.setText(timestamp);
            // A message with a picture has it loaded by Picasso; a message without one gets a
            // fixed placeholder drawable.
            if (item.getPicture() != null)
            {
                Picasso.with(getContext()).load(item.getPicture()).into(mSenderPhoto);
            } else
            {
                mSenderPhoto.setImageResource(R.drawable.oval_22);
            }
            // Holders are recycled, so each bind sets the click behaviour again. In hub mode the
            // whole row opens the dialog. Otherwise the photo opens the sender's profile only when
            // a picture exists, and the else branch clears any listener left on the photo.
            if (mHubOnTap)
            {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The dialog is built for the current super user and this auction, with
                        // this fragment as target under request code 1.
                        final DialogFragment hubDialogFragment = ChatHudFragment.newFragment(UserHolder.getInstance().getSuperUser().getId(), mAuctionId);
                        hubDialogFragment.setTargetFragment(AuctionRaceChatFragment.this, 1);
                        hubDialogFragment.show(getFragmentManager(), "tag");
                    }
                });
            } else if (item.getPicture() != null)
            {
                mSenderPhoto.setOnClickListener(mUserPhotoClickListener);
            } else
            {
                mSenderPhoto.setOnClickListener(null);
            }
        }
    }

    /**
     * The adapter reads the shared message list without copying it, so its item count always
     * follows mMessageList.
     */
    private class MessageDataAdapter extends RecyclerView.Adapter<MessageDataHolder>
    {
        private List<Message> mDataList;

        public MessageDataAdapter(List<Message> dataList)
        {
            mDataList = dataList;
        }

        @Override
        public MessageDataHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The row is inflated with the parent for its layout params but not attached, because
            // RecyclerView attaches it later.
            View inflatedView = LayoutInflater.from(getActivity()).inflate(R.layout.auction_race_chat_message, parent, false);
            return new MessageDataHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(MessageDataHolder holder, int position)
        {
            Message data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount()
        {
            return mDataList.size();
        }
    }
}
