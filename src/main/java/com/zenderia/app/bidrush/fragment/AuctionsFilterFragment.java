/*
 * Shows a dialog where the user toggles three auction categories (electronics, accessories,
 * fashion) on the filter held by the AuctionsHolder singleton. Each tap flips one flag, then
 * updateUI redraws the button backgrounds and brings mCategories in line with the flags. Submit
 * joins the list into a comma-separated "result" extra, hands it straight to the target fragment's
 * onActivityResult and closes the dialog. The caller is expected to set a target fragment before
 * submit is pressed.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.model.AuctionsHolder;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class AuctionsFilterFragment extends DialogFragment {
    /**
     * Sent as the result code, while the request code comes from getTargetRequestCode.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Selected category keys in the order they were first turned on; for example, fashion then
     * electronics gives "fashion,electronics".
     */
    private List<String> mCategories = new ArrayList<String>();

    private Button mAccessoriesBtn;
    private Button mElectronicsBtn;
    private Button mFashionBtn;
    private Button mSubmitBtn;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.auctions_filter_fragment, container, false);
        mAccessoriesBtn = (Button) v.findViewById(R.id.auctions_filter_accessories_btn);
        mElectronicsBtn = (Button) v.findViewById(R.id.auctions_filter_electronics_btn);
        mFashionBtn = (Button) v.findViewById(R.id.auctions_filter_fashion_btn);
        mSubmitBtn = (Button) v.findViewById(R.id.auctions_filter_submit_button);
        // Runs before any tap so the buttons and list reflect filter flags kept in the singleton
        // from earlier openings.
        updateUI();
        mAccessoriesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives in the shared filter, so it outlasts this dialog; updateUI then
                // repaints and re-syncs the list.
                AuctionsHolder.getInstance().getFilter().switchAccessories();
                updateUI();
            }
        });
        mElectronicsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuctionsHolder.getInstance().getFilter().switchElectronics();
                updateUI();
            }
        });
        mFashionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuctionsHolder.getInstance().getFilter().switchFashion();
                updateUI();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result goes out before dismiss so the target gets it while this fragment is
                // still attached.
                sendResult(REQUEST_CODE);
                dismiss();
            }
        });
        return v;
    }

    /**
     * The parameter shadows the field of the same name and becomes the resultCode argument below.
     */
    private void sendResult(int REQUEST_CODE) {
        Intent i = new Intent();
        i.putExtra("result", TextUtils.join(",", mCategories));
        // The target's onActivityResult is called directly, not routed through an activity;
        // getTargetFragment returns null if none was set.
        getTargetFragment().onActivityResult(getTargetRequestCode(), REQUEST_CODE, i);
        // Only the list is cleared; the filter flags stay, so the next updateUI rebuilds the same
        // selection.
        mCategories.clear();
    }

    /**
     * For each category, an on flag gets the filled background and adds its key, and an off flag
     * gets the outline and removes its key.
     */
    private void updateUI() {
        AuctionsHolder.Filter f = AuctionsHolder.getInstance().getFilter();
        if (f.isElectronics()) {
            mElectronicsBtn.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.rounded_blue));
            addWithReplace("electronics");
        } else {
            mElectronicsBtn.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.rounded_blue_outline));
            mCategories.remove("electronics");
        }
        if (f.isAccessories()) {
            mAccessoriesBtn.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.rounded_blue));
            addWithReplace("accessories");
        } else {
            mAccessoriesBtn.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.rounded_blue_outline));
            mCategories.remove("accessories");
        }
        if (f.isFashion()) {
            mFashionBtn.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.rounded_blue));
            addWithReplace("fashion");
        } else {
            mFashionBtn.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.rounded_blue_outline));
            mCategories.remove("fashion");
        }
    }

    /**
     * Adds only if absent, since updateUI runs after every tap and would otherwise repeat keys
     * already on.
     */
    private void addWithReplace(String value) {
        if (!mCategories.contains(value)) {
            mCategories.add(value);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the CustomDialog style instead of the default dialog theme.
        return new Dialog(getActivity(), R.style.CustomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.9f;
        // FLAG_DIM_BEHIND is needed for dimAmount to take effect; 0.9 darkens the screen behind
        // almost fully.
        params.horizontalMargin = 300f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        // Full screen width, height sized to the content, centered.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
