/*
 * Declares a class with no members; nothing here does any work.
 */
package com.zenderia.app.bidrush.task;

public class LoadMessagesHistoryTask {

}
