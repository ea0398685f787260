/*
 * Callback marking the start, finish and failure of a card validation.
 */
package com.zenderia.app.bidrush.interfaces;

public interface ICardValidator {

    public void onValidationStarted();
    public void onValidationFinished();
    public void onValidationFailed();
}
