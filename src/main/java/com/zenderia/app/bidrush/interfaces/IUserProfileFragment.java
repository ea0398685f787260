/*
 * Notifies a listener that the user has logged out.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IUserProfileFragment {

    public void onLogount();
}
