/*
 * Holds the ids of muted users in a list behind a replaceable static instance;
 * setUserMutesFromResponse fills it from Mute records and mUserIsMuted answers lookups against it.
 */
package com.zenderia.app.bidrush.model;

import java.util.ArrayList;
import java.util.List;

public class MutesHolder {

    private static MutesHolder instance = new MutesHolder();
    private List<String> mUserMutes;

    public static MutesHolder getInstance() {
        return instance;
    }

    public MutesHolder() {
        this.mUserMutes = new ArrayList<>();
    }

    public boolean mUserIsMuted(String userId) {
        // Uses an exact, case-sensitive String match through List.contains.
        return  mUserMutes.contains(userId);
    }

    public static void setInstance(MutesHolder instance) {
        MutesHolder.instance = instance;
    }

    public List<String> getUserMutes() {
        return mUserMutes;
    }

    public void setUserMutes(List<String> userMutes) {
        mUserMutes = userMutes;
    }

    public void setUserMutesFromResponse(List<Mute> userMutes) {
        for (int i = 0; i < userMutes.size(); i++) {
            // Appends without clearing, so loading the same response twice stores each id twice; a
            // Mute with a null userId adds null.
            mUserMutes.add(userMutes.get(i).getUserId());
        }
    }
}
