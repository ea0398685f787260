package com.zenderia.app.bidrush.utils;

/**
 * Callback type the drawer's dialogs hold for their host.
 */
public interface IDrawerCallback {
}
