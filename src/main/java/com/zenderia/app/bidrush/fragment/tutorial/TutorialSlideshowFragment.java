/*
 * A fragment that inflates the drawer layout and binds it with Butter Knife; its initUI and
 * updateUI hooks do nothing.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;

public class TutorialSlideshowFragment extends Fragment implements IFragmentUI {

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drawer_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void initUI() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This relies on onCreateView having set mUnbinder. A second unbind on the same binding
        // would throw, so it must run once per created view.
        mUnbinder.unbind();
    }
}
