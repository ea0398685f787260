/*
 * Lets a component ask its listener to finish the activity.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IPayementsSwipeFragment {

    public void finishActivity();
}
