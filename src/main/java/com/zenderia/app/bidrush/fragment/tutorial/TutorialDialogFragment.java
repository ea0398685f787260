/*
 * A dialog base for tutorial slides that holds a uuid, a completion callback and a target
 * position, either given as x/y or computed from a target view. onStart turns the window into a
 * full-screen transparent overlay that dims what lies behind it. If a target view is set, it
 * computes coordinates from that view and hands them to the overridable updateTargetPosition hook.
 * Tapping the dialog's view calls finishDialog, which runs the callback and then dismisses the
 * dialog. Subclasses that bind views store their unbinder so it is released with the view.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenderia.app.bidrush.interfaces.ITutorialFragment;

import butterknife.Unbinder;

public class TutorialDialogFragment extends DialogFragment {

    private static final String ID_EXTRA_KEY = "f_screen_id";
    /**
     * The coordinates come from the setters or from setDialogPosition; subclasses place views with
     * them through setTargetPosition.
     */
    private int mTargetX;
    private int mTargetY;

    protected ITutorialFragment mCallback;
    protected String mUUID;
    /** Set by slides that bind their views; released when the view is destroyed. */
    protected Unbinder mUnbinder;

    private View mTargetView;

    public ITutorialFragment getCallback() {
        return mCallback;
    }

    public void setCallback(ITutorialFragment callback) {
        mCallback = callback;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String UUID) {
        mUUID = UUID;
    }

    public View getTargetView() {
        return mTargetView;
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    public int getTargetX() {
        return mTargetX;
    }

    public void setTargetX(int targetX) {
        mTargetX = targetX;
    }

    public int getTargetY() {
        return mTargetY;
    }

    public void setTargetY(int targetY) {
        mTargetY = targetY;
    }

    /**
     * Only the uuid goes into the arguments bundle; the callback lives only in the field.
     */
    public static TutorialDialogFragment newFragment(final String uUID, ITutorialFragment callback) {
        TutorialDialogFragment auctionFragment = new TutorialDialogFragment();
        Bundle args = new Bundle();
        args.putString(ID_EXTRA_KEY, uUID);
        auctionFragment.mCallback = callback;
        auctionFragment.mUUID = uUID;
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the fragment's view does not exist yet, so attach the listener to the created one
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base DialogFragment supplies no content view, so with no view returned no tap
        // listener is attached and finishDialog must be reached another way.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialog();
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims the activity behind the dialog to 0.6 while the window background itself stays
        // transparent.
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes((android.view.WindowManager.LayoutParams) windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Without a target view, the coordinates given through setTargetX and setTargetY are kept
        // as they are.
        if( mTargetView != null ) {
            setDialogPosition();
        }
    }

    protected void setDialogPosition() {
        if( mTargetView != null ) {
            //show top corner
            final Rect rect = new Rect();
            mTargetView.getGlobalVisibleRect(rect);
            // centerX minus half the width is the rect's left edge. With left 100 and width 50,
            // the center is 125, giving 125 - 25 = 100, and with getLeft 10, x = 108. For y, with
            // top 300, height 40 and getBottom 60: 320 - (20 + 60) - 18 = 222.
            final int x = rect.centerX()
                    - (rect.width() / 2) + mTargetView.getLeft() - 2;
            final int y = rect.centerY()
                    - (rect.height() / 2
                    + mTargetView.getBottom()) - 18;

            mTargetX = x;
            mTargetY = y;

            updateTargetPosition();
        }
    }

    /**
     * This is empty by default; subclasses override it to move their views once the coordinates
     * are known.
     */
    protected void updateTargetPosition() {

    }

    /**
     * setX and setY take pixel values, so the targets are treated as pixels.
     */
    protected void setTargetPosition(View view) {
        view.setX(mTargetX);
        view.setY(mTargetY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only slides that bind views set the unbinder. Clearing it afterwards keeps a repeated
        // onDestroyView from unbinding twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The callback runs before dismiss(). A null callback is skipped and the dialog is dismissed.
     */
    protected void finishDialog() {
        if (mCallback != null) {
            mCallback.onSlideFinished(mUUID);
        }
        dismiss();
    }

    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // The cast truncates. At density 1.5, 10.5dp is 15.75, which becomes 15px. The fragment
        // must be attached, because the activity's resources are used.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

}
