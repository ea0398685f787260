/*
 * Loader callback with a preparation hook and a delivery method that receives the loaded list of
 * Transaction objects.
 */
package com.zenderia.app.bidrush.interfaces;

import com.zenderia.app.bidrush.model.Transaction;

import java.util.List;

public interface ITransactionsLoaderTask {

    public void onPrepare();
    public void onLoaded(List<Transaction> transactions);
}
