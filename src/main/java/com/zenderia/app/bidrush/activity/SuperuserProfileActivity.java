/*
 * Shows the profile of the user held as super user in UserHolder, looked up when createFragment
 * runs.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.UserProfileInnerFragment;
import com.zenderia.app.bidrush.model.UserHolder;

public class SuperuserProfileActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context packageContext) {

        Intent intent = new Intent(packageContext, SuperuserProfileActivity.class);
        return intent;
    }

    /**
     * A new UserProfileInnerFragment for the super user, with no network check.
     */
    protected Fragment createFragment() {
        // getSuperUser must return a non-null user by now, or getId throws NullPointerException.
        return UserProfileInnerFragment.newFragment(UserHolder.getInstance().getSuperUser().getId());
    }


}
