package com.renvanix.touch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.renvanix.touch.R;
import com.renvanix.touch.model.geo.Outline;
import com.renvanix.touch.view.radar.TappableMapView;
import com.renvanix.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * GoogleMap を管理するクラス
 *
 * 画面 (View) より長く生存し、View が作られるたびに {@link #attach} で MapView に結び付けます。
 * 地図の準備前に指定されたカメラ位置や表示設定は保持しておき、準備ができた時点で反映します。
 */
public class MapManager implements DefaultLifecycleObserver {

    private static final String TAG = "MapManager";

    /**
     * 現在地ピン (レーダーピン) のマーカーID
     */
    public static final String KEY_RADAR_PIN = "current_pin";

    /** 半径円の色 */
    private static final int CIRCLE_STROKE_COLOR = 0xCC1E88E5;
    private static final int CIRCLE_FILL_COLOR = 0x221E88E5;
    /** 日本の輪郭線の色 */
    private static final int OUTLINE_COLOR = 0x99FFFFFF;
    /** 中心ガイドの色 */
    private static final int GUIDE_COLOR = 0xFF1E88E5;

    /** 地球の赤道周長を 256 で割った値 (ズーム 0 での 1px あたりのメートル) */
    private static final double METERS_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    private static final int STATE_DESTROYED = 0;
    private static final int STATE_CREATED = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_RESUMED = 3;

    /**
     * 吹き出しの View を作成するファクトリ
     */
    public interface InfoWindowFactory {
        @Nullable
        View onCreateInfoWindow(@NonNull Marker marker);
    }

    /**
     * カメラの移動が止まったときのリスナー
     */
    public interface OnCameraIdleListener {
        /**
         * @param moved 前回停止した位置から動いたかどうか
         * @param moveReason 移動開始の理由 ({@link GoogleMap.OnCameraMoveStartedListener} の REASON_*)
         */
        void onCameraIdle(boolean moved, int moveReason);
    }

    /**
     * 吹き出しが開かれたときのリスナー
     */
    public interface OnInfoWindowOpenListener {
        void onInfoWindowOpen(@NonNull Marker marker);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mState = STATE_DESTROYED;
    @Nullable private Bundle mSavedState;
    @Nullable private MapView mMapView;
    @Nullable private GoogleMap mGoogleMap;
    @Nullable private OnMapReadyCallback mReadyCallback;

    @Nullable private MarkerManager mMarkerManager;
    @Nullable private PolygonManager mPolygonManager;
    @Nullable private PolylineManager mPolylineManager;
    @Nullable private GroundOverlayManager mGroundOverlayManager;

    // カメラ
    @NonNull private CameraPosition mLastCamera = CameraPosition.fromLatLngZoom(new LatLng(0.0, 0.0), 0.0f);
    @Nullable private Supplier<CameraUpdate> mPendingCameraUpdate;
    @Nullable private Consumer<Boolean> mPendingCameraCallback;
    @Nullable private CameraPosition mLastIdleCamera;
    private int mLastMoveReason = 0;
    private boolean mCameraMoving = false;

    // 表示設定 (地図の準備ができるたびに反映する)
    private int mMapType = GoogleMap.MAP_TYPE_NORMAL;
    @Nullable private MapStyleOptions mMapStyle;
    private float mMaxZoom = -1.0f;
    private boolean mGestureEnabled = true;
    private final int[] mPadding = new int[4];
    private int mDarkness = 0;
    private float mTileTransparency = 0.0f;
    private boolean mShowJapanOutline = false;
    private boolean mShowAnimationTile = true;

    // 地図上のオブジェクト
    private final Map<String, Marker> mMarkers = new LinkedHashMap<>();
    private final List<Marker> mAnonymousMarkers = new ArrayList<>();
    private final Map<String, TileOverlay> mTiles = new LinkedHashMap<>();
    private final List<TileOverlay> mAnimationTiles = new ArrayList<>();
    private int mAnimationTileIndex = -1;
    @Nullable private TileOverlay mDarknessOverlay;
    @Nullable private Outline mJapanOutline;
    @Nullable private Circle mCenterCircle;
    @Nullable private Circle mReportModeCircle;
    @Nullable private Marker mGuideMarker;
    private boolean mDrawCenterGuide = false;
    @Nullable private LatLng mCustomGuidePosition;
    @Nullable private Marker mInfoWindowMarker;
    @Nullable private CameraPosition mCameraPositionToWebMap;

    // リスナー
    @Nullable private InfoWindowFactory mInfoWindowFactory;
    private final List<GoogleMap.OnCameraMoveStartedListener> mCameraMoveStartedListeners = new ArrayList<>();
    private final List<GoogleMap.OnCameraMoveListener> mCameraMoveListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> mCameraIdleListeners = new ArrayList<>();
    private final List<GoogleMap.OnMapClickListener> mMapClickListeners = new ArrayList<>();
    private final List<GoogleMap.OnMapLongClickListener> mMapLongClickListeners = new ArrayList<>();
    private final List<GoogleMap.OnMarkerClickListener> mMarkerClickListeners = new ArrayList<>();
    private final List<GoogleMap.OnInfoWindowClickListener> mInfoWindowClickListeners = new ArrayList<>();
    private final List<GoogleMap.OnInfoWindowCloseListener> mInfoWindowCloseListeners = new ArrayList<>();
    private final List<OnInfoWindowOpenListener> mInfoWindowOpenListeners = new ArrayList<>();
    private final List<GoogleMap.OnPoiClickListener> mPoiClickListeners = new ArrayList<>();
    private final List<TappableMapView.OnMapViewClickListener> mMapViewClickListeners = new ArrayList<>();

    public MapManager(@NonNull final Context context) {
        mContext = context;
    }

    //region ライフサイクル

    public void onCreate(@Nullable final Bundle savedInstanceState) {
        mSavedState = savedInstanceState;
        mState = STATE_CREATED;
    }

    /**
     * MapView に結び付けます。既に別の MapView に結び付いている場合はそちらを先に切り離します。
     *
     * @param callback 地図の準備ができたときに呼ばれるコールバック
     */
    public void attach(@NonNull final MapView view, @Nullable final Bundle savedInstanceState, @Nullable final OnMapReadyCallback callback) {
        if (mMapView != null) {
            detach();
        }
        Logger.v(TAG, "attach(): state = %d", mState);
        mMapView = view;
        mReadyCallback = callback;
        view.onCreate(savedInstanceState != null ? savedInstanceState : mSavedState);
        if (mState >= STATE_STARTED) view.onStart();
        if (mState >= STATE_RESUMED) view.onResume();
        if (view instanceof TappableMapView) {
            ((TappableMapView) view).setListener((x, y) -> {
                for (TappableMapView.OnMapViewClickListener listener : new ArrayList<>(mMapViewClickListeners)) {
                    listener.onMapViewTap(x, y);
                }
            });
        }
        view.getMapAsync(map -> {
            // 準備完了前に切り離された場合は何もしない
            if (mMapView != view) return;
            onMapReady(map);
        });
    }

    /**
     * MapView から切り離します。地図上のオブジェクトは破棄され、カメラ位置と表示設定は保持されます。
     */
    public void detach() {
        final MapView view = mMapView;
        if (view == null) return;
        Logger.v(TAG, "detach()");
        if (mGoogleMap != null) {
            mLastCamera = mGoogleMap.getCameraPosition();
        }
        if (view instanceof TappableMapView) {
            ((TappableMapView) view).setListener(null);
        }
        if (mJapanOutline != null) {
            mJapanOutline.remove();
            mJapanOutline = null;
        }
        mMarkers.clear();
        mAnonymousMarkers.clear();
        mTiles.clear();
        mAnimationTiles.clear();
        mAnimationTileIndex = -1;
        mDarknessOverlay = null;
        mCenterCircle = null;
        mReportModeCircle = null;
        mGuideMarker = null;
        mInfoWindowMarker = null;
        mMarkerManager = null;
        mPolygonManager = null;
        mPolylineManager = null;
        mGroundOverlayManager = null;
        mGoogleMap = null;
        mMapView = null;
        mReadyCallback = null;
        mCameraMoving = false;

        if (mState >= STATE_RESUMED) view.onPause();
        if (mState >= STATE_STARTED) view.onStop();
        view.onDestroy();
    }

    public void onStart() {
        mState = STATE_STARTED;
        if (mMapView != null) mMapView.onStart();
    }

    public void onResume() {
        mState = STATE_RESUMED;
        if (mMapView != null) mMapView.onResume();
    }

    public void onPause() {
        mState = STATE_STARTED;
        if (mMapView != null) mMapView.onPause();
    }

    public void onStop() {
        mState = STATE_CREATED;
        if (mMapView != null) mMapView.onStop();
    }

    public void onDestroy() {
        detach();
        mState = STATE_DESTROYED;
    }

    public void onLowMemory() {
        if (mMapView != null) mMapView.onLowMemory();
    }

    @Override
    public void onStart(@NonNull final LifecycleOwner owner) {
        onStart();
    }

    @Override
    public void onResume(@NonNull final LifecycleOwner owner) {
        onResume();
    }

    @Override
    public void onPause(@NonNull final LifecycleOwner owner) {
        onPause();
    }

    @Override
    public void onStop(@NonNull final LifecycleOwner owner) {
        onStop();
    }

    @Override
    public void onDestroy(@NonNull final LifecycleOwner owner) {
        onDestroy();
    }

    private void onMapReady(@NonNull final GoogleMap map) {
        Logger.d(TAG, "onMapReady()");
        mGoogleMap = map;

        // コレクションの管理クラスは生成時に地図のリスナーを登録するため、自前のリスナーはその後に登録する
        mMarkerManager = new MarkerManager(map);
        mPolygonManager = new PolygonManager(map);
        mPolylineManager = new PolylineManager(map);
        mGroundOverlayManager = new GroundOverlayManager(map);
        mHandler.post(() -> {
            if (mGoogleMap == map) installListeners(map);
        });

        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(mGestureEnabled);
        map.setMapType(mMapType);
        map.setMapStyle(mMapStyle);
        if (mMaxZoom > 0) map.setMaxZoomPreference(mMaxZoom);
        map.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);

        final Consumer<Boolean> callback = mPendingCameraCallback;
        final Supplier<CameraUpdate> update = mPendingCameraUpdate;
        mPendingCameraUpdate = null;
        mPendingCameraCallback = null;
        map.moveCamera(update != null ? update.get() : CameraUpdateFactory.newCameraPosition(mLastCamera));
        mLastCamera = map.getCameraPosition();

        applyDarkness();
        applyJapanOutline();
        applyGuide();

        if (callback != null) callback.accept(false);
        if (mReadyCallback != null) mReadyCallback.onMapReady(map);
    }

    private void installListeners(@NonNull final GoogleMap map) {
        map.setOnCameraMoveStartedListener(reason -> {
            mCameraMoving = true;
            mLastMoveReason = reason;
            for (GoogleMap.OnCameraMoveStartedListener listener : new ArrayList<>(mCameraMoveStartedListeners)) {
                listener.onCameraMoveStarted(reason);
            }
        });
        map.setOnCameraMoveListener(() -> {
            mLastCamera = map.getCameraPosition();
            if (mDrawCenterGuide && mCustomGuidePosition == null && mGuideMarker != null) {
                mGuideMarker.setPosition(mLastCamera.target);
            }
            for (GoogleMap.OnCameraMoveListener listener : new ArrayList<>(mCameraMoveListeners)) {
                listener.onCameraMove();
            }
        });
        map.setOnCameraIdleListener(() -> {
            final CameraPosition camera = map.getCameraPosition();
            final boolean moved = (mLastIdleCamera == null) || !mLastIdleCamera.equals(camera);
            mLastIdleCamera = camera;
            mLastCamera = camera;
            mCameraMoving = false;
            applyGuide();
            for (OnCameraIdleListener listener : new ArrayList<>(mCameraIdleListeners)) {
                listener.onCameraIdle(moved, mLastMoveReason);
            }
        });
        map.setOnMapClickListener(latLng -> {
            for (GoogleMap.OnMapClickListener listener : new ArrayList<>(mMapClickListeners)) {
                listener.onMapClick(latLng);
            }
        });
        map.setOnMapLongClickListener(latLng -> {
            for (GoogleMap.OnMapLongClickListener listener : new ArrayList<>(mMapLongClickListeners)) {
                listener.onMapLongClick(latLng);
            }
        });
        map.setOnPoiClickListener(poi -> {
            for (GoogleMap.OnPoiClickListener listener : new ArrayList<>(mPoiClickListeners)) {
                listener.onPoiClick(poi);
            }
        });
        map.setOnMarkerClickListener(marker -> {
            // 中心ガイドはタップの対象外
            if (marker.equals(mGuideMarker)) return true;
            if (mMarkerManager != null && mMarkerManager.onMarkerClick(marker)) return true;
            for (GoogleMap.OnMarkerClickListener listener : new ArrayList<>(mMarkerClickListeners)) {
                if (listener.onMarkerClick(marker)) return true;
            }
            return false;
        });
        map.setOnInfoWindowClickListener(marker -> {
            if (mMarkerManager != null) mMarkerManager.onInfoWindowClick(marker);
            for (GoogleMap.OnInfoWindowClickListener listener : new ArrayList<>(mInfoWindowClickListeners)) {
                listener.onInfoWindowClick(marker);
            }
        });
        map.setOnInfoWindowCloseListener(marker -> {
            if (marker.equals(mInfoWindowMarker)) mInfoWindowMarker = null;
            for (GoogleMap.OnInfoWindowCloseListener listener : new ArrayList<>(mInfoWindowCloseListeners)) {
                listener.onInfoWindowClose(marker);
            }
        });
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Nullable
            @Override
            public View getInfoWindow(@NonNull final Marker marker) {
                // 吹き出しを表示する直前に呼ばれるので、ここで表示中のマーカーを記録する
                mInfoWindowMarker = marker;
                for (OnInfoWindowOpenListener listener : new ArrayList<>(mInfoWindowOpenListeners)) {
                    listener.onInfoWindowOpen(marker);
                }
                View view = (mInfoWindowFactory != null) ? mInfoWindowFactory.onCreateInfoWindow(marker) : null;
                if (view == null && mMarkerManager != null) {
                    view = mMarkerManager.getInfoWindow(marker);
                }
                return view;
            }

            @Nullable
            @Override
            public View getInfoContents(@NonNull final Marker marker) {
                return (mMarkerManager != null) ? mMarkerManager.getInfoContents(marker) : null;
            }
        });
    }

    //endregion

    //region 地図

    @Nullable
    public GoogleMap getGoogleMap() {
        return mGoogleMap;
    }

    @NonNull
    public GoogleMap requireGoogleMap() {
        if (mGoogleMap == null) throw new IllegalStateException("GoogleMapの準備ができていません");
        return mGoogleMap;
    }

    public boolean isReady() {
        return mMapView != null && mGoogleMap != null;
    }

    public boolean isMapReady() {
        return mGoogleMap != null;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(final int mapType) {
        mMapType = mapType;
        if (mGoogleMap != null) mGoogleMap.setMapType(mapType);
    }

    public void setCustomMapStyle(@Nullable final MapStyleOptions style) {
        mMapStyle = style;
        if (mGoogleMap != null) mGoogleMap.setMapStyle(style);
    }

    public boolean isGestureEnabled() {
        return mGestureEnabled;
    }

    public void setGestureEnabled(final boolean enabled) {
        mGestureEnabled = enabled;
        if (mGoogleMap != null) mGoogleMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    public void setPadding(final int left, final int top, final int right, final int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        if (mGoogleMap != null) mGoogleMap.setPadding(left, top, right, bottom);
    }

    /**
     * @return 背景を暗くする割合 (0〜100)
     */
    public int getDarkness() {
        return mDarkness;
    }

    public void setDarkness(final int darkness) {
        mDarkness = Math.max(0, Math.min(100, darkness));
        applyDarkness();
    }

    /**
     * @return タイルの透過率 (0: 不透明〜1: 透明)
     */
    public float getTileTransparency() {
        return mTileTransparency;
    }

    public void setTileTransparency(final float transparency) {
        mTileTransparency = transparency;
        for (TileOverlay tile : mTiles.values()) {
            tile.setTransparency(transparency);
        }
        if (0 <= mAnimationTileIndex && mAnimationTileIndex < mAnimationTiles.size()) {
            mAnimationTiles.get(mAnimationTileIndex).setTransparency(transparency);
        }
    }

    public boolean getShowJapanOutline() {
        return mShowJapanOutline;
    }

    public void setShowJapanOutline(final boolean show) {
        mShowJapanOutline = show;
        applyJapanOutline();
    }

    private void applyDarkness() {
        final GoogleMap map = mGoogleMap;
        if (map == null) return;
        if (mDarkness <= 0) {
            if (mDarknessOverlay != null) {
                mDarknessOverlay.remove();
                mDarknessOverlay = null;
            }
            return;
        }
        if (mDarknessOverlay == null) {
            // 背景地図の上、レーダーなどのタイルの下に黒い膜を敷く
            mDarknessOverlay = map.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(new SolidTileProvider(Color.BLACK))
                    .zIndex(-1.0f));
        }
        if (mDarknessOverlay != null) {
            mDarknessOverlay.setTransparency(1.0f - mDarkness / 100.0f);
        }
    }

    private void applyJapanOutline() {
        final GoogleMap map = mGoogleMap;
        if (map == null) return;
        if (mShowJapanOutline && mJapanOutline == null) {
            mJapanOutline = new Outline(mContext, R.raw.japan_outline);
            mJapanOutline.renderAsyncTo(map, new PolylineOptions()
                    .color(OUTLINE_COLOR)
                    .width(mContext.getResources().getDisplayMetrics().density * 1.5f)
                    .zIndex(1.0f));
        }
        if (mJapanOutline != null) {
            mJapanOutline.setVisible(mShowJapanOutline);
        }
    }

    //endregion

    //region カメラ

    @NonNull
    public CameraPosition getCamera() {
        return (mGoogleMap != null) ? mGoogleMap.getCameraPosition() : mLastCamera;
    }

    @NonNull
    public LatLng getCurrentCenter() {
        return getCamera().target;
    }

    public float getCurrentZoom() {
        return getCamera().zoom;
    }

    public boolean isCameraMoving() {
        return mCameraMoving;
    }

    public void cancelCameraMoving() {
        if (mGoogleMap != null) mGoogleMap.stopAnimation();
    }

    /**
     * Web 地図側のカメラ位置。設定すると地図のカメラを即座にその位置へ合わせます。
     */
    @Nullable
    public CameraPosition getCameraPositionToWebMap() {
        return mCameraPositionToWebMap;
    }

    public void setCameraPositionToWebMap(@Nullable final CameraPosition position) {
        mCameraPositionToWebMap = position;
        if (position != null) {
            applyCamera(() -> CameraUpdateFactory.newCameraPosition(position), 0, null);
        }
    }

    public void moveCameraTo(@NonNull final LatLng latLng) {
        moveCameraTo(latLng, (Consumer<Boolean>) null);
    }

    public void moveCameraTo(@NonNull final LatLng latLng, @Nullable final Consumer<Boolean> callback) {
        applyCamera(() -> CameraUpdateFactory.newLatLng(latLng), -1, callback);
    }

    public void moveCameraTo(@NonNull final LatLng latLng, final float zoom) {
        moveCameraTo(latLng, zoom, (Consumer<Boolean>) null);
    }

    public void moveCameraTo(@NonNull final LatLng latLng, final float zoom, @Nullable final Consumer<Boolean> callback) {
        applyCamera(() -> CameraUpdateFactory.newLatLngZoom(latLng, zoom), -1, callback);
    }

    public void moveCameraTo(@NonNull final LatLng latLng, final float zoom, final int durationMs) {
        moveCameraTo(latLng, zoom, durationMs, null);
    }

    /**
     * @param durationMs カメラ移動にかける時間。0 の場合はアニメーションせずに移動します
     * @param callback 移動が終わったときに、キャンセルされたかどうかを受け取るコールバック
     */
    public void moveCameraTo(@NonNull final LatLng latLng, final float zoom, final int durationMs, @Nullable final Consumer<Boolean> callback) {
        applyCamera(() -> CameraUpdateFactory.newLatLngZoom(latLng, zoom), durationMs, callback);
    }

    public void moveCameraTo(final float zoom, final int durationMs, @Nullable final Consumer<Boolean> callback) {
        applyCamera(() -> CameraUpdateFactory.zoomTo(zoom), durationMs, callback);
    }

    public void zoomIn() {
        zoomIn(null);
    }

    public void zoomIn(@Nullable final Consumer<Boolean> callback) {
        if (mGoogleMap == null) return;
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn(), new ZoomInCallback(callback));
    }

    public void zoomOut() {
        zoomOut(null);
    }

    public void zoomOut(@Nullable final Consumer<Boolean> callback) {
        if (mGoogleMap == null) return;
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut(), new ZoomOutCallback(callback));
    }

    public float getMaxZoom() {
        return (mMaxZoom > 0) ? mMaxZoom : (mGoogleMap != null ? mGoogleMap.getMaxZoomLevel() : 21.0f);
    }

    public void setMaxZoom(final float maxZoom) {
        mMaxZoom = maxZoom;
        if (mGoogleMap != null) {
            mGoogleMap.setMaxZoomPreference(maxZoom);
            animateCameraIfOverLimit(maxZoom);
        }
    }

    /**
     * 現在のズームが上限を超えていれば上限までズームアウトします。
     */
    public boolean animateCameraIfOverLimit(final float limit) {
        if (mGoogleMap != null && limit < mGoogleMap.getCameraPosition().zoom) {
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(limit));
            return true;
        }
        return false;
    }

    private void applyCamera(@NonNull final Supplier<CameraUpdate> update, final int durationMs, @Nullable final Consumer<Boolean> callback) {
        final GoogleMap map = mGoogleMap;
        if (map == null) {
            // 準備ができた時点で反映する。先に保持していた移動はキャンセル扱い
            if (mPendingCameraCallback != null) mPendingCameraCallback.accept(true);
            mPendingCameraUpdate = update;
            mPendingCameraCallback = callback;
            return;
        }
        if (durationMs == 0) {
            map.moveCamera(update.get());
            mLastCamera = map.getCameraPosition();
            if (callback != null) callback.accept(false);
        } else if (durationMs < 0) {
            map.animateCamera(update.get(), new MoveCameraCallback1(callback));
        } else {
            map.animateCamera(update.get(), durationMs, new MoveCameraCallback2(callback));
        }
    }

    /**
     * 表示領域の短い辺に直径 2 × [meters] が収まるズームレベルを返します。
     */
    public float getZoomLevel(final float meters) {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (mMapView != null && mMapView.getWidth() > 0 && mMapView.getHeight() > 0) {
            width = mMapView.getWidth();
            height = mMapView.getHeight();
        }
        final double sizeDp = Math.min(width, height) / (double) metrics.density;
        final double latitude = Math.toRadians(getCurrentCenter().latitude);
        final double zoom = Math.log(METERS_PER_PIXEL_AT_ZOOM_0 * Math.cos(latitude) * sizeDp / (2.0 * meters)) / Math.log(2.0);
        return (float) zoom;
    }

    /**
     * 画面上の座標 (px) に対応する地図上の位置を返します。地図の準備前は null
     */
    @Nullable
    public LatLng getMapLocation(final int x, final int y) {
        if (mGoogleMap == null) return null;
        return mGoogleMap.getProjection().fromScreenLocation(new Point(x, y));
    }

    /**
     * 地図上の位置に対応する画面上の座標 (px) を返します。地図の準備前は null
     */
    @Nullable
    public PointF getScreenPosition(@NonNull final LatLng latLng) {
        if (mGoogleMap == null) return null;
        final Point point = mGoogleMap.getProjection().toScreenLocation(latLng);
        return new PointF(point.x, point.y);
    }

    //endregion

    //region ガイド・円

    public boolean isDrawCenterGuide() {
        return mDrawCenterGuide;
    }

    public boolean getDrawCenterGuide() {
        return mDrawCenterGuide;
    }

    /**
     * 地図の中心にガイドを表示するかどうか
     */
    public void setDrawCenterGuide(final boolean draw) {
        mDrawCenterGuide = draw;
        mCustomGuidePosition = null;
        applyGuide();
    }

    /**
     * 指定した位置にガイドを表示します。カメラが動いてもその位置に留まります。
     */
    public void drawCustomGuide(@NonNull final LatLng position) {
        mDrawCenterGuide = true;
        mCustomGuidePosition = position;
        applyGuide();
    }

    private void applyGuide() {
        final GoogleMap map = mGoogleMap;
        if (map == null) return;
        if (!mDrawCenterGuide) {
            if (mGuideMarker != null) {
                mGuideMarker.remove();
                mGuideMarker = null;
            }
            return;
        }
        final LatLng position = (mCustomGuidePosition != null) ? mCustomGuidePosition : map.getCameraPosition().target;
        if (mGuideMarker == null) {
            mGuideMarker = map.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(createGuideBitmap()))
                    .anchor(0.5f, 0.5f)
                    .zIndex(Float.MAX_VALUE));
        } else {
            mGuideMarker.setPosition(position);
        }
    }

    private Bitmap createGuideBitmap() {
        final float density = mContext.getResources().getDisplayMetrics().density;
        final int size = (int) (24 * density);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(GUIDE_COLOR);
        paint.setStrokeWidth(2 * density);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(size / 2f, 0, size / 2f, size, paint);
        canvas.drawLine(0, size / 2f, size, size / 2f, paint);
        return bitmap;
    }

    /**
     * 地図の中心を中心とする円を描画します。
     *
     * @param radiusKm 半径 (km)。null または 0 以下の場合は描画しません
     */
    public void drawCenterCircle(@Nullable final Integer radiusKm) {
        removeCenterCircle();
        if (mGoogleMap == null || radiusKm == null || radiusKm <= 0) return;
        mCenterCircle = mGoogleMap.addCircle(createCircleOptions(getCurrentCenter(), radiusKm));
    }

    public void removeCenterCircle() {
        if (mCenterCircle != null) {
            mCenterCircle.remove();
            mCenterCircle = null;
        }
    }

    /**
     * リポート選択モード用の半径円を描画します。
     *
     * @param radiusKm 半径 (km)
     */
    public void drawReportModeCircle(final int radiusKm, @NonNull final LatLng center) {
        removeReportModeCircle();
        if (mGoogleMap == null || radiusKm <= 0) return;
        mReportModeCircle = mGoogleMap.addCircle(createCircleOptions(center, radiusKm));
    }

    public void removeReportModeCircle() {
        if (mReportModeCircle != null) {
            mReportModeCircle.remove();
            mReportModeCircle = null;
        }
    }

    private CircleOptions createCircleOptions(@NonNull final LatLng center, final int radiusKm) {
        return new CircleOptions()
                .center(center)
                .radius(radiusKm * 1000.0)
                .strokeColor(CIRCLE_STROKE_COLOR)
                .strokeWidth(mContext.getResources().getDisplayMetrics().density * 2)
                .fillColor(CIRCLE_FILL_COLOR);
    }

    //endregion

    //region マーカー

    /**
     * 表示中の吹き出しのマーカー
     */
    @Nullable
    public Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    public void setInfoWindowFactory(@Nullable final InfoWindowFactory factory) {
        mInfoWindowFactory = factory;
    }

    @Nullable
    public Marker addMarker(@NonNull final MarkerOptions options) {
        if (mGoogleMap == null) return null;
        final Marker marker = mGoogleMap.addMarker(options);
        if (marker != null) mAnonymousMarkers.add(marker);
        return marker;
    }

    @Nullable
    public Marker addMarker(@NonNull final MarkerOptions options, @Nullable final Object tag) {
        final Marker marker = addMarker(options);
        if (marker != null) marker.setTag(tag);
        return marker;
    }

    /**
     * ID 付きでマーカーを追加します。同じ ID のマーカーは置き換えられます。
     */
    @Nullable
    public Marker addMarker(@NonNull final String id, @NonNull final MarkerOptions options) {
        return addMarker(id, options, true);
    }

    /**
     * ID 付きでマーカーを追加します。
     *
     * @param replace 同じ ID のマーカーがある場合に置き換えるかどうか。false の場合は既存のマーカーを返します
     */
    @Nullable
    public Marker addMarker(@NonNull final String id, @NonNull final MarkerOptions options, final boolean replace) {
        final Marker existing = mMarkers.get(id);
        if (existing != null) {
            if (!replace) return existing;
            removeMarker(id);
        }
        if (mGoogleMap == null) return null;
        final Marker marker = mGoogleMap.addMarker(options);
        if (marker != null) mMarkers.put(id, marker);
        return marker;
    }

    @Nullable
    public Marker addMarker(@NonNull final String id, @NonNull final MarkerOptions options, @Nullable final Object tag) {
        final Marker marker = addMarker(id, options, true);
        if (marker != null) marker.setTag(tag);
        return marker;
    }

    @Nullable
    public Marker getMarker(@Nullable final String id) {
        return (id != null) ? mMarkers.get(id) : null;
    }

    public boolean containsMarker(@Nullable final String id) {
        return id != null && mMarkers.containsKey(id);
    }

    public void removeMarker(@Nullable final String id) {
        if (id == null) return;
        final Marker marker = mMarkers.remove(id);
        if (marker != null) removeFromMap(marker);
    }

    public void removeMarkers(@NonNull final Collection<String> ids) {
        for (String id : new ArrayList<>(ids)) {
            removeMarker(id);
        }
    }

    /**
     * このクラスで追加したマーカーをすべて削除します (クラスタやコレクションのマーカーは対象外)。
     */
    public void clearAllMarkers() {
        for (Iterator<Marker> it = mMarkers.values().iterator(); it.hasNext(); ) {
            removeFromMap(it.next());
            it.remove();
        }
        for (Marker marker : mAnonymousMarkers) {
            removeFromMap(marker);
        }
        mAnonymousMarkers.clear();
    }

    private void removeFromMap(@NonNull final Marker marker) {
        if (marker.equals(mInfoWindowMarker)) mInfoWindowMarker = null;
        marker.remove();
    }

    //endregion

    //region タイル

    /**
     * キー付きでタイルを追加します。同じキーのタイルは置き換えられます。
     */
    @Nullable
    public TileOverlay addTile(@NonNull final String key, @NonNull final TileOverlayOptions options) {
        final TileOverlay old = mTiles.remove(key);
        if (old != null) old.remove();
        if (mGoogleMap == null) return null;
        final TileOverlay tile = mGoogleMap.addTileOverlay(options.transparency(mTileTransparency));
        if (tile != null) mTiles.put(key, tile);
        return tile;
    }

    @Nullable
    public TileOverlay getTile(@NonNull final String key) {
        return mTiles.get(key);
    }

    public void clearTile() {
        for (TileOverlay tile : mTiles.values()) {
            tile.remove();
        }
        mTiles.clear();
    }

    /**
     * アニメーション用のタイル (時系列のコマ) を追加します。すべて非表示で追加され、{@link #seekAnimationTile} で表示します。
     */
    public void addAnimationTile(@NonNull final List<TileOverlayOptions> options) {
        if (mGoogleMap == null) return;
        for (TileOverlayOptions option : options) {
            final TileOverlay tile = mGoogleMap.addTileOverlay(option.visible(false));
            if (tile != null) mAnimationTiles.add(tile);
        }
    }

    /**
     * [position] 番目のコマを表示し、その後ろ [preload] コマを透明のまま読み込ませます。
     */
    public void seekAnimationTile(final int position, final int preload) {
        mAnimationTileIndex = position;
        for (int i = 0; i < mAnimationTiles.size(); i++) {
            final TileOverlay tile = mAnimationTiles.get(i);
            if (i == position) {
                tile.setTransparency(mTileTransparency);
                tile.setVisible(mShowAnimationTile);
            } else if (position < i && i <= position + preload) {
                tile.setTransparency(1.0f);
                tile.setVisible(mShowAnimationTile);
            } else {
                tile.setVisible(false);
            }
        }
    }

    public void setShowAnimationTile(final boolean show) {
        mShowAnimationTile = show;
        if (!show) {
            for (TileOverlay tile : mAnimationTiles) {
                tile.setVisible(false);
            }
        } else if (0 <= mAnimationTileIndex) {
            seekAnimationTile(mAnimationTileIndex, 0);
        }
    }

    public void clearAnimationTile() {
        for (TileOverlay tile : mAnimationTiles) {
            tile.remove();
        }
        mAnimationTiles.clear();
        mAnimationTileIndex = -1;
    }

    /**
     * 一色で塗りつぶしたタイルを返す {@link TileProvider}
     */
    private static final class SolidTileProvider implements TileProvider {
        private static final int SIZE = 256;
        private final byte[] mData;

        SolidTileProvider(final int color) {
            final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            mData = out.toByteArray();
        }

        @NonNull
        @Override
        public Tile getTile(final int x, final int y, final int zoom) {
            return new Tile(SIZE, SIZE, mData);
        }
    }

    //endregion

    //region レイヤー

    @NonNull
    public GeoJsonLayer newGeoJsonLayer(@NonNull final JSONObject json) {
        return new GeoJsonLayer(requireGoogleMap(), json, mMarkerManager, mPolygonManager, mPolylineManager, mGroundOverlayManager);
    }

    @NonNull
    public <T extends ClusterItem> ClusterManager<T> newClusterManager() {
        return new ClusterManager<>(mContext, requireGoogleMap(), requireMarkerManager());
    }

    @NonNull
    public MarkerManager.Collection newMarkerCollection() {
        return requireMarkerManager().newCollection();
    }

    @NonNull
    private MarkerManager requireMarkerManager() {
        if (mMarkerManager == null) throw new IllegalStateException("GoogleMapの準備ができていません");
        return mMarkerManager;
    }

    //endregion

    //region リスナー

    public void addOnCameraMoveStartedListener(@NonNull final GoogleMap.OnCameraMoveStartedListener listener) {
        mCameraMoveStartedListeners.add(listener);
    }

    public void addOnCameraMoveListener(@NonNull final GoogleMap.OnCameraMoveListener listener) {
        mCameraMoveListeners.add(listener);
    }

    public void addOnCameraIdleListener(@NonNull final OnCameraIdleListener listener) {
        mCameraIdleListeners.add(listener);
    }

    public void addOnMapClickListener(@NonNull final GoogleMap.OnMapClickListener listener) {
        mMapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(@NonNull final GoogleMap.OnMapLongClickListener listener) {
        mMapLongClickListeners.add(listener);
    }

    public void addOnMarkerClickListener(@NonNull final GoogleMap.OnMarkerClickListener listener) {
        mMarkerClickListeners.add(listener);
    }

    public void addOnInfoWindowClickListener(@NonNull final GoogleMap.OnInfoWindowClickListener listener) {
        mInfoWindowClickListeners.add(listener);
    }

    public void addOnInfoWindowCloseListener(@NonNull final GoogleMap.OnInfoWindowCloseListener listener) {
        mInfoWindowCloseListeners.add(listener);
    }

    public void addOnInfoWindowOpenListener(@NonNull final OnInfoWindowOpenListener listener) {
        mInfoWindowOpenListeners.add(listener);
    }

    public void addOnPointOfInterestClickListener(@NonNull final GoogleMap.OnPoiClickListener listener) {
        mPoiClickListeners.add(listener);
    }

    public void addOnMapViewClickListener(@NonNull final TappableMapView.OnMapViewClickListener listener) {
        mMapViewClickListeners.add(listener);
    }

    //endregion
}
