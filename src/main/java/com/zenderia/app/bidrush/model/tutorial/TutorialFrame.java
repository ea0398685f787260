/*
 * Groups a framework DialogFragment with a long timeout, both left unset.
 */
package com.zenderia.app.bidrush.model.tutorial;

import android.app.DialogFragment;

public class TutorialFrame {
    private DialogFragment mDialogFragment;
    private long mTimeOut;
    public TutorialFrame() {

    }
}
