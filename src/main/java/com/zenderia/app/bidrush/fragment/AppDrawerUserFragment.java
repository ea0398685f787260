/*
 * Shows the signed-in user's drawer header: photo, name, token and credit balances, and buttons to
 * add more. The user id comes from the arguments bundle and picks either a constant user from
 * Constants or the holder's current user. onCreateView binds the views, wires the clicks and fills
 * them through updateUI. Taps on balances or add buttons open the payments page through the
 * activity callback, and taps on the name or photo open the user profile. While resumed and
 * visible, the fragment is registered on the default EventBus, and each CurrencyUpdateEvent
 * rewrites one balance from the holder's current user.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.UserProfileActivity;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.IAppDrawerActivity;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.utils.Constants;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppDrawerUserFragment extends Fragment {

    private static final String USER_ID_EXTRA_KEY = "f_user_id";

    @BindView(R.id.drawer_user_photo) CircleImageView mUserPhotoCircleImageView;
    @BindView(R.id.drawer_user_credits) TextView mUserCredits;
    @BindView(R.id.drawer_user_tokens) TextView mUserTokens;
    @BindView(R.id.drawer_user_name) TextView mUserName;
    @BindView(R.id.drawer_add_tokens_button) Button mAddTokensButton;
    @BindView(R.id.drawer_add_credits_button) Button mAddCreditsButton;

    private IAppDrawerActivity mCallback;

    private String mUserId;
    private User mUser;

    private Unbinder mUnbinder;

    public static AppDrawerUserFragment newFragment(String userId, IAppDrawerActivity callback) {
        AppDrawerUserFragment fragment = new AppDrawerUserFragment();

        fragment.mCallback = callback;

        Bundle args = new Bundle();

        args.putString(USER_ID_EXTRA_KEY, userId);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_user_inner_fragment, container, false);

        // The id is read only from the arguments, so the fragment must be built with newFragment
        // and a non-null id, or equals throws. A match with the constant user's id selects that
        // user; any other id falls back to the holder's current user and is not used for a lookup.
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);

        if (mUserId.equals(Constants.getInstance().KENNY.getId()))
            mUser = Constants.getInstance().KENNY;
        else
            mUser = UserHolder.getInstance().getSuperUser();

        mUnbinder = ButterKnife.bind(this, view);

        initUI();

        return view;
    }

    private View.OnClickListener mBuyTokensClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            mCallback.loadFragmentWithReplace(PaymentsSwipeFragment.newFragment(0, false), true);
        }
    };

    private View.OnClickListener mBuyCreditsClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // If no callback was supplied, the hosting activity is used when it implements
            // IAppDrawerActivity; otherwise the click is ignored. The result is
            // PaymentsSwipeFragment.newFragment(0, false), loaded with replace and true.
            if (mCallback == null && getActivity() instanceof IAppDrawerActivity)
                mCallback = (IAppDrawerActivity) getActivity();
            if (mCallback == null)
                return;
            mCallback.loadFragmentWithReplace(PaymentsSwipeFragment.newFragment(0, false), true);
        }
    };

    private View.OnClickListener mUserProfileClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The profile always shows the holder's current user, not mUser, even while the
            // constant user is on screen. The host must be an AppDrawerActivity for the cast
            // below, and the drawer closes after the profile activity is requested.
            Intent intent = UserProfileActivity.newIntent(getContext(),
                    UserHolder.getInstance().getSuperUser().getId(),
                    UserHolder.getInstance().getSuperUser().getName(),
                    UserHolder.getInstance().getSuperUser().getPicture());

            startActivity(intent);

            ((AppDrawerActivity) getActivity()).closeDrawer();
        }
    };

    private void initUI() {
        // All four balance views share the listener that has the callback fallback.
        mAddTokensButton.setOnClickListener(mBuyCreditsClickListener);
        mAddCreditsButton.setOnClickListener(mBuyCreditsClickListener);
        mUserTokens.setOnClickListener(mBuyCreditsClickListener);
        mUserCredits.setOnClickListener(mBuyCreditsClickListener);

        mUserName.setOnClickListener(mUserProfileClickListener);
        mUserPhotoCircleImageView.setOnClickListener(mUserProfileClickListener);

        updateUI();
    }

    public void updateUI() {
        // An empty picture string shows the bundled drawable directly. Otherwise Picasso loads the
        // picture into the view and shows that same drawable until the load completes.
        if (mUser.getPicture().isEmpty())
            mUserPhotoCircleImageView.setImageDrawable(getResources().getDrawable(R.drawable.happy_fuckin_kenny));
        else
            Picasso.with(getContext())
                    .load(mUser.getPicture())
                    .placeholder(getResources().getDrawable(R.drawable.happy_fuckin_kenny))
                    .into(mUserPhotoCircleImageView);

        String tokensAmount;

        // A balance longer than seven characters is cut to its first seven with an ellipsis added,
        // so "12345678.5" becomes "1234567…".
        if (mUser.getTokens().length() > 7)
            tokensAmount = mUser.getTokens().substring(0, 7) + "…";
        else
            tokensAmount = mUser.getTokens();

        mUserTokens.setText(tokensAmount);

        String creditsAmount;

        if (mUser.getCredits().length() > 7)
            creditsAmount = mUser.getCredits().substring(0, 7) + "…";
        else
            creditsAmount = mUser.getCredits();

        mUserCredits.setText(creditsAmount);

        // String.valueOf turns a null name into the text "null" instead of throwing.
        mUserName.setText(String.valueOf(mUser.getName()));
    }

    public void updateCurrenciesValue(CurrencyUpdateEvent currencyUpdateEvent) {
        if(currencyUpdateEvent.getCurrencyType().equals(CurrencyUpdateEvent.CurrencyType.CREDITS)) {
            // Event updates read the holder's current user, not mUser. They parse the stored
            // string as a double, so "150" is shown as "150.0", and they skip updateUI's
            // seven-character cut. A balance that is not a number throws NumberFormatException.
            // Only CREDITS updates credits; every other currency type updates tokens.
            double sas = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits());
            mUserCredits.setText(String.valueOf(sas));
        } else {
            double sas = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens());
            mUserTokens.setText(String.valueOf(sas));
        }
    }

    @Subscribe
    public void onMessageEvent(CurrencyUpdateEvent currencyUpdateEvent) {
        updateCurrenciesValue(currencyUpdateEvent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view refreshes and subscribes only when this page is visible. Unregistering first
        // keeps registration single when onResume runs both from the lifecycle and from
        // setUserVisibleHint, because EventBus throws on a second register of the same subscriber.
        if(getUserVisibleHint()) {
            updateUI();

            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // EventBus only logs a warning when asked to unregister a subscriber it does not hold, so
        // pausing a page that never subscribed does not throw.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Pager visibility changes do not drive the lifecycle. Becoming visible while resumed
        // reruns onResume to refresh and subscribe, and becoming hidden reruns onPause to
        // unsubscribe.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser && isResumed()) {
            onPause();
        }
    }
}
