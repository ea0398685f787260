/*
 * Shows one auction's controls and lets the user add or remove a bid on it. The controls are the
 * item image, the bid price with a currency icon, the player count, a circular progress gauge, the
 * user's own bid count and a chat box. The auction id comes from the arguments set by newFragment.
 * onCreateView subscribes to auction updates, binds the views, starts loadData and wires listeners
 * in initUI. Auction data arrives on callbacks, and every UI change is posted to the main looper.
 * updateUI does a full refresh, re-reading the balance and fetching the bid count, while
 * updateUIAfterBid refreshes only the count and the progress. The plus and minus listeners call
 * the server and then re-read the user's bid count. They charge or refund the local balance,
 * broadcast a CurrencyUpdateEvent, and register or unregister push for the auction's channel,
 * keeping one registration id per auction in shared preferences.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IAddBidToAuction;
import com.zenderia.app.bidrush.interfaces.AuctionsWorkers.IRemoveBidFromAuction;
import com.zenderia.app.bidrush.interfaces.IPausableTimer;
import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.Message;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsHelper;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.ChatWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PausableTimer;
import com.zenderia.app.bidrush.utils.PopupsWorker;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.zenderia.app.bidrush.view.TooltipWindow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.natasa.progressviews.CircleProgressBar;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen controls fragment for auction
 */
public class PrecapNewScreenControls extends Fragment implements IFragmentUI {

    // ================================================================================
    //  CONSTANTS
    // ================================================================================

    private static final int FILTER_REQUEST_CODE = 1;

    /**
     * Bundle key under which newFragment stores the auction id and onCreateView reads it back.
     */
    private static final String ID_EXTRA_KEY = "f_auction_id";

    // ================================================================================
    //  CLASS MEMBERS
    // ================================================================================

    private Unbinder mUnbinder;

    /**
     * Latest auction snapshot. It is replaced by the loadData callback, by the bid add and remove
     * callbacks, and by auction worker updates for this id. updateUI and updateUIAfterBid read it.
     */
    private Auction mAuction;
    /**
     * The user's balance in this auction's currency. updateUI sets it from tokens when the type is
     * "tokens" and from credits otherwise. The plus listener compares it with mBidPriceValue.
     */
    private Double mUserCurrencyBalance;
    /**
     * Currency code taken from the auction type. The currency events report code 1 as tokens and
     * any other code as credits.
     */
    private int mAuctionType;
    private String mAuctionId;
    /**
     * The user's bid count on this auction as last reported by the server. Removal is sent only
     * when it is above zero. Push is registered when it is above zero and unregistered when it
     * drops to zero.
     */
    private int mBidsCount = 0;
    /**
     * The bid price parsed in updateUI. The plus listener checks it against the balance before
     * bidding.
     */
    private Double mBidPriceValue = 0d;

    /**
     * A new player is created on every press. Its completion listener resets and releases it, and
     * the field keeps only the most recent one.
     */
    private MediaPlayer mPlusMediaPlayer;
    private MediaPlayer mMinusMediaPlayer;

    /**
     * Created in initUI and used by the send button listener.
     */
    private ChatWorker mChatWorker;

    /**
     * Tooltip anchored on the plus button, shown when the popup timer stops.
     */
    private TooltipWindow tipWindow;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Code to support GCM notifications
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Shared preferences key under which the registration id is stored
    private static final String PROPERTY_REG_ID = "bidrush-1";
    // A reference to our Google Cloud Messaging object which encapsulates the GCM functionality

    private GoogleCloudMessaging gcm = new GoogleCloudMessaging();
    // The primary means of identifying a device to GCM is via the registration id.  This string content must be provided to the GCM server
    // when you are interested in sending message to a particular device
    // or devices.
    private String regId;
    // Request code for the Google Play Services error dialog

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 34;


    // ================================================================================
    //  VIEWS
    // ================================================================================

    @BindView(R.id.precap_screen_controls_bid_price)
    TextView mBidPriceTv;

    @BindView(R.id.precap_screen_controls_bid_currency_icon)
    ImageView mCurrencyIcon;

    @BindView(R.id.precap_screen_controls_item_description)
    TextView mItemDescription;

    @BindView(R.id.precap_screen_controls_item_image)
    ImageView mItemPhoto;

    @BindView(R.id.precap_screen_controls_invite_button)
    ImageButton mInviteButton;

    @BindView(R.id.precap_screen_controls_minus_button)
    ImageButton mMinusButton;

    @BindView(R.id.precap_screen_controls_plus_button)
    ImageButton mPlusButton;

    @BindView(R.id.precap_screen_controls_players_countet_textview)
    TextView mPlayersNumber;

    @BindView(R.id.precap_screen_controls_progress_textview)
    TextView mProgressTv;

    @BindView(R.id.precap_screen_controls_progress_bar)
    CircleProgressBar mProgressCPB;

    @BindView(R.id.precap_screen_controls_user_bids_count)
    TextView mBidsCountTv;

    @BindView(R.id.precap_screen_controls_chat_textview)
    EditText mMessageEt;

    @BindView(R.id.precap_screen_send_controls_message_button)
    ImageButton mMessageSendButton;


    // ================================================================================
    //  CONSTRUCTORS
    // ================================================================================

    /**
     * Return new instance of auction fragment
     *
     * @return auction fragment instance
     */
    public static PrecapNewScreenControls newFragment(String id) {
        // The id travels in the arguments Bundle, which Android keeps when it re-creates the
        // fragment, so onCreateView can read it back.
        PrecapNewScreenControls f = new PrecapNewScreenControls();

        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, id);
        f.setArguments(args);

        return f;
    }

    // LIFECYCLE CALLBACKS

    /**
     * Create view for fragment from a given XML
     *
     * @param inflater           inflater from the activity
     * @param container          container holding this fragment
     * @param savedInstanceState instance of saved state, if exists
     * @return inflated view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate XML
        final View view = inflater.inflate(R.layout.precap_screen_controls, container, false);

        // getArguments is non-null only when the fragment was built through newFragment.
        mAuctionId = getArguments().getString(ID_EXTRA_KEY);
        // The subscription is made before binding. An update arriving early only posts
        // updateUIAfterBid, which runs later on the main looper and checks isAdded.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);

        // Inject ButterKnife
        mUnbinder = ButterKnife.bind(this, view);

        // Runs after binding because its callback posts updateUI, which writes to the bound views.
        loadData();

        // Customize UI after it was injected
        initUI();

        return view;
    }

    @Override
    public void initUI() {
        // The chat worker is created here and not in a field initializer, so it exists only once
        // the views are set up.
        mChatWorker = new ChatWorker();

        mInviteButton.setOnClickListener(mInviteButtonClickListener);
        mMinusButton.setOnClickListener(mMinusButtonClickListener);
        mPlusButton.setOnClickListener(mPlusButtonClickListener);

        mItemPhoto.setOnClickListener(mAuctionImageClickListener);
        mMessageSendButton.setOnClickListener(mSendMessageButtonClickListener);

        // The gauge starts at the top (-90 degrees), has rounded ends, and is painted with a
        // six-stop gradient running from green through yellow to red.
        mProgressCPB.setRoundEdgeProgress(true);
        mProgressCPB.setStartPositionInDegrees(-90);
        mProgressCPB.setLinearGradientProgress(true, new int[]{
                Color.rgb(126, 211, 33),    //#7ED321
                Color.rgb(191, 235, 20),    //#BFEB14
                Color.rgb(254, 233, 14),    //#FEE90E
                Color.rgb(254, 198, 14),    //#FEC60E
                Color.rgb(254, 115, 14),    //#FE730E
                Color.rgb(255, 70, 54),     //#FF4636
        });

        // Switches the send button icon while the message field has focus.
        mMessageEt.setOnFocusChangeListener(mNewMessageEtFocusChangeListener);


        // Looks up the popup with this key. If the fragment is still added and the popup is
        // unseen, a timer is started on the main thread; when it stops, the tooltip appears over
        // the plus button and the popup is passed to updatePopUp.
        PopupsWorker.getInstance().getPopUp("popup-4", new ISeenPopupTask() {
            @Override
            public void onSeenPopupSuccess(final Popup popup) {
                if (isAdded() && !popup.isSeen()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // popup.getTimeIn() is the duration and 1000 is the tick interval.
                            // Only timerStopped has any effect.
                            PausableTimer pausableTimer = new PausableTimer(popup.getTimeIn(), 1000, new IPausableTimer() {
                                @Override
                                public void timerPaused(long timeRemaining) {

                                }

                                @Override
                                public void timerStopped() {
                                    // An exception while creating or showing the tooltip is only
                                    // logged, and then updatePopUp is never reached for this
                                    // popup.
                                    try {
                                        tipWindow = new TooltipWindow(getActivity());
                                        tipWindow.showToolTip(mPlusButton);
                                        // Both result callbacks of updatePopUp only log.
                                        PopupsWorker.getInstance().updatePopUp(popup, new ISeenPopupTask() {
                                            @Override
                                            public void onSeenPopupSuccess(Popup popup1) {
                                                Log.e("SAS", "SOS");
                                            }

                                            @Override
                                            public void onSeenPopupFailure() {
                                                Log.e("SAS", "SOS");
                                            }
                                        });

                                    } catch (Exception e) {
                                        Log.e("Autions For Fun", "What version of android are you even using?");
                                    }
                                }

                                @Override
                                public void timerStarted(long timeRemaining) {

                                }

                                @Override
                                public void timerTick(long timeRemaining) {

                                }
                            });
                            pausableTimer.startTimer();
                        }
                    });
                }
            }

            @Override
            public void onSeenPopupFailure() {
                Log.e("Success", "Success");

            }
        });
    }

    @Override
    public void updateUI() {
        if (isAdded()) {
            // An auction whose type is "tokens" uses the tokens balance; any other type uses
            // credits.
            mUserCurrencyBalance = mAuction.getType().equals("tokens") ? Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens()) : Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits());

            if (mAuction.getType().equals("tokens")) {
                mCurrencyIcon.setImageDrawable(getResources().getDrawable(R.drawable.tokens_big));
            } else {
                mCurrencyIcon.setImageDrawable(getResources().getDrawable(R.drawable.credits_big));
            }

            // Loads only the first image URL, so the item must have at least one image.
            Picasso.with(getContext()).load(mAuction.getItem().getImages().get(0)).into(mItemPhoto);

            int playersNumber = 0;
            // The player count is the size of the users-bids collection, or 0 when that collection
            // is null.
            if (mAuction.getUsersBids() != null)
                playersNumber = mAuction.getUsersBids().size();
            mPlayersNumber.setText(String.valueOf(playersNumber));

            // The "##" pattern prints no fraction digits and rounds half-even by default, e.g.
            // "12.5" becomes "12" and "13.5" becomes "14".
            DecimalFormat df = new DecimalFormat("##");

            mBidPriceTv.setText(String.valueOf(df.format(Double.valueOf(mAuction.getBidPrice()))));

            // Shows the current mBidsCount and progress right away. updateUIAfterBid runs again
            // once the server count below arrives.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateUIAfterBid();
                }
            });

            // Uses the same "tokens" test as the balance, so the currency code matches the balance
            // chosen above.
            mAuctionType = mAuction.getType().equals("tokens") ? Constants.getInstance().AUCTION_TYPE_FOR_FUN : Constants.getInstance().AUCTION_TYPE_FOR_PRIZES;
            mBidPriceValue = Double.valueOf(mAuction.getBidPrice());

            // On success the server count replaces mBidsCount and the display is refreshed. On
            // failure the previous count stays shown.
            AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new AuctionsHelper.IGetUsersBidsNumberForAuction() {
                @Override
                public void onGetUsersBidsNumberForAuctionSuccess(int bidsCount) {
                    mBidsCount = bidsCount;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            updateUIAfterBid();
                        }
                    });
                }

                @Override
                public void onGetUsersBidsNumberForAuctionFailure() {

                }
            });
        }
    }

    /**
     * Light refresh used after bids and worker updates. It reads only mBidsCount and the auction's
     * progress and does not reload images or the balance.
     */
    public void updateUIAfterBid() {
        if (isAdded()) {
            mBidsCountTv.setText(String.valueOf(mBidsCount));
            // The gauge takes the full progress value, while the text is truncated by intValue: a
            // progress of 42.7 fills the gauge to 42.7 and shows "42".
            mProgressCPB.setProgress(Float.valueOf(mAuction.getProgress().toString()));
            mProgressTv.setText(String.format("%s", mAuction.getProgress().intValue()));
        }
    }

    private void loadData() {
        // The success callback stores the auction and posts both refreshes in one runnable,
        // updateUI first. The failure callback shows a toast.
        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                mAuction = auction;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                        updateUIAfterBid();
                    }
                });
            }

            @Override
            public void onGetAuctionFailure() {
                Toast.makeText(getContext(), "Error loading auction", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // ================================================================================
    //  BUTTON CLICK LISTENERS
    // ================================================================================

    private View.OnFocusChangeListener mNewMessageEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // The null check covers focus events that come after unbind has cleared the view
            // fields.
            if (mMessageSendButton != null) {
                if (b) {
                    mMessageSendButton.setImageDrawable(getResources().getDrawable(R.drawable.send_icon_active));
                } else {
                    mMessageSendButton.setImageDrawable(getResources().getDrawable(R.drawable.send_icon));
                }
            }
        }
    };

    private View.OnClickListener mSendMessageButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the field's current text to this auction's chat. On success the field is
            // cleared on the main thread; on failure a toast is shown.
            mChatWorker.sendMessage(mMessageEt.getText().toString(), mAuctionId, new ChatWorker.ISendMessageChatWorker() {
                @Override
                public void onMessageSendSuccess(Message message) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mMessageEt.setText("");
                        }
                    });
                }

                @Override
                public void onMessageSendFailure(String error) {
                    Toast.makeText(getContext(), "Could not send message", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    // AUCTION IMAGE CLICK LISTENER
    private View.OnClickListener mAuctionImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the gallery for the same auction id inside this fragment's child fragment
            // manager.
            AuctionGalleryDialogFragment auctionGalleryDialogFragment = AuctionGalleryDialogFragment.newFragment(mAuctionId);
            auctionGalleryDialogFragment.show(getChildFragmentManager(), "");
        }
    };

    private View.OnClickListener mInviteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the current user id, the auction id and the auction type, and sets this
            // fragment as target with FILTER_REQUEST_CODE.
            DialogFragment dialog = InviteFragment.newFragment(UserHolder.getInstance().getSuperUser().getId(), mAuctionId, mAuction.getType());
            dialog.setTargetFragment(PrecapNewScreenControls.this, FILTER_REQUEST_CODE);
            dialog.show(getFragmentManager(), "tag");
        }
    };

    private View.OnClickListener mExpandButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mItemDescription.getVisibility() == View.VISIBLE) {
                mItemDescription.setVisibility(View.GONE);
            } else {
                mItemDescription.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener mPlusButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The sound plays before the balance check, so it is heard even when the bid is
            // refused.
            if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled)
                playPlusButtonSound();

            // A balance equal to the price is also refused: with a balance of 10 and a price of 10
            // the not-enough dialog opens and no bid is sent.
            if (mUserCurrencyBalance <= mBidPriceValue) {
                DialogFragment dialog = NotEnoughCreditsDialogFragment.newFragment(mAuction.getType());
                dialog.setTargetFragment(PrecapNewScreenControls.this, FILTER_REQUEST_CODE);
                dialog.show(getFragmentManager(), "tag");

                // After the dialog, updateUI re-reads the balance from the user holder.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            } else {
                // Places the bid on the server. On success the auction is stored, the user's count
                // is re-read, the balance is charged and the display is refreshed. On failure
                // nothing changes.
                AuctionsHelper.getInstance().addBidToAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new IAddBidToAuction() {
                    @Override
                    public void onAddBidSuccess(Auction auction) {
                        // Stored before the count request, so the runnables posted later read the
                        // new bid price.
                        mAuction = auction;

                        AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new AuctionsHelper.IGetUsersBidsNumberForAuction() {
                            @Override
                            public void onGetUsersBidsNumberForAuctionSuccess(int bidsCount) {
                                mBidsCount = bidsCount;

                                // A positive count registers push for this auction's channel.
                                // register starts a new registration only when no id is stored for
                                // that channel.
                                if (mBidsCount > 0) {
                                    register(Constants.getInstance().NOTIFICATIONS_CHANNEL_PREFIX + auction.getId());
                                }

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The price is truncated toward zero, e.g. "12.9" becomes
                                        // 12 for the comparison below.
                                        int bidPrice = (int) Double.parseDouble(mAuction.getBidPrice());

                                        if (mUserCurrencyBalance >= bidPrice) {
                                            // The balance is charged locally only after the server
                                            // has accepted the bid, and
                                            // listeners get the new balance through the event bus.
                                            // Type 1 is reported as tokens and any other type as
                                            // credits.
                                            mUserCurrencyBalance = Double.valueOf(AuctionsHolder.getInstance().chargeUser(mAuction, mAuctionType));
                                            EventBus.getDefault().post(new CurrencyUpdateEvent(mAuctionType == 1 ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS, String.valueOf(mUserCurrencyBalance)));
                                        }
                                    }
                                });

                                // Posted after the charge runnable from the same callback, so the
                                // main looper runs the charge first and updateUI then re-reads the
                                // balance.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateUI();
                                    }
                                });
                            }

                            @Override
                            public void onGetUsersBidsNumberForAuctionFailure() {
                                // The server has accepted the bid, so the user holds at least one.
                                register(Constants.getInstance().NOTIFICATIONS_CHANNEL_PREFIX + auction.getId());

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same charge steps as the success path, but the refresh
                                        // runs in the same runnable.
                                        int bidPrice = (int) Double.parseDouble(mAuction.getBidPrice());

                                        if (mUserCurrencyBalance >= bidPrice) {
                                            mUserCurrencyBalance = Double.valueOf(AuctionsHolder.getInstance().chargeUser(mAuction, mAuctionType));
                                            EventBus.getDefault().post(new CurrencyUpdateEvent(mAuctionType == 1 ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS, String.valueOf(mUserCurrencyBalance)));
                                        }

                                        updateUI();
                                    }
                                });
                            }
                        });

                        // This refresh is posted at once, without waiting for the count request
                        // above.
                        if (isAdded()) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    updateUI();
                                }
                            });
                        }
                    }

                    @Override
                    public void onAddBidFailure() {
                        if (isAdded()) {
                        }
                    }
                });
            }
        }
    };

    private View.OnClickListener mMinusButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled)
                playMinusButtonSound();

            // The whole removal is posted, so mBidsCount is read when the runnable runs. At zero
            // nothing is sent.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mBidsCount > 0) {
                        // Removes one bid on the server, then re-reads the count. Only a
                        // successful count read leads to the refund and the refresh.
                        AuctionsHelper.getInstance().removeBidFromAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new IRemoveBidFromAuction() {
                            @Override
                            public void onRemoveBidSuccess(Auction auction) {
                                mAuction = auction;

                                AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new AuctionsHelper.IGetUsersBidsNumberForAuction() {
                                    @Override
                                    public void onGetUsersBidsNumberForAuctionSuccess(int bidsCount) {
                                        mBidsCount = bidsCount;

                                        // Mirrors the plus side: push is unregistered only when
                                        // the count reaches zero.
                                        if (mBidsCount == 0) {
                                            unregister(Constants.getInstance().NOTIFICATIONS_CHANNEL_PREFIX + auction.getId());
                                        }

                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The new balance comes from refundUser and is
                                                // broadcast on the main thread, as a charge is.
                                                mUserCurrencyBalance = Double.valueOf(AuctionsHolder.getInstance().refundUser(mAuction, mAuctionType));
                                                EventBus.getDefault().post(new CurrencyUpdateEvent(mAuctionType == 1 ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS, String.valueOf(mUserCurrencyBalance)));

                                                updateUI();
                                            }
                                        });
                                    }

                                    // If the count cannot be read, no refund is made and no
                                    // refresh is done locally.
                                    @Override
                                    public void onGetUsersBidsNumberForAuctionFailure() {

                                    }
                                });
                            }

                            @Override
                            public void onRemoveBidFailure() {
                                if (isAdded()) {
                                }
                            }
                        });
                    }
                }
            });
        }
    };

    // ================================================================================
    //  CALLBACKS
    // ================================================================================

    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker() {
        @Override
        public void auctionUpdated(int position, Auction auction) {
            // Updates for other auctions are ignored, and position is unused. A match replaces the
            // snapshot and refreshes only the count and progress.
            if (auction.getId().equals(mAuctionId)) {
                mAuction = auction;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateUIAfterBid();
                    }
                });
            }
        }
    };

    // ================================================================================
    //  MEDIA PLAYER
    // ================================================================================

    private void playPlusButtonSound() {
        // MediaPlayer.create prepares the sound. The completion listener resets and then releases
        // the player that has just finished.
        mPlusMediaPlayer = MediaPlayer.create(getContext(), R.raw.precap_plus_button);
        mPlusMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
        mPlusMediaPlayer.start();
    }

    private void playMinusButtonSound() {
        // Same pattern as the plus sound, with its own raw resource.
        mMinusMediaPlayer = MediaPlayer.create(getContext(), R.raw.precap_minus_button);
        mMinusMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
        mMinusMediaPlayer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field through the binder's unbinder. A second unbind on the same
        // unbinder throws.
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * When fragment is paused, unsubscribe from auction updates
     */
    @Override
    public void onPause() {
        super.onPause();
        // Worker updates stop while the fragment is paused.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing before adding undoes the subscription made in onCreateView, so the first resume
        // does not subscribe the listener twice.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Uses reflection to set Fragment's private mChildFragmentManager field to null after
            // detach. A missing field or denied access is rethrown as RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Code to support GCM notifications - >
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    private void register(final String auctionId) {

        // Continues only when Play Services report success. The stored id for this channel is
        // read, and a background registration starts only when that id is empty.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getActivity());

            try {
                // If the read throws, regId keeps whatever value it held before, because the field
                // is shared by all channels.
                regId = getRegistrationId(getActivity(), auctionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (regId.isEmpty()) {
                registerInBackground(auctionId);
            }
        } else {
            Log.e("GCM", "No valid Google Play Services APK found.");
        }
    }

    // function to get the stored Google Registration ID
    private String getRegistrationId(Context context, String auctionId) throws Exception {

        // Each channel has its own preferences file, named from the simple name of
        // AuctionPrecapFirstStageFragmentAdd plus the channel string. The same name is used by the
        // store and remove methods. A missing key reads as "".
        String registrationId = getActivity().getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + auctionId, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            registrationId = "";
        }
        return registrationId;
    }

    // function to check if device supports Google Play Services
    private boolean checkPlayServices() {
        // Returns false unless the check gives SUCCESS. A user-recoverable error also shows the
        // Play Services dialog with PLAY_SERVICES_RESOLUTION_REQUEST, and any exception is printed
        // and also yields false.
        boolean isAvailable = false;
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Log.e("GCM", "This device is not supported.");
                }
            } else {
                isAvailable = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    private void registerInBackground(final String auctionId) {
        // Runs the GCM registration off the main thread. The message it returns is used only for
        // logging.
        new AsyncTask() {
            @Override
            protected String doInBackground(Object[] params) {
                String msg;
                try {
                    // gcm is normally set by register; this covers the case where the field is
                    // null.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    // register blocks, which is why it runs in doInBackground.
                    regId = gcm.register(Constants.getInstance().GMC_SENDER_ID);
                    msg = "Device registered";

                    // The id is sent before it is stored. If sending throws, nothing is saved, so
                    // a later positive bid count tries the registration again.
                    sendRegistrationId(regId, auctionId);
                    storeRegistrationId(getActivity(), auctionId, regId);
                    Log.i("GCM", msg);
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                    Log.e("GCM", msg);
                }
                return msg;
            }
        }.execute(null, null, null);
    }

    // store the regisration id for future reference
    private void storeRegistrationId(Context context, String auctionId, String regId) throws Exception {
        // apply commits the edit to memory at once and writes it to disk asynchronously.
        final SharedPreferences prefs = getActivity().getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + auctionId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.apply();
    }

    // enable push notifications for the channel with this registration ID
    private void sendRegistrationId(String regId, String auctionId) {
        // The channel passed in is the notifications prefix joined with the auction id, as built
        // by the bid listeners.
        PubNubWorker.getInstance().enablePushForChannel(auctionId, regId);
    }

    private void unregister(final String auctionId) {
        // The registration id is read and removed, and push disabled, on a background AsyncTask.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    // The device registration is kept for other auctions. Only the stored id for
                    // this auction is removed and push is disabled for its channel. Any exception
                    // silently skips the remaining steps.
                    String storedRegId = getRegistrationId(getActivity(), auctionId);

                    // The id is read before it is removed, so disablePushForChannel still receives
                    // it.
                    removeRegistrationId(getActivity(), auctionId);
                    PubNubWorker.getInstance().disablePushForChannel(auctionId, storedRegId);
                    return null;
                } catch (Exception ex) {
                }
                return null;
            }
        }.execute(null, null, null);
    }

    // remove the stored registration id
    private void removeRegistrationId(Context context, String auctionId) throws Exception {
        // Removes only the registration key. The per-channel preferences file itself stays.
        final SharedPreferences prefs = getActivity().getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + auctionId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PROPERTY_REG_ID);
        editor.apply();
    }
}
