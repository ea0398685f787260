/*
 * Over 700 ms the animator takes the phase from 0 to 1 and back. onDraw moves the dot centres from
 * one radius off the middle out to where the dots touch the view's edges, and thins the band from
 * 1.2 to 0.6 radius. Detaching cancels the animator but keeps mLoading set, so reattaching resumes
 * it.
 */
package com.greenfrvr.rubberloader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the rubber loader library's RubberLoaderView: two dots joined by a band that
 * stretch apart and back while loading is started (startLoading) until stopLoading. The animation
 * runs only while the view is attached; a start before attaching takes effect on attach.
 */
public class RubberLoaderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private boolean mLoading;
    private float mPhase;

    public RubberLoaderView(Context context) {
        this(context, null);
    }

    public RubberLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAnimator.setDuration(700);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void startLoading() {
        mLoading = true;
        if (isAttachedToWindow() && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopLoading() {
        mLoading = false;
        mAnimator.cancel();
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoading && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float radius = Math.min(h, getWidth() / 4f) / 2f;
        float cx = getWidth() / 2f;
        float cy = h / 2f;
        float spread = radius + (getWidth() / 2f - 2 * radius) * mPhase;
        mPaint.setStrokeWidth(radius * (1.2f - 0.6f * mPhase));
        canvas.drawLine(cx - spread, cy, cx + spread, cy, mPaint);
        canvas.drawCircle(cx - spread, cy, radius, mPaint);
        canvas.drawCircle(cx + spread, cy, radius, mPaint);
    }
}
