/*
 * Picks the login screen based on connectivity at creation time. When online it uses a
 * LoginFragment; otherwise it uses a NetworkNotAvailableFragment that is given a LoginFragment
 * through setFRAGMENT.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.LoginFragment;
import com.zenderia.app.bidrush.fragment.NetworkNotAvailableFragment;
import com.zenderia.app.bidrush.utils.NetworkWorker;

public class LoginActivity extends SingleFragmentActivity {

    protected Fragment createFragment() {

        // Checked once, when createFragment runs, so the choice reflects connectivity at that
        // moment only.
        boolean networkAvailable = NetworkWorker.getInstance().isNetworkAvailable(this);
        Fragment mainFragment;
        if (networkAvailable) {
            mainFragment = new LoginFragment();
        } else {

            NetworkNotAvailableFragment temp = new NetworkNotAvailableFragment();
            // Each branch builds its own new LoginFragment instance.
            temp.setFRAGMENT(new LoginFragment());


            mainFragment = temp;
        }
        return mainFragment;
    }

    public static Intent newIntent(Context packageContext) {

        Intent intent = new Intent(packageContext, LoginActivity.class);
        return intent;
    }
}
