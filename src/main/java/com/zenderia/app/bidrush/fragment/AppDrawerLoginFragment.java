/*
 * Shows the drawer panel for a signed-out user: a speech-bubble area and a login button. The
 * factory stores a callback. onCreateView inflates the layout, binds the views and wires the
 * button. A tap starts the login activity and then tells the callback that login has begun.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.LoginActivity;
import com.zenderia.app.bidrush.interfaces.IAppDrawerLoginFragment;

public class AppDrawerLoginFragment extends Fragment {

    @BindView(R.id.drawer_login_inner_fragment_login_button) LinearLayout mLoginButton;
    @BindView(R.id.drawer_login_inner_fragment_login_bubble) LinearLayout mBubble;

    private IAppDrawerLoginFragment mCallback;

    public static AppDrawerLoginFragment newFragment(IAppDrawerLoginFragment callback) {
        AppDrawerLoginFragment fragment = new AppDrawerLoginFragment();

        // The callback is held only in this field, not in the arguments bundle, and it must be set
        // before a login click, because onClick calls it without a check.
        fragment.mCallback = callback;

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_login_inner_fragment, container, false);

        ButterKnife.bind(this, view);

        // initUI has to run after bind, because it dereferences the bound button and bubble.
        initUI();

        return view;
    }

    private void initUI() {
        mLoginButton.setOnClickListener(mLoginClickListener);
        mBubble.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bubble));
    }

    private View.OnClickListener mLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent loginActivity = LoginActivity.newIntent(getActivity());
            startActivity(loginActivity);

            // The callback runs right after the login activity is requested, not after login
            // finishes.
            mCallback.onLoginInitiated();
        }
    };
}
