/*
 * Draws a filled rounded rectangle with a triangular pointer below it, both in one paint, for use
 * as a view background. The bounds are split: the box takes all but the bottom POINTER_HEIGHT
 * pixels, and the pointer fills that strip. Setters change the shared Paint or fields and call
 * invalidateSelf so the next draw uses them.
 */
package com.zenderia.app.bidrush.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Speech-bubble background: a rounded box with a pointer under its bottom edge, at the left (0),
 * centre (1) or right (2). The padding set here is what the view inside the bubble gets; the
 * pointer's height is added below it.
 */
public class BubbleDrawable extends Drawable {

    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /**
     * Sizes in pixels, fixed rather than scaled by screen density.
     */
    private static final int POINTER_WIDTH = 40;
    private static final int POINTER_HEIGHT = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mPadding = new Rect();

    private float mCornerRadius;
    private int mPointerAlignment;

    public BubbleDrawable(int pointerAlignment) {
        mPointerAlignment = pointerAlignment;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setPointerAlignment(int pointerAlignment) {
        mPointerAlignment = pointerAlignment;
        invalidateSelf();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // The extra bottom padding keeps content clear of the pointer strip; setPadding(25, 25,
        // 25, 25) gives a bottom of 45.
        mPadding.set(left, top, right, bottom + POINTER_HEIGHT);
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(mPadding);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF box = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - POINTER_HEIGHT);

        float pointerLeft;
        // With integer division POINTER_WIDTH / 2 is 20, so with a radius of 20 a LEFT pointer
        // starts 40 px in; for RIGHT, POINTER_WIDTH * 3 / 2 is 60, so its 40 px base ends 40 px
        // from the right, mirroring the left case.
        switch (mPointerAlignment) {
            case LEFT:
                pointerLeft = box.left + mCornerRadius + POINTER_WIDTH / 2;
                break;
            case RIGHT:
                pointerLeft = box.right - mCornerRadius - POINTER_WIDTH * 3 / 2;
                break;
            default:
                pointerLeft = box.centerX() - POINTER_WIDTH / 2;
                break;
        }

        canvas.drawRoundRect(box, mCornerRadius, mCornerRadius, mPaint);

        mPath.reset();
        // Starting one pixel above the box's bottom overlaps the two shapes so no seam shows
        // between them.
        mPath.moveTo(pointerLeft, box.bottom - 1);
        mPath.lineTo(pointerLeft + POINTER_WIDTH / 2, bounds.bottom);
        mPath.lineTo(pointerLeft + POINTER_WIDTH, box.bottom - 1);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the strip beside the pointer stay undrawn, whatever
        // the colour's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
