/*
 * Wraps a new TutorialFragment with SupportWorker's network-check helper and returns whatever that
 * helper gives back.
 */
package com.zenderia.app.bidrush.activity;

import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.fragment.TutorialFragment;
import com.zenderia.app.bidrush.utils.SupportWorker;

public class TutorialActivity extends SingleFragmentActivity {

    protected Fragment createFragment() {
        return SupportWorker.getInstance().returnFragmentWithNetworkCheck(this, new TutorialFragment());
    }

}
