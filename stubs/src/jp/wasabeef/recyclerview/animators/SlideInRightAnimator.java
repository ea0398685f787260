package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the RecyclerView animators library's SlideInRightAnimator: added rows slide in from the right edge,
 * removed rows slide out to the right (see BaseItemAnimator).
 */
public class SlideInRightAnimator extends BaseItemAnimator {

    public SlideInRightAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void hide(View view) {
        ViewCompat.setTranslationX(view, view.getRootView().getWidth());
    }

    @Override
    protected void animateToHidden(ViewPropertyAnimatorCompat animation, View view) {
        animation.translationX(view.getRootView().getWidth());
    }
}
