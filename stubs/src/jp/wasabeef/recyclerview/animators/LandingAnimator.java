package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the RecyclerView animators library's LandingAnimator: added rows land from one and a half times
 * their size while fading in, removed rows grow and fade out (see BaseItemAnimator).
 */
public class LandingAnimator extends BaseItemAnimator {

    public LandingAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void hide(View view) {
        ViewCompat.setAlpha(view, 0);
        ViewCompat.setScaleX(view, 1.5f);
        ViewCompat.setScaleY(view, 1.5f);
    }

    @Override
    protected void animateToHidden(ViewPropertyAnimatorCompat animation, View view) {
        animation.alpha(0).scaleX(1.5f).scaleY(1.5f);
    }
}
