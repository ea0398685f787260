/*
 * Callback delivering a list of WinnerEntry objects, or a bare failure.
 */
package com.zenderia.app.bidrush.interfaces;

import com.zenderia.app.bidrush.model.WinnerEntry;

import java.util.List;

public interface IWinnersTask {

    public void onWinnersTaskSuccess(List<WinnerEntry> winners);
    public void onWinnersTaskFailure();
}
