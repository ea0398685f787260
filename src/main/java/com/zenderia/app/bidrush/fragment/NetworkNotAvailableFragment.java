/*
 * Shows a no-connection screen with a button. When a network is available again, a tap replaces
 * the activity's fragment container with the fragment held in the static FRAGMENT field. Callers
 * set that target through setFRAGMENT before the button is pressed.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.utils.NetworkWorker;

public class NetworkNotAvailableFragment extends Fragment {

    private Button mRefreshButton;
    /**
     * Static, so every instance shares one target and it outlives any single instance within the
     * process.
     */
    public static Fragment FRAGMENT;

    public void setFRAGMENT(Fragment fragment) {
        FRAGMENT = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.no_connection_fragment, container, false);

        mRefreshButton = (Button) view.findViewById(R.id.no_connection_button);

        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline a tap does nothing; the check runs again on every tap.
                if (NetworkWorker.getInstance().isNetworkAvailable(getContext())){
                    loadFragment(FRAGMENT);
                }
            }
        });

        return view;
    }

    private void loadFragment(Fragment fragment) {

        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction();
        // Adding the transaction to the back stack lets Back return to the no-connection screen.
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();

    }
}
