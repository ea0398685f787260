/*
 * Mutable value holder for one user's id and three game counts (won, for fun, for prizes), all set
 * together in the constructor and then changed one at a time through setters.
 */
package com.zenderia.app.bidrush.interfaces;

public class UserStats {

    /**
     * Identifies which user the counts belong to; it may be null.
     */
    private String mUserId;
    private int mWonGames;
    private int mGamesForFun;
    private int mGamesForPrizes;

    /**
     * Stores each argument exactly as given, with no checks, so a null id or negative counts are
     * kept.
     */
    public UserStats(String userId, int wonGames, int gamesForFun, int gamesForPrizes) {
        mUserId = userId;
        mWonGames = wonGames;
        mGamesForFun = gamesForFun;
        mGamesForPrizes = gamesForPrizes;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getWonGames() {
        return mWonGames;
    }

    public void setWonGames(int wonGames) {
        mWonGames = wonGames;
    }

    public int getGamesForFun() {
        return mGamesForFun;
    }

    public void setGamesForFun(int gamesForFun) {
        mGamesForFun = gamesForFun;
    }

    public int getGamesForPrizes() {
        return mGamesForPrizes;
    }

    public void setGamesForPrizes(int gamesForPrizes) {
        mGamesForPrizes = gamesForPrizes;
    }
}
