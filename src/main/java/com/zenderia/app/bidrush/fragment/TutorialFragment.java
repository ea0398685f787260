/*
 * Inflates the tutorial screen and wires its two buttons. When either one is clicked, it starts
 * AuctionActivity with an intent that carries no extras.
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

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AuctionActivity;

public class TutorialFragment extends Fragment {

    private Button mLoginBtn, mSkipTutorialBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tutorial_fragment, container, false);

        // The casts assume both ids name Button views in tutorial_fragment. A missing id gives
        // null, and the listener call below then throws.
        mLoginBtn = (Button) contentView.findViewById(R.id.tutorial_fragment_login_button);
        mSkipTutorialBtn = (Button) contentView.findViewById(R.id.tutorial_fragment_skip_button);

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the host activity, so the fragment must be attached
                // when the click arrives.
                Intent intent = new Intent(getActivity(), AuctionActivity.class);
                startActivity(intent);
            }
        });

        mSkipTutorialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AuctionActivity.class);
                startActivity(intent);
            }
        });

        return contentView;
    }
}
