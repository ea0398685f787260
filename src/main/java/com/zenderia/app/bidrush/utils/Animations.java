/*
 * Builds view animations, creating a new Animation on each call so callers can start them on
 * different views without sharing state. The slides use parent-relative offsets, where 1.0 is one
 * full parent width or height.
 */
package com.zenderia.app.bidrush.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Animations
{
    private static Animations instance = new Animations();

    public static Animations getInstance()
    {
        return instance;
    }

    public Animation inFromRightAnimation()
    {
        // X runs from +1.0, just off the right edge, to 0.0, the view's laid-out place; Y stays
        // fixed.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        // 500 ms with AccelerateInterpolator: the slide starts slowly and speeds up, so at half
        // time (t = 0.5) the view has covered 0.5² = a quarter of the distance.
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    public Animation outToLeftAnimation()
    {
        // Moves from the view's place to -1.0, fully past the left edge.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    public Animation inFromLeftAnimation()
    {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    public Animation inFromBottomAnimation()
    {
        // Here Y runs from 1.0, one parent height below, to 0.0, while X stays put.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    public Animation opacityAnimation()
    {
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(1000);
        // Fill-after keeps the final alpha of 1.0 once the one-second fade ends, instead of
        // reverting the view to its pre-animation state.
        animation1.setFillAfter(true);
        return animation1;
    }

}
