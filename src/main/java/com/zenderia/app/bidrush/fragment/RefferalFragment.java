/*
 * Shows the user's referral code, lets them share it through a system chooser, and activates a
 * promo code they type in. onCreateView binds the views, then initUI wires both buttons and fills
 * in the code from UserHolder once. Activating disables the button and sends the code through
 * RetrofitWorker. The callback then either leaves the button done and disabled or re-enables it,
 * and shows a dialog or a toast. Both callbacks return early once the views have been unbound.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IKennyDialogFragment;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.NetworkError;
import com.zenderia.app.bidrush.model.PromoCode;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventsWorker;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.Button;

public class RefferalFragment extends Fragment implements IFragmentUI {

    private static final String ID_EXTRA_KEY = "f_auction_id";
    private static final String STAGE_EXTRA_KEY = "f_auction_stage";
    @BindView(R.id.refferal_screen_activate_button)
    ActionProcessButton mActivateButton;
    @BindView(R.id.refferal_screen_invite_button)
    Button mInviteButton;
    @BindView(R.id.refferal_screen_promocode)
    TextView mPromocodeTv;
    @BindView(R.id.refferal_screen_promocode_et)
    EditText mPromocodeEt;
    private Unbinder mUnbinder;

    /**
     * Arguments stay empty; the screen takes all its data from UserHolder.
     */
    public static RefferalFragment newFragment() {
        RefferalFragment auctionFragment = new RefferalFragment();
        Bundle args = new Bundle();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.referral_screen, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void initUI() {
        mActivateButton.setOnClickListener(mActivateButtonClickListener);
        mInviteButton.setOnClickListener(mInviteButtonClickListener);
        updateUI();
    }

    @Override
    public void updateUI() {
        // The code is read once, so a later change to the user's referral code does not appear
        // until the view is created again.
        mPromocodeTv.setText(String.valueOf(UserHolder.getInstance().getSuperUser().getRefCode()));
    }

    @Override
    public void onDestroyView() {
        // After unbind the view fields are null, which is what the promo code callbacks check
        // before touching the button.
        super.onDestroyView();
        mUnbinder.unbind();
    }

    private View.OnClickListener mInviteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // SHARE_TEXT_REFERRAL is used as a format string, with the referral code as its only
            // argument.
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(Constants.getInstance().SHARE_TEXT_REFERRAL, UserHolder.getInstance().getSuperUser().getRefCode()));
            startActivity(Intent.createChooser(shareIntent, "Share link using"));
            // Logged once the chooser opens, whether or not the user goes on to share.
            EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.REFERRAL_CODE_SHARED);
        }
    };

    private View.OnClickListener mActivateButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Only a completely empty field is rejected; a code made only of spaces, such as " ",
            // is still sent.
            if (!mPromocodeEt.getText().toString().equals("")) {
                // Disabled until the request answers, so repeated taps do not send the same code
                // twice.
                mActivateButton.setEnabled(false);
                RetrofitWorker.getInstance().activatePromoCode(new PromoCode().withRefCode(mPromocodeEt.getText().toString()), new RetrofitWorker.IActivatePromoCode() {
                    @Override
                    public void onActivatePromoCodeSuccess() {
                        // The answer may arrive after the user has left the screen.
                        if (mActivateButton == null) {
                            return;
                        }
                        // On success the button shows 100 progress and stays disabled, so the code
                        // cannot be sent again from this view.
                        mActivateButton.setProgress(100);
                        mActivateButton.setEnabled(false);
                        KennyDialogFragment kennyDialogFragment = KennyDialogFragment.newFragment("Success!", "You have successfully activated your promo code!", new IKennyDialogFragment() {
                            @Override
                            public void onButtonClick() {

                            }
                        });
                        kennyDialogFragment.show(getFragmentManager(), "");
                        EventsWorker.getInstance().getEventsWorker().logEvent(EventsWorker.EventType.REFERRAL_CODE_USED);
                    }

                    @Override
                    public void onActivatePromoCodeFailure(NetworkError error) {
                        if (mActivateButton == null) {
                            return;
                        }
                        // On failure the button is re-enabled and set to -1 progress so the user
                        // can retry.
                        mActivateButton.setEnabled(true);
                        mActivateButton.setProgress(-1);
                        // A 403 shows the server's own message in a dialog; any other error code
                        // shows a generic toast.
                        if (error.getCode() == 403) {
                            KennyDialogFragment kennyDialogFragment = KennyDialogFragment.newFragment("Oops!", error.getMessage(), new IKennyDialogFragment() {
                                @Override
                                public void onButtonClick() {

                                }
                            });
                            kennyDialogFragment.show(getFragmentManager(), "");
                        } else {
                            Toast.makeText(getContext(), "Error during code activation", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                Toast.makeText(getContext(), "Make sure to fill promo code text field", Toast.LENGTH_SHORT).show();
                // The button is reset the same way as after a failed request, so it is left
                // enabled.
                mActivateButton.setEnabled(true);
                mActivateButton.setProgress(-1);
            }

        }
    };


}
