/*
 * Inflates a layout holding a RubberLoaderView and starts its animation inside onCreateView, so
 * adding the fragment is all a caller has to do.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.app.bidrush.R;
import com.greenfrvr.rubberloader.RubberLoaderView;

/**
 * Running loader shown in a container while its content is fetched.
 */
public class LoaderFragment extends Fragment {

    /**
     * Attaches an empty Bundle, so getArguments returns non-null for this fragment.
     */
    public static LoaderFragment newFragment() {
        LoaderFragment fragment = new LoaderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loader_fragment, container, false);

        // The cast needs loader_fg_loader to be a RubberLoaderView; startLoading runs on every
        // onCreateView, so the animation restarts whenever the view is rebuilt.
        RubberLoaderView loaderView = (RubberLoaderView) view.findViewById(R.id.loader_fg_loader);
        loaderView.startLoading();

        return view;
    }
}
