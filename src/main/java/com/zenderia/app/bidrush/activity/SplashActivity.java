/*
 * Splash screen. onCreate starts the Appsee SDK with a key from Constants after the normal
 * activity setup, and createFragment builds SplashFragment and passes it through SupportWorker's
 * network-check helper.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.appsee.Appsee;
import com.zenderia.app.bidrush.fragment.SplashFragment;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class SplashActivity extends SingleFragmentActivity {


    private Fragment mFragment;

    public static Intent newIntent(Context packageContext) {

        Intent intent = new Intent(packageContext, SplashActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Runs on every onCreate, including recreations such as rotation, so Appsee.start can
            // be called more than once per process.
            Appsee.start(Constants.getInstance().getAppSeeKey());
    }

    protected Fragment createFragment() {
        mFragment = SplashFragment.newFragment();
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, mFragment);
    }
}
