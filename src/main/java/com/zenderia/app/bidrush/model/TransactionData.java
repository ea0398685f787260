/*
 * Empty model type with no fields or methods, so it holds no data.
 */
package com.zenderia.app.bidrush.model;

public class TransactionData
{

}
