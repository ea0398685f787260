/*
 * A linear 1.5 s animator repeats forever over 0 to 2π, storing the angle and invalidating on each
 * update. onDraw rebuilds a 64-segment lemniscate whose size is 0.9 of the smaller of half the
 * width and the height, then draws the dot at that angle.
 */
package com.github.ndczz.infinityloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for the infinity loading library's InfinityLoading: a faint infinity sign with a
 * bright dot running along it, animating for as long as the view is attached.
 */
public class InfinityLoading extends View {

    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
    private float mAngle;

    public InfinityLoading(Context context) {
        this(context, null);
    }

    public InfinityLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setColor(Color.argb(80, 255, 255, 255));
        mDotPaint.setColor(Color.WHITE);
        mAnimator.setDuration(1500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    // A point of the lemniscate x = a cos t / (1 + sin^2 t), y = a sin t cos t / (1 + sin^2 t).
    private float x(double t, float a) {
        return (float) (getWidth() / 2f + a * Math.cos(t) / (1 + Math.sin(t) * Math.sin(t)));
    }

    private float y(double t, float a) {
        return (float) (getHeight() / 2f + a * Math.sin(t) * Math.cos(t) / (1 + Math.sin(t) * Math.sin(t)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float a = Math.min(getWidth() / 2f, getHeight()) * 0.9f;
        float stroke = Math.max(2, a / 12f);
        mPathPaint.setStrokeWidth(stroke);
        mPath.reset();
        for (int i = 0; i <= 64; i++) {
            double t = 2 * Math.PI * i / 64;
            if (i == 0) {
                mPath.moveTo(x(t, a), y(t, a));
            } else {
                mPath.lineTo(x(t, a), y(t, a));
            }
        }
        canvas.drawPath(mPath, mPathPaint);
        canvas.drawCircle(x(mAngle, a), y(mAngle, a), stroke * 1.5f, mDotPaint);
    }
}
