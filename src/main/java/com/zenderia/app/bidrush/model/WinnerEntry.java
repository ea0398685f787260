/*
 * Mutable pair that links one User to one Auction. The no-argument constructor leaves both fields
 * null until the setters are called.
 */
package com.zenderia.app.bidrush.model;

public class WinnerEntry
{
    private User mUser;
    private Auction mAuction;

    public WinnerEntry(){}

    public WinnerEntry(User user, Auction auction)
    {
        mUser =  user;
        mAuction =  auction;
    }

    public User getUser(){
        return mUser;
    }

    public void setUser(User user){
        mUser = user;
    }

    public Auction getAuction(){
        return mAuction;
    }

    public void setAuction(Auction auction){
        mAuction = auction;
    }


}
