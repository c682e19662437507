// Stand-in for the Google Maps SDK's Marker (play-services-maps): only the members this app and
// android-maps-utils call. A marker drawn as its icon (the default pin without one) with its anchor on its
// position; a tap on the icon reaches the map's marker listener.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.maps.Projection;

public final class Marker extends MapObject {
    private final String mId;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private float mAnchorU;
    private float mAnchorV;
    private float mAlpha;
    private Object mTag;

    public Marker(Host host, String id, MarkerOptions options) {
        super(host, options.mZIndex, options.mVisible);
        if (options.mPosition == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        mId = id;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon != null ? options.mIcon : BitmapDescriptorFactory.defaultMarker();
        mAnchorU = options.mAnchorU;
        mAnchorV = options.mAnchorV;
        mAlpha = options.mAlpha;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        change();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon != null ? icon : BitmapDescriptorFactory.defaultMarker();
        change();
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        change();
    }

    public void setInfoWindowAnchor(float u, float v) {
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        change();
    }

    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) {
            hideInfoWindow();
        }
        change();
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void showInfoWindow() {
        if (mVisible) {
            mHost.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        mHost.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mHost.isInfoWindowShown(this);
    }

    @Override
    public void remove() {
        hideInfoWindow();
        super.remove();
    }

    /** Where the icon lies on the map view. */
    public RectF getBounds(Projection projection) {
        Bitmap icon = mIcon.getBitmap(mHost.getContext());
        float[] p = screen(projection, mPosition);
        float left = p[0] - mAnchorU * icon.getWidth();
        float top = p[1] - mAnchorV * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (!mVisible) {
            return;
        }
        Bitmap icon = mIcon.getBitmap(mHost.getContext());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * mAlpha));
        RectF bounds = getBounds(projection);
        canvas.drawBitmap(icon, bounds.left, bounds.top, paint);
    }
}
