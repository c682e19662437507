// Stand-in for Google Maps API v1's MapView: only the members this app calls. It loads and draws
// no map tiles; it keeps a centre and zoom level, converts between pixels and geo points with the
// Web Mercator projection (256 px tiles), and places children with MapView.LayoutParams at their
// geo points.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
    private static final int TILE_SIZE = 256;
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 22;

    private GeoPoint mCenter = new GeoPoint(0, 0);
    private int mZoom = MIN_ZOOM;
    private final MapController mController = new MapController(this);
    private final Projection mProjection = (x, y) -> {
        double worldX = centerWorldX() + x - getWidth() / 2.0;
        double worldY = centerWorldY() + y - getHeight() / 2.0;
        return new GeoPoint((int) Math.round(latitudeOf(worldY) * 1E6), (int) Math.round(longitudeOf(worldX) * 1E6));
    };

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return mController;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }

    /** Latitude span (microdegrees) from the view's top edge to its bottom edge. */
    public int getLatitudeSpan() {
        GeoPoint top = mProjection.fromPixels(getWidth() / 2, 0);
        GeoPoint bottom = mProjection.fromPixels(getWidth() / 2, getHeight());
        return top.getLatitudeE6() - bottom.getLatitudeE6();
    }

    /** Longitude span (microdegrees) across the view's width. */
    public int getLongitudeSpan() {
        return (int) Math.round(getWidth() * 360.0 / worldSize() * 1E6);
    }

    /** No map tiles are loaded here, so none can cover the centre. */
    public boolean canCoverCenter() {
        return false;
    }

    void setCenter(GeoPoint point) {
        mCenter = point;
        requestLayout();
        invalidate();
    }

    int setZoom(int zoomLevel) {
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        requestLayout();
        invalidate();
        return mZoom;
    }

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, mZoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize();
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private double longitudeOf(double worldX) {
        return worldX / worldSize() * 360.0 - 180.0;
    }

    private double latitudeOf(double worldY) {
        double n = Math.PI * (1 - 2 * worldY / worldSize());
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private double centerWorldX() {
        return worldX(mCenter.getLongitudeE6() / 1E6);
    }

    private double centerWorldY() {
        return worldY(mCenter.getLatitudeE6() / 1E6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * A child with MapView.LayoutParams is placed at its geo point plus its offsets, aligned by its
     * gravity (e.g. BOTTOM puts its bottom edge on the point; without a horizontal gravity its left
     * edge is there). Other children fill the view from its top left corner.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof LayoutParams) || ((LayoutParams) params).point == null) {
                child.layout(0, 0, w, h);
                continue;
            }
            LayoutParams lp = (LayoutParams) params;
            int x = (int) Math.round(worldX(lp.point.getLongitudeE6() / 1E6) - centerWorldX() + getWidth() / 2.0) + lp.x;
            int y = (int) Math.round(worldY(lp.point.getLatitudeE6() / 1E6) - centerWorldY() + getHeight() / 2.0) + lp.y;
            int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            int left = horizontal == Gravity.RIGHT ? x - w : horizontal == Gravity.CENTER_HORIZONTAL ? x - w / 2 : x;
            int top = vertical == Gravity.BOTTOM ? y - h : vertical == Gravity.CENTER_VERTICAL ? y - h / 2 : y;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
