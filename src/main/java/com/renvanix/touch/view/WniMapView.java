/*
 * A FrameLayout that shows one area's map image and turns taps into moves between areas. init
 * stores a resource per Area and shows the current area. Each tap goes through gotoNextArea, which
 * reads a pixel of a hidden touch bitmap and then either zooms into a child area through a
 * MapViewAnimationLayer or fades up to the parent. mapState, nextArea and animate are shared by
 * the tap path, the animation callback and setMap. The listener must be set before init, and the
 * layout must be inflated before any map call.
 */
package com.renvanix.touch.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.renvanix.android.util.Bitmaps;
import com.renvanix.touch.R;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.MapResource;
import com.renvanix.touch.util.WNImageClipper;
import com.renvanix.util.Logger;

import java.util.Map;

/**
 * 雨雲レーダー、雷、衛星、天気図、気象警報でビューを出力するために使用されるカスタムビュー
 */
public class WniMapView extends FrameLayout {

    /**
     * changeMapColor compares these packed ARGB values as signed ints, so each MIN/MAX pair covers
     * every packed value between its ends, not per-channel bounds: argb(255,150,0,0) falls in the
     * current-location range.
     */
    private static final int MAP_COLOR_BIWALAKE_MIN = Color.argb(254, 73, 117, 177);
    private static final int MAP_COLOR_BIWALAKE_MAX = Color.argb(255, 62, 109, 172);
    private static final int MAP_COLOR_CURRENT_LOCATION_MIN = Color.argb(255, 146, 204, 122);
    private static final int MAP_COLOR_CURRENT_LOCATION_MAX = Color.argb(255, 169, 215, 149);
    private static final int MAP_COLOR_OTHER_LOCATION = Color.argb(255, 198, 230, 184);

    /**
     * Colour resource ids resolved in changeMapColor; they take effect only after setMapColor sets
     * mMapNeedCustomColor.
     */
    private int mPrimaryColorResID;
    private int mSecondaryColorResID;
    private boolean mMapNeedCustomColor = false;

    public enum MapState {
        CHANGING, STEADY
    }

    /**
     * CHANGING from an approved tap until setMapTouchArea finishes; gotoNextArea ignores taps
     * meanwhile.
     */
    private MapState mapState = MapState.STEADY;
    protected Area rootArea;
    private Area currentArea;
    /**
     * Area whose touch bitmap is loaded; setMap resets it to NO_AREA to force a reload.
     */
    private Area tapMapId;
    /**
     * For each area, fullMap is the displayed image and targetMap the touch bitmap.
     */
    private Map<Area, MapResource> mapResource;
    /**
     * True after a tap resolved on the touch bitmap (zoom), false for moves up (fade).
     */
    private boolean animate = false;
    private ImageView mAreaMap;
    private ImageView mTouchView;
    private FrameLayout mRootLayout;
    private int mContainerWidth;
    private int mContainerHeight;
    private int mapWidth = 0;
    private int mapHeight = 0;
    private Bitmap mapImageArea;
    private Bitmap mapTouchArea;
    private Bitmap bmp;
    private MapAreaListener mapListener;
    private MapViewAnimationLayer mapViewAnimationLayer;
    /**
     * Target of a pending change; the zoom callback reads it when the animation ends.
     */
    protected Area nextArea;
    private Type mType;

    public enum Type {
        RADAR, THUNDER, @Deprecated
        SATELLITE, WEATHER, LIVECAMERA, WARNING
    }


    public WniMapView(Context context) {
        super(context);
    }

    public WniMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WniMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes colour resource ids, not colour values; call before init or setMap for the recolour to
     * apply.
     */
    public void setMapColor(final int primaryColorResID, final int secondaryColorResID) {
        mPrimaryColorResID = primaryColorResID;
        mSecondaryColorResID = secondaryColorResID;
        mMapNeedCustomColor = true;
    }

    /**
     * 初期化
     *
     * @param mapResource      マップデータ
     * @param rootArea         ルートエリア
     * @param currentArea      上陸ポイント
     * @param type             マップの種類
     * @param containerWidth   コンテナの幅
     * @param containerHeight  コンテナの高さ
     */
    public void init(Map<Area, MapResource> mapResource,
                                     Area rootArea,
                                     Area currentArea,
                                     Type type,
                                     int containerWidth, int containerHeight) {

        this.mapResource = mapResource;
        this.rootArea = rootArea;
        this.currentArea = currentArea;
        this.mType = type;
        mContainerWidth = containerWidth;
        mContainerHeight = containerHeight;
        // The first map is shown without a fade; an area lacking a resource is replaced by
        // Area.JAPAN.
        setMap(currentArea, false);

        // mapListener must already be set, or this call and setMap's final callback throw.
        mapListener.onFinishedInflating();
    }

    /**
     * MapViewのレイアウトを設定
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflater attaches through the two-argument addView, which is not overridden, so the
        // layout becomes a direct child while mRootLayout is still null.
        inflate(getContext(), R.layout.widget_wni_map_view, this);

        mTouchView = findViewById(R.id.map_touch_view);
        mAreaMap = findViewById(R.id.area_map);
        mRootLayout = findViewById(R.id.root_layout);
        Logger.d(this, "inflate" );
    }
    /**
     * 引数の地域が、濃淡が一番濃い地域かどうか
     *
     * @param area 地域
     * @return 引数の地域が、濃淡が一番濃い地域かどうか
     */
    public boolean isLeafNode(Area area) {
        // 衛星は別処理
        if (mType == Type.SATELLITE) {
            return (area.getParent() == Area.JAPAN);
        } else {
            int colorCode = area.colorCode;
            // A non-zero last decimal digit, or exactly 90, marks a leaf: 23 and 90 are leaves, 20
            // is not.
            return ((colorCode % 10) > 0) || (colorCode == 90);
        }
    }

    /**
     * 現在の地域が、濃淡が一番濃い地域かどうか
     *
     * @return 現在の地域が、濃淡が一番濃い地域かどうか
     */
    public boolean isCurrentlyAtLeafNode() {
        return isLeafNode(currentArea);
    }

    /**
     * タッチレイヤからタッチポイントを読み取り、次のエリアを決定する
     *
     * @param e Motion Event
     * @return 次のエリア
     */
    private Area getNextArea(MotionEvent e) {
        // Bitmap Recycled Exception の回避
        if (mapTouchArea == null || mapTouchArea.isRecycled()) {
            // With no usable touch bitmap, every tap becomes a move to the parent area.
            animate = false;

            return getBackArea();
        }

        // Container coordinates are scaled to bitmap pixels: a 540-wide bitmap in a 1080-wide
        // container gives 0.5, so x 300 reads pixel 150.
        float scaleWidth = (float) mapTouchArea.getWidth() / mContainerWidth;
        float scaleHeight = (float) mapTouchArea.getHeight() / mContainerHeight;

        Logger.d(this, "mAreaMap Height:%d mTouchArea Height: %d", mAreaMap.getHeight(), mapTouchArea.getHeight());
        int x = (int) (e.getX() * scaleWidth);
        int y = (int) (e.getY() * scaleHeight);
        animate = true;

        Logger.d(this, "Pixel = X:%d Y:%d", x, y);
        // 無効な座標の場合は無視
        if (x <= 0 || y <= 0 || y >= mapTouchArea.getHeight() || x >= mapTouchArea.getWidth()) {
            return Area.NO_AREA;
        }

        int color = mapTouchArea.getPixel(x, y);
        // 色のない領域をタップした場合の処理
        if (color == 0 || Color.green(color) == 0) {
            // 衛星でルート表示中は特別処理
            if ((mType == Type.SATELLITE) && (currentArea == rootArea)) {
                // At the satellite root the zero green value still goes to Area.ofColor instead of
                // counting as empty.
                return Area.ofColor(Color.green(color));
            }
            if (currentArea != rootArea) {
                // Below the root, an empty tap moves up one level; animate false makes
                // gotoNextArea fade instead of zoom.
                animate = false;

                // Go back up node
                return getBackArea();
            } else {
                return Area.NO_AREA;
            }
        }
        return Area.ofColor(Color.green(color));
    }

    /**
     * タッチ判定用の地図画像を設定
     *
     * @param id               次のエリアのID
     * @param targetWidth      タッチ領域の幅
     * @param targetHeight     タッチ領域の高さ
     */
    private void setMapTouchArea(Area id, int targetWidth, int targetHeight) {
        // The same area is already loaded, so the bitmap is kept. Every return path here sets
        // STEADY, which ends a map change.
        if (tapMapId == id) {
            mapState = MapState.STEADY;
            return;
        }
        tapMapId = id;
        if (mapTouchArea != null) {
            Bitmaps.recycle(mapTouchArea);
            mapTouchArea = null;
        }

        // Without a resource the touch bitmap stays null, and later taps fall back to getBackArea.
        if (!mapResource.containsKey(id)) {
            mapState = MapState.STEADY;
            return;
        }

        int resourceID = mapResource.get(id).targetMap;

        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceID);
            mapTouchArea = new WNImageClipper(getResources()).clip(bmp, targetWidth, targetHeight);
        } catch (Exception e) {
            mapTouchArea = null;
        }
        mapState = MapState.STEADY;
    }

    /**
     * WNIマップビュークラスで使用されるすべてのリソースを解放する
     */
    public void destroyView() {
        Bitmaps.recycle(mapTouchArea);
        mapTouchArea = null;

        // The image view is cleared before its bitmap is recycled, so it never draws a recycled
        // bitmap.
        mAreaMap.setImageBitmap(null);

        Bitmaps.recycle(mapImageArea);
        mapImageArea = null;

        Bitmaps.recycle(bmp);
        bmp = null;
    }

    /**
     * 現在の地図ビューフェードアニメーション実行
     */
    private void fadeAnimation() {
        // setMap starts this fade before it swaps the bitmap, so the new map is what fades in over
        // 300 ms.
        ObjectAnimator fade = ObjectAnimator.ofFloat(mAreaMap, "alpha", 0, 1);
        fade.setDuration(300);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        fade.start();
    }

    /**
     * WNIマップビューの地域を設定
     *
     * @param areaId         新しく設定する地域のID
     * @param useFadeEffect  フェードアニメーション実行するかしないか
     */
    public void setMap(Area areaId, boolean useFadeEffect) {
        Logger.d(this, "setmap" );
        if (useFadeEffect) {
            fadeAnimation();
        }

        if (mapResource == null) {
            return;
        }

        // Areas with no resource fall back to Area.JAPAN, which therefore must have an entry.
        if (mapResource.get(areaId) == null) {
            currentArea = Area.JAPAN;
        } else {
            currentArea = areaId;
        }
        Logger.d("Setmap", "mapResource: %d", mapResource.get(currentArea).fullMap );
        bmp = BitmapFactory.decodeResource(getResources(), mapResource.get(currentArea).fullMap);


        WNImageClipper clipper = new WNImageClipper(getResources());
        int targetWidth = mContainerWidth;
        int targetHeight = mContainerHeight;

        // newHeight is the width scale. The map fills the width and keeps its aspect only when
        // that is shorter: 800x600 in 1080x1920 gives 1080x810, 800x2000 keeps 1080x1920.
        float newHeight = ((float) targetWidth) / bmp.getWidth();
        if (bmp.getHeight() * newHeight < mContainerHeight) {
            targetHeight = (int) (newHeight * bmp.getHeight());
        }

        mapWidth = targetWidth;
        mapHeight = targetHeight;
        Logger.d(this, "mapWidth: %d mapHeight: %d", targetWidth, targetHeight);

        // The view still shows this bitmap; recycleBitmapInImageView skips it as already recycled
        // and then clears the view.
        if (mapImageArea != null) {
            mapImageArea.recycle();
        }

        mapImageArea = clipper.clip(bmp, mapWidth, mapHeight);

        if (mMapNeedCustomColor) {
            changeMapColor();
        }

        recycleBitmapInImageView(mAreaMap);
        mAreaMap.setImageBitmap(mapImageArea);



        // Resetting tapMapId forces setMapTouchArea to load this area's touch bitmap and return
        // mapState to STEADY.
        tapMapId = Area.NO_AREA;
        setMapTouchArea(currentArea, targetWidth, targetHeight);

        if (mapViewAnimationLayer != null) {
            mRootLayout.removeView(mapViewAnimationLayer);
        }

        mapListener.onMapFinishedChanging();
    }

    private void changeMapColor() {
        final int primaryColor = ContextCompat.getColor(getContext(), mPrimaryColorResID);
        final int secondaryColor = ContextCompat.getColor(getContext(), mSecondaryColorResID);

        final int width = mapImageArea.getWidth();
        final int height = mapImageArea.getHeight();
        // One int per pixel: a 1080 by 810 map needs 874,800 ints, about 3.5 MB.
        final int[] pixels = new int[width * height];

        mapImageArea.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];

            int alpha = Color.alpha(color);
            if (alpha == 0) {
                continue;
            }

            // Only the exact other-location colour becomes secondary; the current-location range
            // becomes primary; the lake range and partly transparent pixels stay; other opaque
            // pixels turn white.
            if (color == MAP_COLOR_OTHER_LOCATION) {
                pixels[i] = secondaryColor;
            } else if (color >= MAP_COLOR_CURRENT_LOCATION_MIN && color <= MAP_COLOR_CURRENT_LOCATION_MAX) {
                pixels[i] = primaryColor;
            } else if (   (color >= MAP_COLOR_BIWALAKE_MIN && color <= MAP_COLOR_BIWALAKE_MAX)
                    || alpha != 255) {
                // 琵琶湖や透過領域は触らない
            } else {
                pixels[i] = 0xff_ff_ff_ff;
            }
        }
        mapImageArea.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * タッチ位置に応じて次の地域の地図を設定します
     *
     * @param event 発生したイベント
     */
    public void gotoNextArea(MotionEvent event) {
        if (mapState != MapState.STEADY) {
            return;
        }

        // ポイントでエリアを取得
        nextArea = getNextArea(event);
        Logger.d(this, "gotoNextArea:%s", nextArea );
        Logger.d(this, "mMapListener: %s", mapListener.toString() );
        if (nextArea == Area.NO_AREA || nextArea == null) {
            return;
        }

        // 次のエリアのエリア情報取得
        MapResource resource = mapResource.get(nextArea);
        // An area without a resource cannot be shown, so the tap is dropped and nextArea is
        // cleared.
        if (resource == null) {
            nextArea = Area.NO_AREA;
            return;
        }
        if (nextArea == currentArea) return;

        // A zoom may only go to a direct child of the current area; moves up (animate false) skip
        // this check.
        if (nextArea.getParent() != currentArea && animate) {
            nextArea = Area.NO_AREA;
            return;
        }

        // エリア変更のための許可を取得
        boolean allow = mapListener.onMapStartedChanging();
        if (!allow) return;
        mapState = MapState.CHANGING;

        if (!animate) {
            setMap(nextArea, true);
            return;
        }

        mapViewAnimationLayer = (MapViewAnimationLayer) LayoutInflater.from(getContext()).inflate(R.layout.fragment_radar_animation, mRootLayout, false);
        mapViewAnimationLayer.setMapAnimListener(new MapViewAnimationLayer.OnMapAnimListener() {

            @Override
            public void onMapAnimStart() {
                /*Do nothing*/
            }

            @Override
            public void onMapAnimFinish() {
                // nextArea is read when the animation ends; a NO_AREA value at that moment skips
                // the change.
                if (nextArea == Area.NO_AREA) return;
                setMap(nextArea, true);
                if (isLeafNode(nextArea)) {
                    mapListener.onCheckRecommendCount();
                }
                animate = false;
            }
        });

        // ズームアニメーション
        if (currentArea == nextArea) {
            animate = false;
            return;
        }
        try {
            if (mapResource != null && mapResource.containsKey(nextArea)) {
            } else {
                animate = false;
                return;
            }
        } catch (Exception e) {
            return;
        }

        // The layer is attached once and gets the current map size; mapState stays CHANGING until
        // onMapAnimFinish calls setMap.
        if (mapViewAnimationLayer.getParent() == null) {
            mapViewAnimationLayer.setZoomMap(nextArea, currentArea, mapWidth, mapHeight, mapResource);
            mRootLayout.addView(mapViewAnimationLayer);
        }
    }

    /**
     * 以前のエリアを取得します
     */
    public Area getBackArea() {
        // Side effects: clears animate and overwrites nextArea, so goBackArea changes them as
        // well; canGoBack restores them.
        animate = false;
        // NO_AREA is returned at the root, with no current area, or when the parent is NO_AREA or
        // null.
        if (currentArea == null || currentArea == Area.NO_AREA) return Area.NO_AREA;

        // ルートより広域は表示しない
        if (currentArea == rootArea) {
            return Area.NO_AREA;
        }
        // 親エリアを取得します
        if (currentArea.getParent() == Area.NO_AREA) return Area.NO_AREA;

        nextArea = currentArea.getParent();
        if (nextArea != null) {
            return nextArea;
        } else {
            return Area.NO_AREA;
        }
    }

    /**
     * Bitmapのメモリを開放する
     */
    private void recycleBitmapInImageView(ImageView iv) {

        if (iv == null) {
            return;
        }

        try {
            // Non-bitmap drawables fail the cast; the exception is logged and the finally block
            // still clears the view.
            Drawable d = iv.getDrawable();

            if (d == null) {
                return;
            }
            Bitmap bmp = ((BitmapDrawable) d).getBitmap();

            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        } catch (Exception e) {
            Logger.e(this, e);
        } finally {
            iv.setImageDrawable(null);
        }
    }

    /**
     * 前の地域への移動
     */
    public void goBackArea() {
        // Both calls return the same parent. Unlike gotoNextArea, this neither checks mapState nor
        // asks onMapStartedChanging.
        if (getBackArea() == Area.NO_AREA) return;

        setMap(getBackArea(), true);

    }

    /**
     * 前の地域への移動できるかどうかを確認します
     *
     * @return 前の地域への移動できるかどうか
     */
    public boolean canGoBack() {
        Area savedNextArea = nextArea;
        boolean savedAnimate = animate;
        boolean result = !(getBackArea() == Area.NO_AREA);
        nextArea = savedNextArea;
        animate = savedAnimate;
        return result;
    }

    public void setMapAreaListener(MapAreaListener mMapListener) {
        this.mapListener = mMapListener;
    }

    public Area getCurrentArea() {
        return currentArea;
    }

    public MapState getMapState() {
        return mapState;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    @Override
    public void addView(View child) {
        // Only the one-argument forms are forwarded, so children join the inner root layout beside
        // the map.
        mRootLayout.addView(child);
    }

    @Override
    public void removeView(View view) {
        mRootLayout.removeView(view);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mTouchView.setOnTouchListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Every touch event goes to the touch overlay, so other children, such as the zoom layer,
        // get none through normal dispatch.
        return mTouchView.dispatchTouchEvent(ev);
    }

    public int getContainerWidth() {
        return mContainerWidth;
    }

    public int getContainerHeight() {
        return mContainerHeight;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean performClick() {
        // no-op
        return true;
    }

    /**
     * onFinishedInflating ends init, onMapStartedChanging can veto a tap-driven change,
     * onMapFinishedChanging ends each setMap that has resources, and onCheckRecommendCount follows
     * a zoom into a leaf.
     */
    public interface MapAreaListener {

        void onFinishedInflating();

        boolean onMapStartedChanging();

        void onMapFinishedChanging();

        void onCheckRecommendCount();

    }
}
