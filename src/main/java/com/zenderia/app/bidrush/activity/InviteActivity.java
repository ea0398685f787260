/*
 * A SingleFragmentActivity subclass whose createFragment returns null instead of a fragment.
 */
package com.zenderia.app.bidrush.activity;

import android.support.v4.app.Fragment;

public class InviteActivity extends SingleFragmentActivity {

    protected Fragment createFragment() {
        return null;
    }

}
