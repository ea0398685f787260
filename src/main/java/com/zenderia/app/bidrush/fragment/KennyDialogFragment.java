/*
 * Shows a centred dialog with a title, a body text, an icon and one button that dismisses it.
 * newFragment stores the title and text in the arguments bundle. onCreateView inflates the layout,
 * binds the views, reads the two strings back and calls initUI, which wires the button and calls
 * updateUI to fill the text views. onStart restyles the dialog window each time the dialog starts,
 * and onDestroyView releases the bindings.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.IKennyDialogFragment;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

public class KennyDialogFragment extends DialogFragment implements IFragmentUI {

    /**
     * Bundle keys that newFragment writes and onCreateView reads, so the two must stay in step.
     */
    private static final String TITLE_EXTRA_KEY = "f_title";
    private static final String TEXT_EXTRA_KEY = "f_text";

    @BindView(R.id.kenny_dialog_fragment_title)
    TextView mTitleTv;

    @BindView(R.id.kenny_dialog_fragment_text)
    TextView mTextTv;

    @BindView(R.id.kenny_dialog_fragment_kenny_icon)
    ImageView mKennyIcon;

    @BindView(R.id.kenny_dialog_fragment_button)
    Button mButton;

    private IKennyDialogFragment mCallback;
    private String mText;
    private String mTitle;
    private Unbinder mUnbinder;

    /**
     * A tap only dismisses the dialog, which tears down its view and leads to the unbind in
     * onDestroyView.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            KennyDialogFragment.this.dismiss();
        }
    };

    public static KennyDialogFragment newFragment(String title, String text, IKennyDialogFragment callback) {

        KennyDialogFragment auctionFragment = new KennyDialogFragment();
        auctionFragment.setCallback(callback);

        Bundle args = new Bundle();
        args.putString(TITLE_EXTRA_KEY, title);
        args.putString(TEXT_EXTRA_KEY, text);

        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.kenny_dialog_fragment, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        // Arguments are read only after binding, and getArguments is null unless setArguments was
        // called, so a fragment not built through newFragment fails here.
        mText = getArguments().getString(TEXT_EXTRA_KEY);
        mTitle = getArguments().getString(TITLE_EXTRA_KEY);

        // initUI has to run after both strings are read, because updateUI copies mText and mTitle
        // into the bound views.
        initUI();

        return view;
    }

    @Override
    public void initUI() {
        mButton.setOnClickListener(mButtonClickListener);

        updateUI();
    }

    @Override
    public void updateUI() {

        mTextTv.setText(mText);
        mTitleTv.setText(mTitle);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The content behind is dimmed at 0.9 and the window background made transparent, so only
        // the layout's own drawing shows. The window spans the full width, its height wraps the
        // content and it sits centred.
        windowParams.dimAmount = 0.9f;
        windowParams.horizontalMargin = 300f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; calling unbind again without a new onCreateView would throw.
        mUnbinder.unbind();
    }

    public void setCallback(IKennyDialogFragment callback) {
        mCallback = callback;
    }
}
