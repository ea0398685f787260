/*
 * An empty FragmentActivity subclass that adds no fields or behaviour of its own.
 */
package com.zenderia.app.bidrush.activity;

import android.support.v4.app.FragmentActivity;

public class AuctionActivity extends FragmentActivity {
}
