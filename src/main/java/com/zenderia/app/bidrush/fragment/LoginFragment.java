/*
 * Signs the user in with Facebook, then loads their profile from the backend before opening the
 * drawer screen. If a Facebook token already exists, the login button stays hidden and the profile
 * is fetched at once. Otherwise the button is shown, and its success callback stores the token in
 * FacebookWorker before fetching. A profile success stores the user in UserHolder and replaces the
 * host activity. A failure authorises a session once and fetches again.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.interfaces.IMethodCompletionHandler;
import com.zenderia.app.bidrush.model.AppAccessToken;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.FacebookWorker;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

public class LoginFragment extends Fragment {

    @BindView(R.id.login_fragment_login_button)
    LoginButton mLoginButton;

    private CallbackManager mCallbackManager;

    /**
     * Set on the first profile failure and cleared on success, so each run of failures triggers at
     * most one authorise-and-retry.
     */
    private boolean mSessionRetried;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised before the CallbackManager is created and before onCreateView
        // asks for the current access token.
        FacebookSdk.sdkInitialize(getActivity());

        mCallbackManager = CallbackManager.Factory.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.login_fragment, container, false);

        ButterKnife.bind(this, view);

        // Hidden by default so that it appears only when no token exists; the logged-in path goes
        // straight to the backend.
        mLoginButton.setVisibility(View.GONE);

        if (AccessToken.getCurrentAccessToken() != null) {

            getUserFromBackend();

        } else {

            mLoginButton.setVisibility(View.VISIBLE);
            mLoginButton.setReadPermissions("user_friends");
            // Tying the button to this fragment sends the login result to this fragment's
            // onActivityResult, which must pass it to mCallbackManager for the FacebookCallback
            // below to run.
            mLoginButton.setFragment(LoginFragment.this);


            mLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    // saveAccessTokenForFacebook calls onMethodSuccess directly after storing the
                    // token, so a successful login leads straight on to getUserFromBackend.
                    saveAccessTokenForFacebook(loginResult.getAccessToken(), new IMethodCompletionHandler() {
                        @Override
                        public void onMethodSuccess() {
                            getUserFromBackend();
                        }

                        @Override
                        public void onMethodFailure() {

                            Toast.makeText(getContext(), "Whoops! Error connecting to the internet!", Toast.LENGTH_SHORT).show();
                        }
                    });


                }

                @Override
                public void onCancel() {
                    // handle cancellation
                    Log.v("TAG", "Cancel");

                }

                @Override
                public void onError(FacebookException error) {
                    // handle error
                    Log.v("Error", error.toString());

                }
            });
            
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void saveAccessTokenForFacebook(AccessToken accessToken, IMethodCompletionHandler callback) {

        FacebookWorker.getInstance().setActivity(getActivity());
        FacebookWorker.getInstance().setAccessToken(accessToken);

        callback.onMethodSuccess();
    }

    private void getUserFromBackend() {

        // The Facebook token is read again on each call, so the retry after authorise sends
        // whatever token is current at that moment.
        RetrofitWorker.getInstance().setAccessToken(AccessToken.getCurrentAccessToken().getToken());

        RetrofitWorker.getInstance().getMyProfile(new RetrofitWorker.IUserCallback() {
            @Override
            public void userRequestSuccess(User response) {

                UserHolder.getInstance().setSuperUser(response);
                mSessionRetried = false;

                // The response arrives asynchronously. If the fragment has lost its activity by
                // then, the user is still stored but there is nothing to navigate from.
                if (getActivity() == null) {
                    return;
                }

                Intent intent = AppDrawerActivity.newIntent(getActivity());
                startActivity(intent);
                // Finishing the host activity removes the login screen from the task, so Back from
                // the drawer does not return here.
                getActivity().finish();
            }

            @Override
            public void userRequestFailure() {

                // When the profile request fails, a session is authorised with the same Facebook
                // token. A successful authorisation repeats the profile request once.
                if (mSessionRetried) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Whoops! Error connecting to the internet!", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Example: the first failure finds mSessionRetried false, sets it and calls
                // authorize. If that succeeds, getUserFromBackend runs again, and a second failure
                // then shows the connection toast and stops.
                mSessionRetried = true;

                AppAccessToken appAccessToken = new AppAccessToken().withAccessToken(AccessToken.getCurrentAccessToken().getToken());

                RetrofitWorker.getInstance().authorize(appAccessToken, new RetrofitWorker.ISessionCallback() {
                    @Override
                    public void sessionSuccess() {

                        getUserFromBackend();
                    }

                    @Override
                    public void sessionFailure() {

                        if (getContext() != null) {
                            Toast.makeText(getContext(), "This is quite a rare error... Hacking?", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
