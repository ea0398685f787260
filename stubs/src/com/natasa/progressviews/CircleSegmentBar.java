package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Stand-in for the progress views library's CircleSegmentBar: the same ring as CircleProgressBar,
 * drawn as separate segments; the segments covering the progress (0..100) are filled.
 */
public class CircleSegmentBar extends CircleProgressBar {

    private static final int SEGMENTS = 40;

    public CircleSegmentBar(Context context) {
        this(context, null);
    }

    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        prepare();
        float step = 360f / SEGMENTS;
        int filled = Math.round(SEGMENTS * mProgress / 100f);
        for (int i = 0; i < SEGMENTS; i++) {
            canvas.drawArc(mOval, mStartDegrees + i * step, step * 0.7f, false,
                    i < filled ? mProgressPaint : mTrackPaint);
        }
    }
}
