package com.dd.morphingbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

/**
 * Stand-in for the morphing button library's MorphingAnimation: moves a MorphingButton's size,
 * colours and corner radius from their current values to those of a Params over its duration
 * (at once for a duration of 0), then calls the Params' listener.
 */
public class MorphingAnimation {

    public interface Listener {
        void onAnimationEnd();
    }

    private final MorphingButton mButton;
    private final MorphingButton.Params mTo;
    private ValueAnimator mAnimator;

    MorphingAnimation(MorphingButton button, MorphingButton.Params to) {
        mButton = button;
        mTo = to;
    }

    void start() {
        final int fromWidth = mButton.getWidth() > 0 ? mButton.getWidth() : mTo.width;
        final int fromHeight = mButton.getHeight() > 0 ? mButton.getHeight() : mTo.height;
        final int fromColor = mButton.mColor;
        final int fromColorPressed = mButton.mColorPressed;
        final int fromRadius = mButton.mCornerRadius;
        final ArgbEvaluator argb = new ArgbEvaluator();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mTo.duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                mButton.applyShape(
                        Math.round(fromWidth + (mTo.width - fromWidth) * f),
                        Math.round(fromHeight + (mTo.height - fromHeight) * f),
                        (Integer) argb.evaluate(f, fromColor, mTo.color),
                        (Integer) argb.evaluate(f, fromColorPressed, mTo.colorPressed),
                        Math.round(fromRadius + (mTo.cornerRadius - fromRadius) * f));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                mButton.applyShape(mTo.width, mTo.height, mTo.color, mTo.colorPressed, mTo.cornerRadius);
                mButton.onMorphFinished(MorphingAnimation.this);
                if (mTo.animationListener != null) {
                    mTo.animationListener.onAnimationEnd();
                }
            }
        });
        mAnimator.start();
    }

    void cancel() {
        mAnimator.cancel();
    }
}
