/*
 * Contract for placing a support Fragment into the container with the given id.
 */
package com.zenderia.app.bidrush.interfaces;

import android.support.v4.app.Fragment;

public interface IFragmentReloader {

    public void replaceFragment(Fragment fragment, int containerId);
}
