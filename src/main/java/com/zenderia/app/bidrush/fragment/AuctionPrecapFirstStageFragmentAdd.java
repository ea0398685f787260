/*
 * Shows one auction before it starts, letting the user add a bid with the plus button, withdraw
 * one with the minus button, and open invite or not-enough-currency dialogs. onCreateView looks up
 * the auction in AuctionsHolderV2, derives the user's bid count and balance, and wires the
 * buttons. Server replies replace mAuction, bidsCount and mUserCurrencyBalance, after which
 * updateUI redraws the labels and recomputes the button colour. While resumed the fragment
 * subscribes to AuctionsWorker, and auctionUpdated swaps in the next stage through the shared
 * static callback. Each plus tap also runs a background GCM unregister and then a fresh register
 * for the auction's notification channel.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.zenderia.app.bidrush.model.AuctionsHolderV2;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserBid;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.AuctionsWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.IAuctionStage;
import com.zenderia.app.bidrush.utils.IAuctionsWorker;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.dd.morphingbutton.MorphingAnimation;
import com.dd.morphingbutton.MorphingButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.rey.material.widget.Button;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 1st pre-cap screen that allows user to put-in bids and invite friends on auction.
 */

public class AuctionPrecapFirstStageFragmentAdd extends NestingFragment implements RetrofitWorker.IAddBidOnAuctionCallback, RetrofitWorker.IRemoveBidFromAuctionCallback, IAuctionsWorker {
	/**
	 * Request code given to both the not-enough-currency dialog and the invite dialog when this
	 * fragment is set as their target.
	 */
	private static final int FILTER_REQUEST_CODE = 1;
	/**
	 * Argument key under which newFragment stores the auction id and onCreateView reads it back.
	 */
	private static final String POSITION_EXTRA_KEY = "f_auction_position";
	private static final String TYPE_EXTRA_KEY = "f_auction_type";

	/**
	 * Static, so each call to newFragment replaces the callback for every instance of this class,
	 * and auctionUpdated uses whichever callback was stored last.
	 */
	private static IAuctionStage mCallback;
	private MorphingButton mMorphingButtonListenerForCallback;

	private TextView mAuctionCurrencyLeft;
	private TextView mAuctionToStart;
	private TextView mBidPrice;
	private TextView mBidsCount;
	private MorphingButton mMorphingButtonPlus;
	private MorphingButton mMorphingButtonMinus;
	private ImageButton mInviteButton;
	private Button mPlusButton;
	private Button mMinusButton;
	private Button mBidButton;

	private Auction mAuction;
	private List<UserBid> mBids;
	private ImageView mCurrencyIcon1;

	private MediaPlayer mPlusMediaPlayer;
	private MediaPlayer mMinusMediaPlayer;

	/**
	 * The user's bid amount on this auction: set from the server's UserBid after add or remove,
	 * and lowered locally on a minus tap before the server replies.
	 */
	private int bidsCount = 0;
	/**
	 * Bid price read once in onCreateView and truncated to int, so "12.9" becomes 12; the
	 * plus-button check and updateUI's colour choice compare the balance against it.
	 */
	private int mBidPriceValue = 0;
	/**
	 * Starts as the user's tokens or credits truncated to int, then is replaced by the values
	 * returned from AuctionsHolder's chargeUser and refundUser.
	 */
	private int mUserCurrencyBalance;
	/**
	 * 1 when the auction type is "tokens", otherwise 2; passed to chargeUser and refundUser.
	 */
	private int mAuctionType;
	/**
	 * Written only by updateUI and read by the two square morphs, so updateUI has to run before
	 * them for the buttons to get the right colour.
	 */
	private int mButtonsColor;
	private String mAuctionId;
	private TextView mCurrencyTitle;

	/**
	 * Only the auction id goes into the Bundle; the callback is kept in the static field, so a
	 * fragment rebuilt from its arguments alone still depends on that field being set.
	 */
	public static AuctionPrecapFirstStageFragmentAdd newFragment(String auctionId, IAuctionStage callback) {
		AuctionPrecapFirstStageFragmentAdd f = new AuctionPrecapFirstStageFragmentAdd();
		Bundle args = new Bundle(); // Supply auction id as an argument.
		args.putString(POSITION_EXTRA_KEY, auctionId);
		f.setArguments(args);
		mCallback = callback;
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * The plus button passes its own anonymous callback to RetrofitWorker, so bid additions from
	 * that button are handled there rather than here.
	 */
	@Override
	public void addBidSuccess(Auction auction) {

	}

	@Override
	public void addBidFailure(String error) {
		if (isAdded()) {
			// morphToFailure posts its morph to the main looper, so the listener attached to the
			// returned Params is already in place when the red circle starts; it then returns the
			// button to the plus square in 200 ms.
			morphToFailure(mMorphingButtonPlus, 500).animationListener(
					new MorphingAnimation.Listener() {
						@Override
						public void onAnimationEnd() {
							morphToSquarePlus(mMorphingButtonPlus, 200);
						}
					}
			);
		}
	}

	@Override
	public void removeBidSuccess(Auction auction) {
		// The server's copy replaces the local one, so its UserBid amount overrides the local
		// decrement; for example, a reply with amount 3 shows 3 whatever the tap count was, and a
		// missing bid shows 0.
		mAuction = auction;
		AuctionsHolderV2.getInstance().updateAuction(auction, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(auction.getId()));
		UserBid userBid = AuctionsHolderV2.getInstance().getUserBidForAuctionId(auction, UserHolder.getInstance().getSuperUser().getId());
		if (userBid != null) {
			bidsCount = userBid.getAmount();
		} else {
			bidsCount = 0;
		}
		if (isAdded()) {
			morphToSuccess(mMorphingButtonMinus, 500).animationListener(
					new MorphingAnimation.Listener() {
						@Override
						public void onAnimationEnd() {
							morphToSquareMinus(mMorphingButtonMinus, 200);
						}
					}
			);

			updateUI();
		}
	}

	@Override
	public void removeBidFailure(String error) {
		// The server kept the bid, so the local count and refund are taken back.
		bidsCount += 1;
		// chargeUser's return value becomes the balance, so a tap that went from 2 bids to 1 and
		// then fails ends back at 2 bids with the refunded amount charged again.
		mUserCurrencyBalance = AuctionsHolder.getInstance().chargeUser(mAuction, mAuctionType);
		if (isAdded()) {
			updateUI();
			morphToFailure(mMorphingButtonMinus, 500).animationListener(
					new MorphingAnimation.Listener() {
						@Override
						public void onAnimationEnd() {
							morphToSquareMinus(mMorphingButtonMinus, 200);
						}
					}
			);
		}
	}

	/**
	 * Processing auction status updates.
	 *
	 * @param index
	 * @param auction
	 */
	@Override
	public void auctionUpdated(final int index, final Auction auction) {
		// Transitions are posted to the main looper so the fragment replacement runs on the UI
		// thread whichever thread delivers the update. Status 2 opens the countdown, 3 the race
		// screen with AuctionStage.RACE, and 4 the intermission at the current bidding step; any
		// other status leaves this screen in place. Each target is built from mAuctionId rather
		// than from the auction passed in.
		int status = auction.getStatus();
		if (status == 2) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mCallback.replaceFragment(AuctionCountdownFragment.newFragment(mAuctionId, mCallback));
				}
			});
		} else if (status == 3) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					mCallback.replaceFragment(AuctionRaceNewScreen.newFragment(mAuctionId, AuctionStage.RACE));
				}
			});
		} else if (status == 4) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					mCallback.replaceFragment(AuctionIntermissionFragment.newFragment(mAuctionId, 0, AuctionsHolderV2.getInstance().getCurrentBddingStepForAuctionmId(mAuctionId), mCallback));
				}
			});
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops status updates while paused, so no fragment replacement is triggered from a paused
		// screen.
		AuctionsWorker.getInstance().removeSubscriber(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView has already subscribed by the first onResume, so this remove-then-add
		// re-subscribes the fragment rather than adding it a second time alongside the existing
		// subscription.
		AuctionsWorker.getInstance().removeSubscriber(this);
		AuctionsWorker.getInstance().addSubscriber(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Nulls the support Fragment's private mChildFragmentManager by reflection after
			// detaching; if the field is missing or inaccessible, the error is rethrown as a
			// RuntimeException and the detach fails.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.auction_precap_fragment, container, false);

		mAuctionId = getArguments().getString(POSITION_EXTRA_KEY);
		AuctionsWorker.getInstance().addSubscriber(this);
		// The auction has to be present in AuctionsHolderV2 for this id, because mAuction is
		// dereferenced below with no null check.
		mAuction = AuctionsHolderV2.getInstance().getAuctionForId(mAuctionId, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(mAuctionId));

		bidsCount = AuctionsHolder.getInstance().getBidsCountForUser(UserHolder.getInstance().getSuperUser().getId(), mAuction.getUsersBids());
		if (mAuction.getType().equals("tokens")) {
			// The stored balance is converted to a double and truncated, so a balance of 10.7
			// tokens becomes 10.
			mUserCurrencyBalance = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens()).intValue();
			mAuctionType = 1;
		} else {
			mUserCurrencyBalance = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits()).intValue();
			mAuctionType = 2;
		}

		mAuctionToStart = (TextView) view.findViewById(R.id.auction_precap_insert_fg_to_start);
		mInviteButton = (ImageButton) view.findViewById(R.id.auction_precap_invite_button);
		mBidPrice = (TextView) view.findViewById(R.id.auction_precap_insert_fg_bid_price);
		mBidsCount = (TextView) view.findViewById(R.id.auction_precap_insert_bids_count);
		mMorphingButtonPlus = (MorphingButton) view.findViewById(R.id.auction_precap_insert_fg_plus);
		mMorphingButtonMinus = (MorphingButton) view.findViewById(R.id.auction_precap_insert_fg_minus);
		mCurrencyIcon1 = (ImageView) view.findViewById(R.id.auction_precap_insert_fg_currency_icon_1);

		mBidPriceValue = (int) Double.parseDouble(mAuction.getBidPrice());
		// updateUI runs before the square morphs so that mButtonsColor is set when they build
		// their Params; the zero duration makes the initial shape appear without animation.
		updateUI();
		if (isAdded()) {
			morphToSquarePlus(mMorphingButtonPlus, 0);
			morphToSquareMinus(mMorphingButtonMinus, 0);
		}

		mMorphingButtonPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled) {
					playPlusButtonSound();
				}
				// Registration starts once the unregister task has finished, so disabling push
				// on the old channel precedes any new registration.
				unregister(Constants.getInstance().NOTIFICATIONS_CHANNEL_PREFIX + mAuctionId);

				// The balance must be strictly greater than the bid price; for example, a balance
				// of 5 with a price of 5 opens the dialog instead of sending a bid.
				if (mUserCurrencyBalance <= mBidPriceValue) {
					DialogFragment fragment = NotEnoughCreditsDialogFragment.newFragment(mAuction.getType());
					fragment.setTargetFragment(AuctionPrecapFirstStageFragmentAdd.this, FILTER_REQUEST_CODE);
					fragment.show(getFragmentManager(), "tag");
					updateUI();
				} else {
					// Records which button the pending request belongs to.
					mMorphingButtonListenerForCallback = mMorphingButtonPlus;
					RetrofitWorker.getInstance().addBidToAuctionWithId(mAuction.getId(), UserHolder.getInstance().getSuperUser().getId(), new RetrofitWorker.IAddBidOnAuctionCallback() {
						@Override
						public void addBidSuccess(Auction auction) {
							mAuction = auction;
							AuctionsHolderV2.getInstance().updateAuction(auction, AuctionsHolderV2.getInstance().getAuctionTypeForAuctionId(auction.getId()));
							bidsCount = AuctionsHolderV2.getInstance().getUserBidForAuctionId(auction, UserHolder.getInstance().getSuperUser().getId()).getAmount();
							if (isAdded()) {
								morphToSuccess(mMorphingButtonPlus, 500).animationListener(
										new MorphingAnimation.Listener() {
											@Override
											public void onAnimationEnd() {
												if (isAdded()) {
													morphToSquarePlus(mMorphingButtonPlus, 200);
												}
											}
										}
								);
								updateUI();
							}

							// The runnable is queued on the main looper, so the charge and
							// re-enabling run after the success morph and updateUI above.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									mMorphingButtonPlus.setEnabled(true);
									int auctionBidPrice = (int) Double.parseDouble(mAuction.getBidPrice());
									// The local balance changes only when the balance
									// covers the bid price from the returned auction.
									if (mUserCurrencyBalance >= auctionBidPrice) {
										mUserCurrencyBalance = AuctionsHolder.getInstance().chargeUser(mAuction, mAuctionType);
									}
									mMorphingButtonPlus.setEnabled(true);
								}
							});
						}

						@Override
						public void addBidFailure(String error) {
							if (isAdded()) {
								morphToFailure(mMorphingButtonPlus, 500).animationListener(
										new MorphingAnimation.Listener() {
											@Override
											public void onAnimationEnd() {
												morphToSquarePlus(mMorphingButtonPlus, 200);
											}
										}
								);
								mMorphingButtonPlus.setEnabled(true);
							}
						}
					});
				}
			}
		});

		mMorphingButtonMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count and refund change locally before the server call, and removeBidFailure
				// reverses them. The bidsCount > 0 guard stops taps from going below zero; for
				// example, with one bid a tap drops the count to 0 and sends one request, and the
				// next tap does nothing.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (bidsCount > 0) {
							bidsCount -= 1;
							mUserCurrencyBalance = AuctionsHolder.getInstance().refundUser(mAuction, mAuctionType);
							if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.SOUND).mEnabled) {
								playMinusButtonSound();
							}
							// Passes this fragment as the callback, so the reply lands in
							// removeBidSuccess or removeBidFailure above.
							RetrofitWorker.getInstance().removeBidFromAuctionWithId(mAuction.getId(), UserHolder.getInstance().getSuperUser().getId(), AuctionPrecapFirstStageFragmentAdd.this);
							mMorphingButtonListenerForCallback = mMorphingButtonMinus;
						}
					}
				});
			}
		});

		mInviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The invite dialog gets the user id, the auction id and the auction type, and
				// this fragment becomes its target under FILTER_REQUEST_CODE.
				DialogFragment fragment = InviteFragment.newFragment(UserHolder.getInstance().getSuperUser().getId(), mAuctionId, mAuction.getType());
				fragment.setTargetFragment(AuctionPrecapFirstStageFragmentAdd.this, FILTER_REQUEST_CODE);
				fragment.show(getFragmentManager(), "tag");
			}
		});

		return view;
	}

	/**
	 * Returns null when the fragment is detached, so callers that chain animationListener on the
	 * result check isAdded first. Otherwise it builds a 150 by 150 rounded square with the add
	 * icon in mButtonsColor and posts the morph to the main looper.
	 */
	private MorphingButton.Params morphToSquarePlus(final MorphingButton btnMorph, int duration) {
		if (!isAdded()) {
			return null;
		}
		final MorphingButton.Params square = MorphingButton.Params.create()
				.duration(duration)
				.cornerRadius(10)
				.width(150)
				.height(150)
				.color(mButtonsColor)
				.colorPressed(mButtonsColor)
				.icon(R.drawable.ic_add_white_24dp);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				btnMorph.morph(square);
			}
		});
		return square;
	}

	private MorphingButton.Params morphToSquareMinus(final MorphingButton btnMorph, int duration) {

		// Same square as the plus button but with the remove icon; unlike morphToSquarePlus it has
		// no isAdded guard and always returns Params.
		final MorphingButton.Params square = MorphingButton.Params.create()
				.duration(duration)
				.cornerRadius(10)
				.width(150)
				.height(150)
				.color(mButtonsColor)
				.colorPressed(mButtonsColor)
				.icon(R.drawable.ic_remove_white_24dp);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				btnMorph.morph(square);
			}
		});
		return square;
	}

	private MorphingButton.Params morphToSuccess(final MorphingButton btnMorph, int duration) {
		// A corner radius of 150 on a 150 by 150 button rounds it into a green circle with a check
		// icon. getResources needs an attached fragment, which is why the callers check isAdded
		// before calling this.
		final MorphingButton.Params circle = MorphingButton.Params.create()
				.duration(duration)
				.cornerRadius(150)
				.width(150)
				.height(150)
				.color(getResources().getColor(R.color.green))
				.icon(R.drawable.ic_done_white_24dp);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				btnMorph.morph(circle);
			}
		});
		return circle;
	}

	private MorphingButton.Params morphToFailure(final MorphingButton btnMorph, int duration) {
		// Red circle with a clear icon, built the same way as the success circle.
		final MorphingButton.Params circle = MorphingButton.Params.create()
				.duration(duration)
				.cornerRadius(150)
				.width(150)
				.height(150)
				.color(getResources().getColor(R.color.red))
				.icon(R.drawable.ic_clear_white_24dp);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				btnMorph.morph(circle);
			}
		});
		return circle;
	}

	private void playPlusButtonSound() {
		// Creates a new MediaPlayer on each tap and releases it once playback completes, so the
		// field only refers to the latest player.
		mPlusMediaPlayer = MediaPlayer.create(getContext(), R.raw.precap_plus_button);
		mPlusMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.reset();
				mp.release();
			}
		});
		mPlusMediaPlayer.start();
	}

	private void playMinusButtonSound() {
		mMinusMediaPlayer = MediaPlayer.create(getContext(), R.raw.precap_minus_button);
		mMinusMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.reset();
				mp.release();
			}
		});
		mMinusMediaPlayer.start();
	}

	// GCM work
	private GoogleCloudMessaging gcm = new GoogleCloudMessaging();
	private String regId;

	/**
	 * Key of the stored registration id in the private preferences file named after this class.
	 */
	private final static String PROPERTY_REG_ID = "bidrush-1";
	/**
	 * Request code for the Play Services error dialog shown by checkPlayServices.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 34;

	private void register(String auctionId) {
		// A new registration starts only when no id is stored. Since unregister removes the stored
		// id before calling this, the lookup comes back empty and a background registration
		// follows.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(getContext());
			try {
				regId = getRegistrationId(getContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (regId.isEmpty()) {
				registerInBackground(Constants.getInstance().NOTIFICATIONS_CHANNEL_PREFIX + auctionId);
			}
		} else {
			Log.e("GCM", "No valid Google Play Services APK found.");
		}
	}

	private String getRegistrationId(Context context) throws Exception {
		final SharedPreferences prefs = getActivity().getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName(), Context.MODE_PRIVATE);
		// Returns the stored registration id, or an empty string when none has been saved.
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		return registrationId;
	}

	private boolean checkPlayServices() {
		// Returns false whenever Play Services is unavailable. Recoverable errors also show the
		// system resolution dialog, and the others are only logged.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.e("GCM", "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	private void registerInBackground(final String channelName) {
		// Registers with the sender id, enables push for the channel, then stores the id. If any
		// step throws, the later steps are skipped and only the error message is logged.
		new AsyncTask() {
			@Override
			protected String doInBackground(Object[] params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(getContext());
					}
					regId = gcm.register(Constants.getInstance().GMC_SENDER_ID);
					msg = "Device registered, registration ID: " + regId;

					// Enable push notifications for the auction channel.
					sendRegistrationId(regId, channelName);

					// Persist the regID - no need to register again.
					storeRegistrationId(getContext(), regId);

					Log.i("GCM", msg);

				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
					Log.e("GCM", msg);
				}
				return msg;
			}
		}.execute(null, null, null);
	}

	private void storeRegistrationId(Context context, String regId) throws Exception {
		// apply updates the in-memory preferences at once and writes them to disk asynchronously.
		final SharedPreferences prefs = getActivity().getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.apply();
	}

	private void sendRegistrationId(String regId, String channelName) {
		// Turns on push delivery for the channel to this registration id through PubNubWorker.
		PubNubWorker.getInstance().enablePushForChannel(channelName, regId);
	}

	private void unregister(final String channelName) {
		// Clears the stored id and then disables push for the channel using the current regId
		// field; any exception is swallowed so that onPostExecute still runs. onPostExecute runs
		// on the main thread and registers again only while the fragment is attached.
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(getContext());
					}
					removeRegistrationId(getContext());
					PubNubWorker.getInstance().disablePushForChannel(channelName, regId);
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (isAdded()) {
					register(mAuctionId);
				}
			}
		}.execute(null, null, null);
	}

	private void removeRegistrationId(Context context) throws Exception {
		// Removing the key makes getRegistrationId return an empty string, which is what lets
		// register start a fresh registration.
		final SharedPreferences prefs = getActivity().getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PROPERTY_REG_ID);
		editor.apply();
	}


	/**
	 * It sets current layout content configuration strictly corresponding to the currently set auction.
	 */
	private void updateUI() {
		if (isAdded()) {
			// Progress is shown truncated to an integer, so 42.8 displays as "42". The button
			// colour is gray when the balance is at or below mBidPriceValue, blue for token
			// auctions and red otherwise; nothing changes while the fragment is detached.
			double percentage = mAuction.getProgress();
			mAuctionToStart.setText(String.format("%d", (int) percentage));
			int bidPrice = (int) Double.parseDouble(mAuction.getBidPrice());
			mBidPrice.setText(String.valueOf(bidPrice));
			mBidsCount.setText(String.valueOf(bidsCount));
			if (mAuction.getType().equals("tokens")) {
				mCurrencyIcon1.setImageDrawable(getResources().getDrawable(R.drawable.group_9));
			} else {
				mCurrencyIcon1.setImageDrawable(getResources().getDrawable(R.drawable.group_7));
			}
			if (mUserCurrencyBalance <= mBidPriceValue) {
				mButtonsColor = getResources().getColor(R.color.gray_text);
			} else if (mAuction.getType().equals("tokens")) {
				mButtonsColor = getResources().getColor(R.color.blue);
			} else {
				mButtonsColor = getResources().getColor(R.color.red);
			}
		}
	}

}
