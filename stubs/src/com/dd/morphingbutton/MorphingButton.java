package com.dd.morphingbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Stand-in for the morphing button library's MorphingButton: a Button with a rounded-rectangle
 * background whose width, height (px), colours, corner radius (px) and centred icon change to
 * those of a Params on morph(...), animated over the Params' duration by MorphingAnimation.
 */
public class MorphingButton extends Button {

    /** What a button should morph to. Built with create() and the chained setters. */
    public static class Params {
        int duration;
        int cornerRadius;
        int width;
        int height;
        int color = Color.GRAY;
        int colorPressed = Color.DKGRAY;
        boolean colorPressedSet;
        int icon;
        MorphingAnimation.Listener animationListener;

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        /** The colour; also the pressed colour unless colorPressed is given. */
        public Params color(int color) {
            this.color = color;
            if (!colorPressedSet) {
                this.colorPressed = color;
            }
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            this.colorPressedSet = true;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Params animationListener(MorphingAnimation.Listener listener) {
            this.animationListener = listener;
            return this;
        }
    }

    private final GradientDrawable mNormalDrawable = new GradientDrawable();
    private final GradientDrawable mPressedDrawable = new GradientDrawable();
    int mColor = Color.GRAY;
    int mColorPressed = Color.DKGRAY;
    int mCornerRadius;
    private Drawable mIcon;
    private MorphingAnimation mAnimation;

    public MorphingButton(Context context) {
        this(context, null);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
        background.addState(new int[]{}, mNormalDrawable);
        setBackground(background);
        mNormalDrawable.setColor(mColor);
        mPressedDrawable.setColor(mColorPressed);
    }

    /** Starts the morph to params; a morph still running is dropped without its listener. */
    public void morph(Params params) {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        // The text is always cleared here, unlike the library, whose Params can also carry text
        // and a stroke width and colour; this stub's Params has none of these.
        setText("");
        mIcon = params.icon != 0 ? ContextCompat.getDrawable(getContext(), params.icon) : null;
        invalidate();
        mAnimation = new MorphingAnimation(this, params);
        mAnimation.start();
    }

    void onMorphFinished(MorphingAnimation animation) {
        if (mAnimation == animation) {
            mAnimation = null;
        }
    }

    void applyShape(int width, int height, int color, int colorPressed, int cornerRadius) {
        mColor = color;
        mColorPressed = colorPressed;
        mCornerRadius = cornerRadius;
        mNormalDrawable.setColor(color);
        mPressedDrawable.setColor(colorPressed);
        mNormalDrawable.setCornerRadius(cornerRadius);
        mPressedDrawable.setCornerRadius(cornerRadius);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIcon != null) {
            int w = mIcon.getIntrinsicWidth();
            int h = mIcon.getIntrinsicHeight();
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            mIcon.setBounds(left, top, left + w, top + h);
            mIcon.draw(canvas);
        }
    }
}
