/*
 * Shows the app's settings as a list of toggles in a RecyclerView, loaded from and written back to
 * the shared SettingsHolder singleton. When the view is created it first waits for the holder to
 * initialize if it has not yet done so, then loads the list and swaps in a fresh adapter on the
 * main thread. Each row's switch writes its new state into its Setting and saves the settings. A
 * successful save of the background-music setting posts a MusicEvent on the EventBus and logs an
 * event. Settings are also saved on pause and on destroy, and any sound-service binding is
 * released with the view.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.events.MusicEvent;
import com.zenderia.app.bidrush.interfaces.IInitializeSettings;
import com.zenderia.app.bidrush.interfaces.ILoadSettingsTask;
import com.zenderia.app.bidrush.interfaces.ISaveSettingsTask;
import com.zenderia.app.bidrush.model.Setting;
import com.zenderia.app.bidrush.model.SettingsHolder;
import com.zenderia.app.bidrush.services.BackgroundSoundService;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.greenrobot.eventbus.EventBus;

public class SettingsFragment extends Fragment {

    /**
     * Assigned when the connection reports connected and reset to null when it disconnects.
     */
    private BackgroundSoundService mServ;
    /**
     * Guards unbindService, because unbinding a connection that was never bound throws
     * IllegalArgumentException on Android.
     */
    private boolean mIsBound = false;

    private ImageButton mDrawerButton;

    private RecyclerView mRecyclerView;
    private SettingsDataAdapter mSettingsDataAdapter;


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
     * BIND_AUTO_CREATE creates the service if it is not running. The flag is set as soon as the
     * request is made, before onServiceConnected arrives.
     */
    void doBindService(){
        getActivity().bindService(new Intent(getActivity(),BackgroundSoundService.class),
                Scon,Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    /**
     * Can be called repeatedly: after the first unbind the flag makes later calls do nothing until
     * the next bind.
     */
    void doUnbindService()
    {
        if(mIsBound)
        {
            getActivity().unbindService(Scon);
            mIsBound = false;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        mDrawerButton = (ImageButton) view.findViewById(R.id.settings_toolbar_menu);
        mDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppDrawerActivity) getActivity()).openDrawer();
            }
        });

        // Setup RecyclerView
        mSettingsDataAdapter = new SettingsDataAdapter(new ArrayList<Setting>());
        // An empty adapter is attached first so the list has an adapter before any data arrives;
        // updateDataset later replaces it.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.settings_fg__recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSettingsDataAdapter);

        // A tension of 1 gives rows a slight overshoot as they slide up into place.
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        mRecyclerView.setItemAnimator(animator);

        // If an earlier caller already initialized the holder, loading starts at once. Otherwise
        // initSettings calls back when ready and loading starts then.
        if(SettingsHolder.getInstance().isInitialized()) {
            updateDataset();
        } else {
            SettingsHolder.getInstance().initSettings(new IInitializeSettings() {
                @Override
                public void onSettingsInitialized() {
                    updateDataset();
                }
            });
        }

        return view;
    }


    /**
     * Both load callbacks post to the main looper before touching views, so the holder may deliver
     * its result from any thread.
     */
    private void updateDataset() {
        SettingsHolder.getInstance().loadSettings(new ILoadSettingsTask() {
            @Override
            public void onLoadSettingsSuccess(final List<Setting> settings) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The loaded list gets a new adapter instead of refilling the old one;
                        // notifyDataSetChanged then forces every row to bind again.
                        mSettingsDataAdapter = new SettingsDataAdapter(settings);
                        mRecyclerView.setAdapter(mSettingsDataAdapter);
                        mSettingsDataAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onLoadSettingsFailure() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // getContext is null once the fragment is detached, so a failure that
                        // arrives after the user has left shows no toast.
                        Context context = getContext();
                        if (context != null) {
                            Toast.makeText(context, "Error loading settings", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Saves the in-memory settings each time the fragment leaves the foreground. A failed save is
     * ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        SettingsHolder.getInstance().saveSettings(new ISaveSettingsTask() {
            @Override
            public void onSaveSettingsSuccess() {
                Log.e("Settings Worker", "Saved settings upon fragment pause");
            }

            @Override
            public void onSaveSettingsFailure() {
                // Do nothing
            }
        });
    }

    /**
     * Saves once more when the fragment is destroyed, with the same callbacks as onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsHolder.getInstance().saveSettings(new ISaveSettingsTask() {
            @Override
            public void onSaveSettingsSuccess() {
                Log.e("Settings Worker", "Saved settings upon fragment pause");
            }

            @Override
            public void onSaveSettingsFailure() {
                // Do nothing
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the sound service together with the view; this does nothing if no bind was
        // made.
        doUnbindService();
    }

    //-----------------------------------------------------------//
    // BEGIN: ADAPTER, ViewHolder
    //---------------------------------------------------------//
    private class SettingsDataAdapter extends RecyclerView.Adapter<SettingsDataHolder> {
        /**
         * Held by reference, so the adapter shows whatever list the holder handed over.
         */
        private List<Setting> mDataList;

        public SettingsDataAdapter(List<Setting> dataList) {
            mDataList = dataList;
        }

        @Override
        public SettingsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false takes layout params from the RecyclerView but
            // leaves attaching the row to the RecyclerView itself.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.settings_recyclerview_item, parent, false);
            return new SettingsDataHolder(view);
        }

        @Override
        public void onBindViewHolder(SettingsDataHolder holder, int position) {
            Setting data = mDataList.get(position);
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }



    /**
     * Holds the Setting it was last bound to, and its click handler writes the switch state back
     * into that object.
     */
    private class SettingsDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Setting mData;
        private TextView mSettingTitle;
        private Switch mSettingEnabled;

        public SettingsDataHolder(View itemView) {
            super(itemView);
            mSettingTitle = (TextView) itemView.findViewById(R.id.settings_recyclerview_item_title);
            mSettingEnabled = (Switch) itemView.findViewById(R.id.settings_recyclerview_item_value);
            // A click listener is used rather than a checked-change listener, so setChecked in
            // bindData does not trigger a save; only user taps do.
            mSettingEnabled.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // By the time onClick runs the switch has already toggled, so isChecked gives the new
            // value.
            mData.mEnabled = mSettingEnabled.isChecked();

            // The holder receives the changed setting before saveSettings persists it.
            SettingsHolder.getInstance().updateSetting(mData);
            SettingsHolder.getInstance().saveSettings(new ISaveSettingsTask() {
                @Override
                public void onSaveSettingsSuccess() {
                    // Only the BG_MUSIC setting has side effects. The MusicEvent carries the new
                    // enabled state (true or false), and a matching MUSIC_ON or MUSIC_OFF event is
                    // logged.
                    if (mData.getSettingType().equals(SettingsHolder.SettingType.BG_MUSIC)) {
                        if (mData.isEnabled()) {
                            EventBus.getDefault().post(new MusicEvent(true));
                            EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.MUSIC_ON);
                        } else {
                            EventBus.getDefault().post(new MusicEvent(false));
                            EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.MUSIC_OFF);
                        }
                    }
                }

                @Override
                public void onSaveSettingsFailure() {
                    // Do nothing
                }
            });
        }

        /**
         * Called on every bind, including when a recycled row is reused for another position.
         * Replacing mData makes later taps act on the newly shown Setting.
         */
        public void bindData(Setting setting) {
            mData = setting;
            mSettingTitle.setText(setting.mTitle);
            mSettingEnabled.setChecked(setting.mEnabled);
        }
    }

    //-----------------------------------------------------------//
    // END: ADAPTER, ViewHolder
    //---------------------------------------------------------//

}
