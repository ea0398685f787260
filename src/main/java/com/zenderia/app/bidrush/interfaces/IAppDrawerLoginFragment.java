/*
 * Notifies a listener that a login has been started.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IAppDrawerLoginFragment {

    public void onLoginInitiated();
}
