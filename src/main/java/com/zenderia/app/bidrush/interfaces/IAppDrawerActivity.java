/*
 * Contract for loading a support Fragment, with a boolean choosing whether to replace.
 */
package com.zenderia.app.bidrush.interfaces;

import android.support.v4.app.Fragment;

public interface IAppDrawerActivity {

    public void loadFragmentWithReplace(Fragment fragment, boolean replace);

}
