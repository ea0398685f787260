package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

/**
 * Base of the fragments that host child fragments in their own containers.
 */
public class NestingFragment extends Fragment {

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the child fragment manager on detach so that a later attach builds a fresh one
        // instead of reusing one tied to the old host.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
