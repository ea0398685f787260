/*
 * Holds one menu entry: a label, two ints that MenuHolder fills with a drawable resource id and a
 * color resource id, a badge count, a MenuHolder.MenuItems type and an enabled flag. Each field
 * has a plain getter and setter.
 */
package com.zenderia.app.bidrush.model;

public class MenuItem {

    private String mLabel;
    private int mImage;
    private int mColor;
    /**
     * The constructor does not set it, so it starts at 0; MenuHolder writes 0 to remove a badge.
     */
    private int mBadge;
    private MenuHolder.MenuItems mType;
    private boolean mEnabled;

    public MenuItem(String label, int image, int color, MenuHolder.MenuItems type, boolean enabled) {
        mLabel = label;
        mImage = image;
        mColor = color;
        mType = type;
        mEnabled = enabled;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public int getImage() {
        return mImage;
    }

    public void setImage(int image) {
        mImage = image;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getBadge() {
        return mBadge;
    }

    public void setBadge(int badge) {
        mBadge = badge;
    }

    public MenuHolder.MenuItems getType() {
        return mType;
    }

    public void setType(MenuHolder.MenuItems type) {
        mType = type;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
