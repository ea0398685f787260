/*
 * Shows one user's games won, games played for fun and games played for prizes, each with a
 * spinner that is hidden once its number is shown. The user id is read from the arguments bundle
 * that newFragment fills. UserStats messages come in over the default EventBus, and only those
 * whose user id matches are stored and pushed to the views through updateUI. The fragment
 * registers on the bus in onResume and again in the onEventStarted callback of an EventScheduler
 * built with 2500L. It unregisters in onPause, and the scheduler's onEventFinished callback calls
 * updateUI with whatever counts are held at that moment.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.interfaces.UserStats;
import com.zenderia.app.bidrush.model.EventScheduler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserProfileInnerFragment extends Fragment {

    /**
     * Bundle key that newFragment writes the user id under and onCreateView reads it back from.
     */
    private static final String ID_EXTRA_KEY = "f_user_id";

    private String mUserId;
    /**
     * Last counts received for mUserId; they stay 0 until a matching UserStats arrives, so an
     * earlier updateUI shows "0".
     */
    private int mGamesWon;
    private int mGamesForFun;
    private int mGamesForPrizes;
    /**
     * Null until onCreateView runs, which is why updateUI checks them before writing.
     */
    private TextView mUserWins;
    private TextView mUserGamesForFun;
    private TextView mUserGamesForPrizes;
    private ProgressBar mUserWinsSpinner;
    private ProgressBar mUserGamesForFunSpinner;
    private ProgressBar mUserGamesForPrizesSpinner;

    /**
     * Creating the fragment any other way leaves the arguments unset, and onCreateView reads them
     * without a check.
     */
    public static UserProfileInnerFragment newFragment(String userId) {
        UserProfileInnerFragment userProfileFragment = new UserProfileInnerFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, userId);
        userProfileFragment.setArguments(args);
        return userProfileFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superuser_profile_fragment, container, false);

        // The id that onMessageEvent compares each incoming UserStats against.
        mUserId = getArguments().getString(ID_EXTRA_KEY);

        mUserWins = (TextView) view.findViewById(R.id.superuser_profile_fg_user_wins);
        mUserGamesForFun = (TextView) view.findViewById(R.id.superuser_profile_fg_user_play_for_fun);
        mUserGamesForPrizes = (TextView) view.findViewById(R.id.superuser_profile_fg_user_play_for_prizes);

        mUserWinsSpinner = (ProgressBar) view.findViewById(R.id.superuser_profile_fg_user_wins_spinner);
        mUserGamesForFunSpinner = (ProgressBar) view.findViewById(R.id.superuser_profile_fg_user_play_for_fun_spinner);
        mUserGamesForPrizesSpinner = (ProgressBar) view.findViewById(R.id.superuser_profile_fg_user_play_for_prizes_spinner);

        new EventScheduler(2500L, new IScheduleEvent() {
            @Override
            public void onEventStarted(String eventUUID) {
                // From here on, onMessageEvent receives posted UserStats.
                EventBus.getDefault().register(UserProfileInnerFragment.this);
            }

            @Override
            public void onEventFinished(String eventUUID, long timeTaken) {
                // Replaces the spinners with the held counts even if no matching stats have
                // arrived yet.
                updateUI();
            }
        });

        return view;
    }

    @Subscribe
    public void onMessageEvent(UserStats userStats) {
        // Stats for any other user are dropped, so several of these fragments can share the bus.
        if (userStats.getUserId().equals(mUserId)) {
            mGamesWon = userStats.getWonGames();
            mGamesForFun = userStats.getGamesForFun();
            mGamesForPrizes = userStats.getGamesForPrizes();
            updateUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops delivery while the fragment is not in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if a subscriber that is already registered registers again, so this
        // clears any earlier registration first.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Each number is written only when its text view exists, and its spinner is hidden at the same
     * time.
     */
    public void updateUI() {
        if (mUserWins != null) {
            mUserWins.setText(String.valueOf(mGamesWon));
            mUserWinsSpinner.setVisibility(View.GONE);
        }

        if (mUserGamesForFun != null) {
            mUserGamesForFun.setText(String.valueOf(mGamesForFun));
            mUserGamesForFunSpinner.setVisibility(View.GONE);
        }

        if (mUserGamesForPrizes != null) {
            mUserGamesForPrizes.setText(String.valueOf(mGamesForPrizes));
            mUserGamesForPrizesSpinner.setVisibility(View.GONE);
        }
    }

}
