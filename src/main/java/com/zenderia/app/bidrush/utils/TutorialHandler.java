/*
 * Tracks tutorial dialog fragments grouped by the id of the screen that created them, plus a
 * current slide index per creator, in one shared instance. addFragmentToTutorial registers each
 * fragment UUID once and resets that creator's index to 0. The increment and decrement methods
 * move the index, and getTutorialDialogForTutorialScreen returns the fragment at it.
 * finishSlidesForScreen drops the registered fragments and puts the index back to 0.
 */
package com.zenderia.app.bidrush.utils;

import com.zenderia.app.bidrush.fragment.tutorial.TutorialDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TutorialHandler {

    private static TutorialHandler instance = new TutorialHandler();

    /**
     * Every registered fragment across all creators; findFragment searches it to reject a UUID
     * that was already added.
     */
    private List<TutorialDialogFragment> mTutorialFragments = new ArrayList<>();

    private HashMap<String, Integer>     mTutorialScreensCurrentIndexes = new HashMap<>();

    private HashMap<String, List<TutorialDialogFragment>> mTutorialFragmentsByCreator = new HashMap<>();

    public static TutorialHandler getInstance() {return instance;}

    public void addFragmentToTutorial(String creatorID, TutorialDialogFragment fragment) {
        if (findFragment(fragment.getUUID()) == null) {
            mTutorialFragments.add(fragment);
            List<TutorialDialogFragment> creatorFragments = mTutorialFragmentsByCreator.get(creatorID);
            if (creatorFragments == null) {
                creatorFragments = new ArrayList<>();
                mTutorialFragmentsByCreator.put(creatorID, creatorFragments);
            }
            creatorFragments.add(fragment);
            // Each newly added fragment moves the creator back to the first slide.
            mTutorialScreensCurrentIndexes.put(creatorID, 0);
        }
    }

    public void finishSlidesForScreen(String creatorID) {
        if (mTutorialScreensCurrentIndexes.get(creatorID) != null) {
            removeScreensForScreenId(creatorID);
            mTutorialScreensCurrentIndexes.put(creatorID, 0);
        }
    }

    private void removeScreensForScreenId(String creatorID) {
        mTutorialFragments.clear();
        mTutorialFragmentsByCreator.clear();
    }

    public void incrementTutorialScreenIndex(String creatorID) {
        // No upper bound here; an unknown creator starts at 0 rather than 1.
        Integer templateTutorialCurrentIndex = mTutorialScreensCurrentIndexes.get(creatorID);
        if (templateTutorialCurrentIndex == null) {
            templateTutorialCurrentIndex = 0;
        } else {
            templateTutorialCurrentIndex++;
        }
        mTutorialScreensCurrentIndexes.put(creatorID, templateTutorialCurrentIndex);
    }

    public void decrementTutorialScreenIndex(String creatorId) {
        Integer templateTutorialCurrentIndex = mTutorialScreensCurrentIndexes.get(creatorId);
        // Floors at 0, so decrementing on the first slide keeps it there.
        if (templateTutorialCurrentIndex == null) {
            templateTutorialCurrentIndex = 0;
        } else if(templateTutorialCurrentIndex > 0) {
            templateTutorialCurrentIndex--;
        }
        mTutorialScreensCurrentIndexes.put(creatorId, templateTutorialCurrentIndex);
    }

    public TutorialDialogFragment getTutorialDialogForTutorialScreen(String creatorId) {
        // Precondition: creatorId has a stored index and at least index + 1 fragments; otherwise
        // unboxing or get throws.
        int i = mTutorialScreensCurrentIndexes.get(creatorId);
        List<TutorialDialogFragment> creatorFragments = mTutorialFragmentsByCreator.get(creatorId);
        if (creatorFragments == null) {
            creatorFragments = new ArrayList<>();
        }
        TutorialDialogFragment dialogFragment = creatorFragments.get(i);
        return dialogFragment;
    }

    private TutorialDialogFragment findFragment(String uuid) {
        for (TutorialDialogFragment fragment : mTutorialFragments) {
            if(fragment.getUUID().equals(uuid)) {
                return fragment;
            }
        }
        return null;
    }
}
