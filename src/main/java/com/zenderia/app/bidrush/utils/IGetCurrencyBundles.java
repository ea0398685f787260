package com.zenderia.app.bidrush.utils;

import com.zenderia.app.bidrush.model.CurrencyPackage;

import java.util.List;

/**
 * Result of loading the currency packages.
 */
public interface IGetCurrencyBundles {

    void handleCurrencyBundlesSuccess(List<CurrencyPackage> bids);

    void handleCurrencyBundlesFailure();
}
