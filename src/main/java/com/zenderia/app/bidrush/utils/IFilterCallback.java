package com.zenderia.app.bidrush.utils;

/**
 * Auctions list that reloads itself with the filter's result (the categories string).
 */
public interface IFilterCallback {

    void updateDataSetWithParams(String params);
}
