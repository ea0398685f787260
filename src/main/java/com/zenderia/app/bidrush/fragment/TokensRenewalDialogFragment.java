/*
 * Shows a dialog with a title, body text and a progress button that claims a token renewal. The
 * factory stores title, user id and body in the arguments, and onCreateView reads them back, binds
 * the views and fills in the texts. Tapping the button disables it, starts endless progress and
 * asks RetrofitWorker to claim the renewal. If the claim is available, the profile is fetched
 * again and stored in UserHolder, and an EventScheduler completes the button, announces the token
 * change and dismisses the dialog. Every failure path puts the button into its error state and
 * re-enables it for another try.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.interfaces.IScheduleEvent;
import com.zenderia.app.bidrush.model.EventScheduler;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.TextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link TokensRenewalDialogFragment#newFragment} factory method to
 * create an instance of this fragment.
 */
public class TokensRenewalDialogFragment extends DialogFragment {

    /**
     * These are the argument keys; the values go into the Bundle in newFragment and come back out
     * in onCreateView.
     */
    private static final String TITLE_EXTRA_KEY = "f_title";
    private static final String USER_ID_EXTRA_KEY = "f_user_id";
    private static final String BODY_EXTRA_KEY = "f_body";

    @BindView(R.id.tokens_renewal_dialog_fragment_body) TextView mBodyTv;
    @BindView(R.id.tokens_renewal_dialog_fragment_title) TextView mTitleTv;
    @BindView(R.id.tokens_renewal_dialog_fragment_button) ActionProcessButton mButton;

    /**
     * These are copies of the arguments, filled in onCreateView before updateUI reads them.
     */
    private String mBody;
    private String mTitle;
    private String mUserId;

    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabling the button first keeps repeated taps from sending a second claim while the
            // first one is still pending.
            mButton.setEnabled(false);
            mButton.setMode(ActionProcessButton.Mode.ENDLESS);
            // Progress 1 in endless mode starts the spinner; later, 100 marks completion and -1
            // marks the error state.
            mButton.setProgress(1);
            RetrofitWorker.getInstance().claimTokensRenewal(new RetrofitWorker.ITokensRenewal() {

                @Override
                public void onTokensRenewalAvailable() {
                    // The claim succeeded, so the profile is fetched again and replaces the held
                    // super user before the change is announced.
                    RetrofitWorker.getInstance().getMyProfile(new RetrofitWorker.IUserCallback() {
                        @Override
                        public void userRequestSuccess(User response) {
                            UserHolder.getInstance().setSuperUser(response);
                            // The button is completed when the scheduled event starts, and the
                            // dialog is dismissed only when the event finishes.
                            new EventScheduler(1500, new IScheduleEvent() {
                                @Override
                                public void onEventStarted(String eventUUID) {
                                    mButton.setProgress(100);
                                    // The button stays disabled after success, so the same dialog
                                    // cannot submit another claim.
                                    mButton.setEnabled(false);
                                    // Listeners are told that the tokens currency changed, after
                                    // UserHolder already holds the refreshed user.
                                    EventBus.getDefault().post(new CurrencyUpdateEvent(
                                            CurrencyUpdateEvent.CurrencyType.TOKENS, null));
                                    EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.CLAIMED_TOKENS);
                                }

                                @Override
                                public void onEventFinished(String eventUUID, long timeTaken) {
                                    dismiss();
                                }
                            });
                        }

                        @Override
                        public void userRequestFailure() {
                            // If the profile fetch fails after a successful claim, the button
                            // still shows the error state and can be pressed again.
                            mButton.setProgress(-1);
                            mButton.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onTokensRenewalNotAvailable() {
                    // "Not available" and "error" are handled the same way: error state, then
                    // re-enabled for a retry.
                    mButton.setProgress(-1);
                    mButton.setEnabled(true);
                }

                @Override
                public void onTokensRenewalError(Throwable t) {
                    mButton.setProgress(-1);
                    mButton.setEnabled(true);
                }
            });
        }
    };



    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameter.
     *
     * @param userId user Id who gets the tokens
     * @param title title of the dialog
     * @return A new instance of fragment TokensRenewalDialogFragment.
     */
    public static TokensRenewalDialogFragment newFragment(String userId, String title, String body) {
        // Arguments go into a Bundle rather than fields because the system keeps arguments when it
        // recreates a fragment.
        TokensRenewalDialogFragment auctionFragment = new TokensRenewalDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_EXTRA_KEY, title);
        args.putString(USER_ID_EXTRA_KEY, userId);
        args.putString(BODY_EXTRA_KEY, body);
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tokens_renewal_dialog_fragment, container, false);

        // This assumes the fragment was built through newFragment; without it, getArguments has
        // nothing to read from.
        mBody = getArguments().getString(BODY_EXTRA_KEY);
        mTitle = getArguments().getString(TITLE_EXTRA_KEY);
        mUserId = getArguments().getString(USER_ID_EXTRA_KEY);

        // Binding has to come before the listener and updateUI, since both use the bound fields.
        ButterKnife.bind(this, view);
        mButton.setOnClickListener(mButtonClickListener);
        updateUI();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim of 0.9 with FLAG_DIM_BEHIND darkens the screen behind the dialog.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        // The transparent window background lets only the layout's own shape show; the layout
        // spans the full width, wraps its height and is centred.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void updateUI() {
        // A missing title or body leaves the layout's default text in place instead of clearing
        // it.
        if (mBody != null) {
            mBodyTv.setText(mBody);
        }
        if (mTitle != null) {
            mTitleTv.setText(mTitle);
        }
    }
}
