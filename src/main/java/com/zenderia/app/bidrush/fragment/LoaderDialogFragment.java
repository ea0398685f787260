/*
 * Shows a centred dialog with a running loader animation and a white message beneath it. Either
 * factory puts the message, and optionally a dim opacity, into the arguments. onCreateView
 * inflates the layout, binds the views, reads both values back and has initUI start the animation
 * and set the text. onStart uses the stored opacity to choose how strongly the screen behind is
 * dimmed, and onDestroyView releases the bindings.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.greenfrvr.rubberloader.RubberLoaderView;

public class LoaderDialogFragment extends DialogFragment {

    private static final String TEXT_EXTRA_KEY = "f_message_text";
    private static final String OPACITY_EXTRA_KEY = "f_window_opacity";

    @BindView(R.id.loader_fg_loader)
    RubberLoaderView mLoaderView;

    @BindView(R.id.loader_fg_text)
    TextView mLoaderText;

    /**
     * Dim amount for the window behind the dialog; a value of 0 or below selects the default of
     * 0.9 in onStart.
     */
    private float mOpacity;
    private String mMessageText;
    private Unbinder mUnbinder;

    public static LoaderDialogFragment newFragment(String text) {

        LoaderDialogFragment auctionFragment = new LoaderDialogFragment();

        Bundle args = new Bundle();
        args.putString(TEXT_EXTRA_KEY, text);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    /**
     * Will create an overloaded fragment which is much like splashScreen
     * @param text to be displayed
     * @param opacity  to preserve the background from overshadow
     * @return overloaded fragment
     */
    public static LoaderDialogFragment newFragment(String text, float opacity) {

        LoaderDialogFragment auctionFragment = new LoaderDialogFragment();

        Bundle args = new Bundle();
        args.putString(TEXT_EXTRA_KEY, text);
        args.putFloat(OPACITY_EXTRA_KEY, opacity);
        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.loader_fragment, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        mMessageText = getArguments().getString(TEXT_EXTRA_KEY);
        // The one-argument factory never writes this key, and getFloat then returns 0.0, which
        // onStart treats as no opacity given.
        mOpacity = getArguments().getFloat(OPACITY_EXTRA_KEY);

        initUI();

        return view;
    }

    private void initUI() {

        mLoaderView.startLoading();
        mLoaderText.setText(mMessageText);
        // The text colour is set in code from the pure_white resource, after the text itself,
        // overriding any colour the layout gives.
        mLoaderText.setTextColor(getResources().getColor(R.color.pure_white));
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Releases the bound views; the next onCreateView binds them again.
        mUnbinder.unbind();
    }


    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // Example: newFragment(text, 0.5f) dims the background to 0.5, while newFragment(text)
        // leaves mOpacity at 0, so the dim falls back to 0.9.
        WindowManager.LayoutParams windowParams = window.getAttributes();

        // Condition to support splash screen mode
        if (mOpacity > 0)
            windowParams.dimAmount = mOpacity;
        else
            windowParams.dimAmount = 0.9f;

        windowParams.horizontalMargin = 300f;

        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
