/*
 * Mutable holder of a header, a text and a Drawable photo, all supplied by the constructor and
 * changeable through setters.
 */
package com.zenderia.app.bidrush.model;

import android.graphics.drawable.Drawable;

/**
 * No equals override, so instances compare by identity.
 */
public class Helper {
    private String mHeader;

    private String mText;

    private Drawable mPhoto;

    public Helper(String header, String text, Drawable photo) {
        mHeader = header;
        mText = text;
        mPhoto = photo;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Drawable getPhoto() {
        return mPhoto;
    }

    public void setPhoto(Drawable photo) {
        mPhoto = photo;
    }
}
