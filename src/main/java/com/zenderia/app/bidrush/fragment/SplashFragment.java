/*
 * Splash screen that only routes the user onward. Inside onCreateView, after the layout is
 * inflated and bound, initFlow checks whether a Facebook login exists: without one it installs the
 * default super user and opens the tutorial; with one it opens the login screen. Both branches
 * finish the hosting activity, so the splash view is shown only while the next activity starts.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.LoginActivity;
import com.zenderia.app.bidrush.activity.TutorialIntroActivity;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.UtilsWorker;
import com.github.ndczz.infinityloading.InfinityLoading;

public class SplashFragment extends Fragment {


    // views
    @BindView(R.id.splash_screen_loader)
    InfinityLoading mInfinityLoading;


    /**
     * The arguments bundle is empty; it is set only so the fragment carries arguments like the
     * other fragments.
     */
    public static SplashFragment newFragment() {
        SplashFragment auctionFragment = new SplashFragment();
        Bundle args = new Bundle();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_screen, container, false);
        ButterKnife.bind(this, view);

        initUI();
        // Navigation runs during view creation and calls getActivity(), so the fragment must
        // already be attached to an activity.
        initFlow();

        return view;
    }

    private void initUI() {
    }

    private void initFlow() {
        boolean hasFacebookLogin = UtilsWorker.getInstance().hasFacebookLogin();

        // Taken when hasFacebookLogin() returns false.
        if (hasFacebookLogin == false) {
            //no Facebook login yet: use the default user and show the tutorial
            UserHolder.getInstance().setSuperUser(Constants.getInstance().KENNY);
            Intent intent = TutorialIntroActivity.newIntent(getActivity());
            startActivity(intent);
            getActivity().finish();
        }
        else {
            //Facebook login exists, so go to the login screen
            Intent loginActivity = LoginActivity.newIntent(getActivity());
            startActivity(loginActivity);
            getActivity().finish();
        }
    }
}
