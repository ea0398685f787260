/*
 * Shows one chat channel as a scrolling message list, sends new messages and adds incoming ones as
 * they arrive. The fragment is built through newFragment, which stores the channel and auction id
 * that onCreateView later reads. On creation it loads the channel history in the background,
 * fetches the current user's mutes, and keeps only messages from users who are not muted. Live
 * messages and auction-ended notices come in through EventBus subscriptions. Each item is rendered
 * by one of three view holders, and the adapter picks the holder by comparing the message's sender
 * with the signed-in user.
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
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionLooseActivity;
import com.zenderia.app.bidrush.activity.UserProfileActivity;
import com.zenderia.app.bidrush.model.ChannelMessage;
import com.zenderia.app.bidrush.model.ChatItem;
import com.zenderia.app.bidrush.model.KennyMessage;
import com.zenderia.app.bidrush.model.MenuHolder;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.model.Mute;
import com.zenderia.app.bidrush.model.MuterId;
import com.zenderia.app.bidrush.model.MutesHolder;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.LoadChatMessagesTask;
import com.zenderia.app.bidrush.utils.ChatWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.zenderia.app.bidrush.utils.TimerWorker;
import com.greenfrvr.rubberloader.RubberLoaderView;
import com.rey.material.widget.Button;
import com.rockerhieu.rvadapter.states.StatesRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatFragment extends Fragment {


    /**
     * Argument keys shared by newFragment, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String CHANNEL_EXTRA_KEY = "f_channel_name";
    private static final String ID_EXTRA_KEY = "f_auction_id";
    private RecyclerView mMessagesRecyclerView;
    private String mAuctionId;
    private EditText mMessageTv;
    private ImageButton mSendMessageButton;
    private ChatWorker mChatWorker;
    private String mChannelName;
    /**
     * Backing list for the message adapter. The history load, the send callback and both event
     * handlers all append to this one list instance.
     */
    private List<ChatItem> mMessages = new ArrayList<>();
    private MessageDataAdapter mMessageDataAdapter;
    /**
     * Wraps mMessageDataAdapter so the list can show a loading view or an empty view instead of
     * messages. It is typed loosely, so every setState call casts it back.
     */
    private RecyclerView.Adapter mStatesRecyclerViewAdapter;
    private TextView mChatTitle;
    private ImageButton mArrowBack;

    /**
     * Use this factory rather than the constructor: onCreateView reads both values from the
     * arguments bundle and dereferences the channel name without a null check.
     */
    public static ChatFragment newFragment(String channel, String auctionId) {

        ChatFragment chatFragment = new ChatFragment();

        Bundle args = new Bundle();
        args.putString(CHANNEL_EXTRA_KEY, channel);
        args.putString(ID_EXTRA_KEY, auctionId);
        chatFragment.setArguments(args);

        return chatFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be looked up before setLoadingView and setEmptyView run below, because both
        // inflate with mMessagesRecyclerView as the parent for layout params.
        View mainView = inflater.inflate(R.layout.chat_fragment, container, false);

        mMessagesRecyclerView = ((RecyclerView) mainView.findViewById(R.id.fg_chat_recylerview));
        mMessageTv = ((EditText) mainView.findViewById(R.id.chat_fg_message_text));
        mSendMessageButton = ((ImageButton) mainView.findViewById(R.id.chat_fg_send_message_btn));
        mChatTitle = ((TextView) mainView.findViewById(R.id.chat_fg_toolbar_title));
        mArrowBack = ((ImageButton) mainView.findViewById(R.id.chat_fg_arrow_back));

        mArrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Registers here as well as in onResume. onResume checks isRegistered first, because
        // EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        // Getting extras from arguments
        mChannelName = getArguments().getString(CHANNEL_EXTRA_KEY);
        if ( mChannelName.equals(Constants.getInstance().GENERAL_CHAT_CHANNEL) ) {
            mChatTitle.setText("Lobby chat");
        }
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);

        // Opening the support channel clears that menu item's badge, since its messages are now on
        // screen.
        if ( mChannelName.equals(Constants.getInstance().MAIN_SUPPORT_PUBNUB_CHANNEL) ) {
            MenuHolder.getInstance().removeBadgeFromMenuItem(5);
        }

        // Cleared so a recreated view does not show items twice, because the list field outlives
        // the view.
        mMessages.clear();
        mMessageDataAdapter = new MessageDataAdapter(mMessages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages at the bottom, next to the input field,
        // when the list is shorter than the screen.
        linearLayoutManager.setStackFromEnd( true );
        linearLayoutManager.setReverseLayout( false );
        mMessagesRecyclerView.setLayoutManager(linearLayoutManager);

        // The loading view and the empty view are passed in that order, and no error view is
        // given. The state set just below selects the empty view until initializeChat switches the
        // state to loading.
        mStatesRecyclerViewAdapter = new StatesRecyclerViewAdapter( mMessageDataAdapter,
                setLoadingView(),
                setEmptyView(),
                null);

        mMessagesRecyclerView.setAdapter( mStatesRecyclerViewAdapter );
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);

        // Posted so the scroll runs after the current layout pass. At this point the list is still
        // empty, so the position is -1.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMessagesRecyclerView.scrollToPosition( mMessageDataAdapter.getItemCount() - 1);
                mMessagesRecyclerView.setScrollContainer(true);
            }
        });

        mChatWorker = new ChatWorker();

        mSendMessageButton.setOnClickListener( mSendButtonListener );

        // Starts the history load. Its callbacks fill mMessages later, off this call.
        initializeChat();

        // Marks the channel's messages as read in EventWorker as soon as the chat opens.
        EventWorker.getInstance().readMessagesForChannel( mChannelName );

        return mainView;

    }

    /**
     * Sends the field's text tied to the auction id. Own messages are added here, on success,
     * because onMessageEvent skips messages that belong to the current user.
     */
    private View.OnClickListener mSendButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mChatWorker.sendMessage(mMessageTv.getText().toString(), mAuctionId, new ChatWorker.ISendMessageChatWorker() {
                @Override
                public void onMessageSendSuccess(final Message message) {
                    new Handler( Looper.getMainLooper() ).post(new Runnable() {
                        @Override
                        public void run() {
                            // Append, then notify the last index. With 4 items before the add, the
                            // count becomes 5 and index 4 is reported as inserted.
                            mMessages.add( message );
                            // The field is cleared only on success, so a failed send leaves the
                            // text in place for another try.
                            mMessageTv.setText("");
                            mMessageDataAdapter.notifyItemInserted(mMessageDataAdapter.getItemCount() - 1);
                            mMessagesRecyclerView.scrollToPosition(mMessageDataAdapter.getItemCount() - 1);
                            ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                        }
                    });
                }

                @Override
                public void onMessageSendFailure(String errorMessage) {
                    new Handler( Looper.getMainLooper() ).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "Whoops! Some error, try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }
    };

    /**
     * Shows the loading state, then runs LoadChatMessagesTask on the parallel executor. The
     * history callback starts a second request for mutes before any message is shown.
     */
    private void initializeChat(){
        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(1);
        LoadChatMessagesTask loadChatMessagesTask = new LoadChatMessagesTask(mChannelName,
                new PubNubWorker.IHistoryPubNubWorker() {
                    @Override
                    public void getPubNubHistorySuccess(final List<ChatItem> messages) {
                        RetrofitWorker
                                .getInstance()
                                .getMutesForUser(UserHolder.getInstance().getSuperUser().getId(),
                                new RetrofitWorker.IGetMutesCallback() {
                                    @Override
                                    public void getMutesSuccess(List<Mute> response) {
                                        MutesHolder
                                                .getInstance()
                                                .setUserMutesFromResponse(response);
                                        updateDataset(messages);
                                    }

                                    // If mutes cannot be fetched, the history is still shown. It
                                    // is filtered by whatever MutesHolder already holds.
                                    @Override
                                    public void getMutesFailure() {
                                        updateDataset(messages);
                                    }
                                });
                    }

                    @Override
                    public void getPubNubHistoryFailure() {
                        Log.e("Chat Fragment", "Could not load mutes!");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(2);
                            }
                        });
                    }
                }, 100);
        AsyncTaskCompat.executeParallel(loadChatMessagesTask, null);
    }

    /**
     * Appends the history to mMessages, keeping only Message items whose sender is not muted. Any
     * other ChatItem from history, such as an auction notice, is dropped here.
     */
    private void updateDataset( List<ChatItem> messages) {
        for ( final ChatItem message : messages ) {
            if ( message instanceof Message ) {
                if ( ! MutesHolder.getInstance().mUserIsMuted(((Message) message).getUserId()) )
                    mMessages.add( message );
            }
        }

        // The list is rebuilt on the main thread. After this the RecyclerView holds the plain
        // MessageDataAdapter directly, so later setState calls on the wrapper no longer change
        // what is shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMessageDataAdapter = new MessageDataAdapter(mMessages);
                ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                mMessagesRecyclerView.setAdapter( mMessageDataAdapter );
                mMessagesRecyclerView.scrollToPosition( mMessageDataAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Keeps a reference to the list it is given rather than a copy, so appends to mMessages show
     * up after a notify call.
     */
    private class MessageDataAdapter extends RecyclerView.Adapter<BaseChatDataHolder> {

        private List<ChatItem> mDataList;

        public MessageDataAdapter(List<ChatItem> dataList) {
            this.mDataList = dataList;
        }

        /**
         * The view types come from getItemViewType: 1 is another user's message, 2 is the
         * signed-in user's own message, 4 is an auction-ended notice.
         */
        @Override
        public BaseChatDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from( getActivity() );
            View itemView;
            BaseChatDataHolder baseChatDataHolder = null;
            switch (viewType) {
                // Message from another user
                case 1:
                    itemView = inflater.inflate(R.layout.chat_message_from, parent, false);
                    baseChatDataHolder = new FromMessagesDataHolder(itemView);
                    break;
                // Message from the current user
                case 2:
                    itemView = inflater.inflate(R.layout.chat_message_to, parent, false);
                    baseChatDataHolder = new ToMessagesDataHolder(itemView);
                    break;
                // Auction ended notification
                case 4:
                    itemView = inflater.inflate(R.layout.golden_message, parent, false);
                    baseChatDataHolder = new ChatNotificationDataHolder(itemView);
                    break;
            }
            return baseChatDataHolder;
        }

        /**
         * A Message gets 1 or 2 depending on belongsToUser against the signed-in user. A
         * KennyMessage gets 4. Anything else returns 3.
         */
        @Override
        public int getItemViewType(int position) {
            if ( mDataList.get(position) instanceof Message ) {
                if (!( ( (Message) mDataList.get(position) ).belongsToUser(UserHolder.getInstance().getSuperUser() ) ) )
                    return 1;
                else if ( ((Message) mDataList.get(position)).belongsToUser( UserHolder.getInstance().getSuperUser() ) )
                    return 2;
            }
            if (mDataList.get(position) instanceof KennyMessage) {
                return 4;
            }
            return 3;
        }

        @Override
        public void onBindViewHolder(BaseChatDataHolder holder, int position) {
            ChatItem data = mDataList.get( position );
            holder.bindData( data );
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Common base class, so onBindViewHolder can call bindData without knowing which of the three
     * layouts it is filling.
     */
    private abstract class BaseChatDataHolder extends RecyclerView.ViewHolder {

        public BaseChatDataHolder(View itemView){
            super(itemView);
        }

        abstract void bindData(ChatItem message);

    }


    /**
     * Holder for other users' messages. Clicking the sender picture opens that user's profile, and
     * a long press on it offers blocking.
     */
    private class FromMessagesDataHolder extends BaseChatDataHolder implements View.OnClickListener {

        private TextView mSenderName;
        private TextView mMessageText;
        private ImageView mSenderImage;
        private TextView mTimestamp;
        private CardView mCardView;
        private ImageView mMessageAttachedImage;

        // For on click event
        private Message mData;

        public FromMessagesDataHolder(View itemView) {
            super(itemView);

            mSenderName = (TextView) itemView.findViewById(R.id.chat_messahe_sender);
            mMessageText = ( TextView ) itemView.findViewById(R.id.chat_message_text);
            mSenderImage = ( ImageView ) itemView.findViewById(R.id.chat_message_image);
            mMessageAttachedImage = ( ImageView ) itemView.findViewById( R.id.chat_message_attached_image );
            mTimestamp = ( TextView ) itemView.findViewById(R.id.chat_message_timestamp);
            mCardView = ( CardView ) itemView.findViewById( R.id.chat_message_from_card );

            mSenderImage.setOnClickListener( this );

            mSenderImage.setOnCreateContextMenuListener(mOnCreateContextMenuListener);

            mCardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_bubble_incoming_white));

        }

        /**
         * The menu is offered only after the holder has been bound, since blocking needs mData.
         * Every item in the menu gets the same click listener.
         */
        private final View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
                if( mData != null )
                {
                    menu.add( "Block" );
                    for ( int i = 0; i < menu.size(); i++ ) {
                        MenuItem item = menu.getItem(i);
                        item.setOnMenuItemClickListener(mOnMyActionClickListener);
                    }
                }
            }
        };

        /**
         * Asks the server to mute mData's user for the signed-in user. Only a toast reports the
         * result, and messages already in the list stay visible.
         */
        private void blockUser() {
            RetrofitWorker.getInstance().muteUser(mData.getUserId(), new MuterId().withUserId(UserHolder.getInstance().getSuperUser().getId()), new RetrofitWorker.IMuteUserCallback() {
                @Override
                public void muteUserSuccess() {
                    Toast.makeText(getContext(), "Successfully added user to mute", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void muteUserFailure() {
                    Toast.makeText(getContext(), "Whoops! Could not mute a user", Toast.LENGTH_SHORT).show();
                }
            });
        }

        private final MenuItem.OnMenuItemClickListener mOnMyActionClickListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by their title text, so this case label must stay identical to
                // the title added in the context menu.
                String itemId = item.getTitle().toString();
                switch (itemId) {
                    case "Block":
                        blockUser();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };


        @Override
        public void onClick(View v) {
            Intent intent = UserProfileActivity.newIntent( getActivity(),
                    mData.getUserId(),
                    mData.getName(),
                    mData.getPicture());
            startActivity( intent );

        }

        @Override
        public void bindData(ChatItem message) {
            // The cast relies on getItemViewType sending only Message items to this holder.
            mData = ( Message ) message;
            // Displaying another user name tag if message belongs not to current user
            // Different message layout will be applied for user messages anyway
            String userFullName = mData.getName();
            if ( ! mData.belongsToUser( UserHolder.getInstance().getSuperUser() ) )
                mSenderName.setText( userFullName );

            List<String> images = extractUrls(((Message) message).getText());
            if ( ! images.isEmpty() ) {
                mMessageAttachedImage.setVisibility(View.VISIBLE);
                Picasso.with( getContext() ).load( images.get(0) ).into( mMessageAttachedImage );
            } else
                mMessageAttachedImage.setVisibility(View.GONE);

            mMessageText.setText( mData.getText() );
            String timestampString = TimerWorker.getInstance().getMessageTimestampHHMM( mData.getTimestamp() );
            mTimestamp.setText( timestampString );

            // Wrapped so that a bad picture value, for example an empty path that Picasso rejects,
            // only prints a stack trace and does not fail the bind.
            try {

                Picasso.with( getContext() ).load( mData.getPicture() ).into( mSenderImage );

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holder for the signed-in user's own messages. It uses the outgoing bubble and has no block
     * menu. Clicking the picture still opens the profile.
     */
    private class ToMessagesDataHolder extends BaseChatDataHolder implements View.OnClickListener {

        private TextView mSenderName;
        private TextView mMessageText;
        private ImageView mSenderImage;
        private TextView mTimestamp;
        private CardView mCardView;

        // Attached image that has been parsed from message
        private ImageView mMessageAttachedImage;

        // For on click event
        private Message mData;

        public ToMessagesDataHolder(View itemView) {
            super(itemView);

            mSenderName = (TextView) itemView.findViewById(R.id.chat_messahe_sender);
            mMessageText = ( TextView ) itemView.findViewById(R.id.chat_message_text);
            mSenderImage = ( ImageView ) itemView.findViewById(R.id.chat_message_image);
            mMessageAttachedImage = ( ImageView ) itemView.findViewById( R.id.chat_message_attached_image );
            mTimestamp = ( TextView ) itemView.findViewById(R.id.chat_message_timestamp);
            mCardView = ( CardView ) itemView.findViewById( R.id.chat_message_to_card );

            mSenderImage.setOnClickListener( this );

            mCardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_bubble_outgoing));

        }


        @Override
        void bindData(ChatItem chatItem) {
            mData = ( Message ) chatItem;

            String userFullName = mData.getName();
            // Items of this type always belong to the signed-in user, so the sender name view is
            // left as the layout defines it.
            if ( ! mData.belongsToUser( UserHolder.getInstance().getSuperUser() ) )
                mSenderName.setText( userFullName );

            List<String> images = extractUrls(((Message) chatItem).getText());
            if ( ! images.isEmpty() ) {
                mMessageAttachedImage.setVisibility(View.VISIBLE);
                Picasso.with( getContext() ).load( images.get(0) ).into( mMessageAttachedImage );
            } else
                mMessageAttachedImage.setVisibility(View.GONE);

            mMessageText.setText( mData.getText() );
            String timestampString = TimerWorker.getInstance().getMessageTimestampHHMM( mData.getTimestamp() );
            mTimestamp.setText( timestampString );

            try {

                Picasso.with( getContext() ).load( mData.getPicture() ).into( mSenderImage );

            } catch ( Exception e ) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View v) {
            Intent intent = UserProfileActivity.newIntent( getActivity(),
                    mData.getUserId(),
                    mData.getName(),
                    mData.getPicture());
            startActivity( intent );
        }
    }


    /**
     * Holder for auction-ended notices. It shows the auction title and the winner, and its button
     * opens the lost-auction screen for that auction.
     */
    private class ChatNotificationDataHolder extends BaseChatDataHolder implements View.OnClickListener {

        private TextView mAuctionTitle;
        private TextView mWinner;
        private Button mButton;
        private CardView mCardView;

        // For on click event
        private KennyMessage mData;

        public ChatNotificationDataHolder(View itemView) {
            super(itemView);

            mAuctionTitle = (TextView) itemView.findViewById(R.id.golden_message_auction);
            mWinner = ( TextView ) itemView.findViewById(R.id.golden_message_winner);
            mButton = ((Button) itemView.findViewById(R.id.golden_message_button));
            mCardView = ( CardView ) itemView.findViewById( R.id.golden_message_card );

            mButton.setOnClickListener( this );

            mCardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_bubble_incoming_gold));

        }

        @Override
        public void bindData(ChatItem message) {
            mData = ( KennyMessage ) message;

            mWinner.setText( String.format("Congratulations to the winner: %s", ((KennyMessage) message).getData().getWinner() ) );
            mAuctionTitle.setText( String.format("“Auction for %s is over.", ((KennyMessage) message).getData().getTitle() ) );

        }

        @Override
        public void onClick(View v) {
            // The auction id comes from the notice's data. The type argument is passed as the
            // literal "tokens".
            Intent intent = AuctionLooseActivity.newIntent(getActivity(), "tokens", mData.getData().getId());
            startActivity( intent );
        }
    }


    /**
     * Builds the view the states wrapper shows when there are no messages. The view is inflated
     * against the RecyclerView for layout params but not attached to it.
     */
    public View setEmptyView() {
        View uv = getActivity().getLayoutInflater().inflate(
                R.layout.precap_auctions_rc_empty_state_view, mMessagesRecyclerView, false );
        TextView errorText = ( TextView ) uv.findViewById( R.id.recyclerview_empty_state_text );
        ImageView errorImage = ( ImageView ) uv.findViewById( R.id.recyclerview_empty_state_image );

        errorText.setText("To add user to black list tap and hold on user picture and then choose «Block user»");
        errorImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_message_blacklist));

        return uv;
    }


    /**
     * Builds the loading view. The loader animation starts here, so it is already running when the
     * wrapper shows this view.
     */
    public View setLoadingView() {
        View uv = getActivity().getLayoutInflater().inflate(
                R.layout.loader_fragment, mMessagesRecyclerView, false );
        RubberLoaderView rubberLoaderView = ( RubberLoaderView ) uv.findViewById( R.id.loader_fg_loader );
        TextView loaderText = (TextView) uv.findViewById( R.id.loader_fg_text );

        rubberLoaderView.startLoading();
        loaderText.setTextColor(getResources().getColor(R.color.pure_white));

        return uv;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids a second registration when onResume follows onCreateView. Unregistering
        // in onPause means events arriving while paused are never added to the list.
        if ( ! EventBus.getDefault().isRegistered(this) )
            EventBus.getDefault().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onMessageEvent(ChannelMessage message) {
        final Message newMessage = message.getMessage();

            // Messages from the current user are already shown when they are sent
        if (!newMessage.belongsToUser(UserHolder.getInstance().getSuperUser()))
            if ( ! MutesHolder.getInstance().mUserIsMuted(newMessage.getUserId()) && message.getChannelName().equals(mChannelName) ) {

                // A null activity means the fragment is detached: no view is touched. The message is
                // added together with its notification, so a layout never sees it unannounced.
                if (getActivity() != null) {
                    // The first live message in an empty chat switches the wrapper from the empty
                    // view to the list before the item is added.
                    if ( mMessageDataAdapter.getItemCount() == 0 )
                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mMessages.add(newMessage);
                            mMessageDataAdapter.notifyItemInserted(mMessageDataAdapter.getItemCount() - 1);
                            mMessagesRecyclerView.scrollToPosition(mMessageDataAdapter.getItemCount() - 1);
                            if ( SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.CHAT_NOTIFICATIONS).mEnabled )
                                alertNewMessage();
                            }
                    });
                }
        }
    }


    /**
     * Adds an auction-ended notice to whatever channel is open. No channel or mute filter is
     * applied.
     */
    @Subscribe
    public void onMessageEvent(final KennyMessage message) {
            if ( getActivity() != null ) {
                new Handler( Looper.getMainLooper() ).post(new Runnable() {
                    @Override
                    public void run() {
                        mMessages.add( message );
                        mMessageDataAdapter.notifyItemInserted(mMessageDataAdapter.getItemCount() - 1);
                        mMessagesRecyclerView.scrollToPosition(mMessageDataAdapter.getItemCount() - 1);
                        // Reads the notification setting when the post runs rather than when the
                        // event arrives, so a toggle in between takes effect.
                        if ( SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.CHAT_NOTIFICATIONS).mEnabled )
                            alertNewMessage();
                        ((StatesRecyclerViewAdapter) mStatesRecyclerViewAdapter).setState(0);
                    }
                });
            }
    }


    /**
     * Plays the new-message sound and vibrates for 500 ms, each only if its own setting is
     * enabled. Callers check the chat-notification setting first.
     */
    private void alertNewMessage(){
        if ( SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled ) {
            // A new player is created for each alert and released in its completion listener, so
            // overlapping alerts each hold their own player until they finish.
            MediaPlayer mMediaPlayer =  MediaPlayer.create(getContext(), Constants.getInstance().NEW_MESSAGE_SOUND);
            mMediaPlayer.setVolume(Constants.getInstance().FG_MUSIC_VOLUME, Constants.getInstance().FG_MUSIC_VOLUME);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });
            mMediaPlayer.start();
        }
        if ( SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.VIBRATION).mEnabled ) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500L);
        }

    }

    private void showToast(String text){
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts dp to pixels with the screen density, truncating by the int cast. At density 2.0, 8
     * dp gives 16 px. At density 1.5, 7 dp gives 10.5, which truncates to 10.
     */
    public int dpToPx(float valueInDp) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    public static List<String> extractUrls(String input)
    {
        List<String > result = new ArrayList<>();

        String regex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        while (m.find()) {
            result.add(input.substring(m.start(0),m.end(0)));
        }
        return result;
    }


    /**
     * Formats a millisecond epoch time as hours and minutes in the device time zone, with no
     * separator. A time of 09:05 local gives "0905".
     */
    private String unixTimeToTimestamp( long unixTime ) {

        Date EventDate = new Date(unixTime);
        SimpleDateFormat EventTimeFormatter = new SimpleDateFormat("HHmm");
        EventTimeFormatter.setTimeZone(TimeZone.getDefault());

        return EventTimeFormatter.format(EventDate);

    }
}
