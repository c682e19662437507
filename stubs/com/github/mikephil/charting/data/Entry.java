// Stand-in for MPAndroidChart's Entry: only the members this app calls; one x/y point with an
// optional icon and payload.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    private final float mX;
    private final float mY;
    private Drawable mIcon;
    private Object mData;

    public Entry(float x, float y) {
        this(x, y, null, null);
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y, icon, null);
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        mX = x;
        mY = y;
        mIcon = icon;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
