/*
 * Setter contract for a profile's won, for-fun and for-prizes game counts.
 */
package com.zenderia.app.bidrush.interfaces;

public interface ISuperUserProfile {

    public void setWonGamesCount(int count);
    public void setForFunGamesCount(int count);
    public void setForPrizesGamesCount(int count);
}
