/*
 * A contract for tutorial dialogs that can start their tutorial sequence.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

public interface ITutorialDialogFragment {
    public void showTutorialSequence();
}
