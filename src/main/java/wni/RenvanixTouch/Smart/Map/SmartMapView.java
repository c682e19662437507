/*
 * Extends the Google Maps view to place one reusable balloon child over an overlay item, and to
 * estimate the ground distances that report refreshing and the zoom limits depend on. Every
 * distance comes from getCircumradiusOfRectangle, which feeds the display radius, the report
 * retrieval radius, the zoom checks and the moved-distance test. The center field is the only
 * state kept between calls: updateCenter stores it, and reportRefreshRequired measures the current
 * map center against it.
 */
package wni.RenvanixTouch.Smart.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

/**
 * MapViewを継承した地図ビュー。<br>
 * 吹き出しの表示と、表示範囲・移動距離の計算をこのクラスにまとめる。
 */
class SmartMapView extends MapView {
    /** {@value} px 吹き出しの向きを決める基準点の画面上のy座標 */
    static final int BALLOON_HEIGHT = 150;
    /** {@value} km 表示半径の上限 */
    static final int MAXIMUM_DISPLAY_CIRCUMRADIUS = BALLOON_HEIGHT;
    /** {@value} km 表示半径の下限 */
    static final int MINIMUM_DISPLAY_CIRCUMRADIUS = 2;
    /** ({@value})倍 表示半径に対するレポート取得範囲の半径の比 */
    static final float REPORT_RETRIEVAL_AREA_RADIUS_RATIO = 1.1f;
    private static final int BALLOON_IMAGE_TRIANGLE_X_OFFSET = 43;
    private static final int BALLOON_TEXT_MAX_LENGTH = 10;
    /**
     * Center recorded by updateCenter; while it is null, reportRefreshRequired always returns
     * true.
     */
    GeoPoint center;

    public SmartMapView(Context context, String apiKey) {
        super(context, apiKey);
    }
    public SmartMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SmartMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Chooses one of five balloon backgrounds by comparing the pin with the geographic point under
     * the screen's horizontal middle, BALLOON_HEIGHT px down. Branches 1 and 4 (pin east) shift x
     * by +43 px and use bottom-right gravity; the others shift by -43 px. Branches 1 and 2 (pin
     * north) use a y offset of twice the marker height; the others use minus one marker height. A
     * latitude or longitude tie goes to branch 1, or to the last branch when the pin is level and
     * west or due south. The same child views are reconfigured on each call.
     */
    View getBalloonFor(MapOverlayItem item) {
        int resId;
        int xOffset, yOffset;
        int gravity;
        GeoPoint paneCenter = getGeoPointOf(getWidth() / 2, BALLOON_HEIGHT);
        GeoPoint pin = item.getPoint();

        if (paneCenter.getLatitudeE6() <= pin.getLatitudeE6() && paneCenter.getLongitudeE6() <= pin.getLongitudeE6()) {
            resId = R.drawable.smart_map_balloon_1;
            xOffset = BALLOON_IMAGE_TRIANGLE_X_OFFSET;
            yOffset = item.getMarkerHeight() * 2;
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (paneCenter.getLatitudeE6() < pin.getLatitudeE6() && paneCenter.getLongitudeE6() > pin.getLongitudeE6()) {
            resId = R.drawable.smart_map_balloon_2;
            xOffset = -BALLOON_IMAGE_TRIANGLE_X_OFFSET;
            yOffset = item.getMarkerHeight() * 2;
            gravity = Gravity.BOTTOM;
        } else if (paneCenter.getLatitudeE6() > pin.getLatitudeE6() && paneCenter.getLongitudeE6() > pin.getLongitudeE6()) {
            resId = R.drawable.smart_map_balloon_3;
            xOffset = -BALLOON_IMAGE_TRIANGLE_X_OFFSET;
            yOffset = -item.getMarkerHeight();
            gravity = Gravity.BOTTOM;
        } else if (paneCenter.getLatitudeE6() > pin.getLatitudeE6() && paneCenter.getLongitudeE6() < pin.getLongitudeE6()) {
            resId = R.drawable.smart_map_balloon_4;
            xOffset = BALLOON_IMAGE_TRIANGLE_X_OFFSET;
            yOffset = -item.getMarkerHeight();
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            resId = R.drawable.smart_map_balloon;
            xOffset = -BALLOON_IMAGE_TRIANGLE_X_OFFSET;
            yOffset = -item.getMarkerHeight();
            gravity = Gravity.BOTTOM;
        }
            View balloon = findViewById(R.id.smart_map_balloon);
            balloon.setBackgroundResource(resId);
        // -2 is WRAP_CONTENT for both sizes, and the balloon is anchored to the pin's GeoPoint.
        LayoutParams params = new LayoutParams(-2, -2, pin, xOffset, yOffset, gravity);
        balloon.setLayoutParams(params);
        TextView titleBox = (TextView)findViewById(R.id.smart_map_balloon_title);
        int resid = item.getHeadingResource();
        String heading;
        if (resid == 0) {
            heading = item.getHeading();
        } else {
            heading = getContext().getString(resid);
        }
        // Set back to visible first because the title view is shared across calls, and an earlier
        // item without a heading would have left it gone.
        titleBox.setVisibility(View.VISIBLE);
        if (heading == null || heading.equals("")) {
            titleBox.setVisibility(View.GONE);
        } else {
            titleBox.setText(shorten(heading, 10));
        }
        ((TextView)findViewById(R.id.smart_map_balloon_reporter)).setText(shorten(item.getDesc(), 10));
        return balloon;
    }

    /**
     * With maxSize 10, text of up to 10 characters is returned as is. A 15-character string
     * becomes its first 9 characters plus "...", 12 characters in total.
     */
    private final String shorten(String text, int maxSize) {
        return text.length() > maxSize ? new StringBuilder(text.substring(0, maxSize - 1)).append("...").toString() : text;
    }
    public GeoPoint getGeoPointOf(int x, int y) {
        return getProjection().fromPixels(x, y);
    }
    /**
     * 縦横の幅(百万分の1度単位)をkmに換算し、その長方形の外接円の半径を出す<br>
     * 但し、簡単のため地球を90度あたり10000kmの球とみなす
     * @param rectCenter 長方形の中心
     * @param verticalSpan 縦の幅(百万分の1度)
     * @param horizontalSpan 横の幅(百万分の1度)
     * @return 長方形の外接円の半径(km)
     */
    private float getCircumradiusOfRectangle(GeoPoint rectCenter, int verticalSpan, int horizontalSpan) {
        // One E6 unit is 10000/90/1E06 km, so a 90000 span is 10 km. Longitude spans shrink by the
        // cosine of the center latitude: at 60 degrees a 180000 span is also 10 km, and the radius
        // is hypot(10, 10) / 2, about 7.07 km.
        final double verticalKm = verticalSpan * 10000.0 / 90.0 / 1E06;
        final double centerLatitudeRad = Math.PI * rectCenter.getLatitudeE6() / 1E06 / 180.0;
        final double horizontalKm = horizontalSpan * Math.cos(centerLatitudeRad) * 10000.0 / 90.0 / 1E06;
        return (float)(Math.hypot(verticalKm, horizontalKm) / 2.0);
    }

    /**
     * Doubles the half diagonal, which gives the straight-line distance across the rectangle the
     * two points span, measured at their midpoint's latitude; the signs of the spans cancel inside
     * hypot. A move of 90000 E6 units due north gives 10 km.
     */
    double getDistanceBetween(GeoPoint latestCenter, GeoPoint oldCenter) {
        final int ILatitude = oldCenter.getLatitudeE6(), jLatitude = latestCenter.getLatitudeE6();
        final int ILongitude = oldCenter.getLongitudeE6(), jLongitude = latestCenter.getLongitudeE6();
        GeoPoint latestOldMid = new GeoPoint((ILatitude + jLatitude) / 2, (ILongitude + jLongitude) / 2);
        return 2 * getCircumradiusOfRectangle(latestOldMid, jLatitude - ILatitude, jLongitude - ILongitude);
    }

    /**
     * 現在の表示範囲の外接円の半径(km)を返す
     */
    float getDisplayCircumradius() {
        return getCircumradiusOfRectangle(getMapCenter(), getLatitudeSpan(), getLongitudeSpan());
    }
    /**
     * A 10 km display radius asks for reports within 11 km.
     */
    float getReportRetrievalAreaRadius() {
        return getDisplayCircumradius() * REPORT_RETRIEVAL_AREA_RADIUS_RATIO;
    }

    boolean reportRefreshRequired() {
        return reportRefreshRequired(getMapCenter());
    }
    /**
     * 前回の中心からの移動距離が表示半径の0.8倍を超えたかどうか<br>
     * 前回の中心が未設定なら常にtrue
     * @param MapCenter 画面中心
     * @return 移動が小さいならfalse(大きいならtrue)
     */
    boolean reportRefreshRequired(GeoPoint MapCenter) {
        if (center == null) {
            Log.d("SmartMapView", "'center' being null, forcing the refresh");
            return true;
        }
        double distanceFromLastQueryPoint = getDistanceBetween(MapCenter, center);
        // With a 10 km display radius the threshold is 8 km, so an 8.5 km move triggers a refresh
        // and a 7 km move does not.
        return distanceFromLastQueryPoint > getDisplayCircumradius() * 0.8;
    }
    /**
     * {MAXIMUM_DISPLAY_CIRCUMRADIUS}範囲より広い場合にtrue(狭い場合false) 
     */
    boolean zoomingOutTooMuch() {
        // MAXIMUM_DISPLAY_CIRCUMRADIUS takes BALLOON_HEIGHT's value, so this limit is 150 km.
        return getDisplayCircumradius() > MAXIMUM_DISPLAY_CIRCUMRADIUS;
    }
    /**
     * {MINIMUM_DISPLAY_CIRCUMRADIUS}範囲より狭い場合にtrue(広い場合false)
     */
    boolean zoomingInTooMuch() {
        return getDisplayCircumradius() < MINIMUM_DISPLAY_CIRCUMRADIUS;
    }
    /**
     * 地図の中心を更新(reportRefreshRequired()用に使う)
     */
    void updateCenter(GeoPoint newCenter) {
        this.center = newCenter;
    }

    /**
     * Switches the drawing cache on only for this read and passes a non-null bitmap to
     * Util.dumpPNG under the name mapview.png. It returns the bitmap, which may be null.
     */
    private Bitmap captureScreen() {
        setDrawingCacheEnabled(true);
        Bitmap b = getDrawingCache();
        setDrawingCacheEnabled(false);
    
        if (null != b) {
            Util.dumpPNG(b, "mapview.png");
        }
        return b;
    }
}
