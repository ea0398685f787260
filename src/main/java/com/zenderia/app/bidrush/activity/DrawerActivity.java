/*
 * Hosts a freshly constructed DrawerFragment each time createFragment runs, with no network check.
 */
package com.zenderia.app.bidrush.activity;

import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.DrawerFragment;

public class DrawerActivity extends SingleFragmentActivity {

    protected Fragment createFragment() {
        return new DrawerFragment();
    }
}
