// Stand-in for the Google Maps SDK's GoogleMap (play-services-maps): only the members this app and
// android-maps-utils call. It keeps the camera (moves take effect at once and the camera listeners hear
// started then; move and idle follow on the main thread), the markers, shapes and overlays the app adds,
// and draws them plainly on its MapView with no base map. Taps on the view reach the marker, info window
// and map click listeners; a drag scrolls the camera (a gesture).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObject;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MapObject> mObjects = new ArrayList<>();
    private final int[] mPadding = new int[4];
    private int mNextMarkerId;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0);
    private float mMinZoom = MIN_ZOOM;
    private float mMaxZoom = MAX_ZOOM;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;
    private RectF mInfoWindowBounds;

    private InfoWindowAdapter mInfoWindowAdapter;
    private OnCameraMoveStartedListener mOnCameraMoveStartedListener;
    private OnCameraMoveListener mOnCameraMoveListener;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnInfoWindowCloseListener mOnInfoWindowCloseListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapLongClickListener mOnMapLongClickListener;

    private final MapObject.Host mHost = new MapObject.Host() {
        @Override
        public Context getContext() {
            return mView.getContext();
        }

        @Override
        public void remove(MapObject object) {
            mObjects.remove(object);
            mView.invalidate();
        }

        @Override
        public void invalidate() {
            mInfoWindow = null;
            mView.invalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (mInfoWindowMarker != null && mInfoWindowMarker != marker) {
                hideInfoWindow(mInfoWindowMarker);
            }
            mInfoWindowMarker = marker;
            invalidate();
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (mInfoWindowMarker == marker) {
                mInfoWindowMarker = null;
                invalidate();
                if (mOnInfoWindowCloseListener != null) {
                    mOnInfoWindowCloseListener.onInfoWindowClose(marker);
                }
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return mInfoWindowMarker == marker;
        }
    };

    GoogleMap(MapView view) {
        mView = view;
    }

    // -------------------------------------------------------------------
    // camera
    // -------------------------------------------------------------------

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(), density(), mPadding);
    }

    public float getMaxZoomLevel() {
        return mMaxZoom;
    }

    public void setMinZoomPreference(float zoom) {
        mMinZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mMaxZoom = Math.max(mMinZoom, mMaxZoom);
    }

    public void setMaxZoomPreference(float zoom) {
        mMaxZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mMinZoom = Math.min(mMinZoom, mMaxZoom);
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    /** Moves end at once, so there is no animation left to stop. */
    public void stopAnimation() {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        mView.invalidate();
    }

    private void move(CameraUpdate update, int reason, CancelableCallback callback) {
        CameraPosition next = update.mChange.apply(mCamera, mView.getWidth(), mView.getHeight(), density());
        mCamera = new CameraPosition(next.target, Math.max(mMinZoom, Math.min(mMaxZoom, next.zoom)), next.bearing);
        mView.invalidate();
        if (mOnCameraMoveStartedListener != null) {
            mOnCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        mHandler.post(() -> {
            if (mOnCameraMoveListener != null) {
                mOnCameraMoveListener.onCameraMove();
            }
            if (callback != null) {
                callback.onFinish();
            }
            settle();
        });
    }

    /** The camera rests: the objects load what they show, then the idle listener hears of it. */
    void settle() {
        Projection projection = getProjection();
        for (MapObject object : new ArrayList<>(mObjects)) {
            object.onCameraChange(projection, mCamera.zoom);
        }
        if (mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }
    }

    /** A drag on the view by (dx, dy) pixels. */
    boolean drag(float dx, float dy, boolean first) {
        if (!mUiSettings.isScrollGesturesEnabled()) {
            return false;
        }
        if (first && mOnCameraMoveStartedListener != null) {
            mOnCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        mCamera = CameraUpdateFactory.scrollBy(-dx, -dy).mChange.apply(mCamera, mView.getWidth(), mView.getHeight(), density());
        mView.invalidate();
        if (mOnCameraMoveListener != null) {
            mOnCameraMoveListener.onCameraMove();
        }
        return true;
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }

    // -------------------------------------------------------------------
    // what the map holds
    // -------------------------------------------------------------------

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(mHost, "m" + mNextMarkerId++, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(mHost, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(mHost, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(mHost, options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(mHost, options));
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = add(new TileOverlay(mHost, options));
        overlay.onCameraChange(getProjection(), mCamera.zoom);
        return overlay;
    }

    public void clear() {
        if (mInfoWindowMarker != null) {
            mHost.hideInfoWindow(mInfoWindowMarker);
        }
        for (MapObject object : new ArrayList<>(mObjects)) {
            object.remove();
        }
    }

    private <T extends MapObject> T add(T object) {
        mObjects.add(object);
        mView.invalidate();
        return object;
    }

    // -------------------------------------------------------------------
    // settings (there is no base map: its type, style and layers are only kept)
    // -------------------------------------------------------------------

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
    }

    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public boolean setIndoorEnabled(boolean enabled) {
        return false;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    // -------------------------------------------------------------------
    // listeners
    // -------------------------------------------------------------------

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
        mHost.invalidate();
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mOnCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        mOnInfoWindowCloseListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    /** No base map, so no points of interest to tap. */
    public void setOnPoiClickListener(OnPoiClickListener listener) {
    }

    /** Only markers take taps on this map; the shapes' and overlays' listeners hear nothing. */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
    }

    /** Markers are not dragged on this map. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    // -------------------------------------------------------------------
    // the view's drawing and taps
    // -------------------------------------------------------------------

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        List<MapObject> objects = new ArrayList<>(mObjects);
        // shapes and overlays by z-index, markers over them
        objects.sort(Comparator.comparing((MapObject o) -> o instanceof Marker).thenComparing(MapObject::getZIndex));
        for (MapObject object : objects) {
            object.draw(canvas, projection);
        }
        mInfoWindowBounds = null;
        if (mInfoWindowMarker != null && mInfoWindowMarker.isVisible()) {
            View window = infoWindow();
            RectF marker = mInfoWindowMarker.getBounds(projection);
            float left = marker.centerX() - window.getMeasuredWidth() / 2f;
            float top = marker.top - window.getMeasuredHeight();
            mInfoWindowBounds = new RectF(left, top, left + window.getMeasuredWidth(), marker.top);
            canvas.save();
            canvas.translate(left, top);
            window.draw(canvas);
            canvas.restore();
        }
    }

    /** The adapter's window, or its contents in a plain frame, or the marker's title and snippet. */
    private View infoWindow() {
        if (mInfoWindow == null) {
            Marker marker = mInfoWindowMarker;
            View window = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoWindow(marker) : null;
            if (window == null) {
                View contents = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoContents(marker) : null;
                LinearLayout frame = new LinearLayout(mView.getContext());
                frame.setOrientation(LinearLayout.VERTICAL);
                frame.setBackgroundColor(Color.WHITE);
                if (contents != null) {
                    frame.addView(contents);
                } else {
                    for (String text : new String[] {marker.getTitle(), marker.getSnippet()}) {
                        if (text != null) {
                            TextView line = new TextView(mView.getContext());
                            line.setText(text);
                            line.setTextColor(Color.BLACK);
                            frame.addView(line);
                        }
                    }
                }
                window = frame;
            }
            window.measure(View.MeasureSpec.makeMeasureSpec(mView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(mView.getHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            mInfoWindow = window;
        }
        return mInfoWindow;
    }

    void tap(float x, float y, boolean longPress) {
        Projection projection = getProjection();
        if (!longPress && mInfoWindowMarker != null && mInfoWindowBounds != null && mInfoWindowBounds.contains(x, y)) {
            if (mOnInfoWindowClickListener != null) {
                mOnInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
            }
            return;
        }
        if (!longPress) {
            List<MapObject> objects = new ArrayList<>(mObjects);
            for (int i = objects.size() - 1; 0 <= i; i--) {
                if (!(objects.get(i) instanceof Marker)) {
                    continue;
                }
                Marker marker = (Marker) objects.get(i);
                if (marker.isVisible() && marker.getBounds(projection).contains(x, y)) {
                    if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
                        // the map's own answer: the marker's info window, the camera on the marker
                        if (marker.getTitle() != null || mInfoWindowAdapter != null) {
                            marker.showInfoWindow();
                        }
                        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    }
                    return;
                }
            }
        }
        if (mInfoWindowMarker != null) {
            mHost.hideInfoWindow(mInfoWindowMarker);
        }
        LatLng point = projection.fromScreenLocation(new Point(Math.round(x), Math.round(y)));
        if (longPress && mOnMapLongClickListener != null) {
            mOnMapLongClickListener.onMapLongClick(point);
        } else if (!longPress && mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }

    // -------------------------------------------------------------------
    // callbacks and listeners
    // -------------------------------------------------------------------

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }
}
