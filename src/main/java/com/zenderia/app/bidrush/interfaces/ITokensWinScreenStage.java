/*
 * Notifies a listener that a win-screen stage has finished.
 */
package com.zenderia.app.bidrush.interfaces;

public interface ITokensWinScreenStage {

    public void onStageFinished();
}
