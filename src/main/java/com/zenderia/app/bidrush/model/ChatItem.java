/*
 * Empty class with no fields, constructors or methods beyond Object's.
 */
package com.zenderia.app.bidrush.model;

public class ChatItem {
}
