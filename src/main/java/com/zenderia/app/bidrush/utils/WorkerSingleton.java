/*
 * Exposes one eagerly created instance with no state or behaviour of its own.
 */
package com.zenderia.app.bidrush.utils;

public class WorkerSingleton {

    private static WorkerSingleton instance = new WorkerSingleton();

    public static WorkerSingleton getInstance() {
        return instance;
    }
}
