/*
 * Keeps one shared instance, created at class load and returned by getInstance, with a lookup
 * keyed by push type.
 */
package com.zenderia.app.bidrush.utils;

public class PushWorker {

    private static PushWorker instance = new PushWorker();

    public static PushWorker getInstance() {
        return instance;
    }

    public Object getClassForPush(String pushType) {
        Object result = null;

        return result;
    }
}
