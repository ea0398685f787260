/*
 * Callback receiving x and y coordinates once a position is found.
 */
package com.zenderia.app.bidrush.interfaces;

public interface IPositionable {

    public void getPositionSuccess(int x, int y);
}
