/*
 * Shows and drives the bidding controls for one auction before it starts. The auction id passed in
 * the arguments is used to load the auction; after that, the plus and minus buttons place or
 * withdraw one of the current user's bids, refresh the shown price, bid count and progress, and
 * adjust the user's local token or credit balance. Results arrive on callbacks from
 * AuctionsHelper, AuctionsHolderV4 and AuctionsWorker, and view changes are posted to the main
 * looper, so mAuction, mBidsCount and mUserCurrencyBalance are shared between those callbacks and
 * the UI runnables. When the user's bid count for the auction becomes positive, the device
 * registers for push on that auction's channel; when it drops to zero, it unregisters. Views must
 * be bound and mAuction loaded before initUI runs, and initUI sets the button color and balance
 * that the click handlers depend on.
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
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.AuctionsHelper;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.dd.morphingbutton.MorphingAnimation;
import com.dd.morphingbutton.MorphingButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.natasa.progressviews.CircleProgressBar;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class AuctionPrecapInnerControlsFragment extends Fragment implements IFragmentUI
{
    /**
     * Argument key under which newFragment stores the auction id that onCreateView reads back.
     */
    private static final String POSITION_EXTRA_KEY = "f_auction_position";
    /**
     * Request code given to both dialogs shown from here when this fragment sets itself as their
     * target.
     */
    private static final int FILTER_REQUEST_CODE = 1;

    //region Fields
    private MediaPlayer mPlusMediaPlayer;
    /**
     * A player is created anew for each playback and released by its own completion listener, so a
     * field only refers to the latest one.
     */
    private MediaPlayer mMinusMediaPlayer;

    /**
     * The user's balance in the auction's currency, truncated to int; set in initUI, then replaced
     * by the values chargeUser and refundUser return.
     */
    private int mUserCurrencyBalance;
    /**
     * Bid price truncated to int, assigned only in initUI; the plus button compares the balance
     * against it, so a balance equal to the price already counts as not enough.
     */
    private int mBidPriceValue = 0;

    /**
     * Color for both square buttons, chosen in initUI: gray when the balance does not exceed the
     * bid price, otherwise blue for token auctions and red for others. The morph methods read it,
     * so it must be set before they run.
     */
    private int mButtonsColor;

    private Auction mAuction;
    /**
     * The user's own bid count in this auction as last reported by AuctionsHelper; the minus
     * button does nothing while it is zero, and it decides push registration.
     */
    private int    mBidsCount = 0;

    private String mAuctionId;
    /**
     * 1 for token auctions and 2 otherwise; it selects the currency that chargeUser and refundUser
     * use and the TOKENS or CREDITS type of each posted CurrencyUpdateEvent.
     */
    private int    mAuctionType;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView.
     */
    private Unbinder mUnbinder;
    //endregion

    //region General
    public static AuctionPrecapInnerControlsFragment newFragment(String pAuctionId)
    {
        // The id travels in the arguments bundle rather than through a constructor, so it is still
        // available when the system recreates the fragment.
        AuctionPrecapInnerControlsFragment auctionFragment = new AuctionPrecapInnerControlsFragment();
        Bundle bdl = new Bundle();
        bdl.putString(POSITION_EXTRA_KEY, pAuctionId);
        auctionFragment.setArguments(bdl);
        return auctionFragment;
    }
    //endregion

    //region Push registration
    private GoogleCloudMessaging gcm = new GoogleCloudMessaging();
    /**
     * Registration id from the last stored lookup or background registration; register checks it
     * right after getRegistrationId to decide whether to register.
     */
    private String             regId;

    /**
     * Preference key for the stored id inside each per-channel preferences file.
     */
    private static final String  PROPERTY_REG_ID          = "bidrush-1";
    /**
     * Request code for the Play Services error dialog.
     */
    private static final int     PLAY_SERVICES_RESOLUTION_REQUEST = 34;

    /**
     * Registers this device for push on the given channel only when Play Services is usable and no
     * id is stored for that channel yet; if an id is already stored, nothing is sent.
     */
    private void register(String pAuctionChannel)
    {
        if (checkPlayServices())
        {
            // Replaces the field's initial instance with the one obtained for the current activity
            // before it is used.
            gcm = GoogleCloudMessaging.getInstance(getActivity());
            try
            {
                regId = getRegistrationId(getActivity(), pAuctionChannel);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // An empty stored value means this channel has no registration yet; the actual
            // register call then runs off the main thread.
            if (regId.isEmpty())
            {
                registerInBackground(pAuctionChannel);
            }
        } else
        {
            Log.e("GCM", "No valid Google Play Services APK found.");
        }
    }

    /**
     * Each channel has its own preferences file, named by AuctionPrecapFirstStageFragmentAdd's
     * simple name followed by the channel, so ids are stored and cleared per channel; returns an
     * empty string when none is stored.
     */
    private String getRegistrationId(Context context, String pAuctionChannel) throws Exception
    {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + pAuctionChannel,
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty())
        {
            registrationId = "";
        }
        return registrationId;
    }
    /**
     * Returns true only when Play Services reports SUCCESS; for a user-recoverable error it also
     * shows the Play Services dialog, and any exception during the check yields false.
     */
    private boolean checkPlayServices()
    {
        boolean checkPlayServices = false;
        try
        {
            int resultCode = GooglePlayServicesUtil.
                    isGooglePlayServicesAvailable(getActivity());
            if (resultCode != ConnectionResult.SUCCESS)
            {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
                {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else
                {
                    Log.e("GCM", "This device is not supported.");
                }
            } else
            {
                checkPlayServices = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return checkPlayServices;
    }

    //region registerInBackground_onVeryExtra
    private void registerInBackground(final String pAuctionChannel)
    {
        // Runs on a background thread because GoogleCloudMessaging.register blocks on the network;
        // the returned message is only logged.
        new AsyncTask()
        {
            @Override
            protected String doInBackground(Object[] params)
            {
                String msg;
                try
                {
                    // gcm is normally set by register before this runs; this covers the case where
                    // it is null.
                    if (gcm == null)
                    {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    regId = gcm.register(Constants.getInstance().GMC_SENDER_ID);
                    msg = "Device registered, registration ID: " + regId;

                    // The id is sent to PubNub before it is stored, so if enabling push throws,
                    // nothing is saved and the next register call for this channel tries again.
                    sendRegistrationId(regId, pAuctionChannel);

                    storeRegistrationId(getActivity(), pAuctionChannel, regId);
                    Log.i("GCM", msg);

                } catch (Exception ex)
                {
                    msg = "Error :" + ex.getMessage();
                    Log.e("GCM", msg);
                }
                return msg;
            }
        }.execute(null, null, null);
    }

    /**
     * Writes the id under the same per-channel file and key that getRegistrationId reads; apply()
     * saves asynchronously.
     */
    private void storeRegistrationId(Context context, String pAuctionChannel, String regId) throws Exception
    {
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + pAuctionChannel,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.apply();
    }

    /**
     * Enables push delivery for the channel to this registration id through the PubNubWorker
     * singleton.
     */
    private void sendRegistrationId(String regId, String pAuctionChannel)
    {
        PubNubWorker.getInstance().enablePushForChannel(pAuctionChannel, regId);
    }
    //endregion

    private void unregister(final String pAuctionChannel)
    {
        // Clears the stored id for this channel, then disables push for this channel using the
        // current regId. Every exception is swallowed.
        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] params)
            {
                try
                {
                    if (gcm == null)
                    {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    // The stored id is read before removeRegistrationId clears it, so the disable
                    // call receives the id saved for this channel rather than the regId field.
                    String storedRegId = getRegistrationId(getActivity(), pAuctionChannel);
                    removeRegistrationId(getActivity(), pAuctionChannel);

                    PubNubWorker.getInstance().disablePushForChannel(pAuctionChannel, storedRegId);

                } catch (Exception ignored) {}
                return null;
            }
        }.execute(null, null, null);
    }

    private void removeRegistrationId(Context context) throws Exception
    {
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                AuctionPrecapFirstStageFragmentAdd.class.getSimpleName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PROPERTY_REG_ID);
        editor.apply();
    }

    /**
     * Clears the id in the same per-channel file that getRegistrationId and storeRegistrationId
     * use, so the next register call for the channel registers again.
     */
    private void removeRegistrationId(Context context, String pAuctionChannel) throws Exception
    {
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + pAuctionChannel,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PROPERTY_REG_ID);
        editor.apply();
    }
    //endregion

    //region UI
    @BindView(R.id.auction_precap_insert_fg_bid_price)
    TextView      mBidPrice;
    @BindView(R.id.auction_precap_insert_fg_currency_icon_1)
    ImageView     mCurrencyIcon1;
    @BindView(R.id.auction_precap_insert_fg_to_start)
    TextView      mAuctionToStart;
    @BindView(R.id.auction_precap_insert_bids_count)
    TextView      mBidsCountTv;

    /**
     * Displays mAuction's progress; initUI sets it to start at the top with rounded ends and a
     * green-to-red gradient.
     */
    @BindView(R.id.auction_precap_controls_progress_bar)
    CircleProgressBar mCircleProgressBar;

    @BindView(R.id.auction_precap_insert_fg_plus)
    MorphingButton mMorphingButtonPlus;
    @BindView(R.id.auction_precap_insert_fg_minus)
    MorphingButton mMorphingButtonMinus;

    @BindView(R.id.auction_precap_invite_button)
    ImageButton mInviteButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.auction_precap_fragment, container, false);

        // Requires the fragment to have been made through newFragment; without arguments,
        // getArguments() returns null.
        mAuctionId = getArguments().getString(POSITION_EXTRA_KEY);

        // Binding happens before the auction request, so the views exist by the time initUI runs
        // from its callback.
        mUnbinder = ButterKnife.bind(this, rootView);

        // onResume removes this same listener and adds it again, and onPause removes it.
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);

        AuctionsHolderV4.getInstance().getAuction(mAuctionId, new AuctionsHolderV4.IGetAuction()
        {
            @Override
            public void onGetAuctionSuccess(Auction pAuction)
            {
                // mAuction must be set before initUI, whose posted runnable reads the auction's
                // price and type.
                mAuction = pAuction;
                initUI();
            }

            @Override
            public void onGetAuctionFailure()
            {
                // On failure mAuction stays null and initUI is never called, so the buttons get no
                // listeners.
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
            }
        });

        return rootView;
    }

    /**
     * Fetches the user's bid count for the auction and, on the main thread, derives price,
     * balance, currency and button color from mAuction, wires the three buttons, squares both
     * morph buttons at once and styles the progress bar; both parts end in updateUI, so the view
     * reflects whichever finishes last.
     */
    @Override
    public void initUI()
    {
        AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId,
                UserHolder.getInstance().getSuperUser().getId(), new AuctionsHelper.IGetUsersBidsNumberForAuction()
                {
                    @Override
                    public void onGetUsersBidsNumberForAuctionSuccess(int pNumber)
                    {
                        mBidsCount = pNumber;
                        updateUI();
                    }

                    @Override
                    public void onGetUsersBidsNumberForAuctionFailure()
                    {
                        Log.v("SAS", "SOOOS");
                    }
                });

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // The bid price arrives as a string and is truncated; for example, "12.75" becomes
                // 12.
                mBidPriceValue = (int) Double.parseDouble(mAuction.getBidPrice());

                //region Currencies
                if (mAuction.getType().equals("tokens"))
                {
                    mCurrencyIcon1.setImageDrawable(getResources().getDrawable(R.drawable.tokens_big));
                }
                else
                {
                    mCurrencyIcon1.setImageDrawable(getResources().getDrawable(R.drawable.credits_big));
                }

                if (mAuction.getType().equals("tokens"))
                {
                    // The balance is truncated the same way, so 30.9 tokens become 30 before being
                    // compared with mBidPriceValue.
                    mUserCurrencyBalance = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens()).intValue();
                    mAuctionType = 1;
                }
                else
                {
                    mUserCurrencyBalance = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits()).intValue();
                    mAuctionType = 2;
                }
                //endregion

                if (mUserCurrencyBalance <= mBidPriceValue)
                {
                    mButtonsColor = getResources().getColor(R.color.gray_text);
                }
                else
                {
                    if (mAuction.getType().equals("tokens"))
                    {
                        mButtonsColor = getResources().getColor(R.color.blue);
                    }
                    else
                    {
                        mButtonsColor = getResources().getColor(R.color.red);
                    }
                }

                //region Listeners
                mMorphingButtonPlus.setOnClickListener(mPlusButtonClickListener);
                mMorphingButtonMinus.setOnClickListener(mMinusButtonClickListener);
                mInviteButton.setOnClickListener(mInviteButtonClickListener);
                //endregion

                //region Morphing button
                morphToSquarePlus(mMorphingButtonPlus, 0);
                morphToSquareMinus(mMorphingButtonMinus, 0);
                //endregion

                mCircleProgressBar.setRoundEdgeProgress(true);
                // -90 degrees starts the arc at the top of the circle.
                mCircleProgressBar.setStartPositionInDegrees(-90);
                // Six color stops run from green to red along the arc.
                mCircleProgressBar.setLinearGradientProgress(true, new int[]
                        {
                                Color.rgb(126, 211, 33),
                                Color.rgb(191, 235, 20),
                                Color.rgb(254, 233, 14),
                                Color.rgb(254, 198, 14),
                                Color.rgb(254, 115, 14),
                                Color.rgb(255, 70, 54)
                        });

                updateUI();
            }
        });
    }
    /**
     * Posts the refresh to the main looper, so any callback thread may call it; the isAdded check
     * skips it when the fragment is not attached, and mAuction must already be non-null.
     */
    @Override
    public void updateUI()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (isAdded())
                {
                    double percentage = mAuction.getProgress();

                    // The progress value is shown in Java's string form of the number; for
                    // example, 42.5 shows as "42.5".
                    mAuctionToStart.setText(String.format("%s", percentage));
                    // The pattern keeps at most two decimals and drops trailing zeros: "3.456"
                    // shows "3.46" and "10.00" shows "10", while wider whole parts still print in
                    // full, as in "150".
                    String bidPrice = new DecimalFormat("##.##").format(Double.valueOf(mAuction.getBidPrice()));

                    mBidPrice.setText(bidPrice);
                    mBidsCountTv.setText(String.valueOf(mBidsCount));

                    // The progress passes through its string form to get the float the bar takes.
                    mCircleProgressBar.setProgress(Float.valueOf(mAuction.getProgress().toString()));
                }
            }
        });
    }
    //endregion

    //region Listeners
    private View.OnClickListener mPlusButtonClickListener = new View.OnClickListener()
    {
        // Places one bid for the current user, or opens the not-enough dialog when the balance is
        // too low; success re-reads the bid count, may register for push, charges the user and
        // flashes a green check, while failure flashes a red cross.
        @Override
        public void onClick(View pView)
        {
            // The sound setting only affects the tap sound; the bid logic below runs either way.
            if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled)
            {
                playPlusButtonSound();
            }

            // Uses the balance from initUI or from the last charge or refund; a balance equal to
            // the price counts as insufficient.
            if (mUserCurrencyBalance <= mBidPriceValue)
            {
                DialogFragment newFragment = NotEnoughCreditsDialogFragment.newFragment(mAuction.getType());
                // Set as target so the dialog can report back under FILTER_REQUEST_CODE.
                newFragment.setTargetFragment(AuctionPrecapInnerControlsFragment.this, FILTER_REQUEST_CODE);
                newFragment.show(getFragmentManager(), "tag");
                updateUI();
            }
            else
            {
                AuctionsHelper.getInstance().addBidToAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(), new IAddBidToAuction()
                {
                    @Override
                    public void onAddBidSuccess(final Auction pAuction)
                    {
                        // Keeps the server's updated auction so the price check and updateUI below
                        // see the new bid price.
                        mAuction = pAuction;

                        AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(),
                                new AuctionsHelper.IGetUsersBidsNumberForAuction()
                                {
                                    @Override
                                    public void onGetUsersBidsNumberForAuctionSuccess(int pNumber)
                                    {
                                        mBidsCount = pNumber;
                                        // A positive count means the user has a bid here and wants
                                        // push for this auction's channel; register skips the work
                                        // when an id is already stored for that channel.
                                        if (mBidsCount > 0)
                                        {
                                            register(Constants.getInstance().NOTIFICATIONS_CHANNEL_PREFIX + pAuction.getId());
                                        }

                                        new Handler(Looper.getMainLooper()).post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                mMorphingButtonPlus.setEnabled(true);

                                                // This price comes from the auction returned by the
                                                // bid, not from mBidPriceValue, and here a balance
                                                // equal to the price is enough; for example, balance
                                                // 20 and price 5 charge the user and post the
                                                // returned balance.
                                                int price = (int) Double.parseDouble(mAuction.getBidPrice());

                                                if (mUserCurrencyBalance >= price)
                                                {
                                                    mUserCurrencyBalance = AuctionsHolder.getInstance().chargeUser(mAuction, mAuctionType);
                                                    // Other listeners learn of the new balance through
                                                    // this event, typed TOKENS when mAuctionType is 1
                                                    // and CREDITS otherwise.
                                                    EventBus.getDefault().post(new CurrencyUpdateEvent(mAuctionType == 1 ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS, String.valueOf(mUserCurrencyBalance)));
                                                }
                                                mMorphingButtonPlus.setEnabled(true);
                                            }
                                        });
                                        updateUI();

                                    }

                                    @Override
                                    public void onGetUsersBidsNumberForAuctionFailure()
                                    {

                                    }
                                });

                        // The view may be gone by the time the server answers, so the animations
                        // run only while the fragment is added.
                        if (isAdded())
                        {
                            morphToSquareMinus(mMorphingButtonMinus, 200);
                            // Plus becomes a green check circle over 500 ms, then returns to its
                            // square over 200 ms once that animation ends, if the fragment is
                            // still added.
                            morphToSuccess(mMorphingButtonPlus, 500).animationListener(new MorphingAnimation.Listener()
                            {
                                @Override
                                public void onAnimationEnd()
                                {
                                    if (isAdded())
                                    {
                                        morphToSquarePlus(mMorphingButtonPlus, 200);
                                    }
                                }
                            });


                            updateUI();
                        }
                    }

                    @Override
                    public void onAddBidFailure()
                    {
                        if (isAdded())
                        {
                            // A failed bid shows a red cross circle, then morphs back to the
                            // square.
                            morphToFailure(mMorphingButtonPlus, 500).animationListener(new MorphingAnimation.Listener()
                            {
                                @Override
                                public void onAnimationEnd()
                                {
                                    morphToSquarePlus(mMorphingButtonPlus, 200);
                                }
                            });
                            mMorphingButtonPlus.setEnabled(true);
                        }
                    }
                });
            }
        }
    };

    private View.OnClickListener mMinusButtonClickListener = new View.OnClickListener()
    {
        // Withdraws one of the user's bids when the last known count is above zero; success
        // re-reads the count, unregisters push at zero and refunds the user, while failure flashes
        // a red cross on the minus button.
        @Override
        public void onClick(View pView)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The count is from the last fetch; after two bids and one removal it is 1, so
                    // a further tap still sends a removal request.
                    if (mBidsCount > 0)
                    {
                        AuctionsHelper.getInstance().removeBidFromAuction(mAuctionId,
                                UserHolder.getInstance().getSuperUser().getId(), new IRemoveBidFromAuction()
                                {
                                    @Override
                                    public void onRemoveBidSuccess(final Auction pAuction)
                                    {
                                        mAuction = pAuction;
                                        AuctionsHelper.getInstance().getUserBidsNumberForAuction(mAuctionId, UserHolder.getInstance().getSuperUser().getId(),
                                                new AuctionsHelper.IGetUsersBidsNumberForAuction()
                                                {
                                                    @Override
                                                    public void onGetUsersBidsNumberForAuctionSuccess(int pNumber)
                                                    {
                                                        mBidsCount = pNumber;
                                                        // With no bids left, push for this auction is no
                                                        // longer wanted, so its channel is unregistered.
                                                        if (mBidsCount == 0)
                                                        {
                                                            unregister(Constants.getInstance().NOTIFICATIONS_CHANNEL_PREFIX + pAuction.getId());
                                                        }

                                                        new Handler(Looper.getMainLooper()).post(new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                mMorphingButtonMinus.setEnabled(true);

                                                                // refundUser returns the new balance, which is
                                                                // broadcast the same way as a charge.
                                                                mUserCurrencyBalance = AuctionsHolder.getInstance().refundUser(mAuction, mAuctionType);
                                                                EventBus.getDefault().post(new CurrencyUpdateEvent(mAuctionType == 1 ? CurrencyUpdateEvent.CurrencyType.TOKENS : CurrencyUpdateEvent.CurrencyType.CREDITS, String.valueOf(mUserCurrencyBalance)));
                                                                mMorphingButtonMinus.setEnabled(true);
                                                            }
                                                        });
                                                        updateUI();

                                                    }

                                                    @Override
                                                    public void onGetUsersBidsNumberForAuctionFailure()
                                                    {
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onRemoveBidFailure()
                                    {
                                        if (isAdded())
                                        {
                                            morphToFailure(mMorphingButtonMinus, 500).animationListener(new MorphingAnimation.Listener()
                                            {
                                                @Override
                                                public void onAnimationEnd()
                                                {
                                                    morphToSquareMinus(mMorphingButtonMinus, 200);
                                                }
                                            });
                                            mMorphingButtonMinus.setEnabled(true);
                                        }
                                    }
                                });
                    }
                }
            });
        }
    };

    private View.OnClickListener mInviteButtonClickListener = new View.OnClickListener()
    {
        // Opens the invite dialog with the user id, auction id and auction type; it reads
        // mAuction, which is loaded before initUI attaches this listener.
        @Override
        public void onClick(View pView)
        {
            DialogFragment newFragment = InviteFragment.newFragment(UserHolder.getInstance().getSuperUser().getId(), mAuctionId, mAuction.getType());
            newFragment.setTargetFragment(AuctionPrecapInnerControlsFragment.this, FILTER_REQUEST_CODE);
            newFragment.show(getFragmentManager(), "tag");
        }
    };
    //endregion

    //region Sounds
    private void playPlusButtonSound()
    {
        // A new player for each tap; its completion listener resets and releases that same
        // instance, so nothing is kept after playback.
        mPlusMediaPlayer = MediaPlayer.create(getContext(), R.raw.precap_plus_button);
        mPlusMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer pMediaPlayer)
            {
                pMediaPlayer.reset();
                pMediaPlayer.release();
            }
        });

        mPlusMediaPlayer.start();
    }
    private void playMinusButtonSound()
    {
        mMinusMediaPlayer = MediaPlayer.create(getContext(), R.raw.precap_minus_button);
        mMinusMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer pMediaPlayer)
            {
                pMediaPlayer.reset();
                pMediaPlayer.release();
            }
        });

        mMinusMediaPlayer.start();
    }
    //endregion

    //region Morphing button transformation
    private MorphingButton.Params morphToSquarePlus(final MorphingButton btnMorph, int duration)
    {
        // Stays null when the fragment is not added, and then no morph is posted; the callers do
        // not use the return value.
        MorphingButton.Params square = null;
        if (isAdded())
        {
            // Corner radius 10 on a 150 by 150 button gives a rounded square, using mButtonsColor
            // for both the normal and pressed states.
            square = MorphingButton.Params.create()
                    .duration(duration)
                    .cornerRadius(10)
                    .width(150)
                    .height(150)
                    .color(mButtonsColor)
                    .colorPressed(mButtonsColor)
                    .icon(R.drawable.ic_add_white_24dp);

            final MorphingButton.Params finalSquare = square;
            // Posting to the main looper lets network callbacks call this; the morph runs later,
            // after the method returns.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    btnMorph.morph(finalSquare);
                }
            });
        }
        return square;
    }

    private MorphingButton.Params morphToSquareMinus(final MorphingButton btnMorph, int duration)
    {
        // Same square as the plus button but with the minus icon, and it is built and posted even
        // when the fragment is not added.
        final MorphingButton.Params square = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(10)
                .width(150)
                .height(150)
                .color(mButtonsColor)
                .colorPressed(mButtonsColor)
                .icon(R.drawable.ic_remove_white_24dp);

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                btnMorph.morph(square);
            }
        });
        return square;
    }

    private MorphingButton.Params morphToSuccess(final MorphingButton btnMorph, int duration)
    {
        // Corner radius 150 on a 150-wide button rounds it into a green circle with a check icon.
        final MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(150)
                .width(150)
                .height(150)
                .color(getResources().getColor(R.color.green))
                .icon(R.drawable.ic_done_white_24dp);

        // The morph runs after return, so a listener the caller sets on the returned params is
        // already in place when the animation starts.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                btnMorph.morph(circle);
            }
        });
        return circle;
    }

    private MorphingButton.Params morphToFailure(final MorphingButton btnMorph, int duration)
    {
        // The same circle as the success shape, but red with a cross icon.
        final MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(150)
                .width(150)
                .height(150)
                .color(getResources().getColor(R.color.red))
                .icon(R.drawable.ic_clear_white_24dp);


        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                btnMorph.morph(circle);
            }
        });
        return circle;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; calling this unbinder a second time would throw, and the next
        // onCreateView binds a fresh one.
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops auction updates while paused; onResume subscribes again.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Removing before adding drops a listener still subscribed from onCreateView before it is
        // added again.
        AuctionsWorker.getInstance().removeSubscriber(mIAuctionsWorker);
        AuctionsWorker.getInstance().addSubscriber(mIAuctionsWorker);
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        // Reset the support library's private child fragment manager via reflection
        try
        {
            // Sets the support Fragment's private mChildFragmentManager field to null on this
            // instance; if the field is missing or inaccessible, detaching fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        }
        catch (NoSuchFieldException e)
        {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }
    //endregion

    //region Interfaces
    private IAuctionsWorker mIAuctionsWorker = new IAuctionsWorker()
    {
        @Override
        public void auctionUpdated(int pIndex, final Auction pAuction)
        {
            // The worker reports updates for every auction; only the one matching this fragment's
            // id replaces mAuction, and updateUI then posts its own refresh.
            if (pAuction.getId().equals(mAuctionId))
            {
                mAuction = pAuction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }
    };
    //endregion
}
