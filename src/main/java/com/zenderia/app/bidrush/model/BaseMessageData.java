/*
 * Empty class with no members; ChatMessageData extends it.
 */
package com.zenderia.app.bidrush.model;

public class BaseMessageData {
}
