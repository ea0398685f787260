package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the progress views library's CircleProgressBar: a ring with a faint track and the
 * progress (0..100) drawn over it as an arc from the start angle, optionally with round ends and a
 * linear colour gradient across the view.
 */
public class CircleProgressBar extends View {

    protected final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mOval = new RectF();
    protected float mProgress;
    protected float mStartDegrees = -90;
    private int[] mGradientColors;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.argb(60, 255, 255, 255));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.rgb(126, 211, 33));
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setRoundEdgeProgress(boolean roundEdge) {
        mProgressPaint.setStrokeCap(roundEdge ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setStartPositionInDegrees(int degrees) {
        mStartDegrees = degrees;
        invalidate();
    }

    public void setLinearGradientProgress(boolean enabled, int[] colors) {
        mGradientColors = enabled ? colors : null;
        invalidate();
    }

    /**
     * Lays out the ring inside the padding, with a stroke of a tenth of the smaller side, and
     * sets the gradient (if any) across it.
     */
    protected void prepare() {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = Math.max(1, size / 10f);
        mTrackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mOval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        if (mGradientColors != null && mGradientColors.length > 1) {
            mProgressPaint.setShader(new LinearGradient(mOval.left, mOval.top, mOval.right, mOval.bottom,
                    mGradientColors, null, Shader.TileMode.CLAMP));
        } else {
            mProgressPaint.setShader(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        prepare();
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        canvas.drawArc(mOval, mStartDegrees, 360f * mProgress / 100f, false, mProgressPaint);
    }
}
