package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the RecyclerView animators library's SlideInUpAnimator: added rows slide up from one row height
 * below their place, removed rows slide down out of it (see BaseItemAnimator).
 */
public class SlideInUpAnimator extends BaseItemAnimator {

    public SlideInUpAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void hide(View view) {
        ViewCompat.setTranslationY(view, view.getHeight());
    }

    @Override
    protected void animateToHidden(ViewPropertyAnimatorCompat animation, View view) {
        animation.translationY(view.getHeight());
    }
}
