/*
 * Hosts the app's main screen: a navigation drawer whose menu rows swap fragments into the content
 * frame, plus a user area that shows either the signed-in user's panel or a login panel. onCreate
 * chooses its path by whether a Facebook login exists. The signed-in path waits for settings,
 * registers GCM push for two per-user channels, queues popups and acts on the last pending
 * open-app task by launching an auction screen. While resumed, two priority receivers turn push
 * broadcasts into dialogs and consume them. EventBus events add a badge to the support row or send
 * the user to login, and a bound sound service and the crash and update managers follow the
 * activity's lifecycle.
 */
package com.zenderia.app.bidrush.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsee.Appsee;
import com.zenderia.app.bidrush.Manifest;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.tutorial.AuctionTutorialCountdownActivity;
import com.zenderia.app.bidrush.events.LogoutEvent;
import com.zenderia.app.bidrush.events.MusicEvent;
import com.zenderia.app.bidrush.fragment.AppDrawerLoginFragment;
import com.zenderia.app.bidrush.fragment.AppDrawerUserFragment;
import com.zenderia.app.bidrush.fragment.AuctionPrecapFirstStageFragmentAdd;
import com.zenderia.app.bidrush.fragment.AuctionsSwipeFragment;
import com.zenderia.app.bidrush.fragment.IncomingInviteDialogFragment;
import com.zenderia.app.bidrush.fragment.MyAuctionsSwipeFragment;
import com.zenderia.app.bidrush.fragment.PaymentsSwipeFragment;
import com.zenderia.app.bidrush.fragment.SettingsFragment;
import com.zenderia.app.bidrush.fragment.SocialSwipeFragment;
import com.zenderia.app.bidrush.fragment.TokensRenewalDialogFragment;
import com.zenderia.app.bidrush.fragment.WinnersFragment;
import com.zenderia.app.bidrush.interfaces.IAppDrawerActivity;
import com.zenderia.app.bidrush.interfaces.IAppDrawerLoginFragment;
import com.zenderia.app.bidrush.interfaces.IAppStartWorker;
import com.zenderia.app.bidrush.interfaces.IInitializeSettings;
import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionStage;
import com.zenderia.app.bidrush.model.AuctionsHolderV4;
import com.zenderia.app.bidrush.model.ChannelMessage;
import com.zenderia.app.bidrush.model.MenuHolder;
import com.zenderia.app.bidrush.model.MenuItem;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.model.push.AuctionCapitalizationTask;
import com.zenderia.app.bidrush.model.push.AuctionInviteTask;
import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.services.BackgroundSoundService;
import com.zenderia.app.bidrush.utils.AppStartWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.PaperWorker;
import com.zenderia.app.bidrush.utils.PopupsWorker;
import com.zenderia.app.bidrush.utils.PubNubWorker;
import com.zenderia.app.bidrush.utils.UtilsWorker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * AppDrawerUserFragment receives this activity in onCreate, and the interface's
 * loadFragmentWithReplace(fragment, closeDrawer) lets a caller swap the content and close the
 * drawer in one call.
 */
public class AppDrawerActivity extends AppCompatActivity implements IAppDrawerActivity{
    /**
     * Holds whichever panel fills the drawer's user placeholder: the user panel once settings load
     * when logged in, otherwise the login panel.
     */
    private Fragment mAppDrawerUserFragment;

    /**
     * Last GCM registration id, either read from preferences or returned by GCM; written by
     * register and by the background register task, and read again by unregister when disabling
     * push.
     */
    private String regId;
    private GoogleCloudMessaging gcm;
    /**
     * Request code handed to the Play Services error dialog when the problem is one the user can
     * resolve.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 34;
    /**
     * Key under which each channel's registration id is kept in that channel's own preferences
     * file.
     */
    private static final String PROPERTY_REG_ID = "bidrush";
    private BackgroundSoundService mServ;
    /**
     * Guards doUnbindService so unbindService runs only after a bind, since unbinding a connection
     * that was never bound throws IllegalArgumentException.
     */
    private boolean mIsBound = false;

    private DrawerLayout mDrawerLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mDrawerContent;
    /**
     * Kept as a field so onMessageEvent can refresh a single row after a badge is added.
     */
    private MenuDataAdapter mMenuDataAdapter;

    /**
     * Connection for BackgroundSoundService, bound with BIND_AUTO_CREATE in onCreate and released
     * in onDestroy; mServ is cleared when the service disconnects.
     */
    private ServiceConnection Scon =new ServiceConnection(){

        public void onServiceConnected(ComponentName name, IBinder
                binder) {
            mServ = new BackgroundSoundService().getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    /**
     * Binding completes asynchronously, but mIsBound is set at once, so onDestroy unbinds even if
     * onServiceConnected has not run yet.
     */
    void doBindService(){
        bindService(new Intent(this, BackgroundSoundService.class), Scon, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService()
    {
        if(mIsBound)
        {
            unbindService(Scon);
            mIsBound = false;
        }
    }

    public AppDrawerActivity(){
        gcm = new GoogleCloudMessaging();
    }

    /**
     * Ordered-broadcast receiver for invite pushes, registered only between onResume and onPause.
     * It shows IncomingInviteDialogFragment for the auction id and message extras, then
     * abortBroadcast stops lower-priority receivers of the same broadcast from getting it, so a
     * user on this screen sees the dialog in their place.
     */
    final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String auctionId = intent.getStringExtra("AUCTION_ID");
            String message = intent.getStringExtra("AUCTION_PUSH_MESSAGE");

            final DialogFragment fragment = IncomingInviteDialogFragment.newFragment(auctionId, message);

            FragmentManager fm = getSupportFragmentManager();
            fragment.show(fm, "tag");

            abortBroadcast();

        }
    };

    /**
     * Same pattern for token renewal pushes: the title and body extras go to
     * showTokensRenewalScreen and the broadcast is consumed.
     */
    final BroadcastReceiver mTokensRenewalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String title = intent.getStringExtra("MESSAGE_TITLE");
            String body = intent.getStringExtra("MESSAGE_BODY");
            showTokensRenewalScreen(title, body);
            abortBroadcast();

        }
    };

    /**
     * Bare explicit intent with no extras; onCreate decides everything from the login state.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, AppDrawerActivity.class);
        return intent;
    }

    /**
     * Both drawer methods act on mDrawerContent, which onCreate sets after setContentView, so they
     * must not run before onCreate.
     */
    public void openDrawer(){
        mDrawerLayout.openDrawer(mDrawerContent);
    }

    public void closeDrawer(){
        mDrawerLayout.closeDrawer(mDrawerContent);
    }

    /**
     * Replaces the content first, then closes the drawer only when the caller asks for it.
     */
    @Override
    public void loadFragmentWithReplace(Fragment fragment, boolean closeDrawer) {
        loadFragmentWithReplace(fragment);
        if (closeDrawer) {
            closeDrawer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sound service stays bound for the activity's whole life; doUnbindService in
        // onDestroy is the matching call.
        doBindService();

        // With a Facebook login, everything user-specific waits for settings to load; without one,
        // the login panel and an anonymous support identity are set up straight away. Both paths
        // then reach the shared drawer setup after this block.
        if (UtilsWorker.getInstance().hasFacebookLogin()) {
            // The callback body needs both the super user and the loaded settings, which is why it
            // runs only from onSettingsInitialized.
            SettingsHolder.getInstance().initSettings(new IInitializeSettings() {
                @Override
                public void onSettingsInitialized() {
                    // Registers push for two per-user channels, each a prefix plus the super
                    // user's id; each register call checks its own cached registration id, so a
                    // later launch skips GCM for any channel already stored.
                    register(Constants.getInstance().INTIVES_CHANNEL_PREFIX + UserHolder.getInstance().getSuperUser().getId());
                    String renewalChannel = Constants.getInstance().RENEWAL_CHANNEL_PREFIX + UserHolder.getInstance().getSuperUser().getId();
                    register(renewalChannel);
                    // The same user id identifies this client on PubNub and in Appsee.
                    PubNubWorker.getInstance().setPubNubUUID(UserHolder.getInstance().getSuperUser().getId());
                    Appsee.setUserId(UserHolder.getInstance().getSuperUser().getId());

                // BG_MUSIC may be absent, hence the null check before isEnabled; only an enabled
                // setting posts MusicEvent(true), and nothing is posted otherwise.
                if (SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.BG_MUSIC) != null && SettingsHolder.getInstance().getSetting(SettingsHolder.SettingType.BG_MUSIC).isEnabled()) {
                        EventBus.getDefault().post(new MusicEvent(true));
                }

                // Four popups are queued with PopupsWorker; each callback only logs whether adding
                // succeeded.
                PopupsWorker.getInstance().addPopUp(new Popup("popup-1", false, 5000, 5000), new ISeenPopupTask() {
                    @Override
                    public void onSeenPopupSuccess(Popup popup) {
                        Log.e("AppDrawer", String.format("Success adding popup %s", popup.getId()));
                    }

                    @Override
                    public void onSeenPopupFailure() {
                        Log.e("AppDrawer", String.format("Failure adding popup %s", "popup-1"));
                    }
                });
                PopupsWorker.getInstance().addPopUp(new Popup("popup-2", false, 2000, 2000), new ISeenPopupTask() {
                    @Override
                    public void onSeenPopupSuccess(Popup popup) {
                        Log.e("AppDrawer", String.format("Success adding popup %s", popup.getId()));
                    }

                    @Override
                    public void onSeenPopupFailure() {
                        Log.e("AppDrawer", String.format("Failure adding popup %s", "popup-2"));
                    }
                });
                PopupsWorker.getInstance().addPopUp(new Popup("popup-3", false, 2000, 5000), new ISeenPopupTask() {
                    @Override
                    public void onSeenPopupSuccess(Popup popup) {
                        Log.e("AppDrawer", String.format("Success adding popup %s", popup.getId()));
                    }

                    @Override
                    public void onSeenPopupFailure() {
                        Log.e("AppDrawer", String.format("Failure adding popup %s", "popup-1"));
                    }
                });
                PopupsWorker.getInstance().addPopUp(new Popup("popup-4", false, 2000, 5000), new ISeenPopupTask() {
                    @Override
                    public void onSeenPopupSuccess(Popup popup) {
                        Log.e("AppDrawer", String.format("Success adding popup %s", popup.getId()));
                    }

                    @Override
                    public void onSeenPopupFailure() {
                        Log.e("AppDrawer", String.format("Failure adding popup %s", "popup-1"));
                    }
                });
                    // The user panel is built here so it gets the super user's id, with this
                    // activity as its host.
                    mAppDrawerUserFragment = AppDrawerUserFragment.newFragment(UserHolder.getInstance().getSuperUser().getId(), AppDrawerActivity.this);
                    loadUserPlaceHolderFragment(mAppDrawerUserFragment);

            }
        });

        // Of the pending open-app tasks, only the last in the list is acted on; earlier ones are
        // ignored and an empty list does nothing.
        PaperWorker.getInstance().getOpenAppTasks(new PaperWorker.IGetOpenAppTasks() {
            @Override
            public void onGetOpenAppTasksSuccess(List<OpenAppTask> openAppTasks) {

                if (openAppTasks.size() > 0) {

                    // An invite opened from the background first goes through
                    // setAppTasksFromBackground, and the precap screen for its auction opens only
                    // on that call's success; an invite not opened from the background leads
                    // nowhere.
                    if (openAppTasks.get(openAppTasks.size() - 1) instanceof AuctionInviteTask) {
                        final AuctionInviteTask auctionInviteTask = (AuctionInviteTask) openAppTasks.get(openAppTasks.size() - 1);
                        // Any exception from the task's getters or the call is printed and
                        // dropped, so onCreate carries on.
                        try {
                            if (auctionInviteTask.getFromBackground()) {
                                PaperWorker.getInstance().setAppTasksFromBackground(new PaperWorker.ISetAppTasksFromBackground() {
                                    @Override
                                    public void onSetAppTasksFromBackgroundSuccess() {

                                        Intent intent = PrecapNewScreenActivity.newIntent(AppDrawerActivity.this, auctionInviteTask.getAuctionId());
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onSetAppTasksFromBackgroundFailure(String message) {
                                        Log.e("AppDrawerPush", message);
                                    }
                                });

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (openAppTasks.get(openAppTasks.size() - 1) instanceof AuctionCapitalizationTask) {
                        // A capitalization task opened from the background loads its auction
                        // first, then routes by the auction's status.
                        final AuctionCapitalizationTask capitalizationIsOverTask = (AuctionCapitalizationTask) openAppTasks.get(openAppTasks.size() - 1);
                        if (capitalizationIsOverTask.getFromBackground()) {
                            AuctionsHolderV4.getInstance().getAuction(capitalizationIsOverTask.getAuctionId(), new AuctionsHolderV4.IGetAuction() {
                                @Override
                                public void onGetAuctionSuccess(Auction auction) {

                                    // Status 2 opens the tutorial countdown for this user, status
                                    // 3 jumps straight to the race stage; any other status, or a
                                    // failed lookup, leaves the user on the drawer.
                                    if (auction.getStatus() == 2) {

                                        String userId = UserHolder.getInstance().getSuperUser().getId();
                                        Intent tutorialCountdown = AuctionTutorialCountdownActivity.newIntent(AppDrawerActivity.this, auction.getId(), userId);
                                        startActivity(tutorialCountdown);

                                    } else if (auction.getStatus() == 3) {
                                        Intent intent = AuctionRaceNewActivity.newIntent(AppDrawerActivity.this, auction.getId(), AuctionStage.RACE);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onGetAuctionFailure() {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onGetOpenAppTaskFailure(String message) {
                Log.e("AppDrawerPush", message);
            }
        });

        // The worker reports whether a token renewal is due; true shows the renewal dialog with
        // fixed text, the same dialog a renewal push opens.
        AppStartWorker appStartWorker = new AppStartWorker(new IAppStartWorker() {
            @Override
            public void onFinished(boolean tokensRenewal) {
                if(tokensRenewal){
                    final String title = "Get more tokens";
                    final String body = "Hey, you\u2019ve got some extra tokens!";
                    showTokensRenewalScreen(title, body);
                }
            }
        });

        // The callback is handed to the constructor, so it is in place before the sequence starts
        // here.
        appStartWorker.initSequence();

        // The support identity uses the user's name and Facebook id; any exception is printed and
        // the rest of onCreate still runs.
        try{
            Identity identity = new AnonymousIdentity.Builder().withNameIdentifier(UserHolder.getInstance().getSuperUser().getName()).withExternalIdentifier(UserHolder.getInstance().getSuperUser().getFacebookId()).build();
            ZendeskConfig.INSTANCE.setIdentity(identity);
        }catch (Exception e){
            e.printStackTrace();
        }

        } else {

            // Guest path: the login panel's callback finishes this activity as soon as login
            // begins.
            mAppDrawerUserFragment = AppDrawerLoginFragment.newFragment(new IAppDrawerLoginFragment() {
                @Override
                public void onLoginInitiated() {
                    finish();
                }
            });
            // commit() only schedules the transaction, so it executes after setContentView below
            // has inflated the placeholder it targets.
            loadUserPlaceHolderFragment(mAppDrawerUserFragment);

            // Guests get an anonymous support identity under a constant name.
            Identity identity = new AnonymousIdentity.Builder().withNameIdentifier(Constants.getInstance().ANON_NAME).build();
            ZendeskConfig.INSTANCE.setIdentity(identity);

        }

        // The layout must be inflated before any findViewById; the views found here are the ones
        // openDrawer, closeDrawer and the menu rows act on.
        setContentView(R.layout.app_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mDrawerContent = (LinearLayout) findViewById(R.id.drawer_content);

        // updateState runs before the adapter wraps the menu list, so the first draw reflects the
        // current state; the adapter keeps the list it is given rather than copying it, so later
        // badge changes in MenuHolder show after notifyItemChanged.
        MenuHolder.getInstance().updateState();
        mMenuDataAdapter = new MenuDataAdapter(MenuHolder.getInstance().getMenuItemList());
        mRecyclerView = (RecyclerView) findViewById(R.id.left_drawer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMenuDataAdapter);
        // New rows slide in from below with a slight overshoot, tension 1.
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        // Pairs with unregister in onDestroy; without this the two onMessageEvent handlers receive
        // nothing.
        EventBus.getDefault().register(this);

        // The support row's badge depends on messages from this channel, checked in
        // onMessageEvent(ChannelMessage).
        EventWorker.getInstance().subscribeForPubNubChannelMessages(Constants.getInstance().MAIN_SUPPORT_PUBNUB_CHANNEL);

        // The starting content matches menu row 0; checkForUpdates registers the update manager,
        // which unregisterManagers undoes in onPause and onDestroy.
        loadFragmentWithReplace(AuctionsSwipeFragment.newFragment(1));
        checkForUpdates();

    }

    /**
     * Replaces the drawer's user placeholder with no transition and no back stack entry, so back
     * never restores an earlier panel.
     */
    public void loadUserPlaceHolderFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE).replace(R.id.drawer_fragment_inner_user_placeholder, fragment).commit();
    }

    /**
     * Every caller passes a channel name (prefix plus user id), which keys both the preferences
     * file and the push registration. Without Play Services nothing is registered; with a cached
     * id nothing more happens; an empty id starts registerInBackground.
     */
    private void register(String auctionId){
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);

            try {
                regId = getRegistrationId(this, auctionId);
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

    /**
     * Reads the cached id from a preferences file named after AuctionPrecapFirstStageFragmentAdd
     * plus the channel, so each channel has its own file; for channel "inv42" the file is
     * "AuctionPrecapFirstStageFragmentAddinv42". Returns "" when nothing is stored, which register
     * treats as not yet registered.
     */
    private String getRegistrationId(Context context, String channelName) throws Exception{
        Log.e("SAS", String.format("Registred: %s", channelName));
        SharedPreferences prefs = getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + channelName, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            registrationId = "";
        }
        return registrationId;
    }

    /**
     * Returns true only on SUCCESS; a user-resolvable problem shows the Play Services dialog,
     * anything else is logged, and both return false so register skips the channel.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e("GCM", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Runs on a background thread because gcm.register blocks on the network. It gets the id,
     * enables push for the channel, then stores the id; storing last means that if either earlier
     * step throws, nothing is cached and the next register call tries again. The returned message
     * only feeds the log.
     */
    private void registerInBackground(final String channelName) {
        new AsyncTask() {
            @Override
            protected String doInBackground(Object[] params) {
                String msg = "";
                try {
                    // gcm is already set by the constructor and by register, so this only covers a
                    // null.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(AppDrawerActivity.this);
                    }
                    regId = gcm.register(Constants.getInstance().GMC_SENDER_ID);
                    msg = "Device registered, registration ID: " + regId;

                    sendRegistrationId(regId, channelName);

                    storeRegistrationId(AppDrawerActivity.this, channelName, regId);

                    Log.i("GCM", "Device registered");

                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                    Log.e("GCM", msg);
                }
                return msg;
            }

        }.execute(null, null, null);
    }

    /**
     * Writes to the same per-channel file getRegistrationId reads; apply() saves asynchronously.
     */
    private void storeRegistrationId(Context context, String channelName, String regId) throws Exception{
        SharedPreferences prefs = getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName() + channelName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.apply();
    }

    /**
     * Enables push delivery on the channel for this device's registration id.
     */
    private void sendRegistrationId(String regId, String channel) {
        PubNubWorker.getInstance().enablePushForChannel(channel, regId);
    }

    /**
     * Reverse of registerInBackground on a background thread: drops the device's GCM registration,
     * clears the stored id and disables push for the channel using the current regId; any
     * exception ends the task silently.
     */
    private void unregister(final String channelName) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(AppDrawerActivity.this);
                    }

                    gcm.unregister();

                    removeRegistrationId(AppDrawerActivity.this);

                    PubNubWorker.getInstance().disablePushForChannel(channelName, regId);

                } catch (Exception e) {

                }

                return null;
            }

        }.execute(null, null, null);
    }


    private void removeRegistrationId(Context context) throws Exception{
        SharedPreferences prefs = getSharedPreferences(AuctionPrecapFirstStageFragmentAdd.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PROPERTY_REG_ID);
        editor.apply();
    }

    /**
     * Row count and content come straight from MenuHolder's list, so a change to that list shows
     * only after a notify call.
     */
    private class MenuDataAdapter extends RecyclerView.Adapter<MenuDataHolder> {

        private List<MenuItem> mDataList;

        public MenuDataAdapter(List<MenuItem> dataList) {
            super();
            mDataList = dataList;
        }

        @Override
        public MenuDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
            View itemView = LayoutInflater.from(AppDrawerActivity.this)
                    .inflate(R.layout.drawer_menu_item, parent, false);
            return new MenuDataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MenuDataHolder holder, int position) {
            final MenuItem data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Row holder that also handles clicks; onClick maps the adapter position to a screen.
     */
    private class MenuDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mMenuItemTitle;
        private ImageView mMenuItemIcon;
        private ImageView mMenuItemBadge;
        private MenuItem mData;

        public MenuDataHolder(View itemView) {
            super(itemView);
            mMenuItemTitle = (TextView) itemView.findViewById(R.id.drawer_item_title);
            mMenuItemIcon = (ImageView) itemView.findViewById(R.id.drawer_item_icon);
            mMenuItemBadge = (ImageView) itemView.findViewById(R.id.drawer_item_badge);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, or NO_POSITION (-1) during an
            // update, which stays -1 through the shift and falls to the default branch.
            int position = getAdapterPosition();
            // the guest's lite set has no Winners row: its later rows map one on
            if (!UtilsWorker.getInstance().hasFacebookLogin() && position >= 2) position++;

            // Case numbers follow the logged-in menu. For a guest, row 1 still opens case 1, row 2
            // becomes case 3 (social), row 5 becomes case 6 (support) and row 6 becomes case 7
            // (share).
            switch (position){
                case 0:{
                    Fragment auctionsSwipeFragment = AuctionsSwipeFragment.newFragment(1);
                    loadFragmentWithReplace(auctionsSwipeFragment);
                    break;
                }
                case 1:{
                    Fragment matchesFragment = new MyAuctionsSwipeFragment();
                    loadFragmentWithReplace(matchesFragment);
                    break;
                }
                case 2:{
                    Fragment winnersFragment = WinnersFragment.newFragment();
                    loadFragmentWithReplace(winnersFragment);
                    break;
                }
                case 3:{
                    Fragment friendsFragment = new SocialSwipeFragment();
                    loadFragmentWithReplace(friendsFragment);
                    break;
                }
                case 4:{
                    Fragment paymentsSwipeFragment = PaymentsSwipeFragment.newFragment(0, false);
                    loadFragmentWithReplace(paymentsSwipeFragment);
                    break;
                }
                case 5:{
                    Fragment settingsFragment = new SettingsFragment();
                    loadFragmentWithReplace(settingsFragment);
                    break;
                }
                case 6:{
                    // Support opens the SDK's help screen listing categories as a separate
                    // activity, not a fragment.
                    new SupportActivity.Builder()
                            .listCategories()
                            .show(AppDrawerActivity.this);
                    break;
                }
                case 7:{
                   // Builds plain text from SHARE_TEXT_DRAWER with the user's name plus a fixed
                   // link, and lets the user pick an app through a chooser.
                   Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, String.format(Constants.getInstance().SHARE_TEXT_DRAWER, UserHolder.getInstance().getSuperUser().getName()) + " http://www.auctiongame.example");

                    startActivity(Intent.createChooser(share, "Share link using"));
                    break;
                }
                // Any other position, including -1, loads a fresh AuctionsSwipeFragment from its
                // no-argument constructor rather than newFragment(1).
                default:{
                    Fragment auctionsSwipeFragment = new AuctionsSwipeFragment();
                    loadFragmentWithReplace(auctionsSwipeFragment);
                    break;
                }
            }

            // The drawer closes after every row, including those that start another activity.
            mDrawerLayout.closeDrawer(mDrawerContent);
        }

        /**
         * Rows are recycled, so every visual state is set on each bind: a badge of 0 clears the
         * image, and a disabled row is dimmed to 40% while setEnabled(false) keeps it from firing
         * clicks even if a listener remains from an earlier bind.
         */
        public void bindData(MenuItem item){
            mData = item;
            mMenuItemTitle.setText(item.getLabel());
            mMenuItemIcon.setImageDrawable(getResources().getDrawable(item.getImage()));
            if(item.getBadge() != 0){
                mMenuItemBadge.setImageDrawable(getResources().getDrawable(item.getBadge()));
            }else{
                mMenuItemBadge.setImageDrawable(null);
            }
            if(mData.isEnabled()){
                itemView.setOnClickListener(this);
                itemView.setEnabled(true);
                itemView.setAlpha(1f);
            }else{
                itemView.setEnabled(false);
                itemView.setAlpha(0.4f);
            }
        }

    }

    /**
     * Only messages on the main support channel count. The badge position follows the visible
     * rows: support is row 6 when logged in but row 5 for guests, the row the onClick shift turns
     * into case 6. The badge is kept in MenuHolder, so later rebinds still show it.
     */
    @Subscribe
    public void onMessageEvent(ChannelMessage message){
        if(message.getChannelName().equals(Constants.getInstance().MAIN_SUPPORT_PUBNUB_CHANNEL)){
            final int supportPosition = UtilsWorker.getInstance().hasFacebookLogin() ? 6 : 5;
            MenuHolder.getInstance().addBadgeToMenuItem(supportPosition, R.drawable.support_notification);
            // A plain @Subscribe delivers on the posting thread, which may not be the main thread,
            // so the adapter refresh is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mMenuDataAdapter.notifyItemChanged(supportPosition);
                }
            });
        }
    }

    /**
     * Logout opens LoginActivity and finishes this activity, so back does not return to the
     * drawer.
     */
    @Subscribe
    public void onMessageEvent(LogoutEvent logoutEvent){
        Intent loginActivityIntent = LoginActivity.newIntent(this);
        startActivity(loginActivityIntent);
        finish();
    }

    /**
     * Swaps the main content frame with an open transition and no back stack entry, so back leaves
     * the activity instead of returning to an earlier screen.
     */
    private void loadFragmentWithReplace(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.content_frame, fragment).commit();
    }


    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: EventBus, the update manager and the sound service.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterManagers();
        doUnbindService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The crash manager check runs on each return to this screen.
        checkForCrashes();
        // Both receivers accept only senders holding PUSH_BROADCAST and have priority 1, so for
        // these ordered broadcasts they run ahead of lower-priority receivers and can abort them.
        // They are removed in onPause, so pushes become dialogs only while this screen is visible.
        IntentFilter filter = new IntentFilter("com.bidwin.app.bidrush.GOT_PUSH");
        filter.setPriority(1);
        registerReceiver(mBroadcastReceiver, filter, Manifest.permission.PUSH_BROADCAST, null);
        IntentFilter tokensFilter = new IntentFilter("com.bidwin.app.bidrush.GOT_RENEWAL_PUSH");
        tokensFilter.setPriority(1);
        registerReceiver(mTokensRenewalBroadcastReceiver, tokensFilter, Manifest.permission.PUSH_BROADCAST, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each registerReceiver in onResume is matched here; unregistering a receiver that is not
        // registered throws, so the two must stay paired.
        unregisterManagers();
        unregisterReceiver(mBroadcastReceiver);
        unregisterReceiver(mTokensRenewalBroadcastReceiver);
    }

    /**
     * Shared by the renewal receiver and the app start callback; the dialog gets the super user's
     * id together with the title and body.
     */
    private void showTokensRenewalScreen(String title, String body){
        final DialogFragment fragment = TokensRenewalDialogFragment.newFragment(UserHolder.getInstance().getSuperUser().getId(), title, body);
        FragmentManager fm = getSupportFragmentManager();
        fragment.show(fm, "tag");
    }

    private void checkForCrashes() {
        CrashManager.register(this);
    }

    private void checkForUpdates() {
        UpdateManager.register(this);
    }

    /**
     * Undoes the UpdateManager registration from checkForUpdates; called from both onPause and
     * onDestroy.
     */
    private void unregisterManagers() {
        UpdateManager.unregister();
    }

}
