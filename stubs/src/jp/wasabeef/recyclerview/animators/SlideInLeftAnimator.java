package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the RecyclerView animators library's SlideInLeftAnimator: added rows slide in from the left edge,
 * removed rows slide out to the left (see BaseItemAnimator).
 */
public class SlideInLeftAnimator extends BaseItemAnimator {

    public SlideInLeftAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void hide(View view) {
        ViewCompat.setTranslationX(view, -view.getRootView().getWidth());
    }

    @Override
    protected void animateToHidden(ViewPropertyAnimatorCompat animation, View view) {
        animation.translationX(-view.getRootView().getWidth());
    }
}
