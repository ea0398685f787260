/*
 * An empty class with no fields, methods or declared constructor.
 */
package com.zenderia.app.bidrush.model;

public class Purchase {
}
