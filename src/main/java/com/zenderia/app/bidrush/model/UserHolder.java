/*
 * Keeps the app's in-memory user state in one shared instance: a general user list, a separate
 * super user, a friends list and a blacklist. Friend and blacklist adds, removes and checks all go
 * through User.equals, so an entry matches only if every serialized field is equal. isInBlacklist
 * instead matches on id alone. The lists are plain ArrayLists handed out by reference, and nothing
 * here synchronizes them.
 */
package com.zenderia.app.bidrush.model;

import java.util.ArrayList;
import java.util.List;

public class UserHolder
{

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UserHolder ourInstance = new UserHolder();
    private List<User> mUserList = new ArrayList<User>();
    private User mSuperUser;

    private List<User> mFriends = new ArrayList<>();
    private List<User> mBlacklist = new ArrayList<>();


    public static UserHolder getInstance()
    {
        return ourInstance;
    }

    private UserHolder()
    {

    }

    public void addUser( User user )
    {
        mUserList.add( user );
    }

    public User getUser()
    {
        // Returns the first user added and throws IndexOutOfBoundsException if addUser has not
        // been called yet.
        return mUserList.get( 0 );
    }
    public List<User> getUsers()
    {
        return mUserList;
    }

    public User getSuperUser()
    {
        return mSuperUser;
    }

    public void setSuperUser( User superUser )
    {
        mSuperUser = superUser;
    }

    public void updateSuperUserWithData( User backendSuperuser ) throws Exception
    {
        // Requires setSuperUser to have been called first, or the setter calls below throw
        // NullPointerException. Only credits, tokens, id and the superuser flag are copied onto
        // the existing object in place, and name, picture and the other fields keep their old
        // values.
        User newUser = UserHolder.getInstance().getSuperUser();
        newUser.setCredits( backendSuperuser.getCredits() );
        newUser.setTokens( backendSuperuser.getTokens() );
        newUser.setId( backendSuperuser.getId() );
        newUser.setIsSuperuser( backendSuperuser.getIsSuperuser() );
        UserHolder.getInstance().setSuperUser( newUser );
    }

    public List<User> getFriends()
    {
        return mFriends;
    }

    public void setFriends( List<User> friends )
    {
        mFriends = friends;
    }

    public boolean isFriend( User user )
    {
        return mFriends.contains( user );
    }

    public void addToFriends( User user )
    {
        // The contains check keeps each equal user in the list at most once.
        if (!mFriends.contains( user ))
        {
            mFriends.add( user );
        }
    }

    public void removeFromFriends( User user )
    {
        if (mFriends.contains( user ))
        {
            // Removes the first element equal to the user, found by its index.
            mFriends.remove( mFriends.indexOf( user ) );
        }
    }

    public List<User> getBlacklist()
    {
        return mBlacklist;
    }

    public void addToBlacklist( User user )
    {
        if(!mBlacklist.contains( user )){
            mBlacklist.add(user);
        }
    }

    public void removeFromBlacklist( User user )
    {
        if(mBlacklist.contains( user )){
            mBlacklist.remove(mBlacklist.indexOf(user));
        }
    }

    public boolean isInBlacklist( String userId )
    {
        for ( User user : mBlacklist )
        {
            // Each blacklisted user needs a non-null id, or this comparison throws
            // NullPointerException.
            if(user.getId().equals( userId )){
                return true;
            }
        }
        return false;
    }

}
