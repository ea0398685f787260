package com.zenderia.app.bidrush.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.zenderia.app.bidrush.R;
import com.facebook.FacebookSdk;

import io.paperdb.Paper;

/**
 * Base of the one-screen activities: hosts the fragment that createFragment returns in a single
 * container.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Storage and the Facebook SDK are set up before super.onCreate, which may restore
        // fragments that already use them. Every screen, the launcher included, starts here.
        Paper.init(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // After a recreation the restored fragment is already in the container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            fragment = createFragment();
            // InviteActivity supplies no fragment; its container then stays empty.
            if (fragment != null) {
                fragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit();
            }
        }
    }
}
