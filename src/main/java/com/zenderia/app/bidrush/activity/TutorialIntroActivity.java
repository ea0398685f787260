/*
 * Runs the onboarding slideshow on the AppIntro library. onCreate builds four
 * TutorialSlideFragment slides plus a closing LoginFragment, adds them in list order, and sets the
 * animation, button and vibration options. Pressing Skip or Done leads to the same place:
 * navigateToDrawer opens AppDrawerActivity and finishes this activity.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.fragment.LoginFragment;
import com.zenderia.app.bidrush.fragment.TutorialSlideFragment;
import com.github.paolorotolo.appintro.AppIntro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TutorialIntroActivity extends AppIntro {

    /**
     * Filled in onCreate, and the order of the adds is the order in which the slides appear.
     */
    private List<Fragment> mTutorialScreensList = new ArrayList<>();


    public static Intent newIntent(Context packageContext) {

        Intent intent = new Intent(packageContext, TutorialIntroActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each slide gets a title, body text with inline font-colour markup and newline breaks,
        // and a drawable image.
        mTutorialScreensList.add(TutorialSlideFragment.newFragment("1. JOIN", "Just click <font color=#ff4636>JOIN</font> to begin bidding and chatting with other player.", R.drawable.picone));
        mTutorialScreensList.add(TutorialSlideFragment.newFragment("2. CAP", "Choose the total number of BIDS that you would like to play during the auction\n" +
                "<font color=#ff4636>by clicking the \"+\" button.</font>", R.drawable.pictwo));
        mTutorialScreensList.add(TutorialSlideFragment.newFragment("3. BID", "<font color=#ff4636>Tap the BID button to place your BIDS.</font>\n" +
                "After each BID, timer will reset. The last player to place a BID when timer reaches 0 wins the auction.", R.drawable.picthree));
        mTutorialScreensList.add(TutorialSlideFragment.newFragment("4. WIN", "<font color=#ff4636>Claim your prize!</font>\n" +
                "Add  shipping information so we can send  out you prize to you.", R.drawable.pic));
        // The login screen is the last slide, so a user paging through reaches sign-in inside the
        // intro.
        mTutorialScreensList.add(new LoginFragment());

        Iterator<Fragment> colorsIterator = mTutorialScreensList.iterator();
        while (colorsIterator.hasNext()) {
            Fragment appIntroFragment = colorsIterator.next();
            addSlide(appIntroFragment);
        }

        setFlowAnimation();
        showSkipButton(true);
        // Done is hidden, leaving Skip as the visible exit button. onDonePressed still routes to
        // the drawer if it is called.
        showDoneButton(false);
        setProgressButtonEnabled(true);

        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        navigateToDrawer();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        navigateToDrawer();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

    }


    /**
     * finish removes the intro from the back stack, so pressing Back in the drawer does not return
     * to it.
     */
    private void navigateToDrawer() {
        Intent intent = AppDrawerActivity.newIntent(this);
        startActivity(intent);
        finish();
    }

}
