/*
 * A checked exception that adds nothing to Exception; only the implicit no-argument constructor
 * exists.
 */
package com.zenderia.app.bidrush.model;

public class PurchaseException extends Exception {
}
