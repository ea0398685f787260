/*
 * Opens a profile screen for one user that hosts a single fragment. newIntent stores the user id,
 * name and picture as string extras, and createFragment reads them back under the same keys and
 * hands them to UserProfileFragment.newFragment. The activity also stores an IUserProfileFragment
 * that callers set and read through setCallback and getCallback.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.UserProfileFragment;
import com.zenderia.app.bidrush.interfaces.IUserProfileFragment;

public class UserProfileActivity extends SingleFragmentActivity {
    private static final String ID_EXTRA_KEY = "a_user_id";
    private static final String PICTURE_EXTRA_KEY = "a_user_picture";
    private static final String USER_NAME_EXTRA_KEY = "a_user_name";

    private IUserProfileFragment mCallback;

    public static Intent newIntent(Context packageContext, String userId, String userName, String picture) {
    Intent i = new Intent(packageContext, UserProfileActivity.class);
    i.putExtra(ID_EXTRA_KEY, userId);
    i.putExtra(USER_NAME_EXTRA_KEY, userName);
    i.putExtra(PICTURE_EXTRA_KEY, picture);
    return i;
    }

    @Override
    protected Fragment createFragment() {
        // getStringExtra returns null for a key that was never put, so a launch that skipped
        // newIntent passes null values to the fragment.
        String userId = getIntent().getStringExtra(ID_EXTRA_KEY);
        String userPicture = getIntent().getStringExtra(PICTURE_EXTRA_KEY);
        String userName = getIntent().getStringExtra(USER_NAME_EXTRA_KEY);
        return UserProfileFragment.newFragment(userId, userName, userPicture);
    }


    public IUserProfileFragment getCallback() {
        return mCallback;
    }

    public void setCallback(IUserProfileFragment callback) {
        mCallback = callback;
    }
}
