/*
 * Empty subclass of BaseMessageData that adds no fields or methods.
 */
package com.zenderia.app.bidrush.model;

public class ChatMessageData extends BaseMessageData {
}
