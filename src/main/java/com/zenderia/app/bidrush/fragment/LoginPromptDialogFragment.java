package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenderia.app.bidrush.activity.LoginActivity;
import com.zenderia.app.bidrush.interfaces.IAppDrawerLoginFragment;

/**
 * Asks a guest who tried to join or buy to log in. Logging in opens the login screen and then tells
 * the callback; the other button only closes the dialog.
 */
public class LoginPromptDialogFragment extends DialogFragment {

    private IAppDrawerLoginFragment mCallback;

    /**
     * The callback lives only in a field, not in the bundle, like AppDrawerLoginFragment's.
     */
    public static LoginPromptDialogFragment newFragment(IAppDrawerLoginFragment callback) {
        LoginPromptDialogFragment fragment = new LoginPromptDialogFragment();

        fragment.mCallback = callback;

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Log in to play")
                .setMessage("Join auctions and buy credits with your Facebook account.")
                .setPositiveButton("Log in", mLoginClickListener)
                .setNegativeButton("Not now", null)
                .create();
    }

    private DialogInterface.OnClickListener mLoginClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent loginActivity = LoginActivity.newIntent(getActivity());
            startActivity(loginActivity);

            if (mCallback != null) {
                mCallback.onLoginInitiated();
            }
        }
    };
}
