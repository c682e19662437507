/*
 * Shows one sensor's time series as a card with a device icon, a name, a data-type title, a line
 * graph with zoom buttons, and a popup for the touched point. A SensorGraph is bound by passing it
 * to update as an Observable. The first call for a new graph fills the series, titles and
 * labelizers; later calls for the same graph only recompute the zoom state and axis ranges. The
 * zoom buttons and the graph's scale events change the graph's zoom level, and updateZoomState and
 * adjustGraphRange then reapply the X span, the tick labels and a Y range fitted to the visible
 * points. Before drawing, intercept merges points closer together than the zoom level's averaging
 * interval, and for Netatmo wind data an inner factory draws rotated arrows that are built on
 * attach and recycled on detach.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanix.android.util.ViewsKt;
import com.renvanix.touch.R;
import com.renvanix.touch.model.Direction16;
import com.renvanix.touch.model.sensor.AxisRange;
import com.renvanix.touch.model.sensor.DataPoint;
import com.renvanix.touch.model.sensor.DataSeries;
import com.renvanix.touch.model.sensor.DataType;
import com.renvanix.touch.model.sensor.NetatmoMeasure;
import com.renvanix.touch.model.sensor.SensorGraph;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer supplies update(), through which the bound SensorGraph arrives; RenderTargetInterceptor
 * supplies intercept(), which the graph view runs on the points it is about to draw.
 */
public class SensorCardView extends FrameLayout implements Observer, LineGraphView.RenderTargetInterceptor {

    private static final String TAG = "SensorCardView";

    /**
     * Alpha given to a zoom button when canZoomUp or canZoomDown reports that direction
     * unavailable; enabled buttons get full alpha.
     */
    private static final float DISABLED_ZOOM_BUTTON_ALPHA = 0.25f;

    /**
     * X軸目盛りを自然数として表現するためのフォーマット
     */
    private static final DecimalFormat NATURAL_DECIMAL_FORMAT = new DecimalFormat("#");

    public static final int LAYOUT_ID = R.layout.widget_sensor_card_view;

    public static final int TEXT_ID = R.id.device_name;

    /**
     * Gap in dp, converted with ViewsKt.dpToPx in onLineGraphPoint, that moves the popup down from
     * resting on the graph's top edge.
     */
    public static final int POPUP_PADDING_TOP = 5;
    /**
     * Title format with placeholders for the data-type label and the unit; the NoUnit variant
     * takes only the label and is chosen when mYScaleUnit is empty.
     */
    private final String mDeviceTypeTitleFormat;
    private final String mDeviceTypeTitleFormatNoUnit;


    private ImageView mCardDeviceIconImageView;
    private TextView mCardDeviceNameTextView;
    private TextView mCardDeviceTypeTextView;
    private LineGraphView mLineGraphView;
    private TextView mTimeScaleTextView;
    private ImageView mZoomDownImageView;
    private ImageView mZoomUpImageView;
    private LinearLayout mPopupLayout;
    private TextView mPopupTitleTextView;
    private TextView mPopupTextView;

    /**
     * Graph currently bound; it stays null until the first update call, and every zoom path checks
     * it before acting.
     */
    private SensorGraph<?> mSensorGraph = null;
    private ZoomChangedListener mZoomChangedListener = null;
    /**
     * Unit shown in the title and the popup for the bound data type; it is set to an empty string
     * for UV index and discomfort index.
     */
    private String mYScaleUnit;
    /**
     * Non-null only while a Netatmo wind graph is bound and the view is attached; it owns the
     * arrow bitmaps and is recycled on detach.
     */
    private NetatmoWindGaugePointBitmapFactory mNetatmoWindGaugePointBitmapFactory;

    /**
     * Formats an X value as date and time for the popup, and adjustGraphRange also logs through
     * it, so it must be set before that method first runs.
     */
    @SuppressWarnings("rawtypes")
    DateScaleLabelizer mPopupDateLabelizer;
    /**
     * Formatter for popup values; it can show one more decimal than the axis formatter, for
     * example frac_1 for temperature against no_frac on the axis.
     */
    private YScaleLabelizer mPopupYScaleLabelizer;
    /**
     * Records whether the popup is shown, so repeated point events set VISIBLE only once.
     */
    boolean mPopupVisible = false;

    private final Context context;

    /**
     * センサーグラフ表示のズームアップ・ズームダウンを処理したときに呼び出されるリスナーです。
     */
    public static interface ZoomChangedListener {

        /**
         * ズームアップしたときに呼び出されます。
         */
        void onZoomUp(SensorGraph<?> sensorGraph);

        /**
         * ズームダウンしたときに呼び出されます。
         */
        void onZoomDown(SensorGraph<?> sensorGraph);

    }

    public SensorCardView(Context context) {
        this(context, null);
    }

    public SensorCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The title formats are read at once, but the child views are
     * only bound later in onFinishInflate, so methods that touch them need inflation to have
     * finished.
     */
    public SensorCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        mDeviceTypeTitleFormat = context.getString(R.string.sensor_graph_device_type_title_format);
        mDeviceTypeTitleFormatNoUnit = context.getString(R.string.sensor_graph_device_type_title_format_no_unit);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Recreates the arrow bitmaps for a bound Netatmo wind graph after a detach freed them.
        if (mNetatmoWindGaugePointBitmapFactory == null && mSensorGraph != null
                && mSensorGraph.deviceType == 2 && mSensorGraph.dataType == DataType.WIND_STRENGTH) {
            mNetatmoWindGaugePointBitmapFactory = new NetatmoWindGaugePointBitmapFactory(context);
            // The series is pointed at the new factory because the previous one was recycled; the
            // condition matches the wind branch in update.
            mSensorGraph.dataSeries.setPointBitmapFactory(mNetatmoWindGaugePointBitmapFactory);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dropping the reference after recycling lets onAttachedToWindow see null and build a new
        // factory.
        if (mNetatmoWindGaugePointBitmapFactory != null) {
            mNetatmoWindGaugePointBitmapFactory.recycle();
            mNetatmoWindGaugePointBitmapFactory = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The findViewById results are cast without null checks, so the inflated layout must
        // contain every id listed here.
        mCardDeviceIconImageView = (ImageView)findViewById(R.id.device_icon);
        mCardDeviceNameTextView = (TextView)findViewById(R.id.device_name);
        mCardDeviceTypeTextView = (TextView)findViewById(R.id.device_type);
        mLineGraphView = (LineGraphView)findViewById(R.id.graph);
        mTimeScaleTextView = (TextView)findViewById(R.id.monitor_time_scale);
        mZoomDownImageView = (ImageView)findViewById(R.id.zoom_down); // ズームダウン
        mZoomUpImageView = (ImageView)findViewById(R.id.zoom_up); // ズームアップ

        mPopupLayout = (LinearLayout)findViewById(R.id.data_popup);
        mPopupTitleTextView = (TextView)findViewById(R.id.data_popup_title);
        mPopupTextView = (TextView)findViewById(R.id.data_popup_text);

        // 可視範囲のX軸が変更されたらズーム処理
        mLineGraphView.setScaleChangedHandler(new LineGraphView.ScaleChangedHandler() {
            @Override
            public void onScaleUp(float x) {
                SensorCardView.this.onZoomDown();
            }

            @Override
            public void onScaleDown(float x) {
                SensorCardView.this.onZoomUp();
            }
        });

        // 表示直前のデータ加工
        mLineGraphView.setRenderTargetInterceptor(this);

        // ズーム処理
        mZoomDownImageView.setOnClickListener(view -> onZoomDown());
        mZoomUpImageView.setOnClickListener(view -> onZoomUp());
        // Runs once here so that, with no graph bound yet, both buttons start dimmed and the span
        // label starts hidden.
        updateZoomState();

        // ポップアップ
        mPopupVisible = false;
        mPopupLayout.setVisibility(INVISIBLE);
        mLineGraphView.setPointedHandler(new LineGraphView.PointedHandler() {
            @Override
            public void onPoint(PointF pointedView, DataSeries<?> pointedDataSeries, DataPoint<?> pointedData) {
                SensorCardView.this.onLineGraphPoint(pointedView, pointedDataSeries, pointedData);
            }

            @Override
            public void onPointEnd() {
                SensorCardView.this.onLineGraphPointEnd();
            }
        });
    }

    /**
     * ズームダウンを処理します。
     */
    private void onZoomDown() {
        // Each zoom step follows a fixed order: change the level on the graph, refresh the buttons
        // and tick labels, recompute the ranges in one begin/endUpdate batch, then notify the
        // listener. When no graph is bound or the step is impossible, nothing happens and the
        // listener is not called.
        if (mSensorGraph != null && mSensorGraph.canZoomDown()) {
            mSensorGraph.zoomDown();
            Logger.d(TAG, "ズーム変更: %s", mSensorGraph.getZoomLevel());
            updateZoomState();

            mLineGraphView.beginUpdate();
            adjustGraphRange();
            mLineGraphView.endUpdate();

            if (mZoomChangedListener != null) {
                mZoomChangedListener.onZoomDown(mSensorGraph);
            }
        }
    }

    /**
     * ズームアップを処理します。
     */
    private void onZoomUp() {
        // Mirror of onZoomDown in the other direction; the listener receives the same graph
        // object, now at its new level.
        if (mSensorGraph != null && mSensorGraph.canZoomUp()) {
            mSensorGraph.zoomUp();
            Logger.d(TAG, "ズーム変更: %s", mSensorGraph.getZoomLevel());
            updateZoomState();

            mLineGraphView.beginUpdate();
            adjustGraphRange();
            mLineGraphView.endUpdate();

            if (mZoomChangedListener != null) {
                mZoomChangedListener.onZoomUp(mSensorGraph);
            }
        }
    }

    /**
     * ズームの状態を更新します。
     */
    private void updateZoomState() {
        // Both flags default to false, so an unbound card shows both buttons dimmed.
        boolean zoomUp = false;
        boolean zoomDown = false;
        if (mSensorGraph != null) {
            zoomUp = mSensorGraph.canZoomUp();
            zoomDown = mSensorGraph.canZoomDown();
        }

        mZoomUpImageView.setAlpha(zoomUp ? 1.0f : DISABLED_ZOOM_BUTTON_ALPHA);
        mZoomDownImageView.setAlpha(zoomDown ? 1.0f : DISABLED_ZOOM_BUTTON_ALPHA);

        // Without a graph there is no zoom level, so the span label is hidden and the X labelizer,
        // shift and unlink span are left as they were.
        if (mSensorGraph == null) {
            mTimeScaleTextView.setVisibility(INVISIBLE);
            return;
        }

        // 期間表示と目盛り文字列の書式を調整
        double xShift = 0;
        LineGraphView.ScaleLabelizer labelizer = null;
        // Short spans label the first tick with the detailed date pattern and the other ticks with
        // the short time pattern; week spans use one date pattern for every tick; any level not
        // listed falls into the 24-hour case.
        switch (mSensorGraph.getZoomLevel()) {
            case SPAN_1_HOUR:
                mTimeScaleTextView.setText(context.getString(R.string.hours_1));
                labelizer = new DateScaleLabelizer(context.getString(R.string.format_sensor_date_detail),
                        context.getString(R.string.format_time_short), mSensorGraph.timezone);
                break;
            case SPAN_4_HOURS:
                mTimeScaleTextView.setText(context.getString(R.string.hours_4));
                labelizer = new DateScaleLabelizer(context.getString(R.string.format_sensor_date_detail),
                        context.getString(R.string.format_time_short), mSensorGraph.timezone);
                break;
            case SPAN_1_WEEK:
                mTimeScaleTextView.setText(context.getString(R.string.days_7));
                labelizer = new DateScaleLabelizer(context.getString(R.string.format_date_short), mSensorGraph.timezone);
                // xShift is the negative standard offset in milliseconds, so a zone at UTC+9 gives
                // -9 × 3600 × 1000 = -32,400,000. getStandardOffset ignores daylight saving, and
                // Instant.now() selects the rule in force at call time.
                xShift = -mSensorGraph.timezone.getRules().getStandardOffset(Instant.now()).getTotalSeconds() * 1000D;
                break;
            case SPAN_2_WEEKS:
                mTimeScaleTextView.setText(context.getString(R.string.days_14));
                labelizer = new DateScaleLabelizer(context.getString(R.string.format_date_short), mSensorGraph.timezone);
                xShift = -mSensorGraph.timezone.getRules().getStandardOffset(Instant.now()).getTotalSeconds() * 1000D;
                break;
            default:
                mTimeScaleTextView.setText(context.getString(R.string.hours_24));
                labelizer = new DateScaleLabelizer(context.getString(R.string.format_sensor_date_detail),
                        context.getString(R.string.format_time_short), mSensorGraph.timezone);
                break;
        }
        mTimeScaleTextView.setVisibility(VISIBLE);

        // X軸目盛りの表現もズーム状態に追従
        mLineGraphView.setGraphXScaleLabelizer(labelizer);
        mLineGraphView.setGraphXLabelShift(xShift);
        // The labelizer, the shift and the zoom level's missingDuration are all reapplied here, so
        // each of them follows every zoom change.
        mLineGraphView.setGraphXUnlinkSpan(mSensorGraph.getZoomLevel().missingDuration);
    }

    /**
     * {@link Observable}から状態の更新を受け取ります。
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable == null
                || !SensorGraph.class.isAssignableFrom(observable.getClass())) {
            Logger.e(TAG, "MonitorGraphでないObservableがupdateメソッドに渡されました。");
        }

        SensorGraph<?> monitorGraph = SensorGraph.class.cast(observable);
        // The comparison is by identity. If the same graph object notifies again, its data
        // changed, and only the zoom state and ranges are refreshed. A different object replaces
        // the binding and rebuilds the series, the titles and the labelizers below.
        if (mSensorGraph == monitorGraph) {
            Logger.i(TAG, "データが更新されました。");
            mLineGraphView.beginUpdate();
            updateZoomState();
            adjustGraphRange();
            mLineGraphView.endUpdate();
            return;
        }

        Logger.i(TAG, "データの割り当てが変更されました。");

        // データが変更された!
        mSensorGraph = monitorGraph;

        // レンダリング開始
        mLineGraphView.beginUpdate();

        // データセット
        mLineGraphView.getDataSeries().clear();
        // The graph view holds exactly one series, the bound graph's, so series from a previously
        // bound graph are cleared first.
        mLineGraphView.getDataSeries().add(monitorGraph.dataSeries);

        // タイトル変更
        switch (monitorGraph.deviceType) {
            // deviceType codes 0 to 3 choose the icon; any other code leaves the previous graph's
            // icon in place.
            case 0: // 端末内蔵センサー
                Logger.v(TAG, "デバイス: 端末内蔵センサー（%s）", monitorGraph.deviceName);
                mCardDeviceIconImageView.setImageResource(R.drawable.ic_sensor_embedded); // デバイスカテゴリ
                break;
            case 1: // WxBeacon
                Logger.v(TAG, "デバイス: WxBeacon（%s）", monitorGraph.deviceName);
                mCardDeviceIconImageView.setImageResource(R.drawable.ic_sensor_wxbeacon);
                break;
            case 2: // Netatmo
                Logger.v(TAG, "デバイス: Netatmo（%s）", monitorGraph.deviceName);
                mCardDeviceIconImageView.setImageResource(R.drawable.ic_sensor_netatmo);
                break;
            case 3: // WxBeacon2
                Logger.v(TAG, "デバイス: WxBeacon（%s）", monitorGraph.deviceName);
                mCardDeviceIconImageView.setImageResource(R.drawable.ic_sensor_wxbeacon2);
                break;
        }
        mCardDeviceNameTextView.setText(monitorGraph.deviceName);

        String dataTypeLabel;
        LineGraphView.ScaleLabelizer yScaleLabelizer;
        switch (monitorGraph.dataType) {
            // Each data type sets four things: the title label, the axis labelizer, the popup
            // labelizer and the unit. A type with no case throws IllegalStateException.
            case TEMPERATURE:
                dataTypeLabel = context.getString(R.string.temperature);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mYScaleUnit = context.getString(R.string.unit_degrees_celsius);
                break;
            case HUMIDITY:
                dataTypeLabel = context.getString(R.string.humidity);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mYScaleUnit = context.getString(R.string.unit_percent);
                break;
            case PRESSURE:
                dataTypeLabel = context.getString(R.string.pressure);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mYScaleUnit = context.getString(R.string.unit_hPa);
                break;
            case CO2:
                dataTypeLabel = context.getString(R.string.co2);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mYScaleUnit = context.getString(R.string.unit_ppm);
                break;
            case NOISE:
                dataTypeLabel = context.getString(R.string.noise);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mYScaleUnit = context.getString(R.string.unit_decibell);
                break;
            case RAINFALL:
                dataTypeLabel = context.getString(R.string.rain_fall);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mYScaleUnit = context.getString(R.string.unit_mm);
                break;
            case WIND_STRENGTH:
                dataTypeLabel = context.getString(R.string.wind_speed);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mYScaleUnit = context.getString(R.string.unit_meter_per_sec);

                // NetatmoからのデータはwindStrengthに風角と時刻を含める
                if (monitorGraph.deviceType == 2) {
                    // Creation is guarded, so binding a second Netatmo wind graph reuses the
                    // existing arrow cache.
                    if (mNetatmoWindGaugePointBitmapFactory == null) {
                        mNetatmoWindGaugePointBitmapFactory = new NetatmoWindGaugePointBitmapFactory(context);
                    }

                    // Wind series get a separate anti-aliased line paint whose color and stroke
                    // width come from resources.
                    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    Resources resources = context.getResources();
                    linePaint.setColor(resources.getColor(R.color.monitor_graph_windgauge_line));
                    linePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sensor_graph_line_width));
                    monitorGraph.dataSeries.setLinePaint(linePaint);
                    monitorGraph.dataSeries.setPointBitmapFactory(mNetatmoWindGaugePointBitmapFactory);
                }

                break;
            case ILLUMINANCE:
                dataTypeLabel = context.getString(R.string.illuminance);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mYScaleUnit = context.getString(R.string.unit_lux);
                break;
            case UV_INDEX:
                dataTypeLabel = context.getString(R.string.uv_index);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mYScaleUnit = ""; // 単位なし
                break;
            case DISCOMFORT:
                dataTypeLabel = context.getString(R.string.discomfort_index);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mYScaleUnit = ""; // 単位なし
                break;
            case WBGT:
                dataTypeLabel = context.getString(R.string.wbgt);
                yScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_no_frac));
                mPopupYScaleLabelizer = new YScaleLabelizer(context.getString(R.string.format_number_frac_1));
                mYScaleUnit = context.getString(R.string.unit_degrees_celsius);
                break;
            default:
                throw new IllegalStateException("このデータ種別のMonitorGraphCardViewは実装されていません。");
        }
        Logger.v(TAG, "表示内容: %s", dataTypeLabel);

        // TextUtils.isEmpty covers both the empty unit set for UV and discomfort and a null unit.
        if (TextUtils.isEmpty(mYScaleUnit)) {
            mCardDeviceTypeTextView.setText(String.format(mDeviceTypeTitleFormatNoUnit, dataTypeLabel));
        } else {
            mCardDeviceTypeTextView.setText(String.format(mDeviceTypeTitleFormat, dataTypeLabel, mYScaleUnit));
        }
        mLineGraphView.setGraphYScaleLabelizer(yScaleLabelizer);

        // タイムゾーンがデータごとに異なるので、ここでラベライザーを生成
        mPopupDateLabelizer = new DateScaleLabelizer(context.getString(R.string.format_date_time_short), mSensorGraph.timezone);

        // Order matters here: mPopupDateLabelizer is created before adjustGraphRange, which logs
        // through it, and updateZoomState installs the X labelizer for the new graph's zone before
        // ranges are set.
        updateZoomState();

        adjustGraphRange(); // 表示範囲を調整

        // レンダリングを終了
        mLineGraphView.endUpdate();
    }

    /**
     * The graph view calls this with the points about to be drawn, and the list is edited in
     * place. When averagingDuration is 0 or less the list is left untouched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void intercept(DataSeries<?> dataSeries, List<DataPoint<?>> drawnDataPointList) {
        if (mSensorGraph.getZoomLevel().averagingDuration > 0) {
            Logger.i(TAG, "データの粒度を %d ms間隔に加工します。", mSensorGraph.getZoomLevel().averagingDuration);

            // 直前の点とのX軸の差がaveragingDurationより小さいデータを平均
            List<DataPoint<?>> dataPointList = new ArrayList<DataPoint<?>>();

            DataPoint<?> dataPoint;
            // Each point is compared with the point before it, which stays as the anchor. A closer
            // follower is removed into dataPointList, and i is decremented so the next follower is
            // compared with the same anchor. When a far point is reached, the average of the
            // removed points is inserted before it at anchor.x + averagingDuration and becomes the
            // next anchor. For example, with duration 10 and x values 0, 3, 7, 15, 30: 3 and 7
            // merge into a point at 10, 15 becomes a point at 20, and the result is 0, 10, 20, 30.
            for (int i = 1; i < drawnDataPointList.size(); i++) {
                dataPoint = drawnDataPointList.get(i - 1);

                if ((drawnDataPointList.get(i).x - dataPoint.x)
                        < mSensorGraph.getZoomLevel().averagingDuration) {
                    // 集計対象として保持
                    dataPointList.add(drawnDataPointList.remove(i));
                    i--;
                } else if (!dataPointList.isEmpty()) {
                    // 直前の点のx座標を集計間隔でずらした新しい座標で平均データを追加
                    dataPoint = createAverageDataPoint(
                            dataPoint.x + mSensorGraph.getZoomLevel().averagingDuration, dataPointList);
                    drawnDataPointList.add(i, dataPoint);
                    dataPointList.clear();
                }
            }

            // Points still collected when the list ends are averaged at the x of the last one
            // removed, so x values 0, 4, 8 with duration 10 become 0 and an averaged point at 8.
            if (!dataPointList.isEmpty()) {
                // 最後の集計対象のx座標で平均データを追加
                dataPoint = createAverageDataPoint(dataPointList.get(dataPointList.size() - 1).x, dataPointList);
                drawnDataPointList.add(dataPoint);
                dataPointList.clear();
            }
        }
    }

    /**
     * 指定のデータをもとに平均値のデータを生成します。
     */
    private static DataPoint<?> createAverageDataPoint(double x, List<DataPoint<?>> averageDataList) {
        // Y is the arithmetic mean of the y values, so y values 2, 4 and 9 give 5, while data is
        // taken from the last point in the list. Both callers pass only a non-empty list.
        double sum = 0;
        Object data = null;

        for (DataPoint<?> average : averageDataList) {
            sum += average.y;
            data = average.data;
        }

        return DataPoint.of(x, (sum / (float)(averageDataList.size())), data);
    }


    /**
     * X軸・Y軸の表示範囲と目盛りを調整します。
     */
    private void adjustGraphRange() {
        // The X window always ends at the current time in the graph's zone and spans the zoom
        // level's duration, so a duration of 3,600,000 ms ending at t gives [t − 3,600,000, t].
        // The same bounds go to calcRange, so Y fits only the points inside this window.
        ZonedDateTime to = Dates.inHere(Dates.now(mSensorGraph.timezone));

        long befor = to.toInstant().toEpochMilli() - mSensorGraph.getZoomLevel().duration;
        long after = to.toInstant().toEpochMilli();

        Logger.v(TAG, "X軸表示レンジ: [%s - %s] step: %d",
                mPopupDateLabelizer.labelize(befor), mPopupDateLabelizer.labelize(after), mSensorGraph.getZoomLevel().step);

        // 時刻の範囲とX軸目盛り
        mLineGraphView.setGraphXMin(befor);
        mLineGraphView.setGraphXMax(after);
        mLineGraphView.setGraphXScaleStep(mSensorGraph.getZoomLevel().step);

        AxisRange yAxisRange = calcRange(befor, after);
        Logger.v(TAG, "Y軸表示レンジ: %s", yAxisRange);

        // 値の範囲とY軸目盛り
        mLineGraphView.setGraphYMin(yAxisRange.min);
        mLineGraphView.setGraphYMax(yAxisRange.max);
        mLineGraphView.setGraphYScaleStep(yAxisRange.step);
    }

    /**
     * Y軸の表示範囲を算出します。
     */
    @SuppressWarnings("unchecked")
    private AxisRange calcRange(double startX, double endX) {
        // 初期値をDataTypeの定義とします
        double rangeMax = mSensorGraph.dataType.logicalMax;
        // rangeMax starts at logicalMax and is pulled down to the lowest y in the window, while
        // rangeMin starts at logicalMin and is pushed up to the highest. For the rest of this
        // method, rangeMax is therefore the lower bound and rangeMin the upper bound.
        double rangeMin = mSensorGraph.dataType.logicalMin;

        // データがあればその中の最高・最低
        if (!mSensorGraph.dataSeries.isEmpty()) {
            // Points before startX are skipped, and the scan stops at the first point past endX.
            for (DataPoint<?> dataPoint : mSensorGraph.dataSeries) {
                // X値が範囲外
                if (dataPoint.x < startX) continue;
                if (endX < dataPoint.x) break;

                // Y値を確認
                if (dataPoint.y < rangeMax) {
                    rangeMax = dataPoint.y;
                }
                if (rangeMin < dataPoint.y) {
                    rangeMin = dataPoint.y;
                }
            }
        }

        // 最小値が最大値より大きい場合はGraphViewが異常終了する可能性があるのでデフォルトの状態を返して終了
        if (rangeMin < rangeMax) {
            // When logicalMin is below logicalMax, this branch is taken only if no point fell in
            // the window, because any point leaves the lowest y at or below the highest. The
            // type's default bounds and its last step are then used.
            Logger.w(TAG, "指定された範囲: [%s - %s] にデータがありませんでした。",
                    NATURAL_DECIMAL_FORMAT.format(startX), NATURAL_DECIMAL_FORMAT.format(endX));

            return new AxisRange(mSensorGraph.dataType.defaultMin,
                    mSensorGraph.dataType.defaultMax,
                    mSensorGraph.dataType.steps[mSensorGraph.dataType.steps.length - 1]);
        }

        // 最適なY軸目盛価格とリミットを計算
        double dataRange = rangeMin - rangeMax;
        // The step starts at steps[0], and each later step is taken while half the data range is
        // at least that step. For a range of 10 with steps 1, 2, 5, 10: 5 ≥ 2 takes 2, 5 ≥ 5 takes
        // 5, and 5 < 10 stops, so the step is 5. A zero range keeps steps[0].
        double yScaleStep = mSensorGraph.dataType.steps[0];
        if (0.0 < dataRange) {
            for (int i = 1; i < mSensorGraph.dataType.steps.length; i++) {
                // いきなり2分割するのは目盛り密度が濃いので半分にする（≧じゃなくて＞でよいのか要確認!)
                if (dataRange / 2.0 < mSensorGraph.dataType.steps[i]) {
                    break;
                }
                yScaleStep = mSensorGraph.dataType.steps[i];
            }
        }

        // Ranges narrower than four steps are centered, so low 20, high 30 and step 5 give mid 25
        // and bounds 15 to 35, which is exactly four steps. Wider ranges get a margin of one step
        // on each side.
        if (dataRange < 4.0 * yScaleStep) {
            // 目盛り一つ分に収まっているので均等に散らしてお化粧
            double mid = (rangeMin + rangeMax) / 2.0;
            rangeMax = mid - 2.0 * yScaleStep;
            rangeMin = mid + 2.0 * yScaleStep;
        } else {
            // 上下に目盛り1幅分をもたせる
            rangeMax -= yScaleStep;
            rangeMin += yScaleStep;
        }

        // グラフの論理上の最大値・最小値をはみ出ないようにする
        if (rangeMax < mSensorGraph.dataType.logicalMin) {
            // The padded bounds are clamped to the type's logical limits, so a lower bound of −5
            // for a type whose logicalMin is 0 becomes 0.
            rangeMax = mSensorGraph.dataType.logicalMin;
        }
        if (mSensorGraph.dataType.logicalMax < rangeMin) {
            rangeMin = mSensorGraph.dataType.logicalMax;
        }

        // The lower bound goes first, the same argument order as the default AxisRange above.
        return new AxisRange(rangeMax, rangeMin, yScaleStep);
    }

    /**
     * Fills and places the popup for a pointed data point. It returns early, without changing
     * visibility, when the point or the date labelizer is missing, so a popup already on screen
     * keeps its old text.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void onLineGraphPoint(PointF pointedView, DataSeries<?> pointedDataSeries, DataPoint<?> pointedData) {
        if (pointedData == null) {
            Logger.e(TAG, "ポイントされたデータが取得できません。ポップアップを更新しません。");
            return;
        }

        if (mPopupDateLabelizer == null) {
            Logger.e(TAG, "ラベライザーが設定されていません。ポップアップを表示しません。");
            return;
        }

        mPopupTitleTextView.setText(mPopupDateLabelizer.labelize(pointedData.x));

        // For Netatmo wind, the point's data is cast to WindData and its angle becomes a 16-point
        // direction name; when Direction16.from returns null, the text falls back to the plain
        // value-and-unit format.
        if (mSensorGraph.deviceType == 2 && mSensorGraph.dataType == DataType.WIND_STRENGTH) {
            NetatmoMeasure.WindData windData = (NetatmoMeasure.WindData)pointedData.data;
            Direction16 direction = Direction16.from(windData.angle);
            if (direction == null) {
                mPopupTextView.setText(getContext().getString(R.string.sensor_graph_popup_format,
                        mPopupYScaleLabelizer.labelize(pointedData.y), mYScaleUnit));
            } else {
                mPopupTextView.setText(getContext().getString(R.string.sensor_graph_popup_format_with_wind_direction,
                        direction.name(), mPopupYScaleLabelizer.labelize(pointedData.y), mYScaleUnit));
            }
        } else {
            mPopupTextView.setText(getContext().getString(R.string.sensor_graph_popup_format,
                    mPopupYScaleLabelizer.labelize(pointedData.y), mYScaleUnit));
        }

        // Xは中央に、Yは上置き
        float popupX = mPopupLayout.getWidth() / 2f;
        // newX centers the popup on the touched x. For example, popup width 200, graph x 16,
        // padding 0 and a touch at 10 give 16 + 10 − 100 = −74, which the left clamp raises to
        // half the graph's x in the window. The right clamp lines the popup's right edge up with
        // the graph width when it would overflow.
        float newX = getPaddingLeft() + mLineGraphView.getX() + pointedView.x - popupX;
        Point pp = ViewsKt.getLocationPointInWindow(mLineGraphView);
        float popupYPadding = ViewsKt.dpToPx(context, POPUP_PADDING_TOP);
        if (newX < pp.x / 2f) {
            newX = pp.x / 2f;
        } else if (mLineGraphView.getWidth() < popupX * 2 + newX) {
            newX = mLineGraphView.getWidth() - mPopupLayout.getWidth();
        }
        mPopupLayout.setX(newX);
        // The popup's bottom is placed at the graph's top plus the top padding and the converted
        // POPUP_PADDING_TOP, so it slightly overlaps the graph.
        mPopupLayout.setY(mLineGraphView.getY() - mPopupLayout.getHeight() + getPaddingTop() + popupYPadding);

        if (!mPopupVisible) {
            mPopupLayout.setVisibility(VISIBLE);
            mPopupVisible = true;
        }
    }

    /**
     * Called when pointing ends; it always hides the popup and clears the flag so that the next
     * onPoint shows it again.
     */
    private void onLineGraphPointEnd() {
        mPopupLayout.setVisibility(INVISIBLE);
        mPopupVisible = false;
    }

    /**
     * センサーグラフ表示のズームアップ・ズームダウンを処理したときに呼び出されるリスナーを設定します。
     */
    public void setZoomChangedListener(ZoomChangedListener zoomChangedListener) {
        // Only one listener is kept; passing null stops notification, because both zoom paths
        // check for it.
        mZoomChangedListener = zoomChangedListener;
    }

    /**
     * Y軸目盛表示のためのプレーンなラベライザを作成します。表示直前データ加工が絡む場合は単純なこちらは使えません。
     */
    private static class YScaleLabelizer implements LineGraphView.ScaleLabelizer {

        private final DecimalFormat mDecimalFormat;

        public YScaleLabelizer(String pattern) {
            mDecimalFormat = new DecimalFormat(pattern);
        }

        /**
         * Overload that ignores the tick index, used for popup values; every index is formatted
         * with the same pattern.
         */
        public String labelize(double scaleAtIndex) {
            return labelize(scaleAtIndex, 0);
        }

        @Override
        public String labelize(double scaleAtIndex, int scaleIndex) {
            return mDecimalFormat.format(scaleAtIndex);
        }

    }

    /**
     * タイムゾーン付きの日時ラベルを生成します。
     */
    @SuppressWarnings("rawtypes")
    private static class DateScaleLabelizer implements LineGraphView.ScaleLabelizer {

        /**
         * Used for the tick at index 0 and by the single-argument labelize; mOtherDateFormat
         * formats every later tick.
         */
        private final DateTimeFormatter mFirstDateFormat;

        private final DateTimeFormatter mOtherDateFormat;
        private final ZoneId mTimeZone;

        public DateScaleLabelizer(String pattern, ZoneId timeZone) {
            this(pattern, pattern, timeZone);
        }

        public DateScaleLabelizer(String firstPattern, String otherPattern, ZoneId timeZone) {
            // Both formatters are bound to the zone with withZone, and parse also converts into
            // it, so the text always shows the graph's local time.
            mFirstDateFormat = DateTimeFormatter.ofPattern(firstPattern).withZone(timeZone);
            mOtherDateFormat = DateTimeFormatter.ofPattern(otherPattern).withZone(timeZone);
            mTimeZone = timeZone;
        }

        public String labelize(double scaleAtIndex) {
            return mFirstDateFormat.format(parse(scaleAtIndex));
        }

        @Override
        public String labelize(double scaleAtIndex, int scaleIndex) {
            return (scaleIndex == 0 ? mFirstDateFormat : mOtherDateFormat).format(parse(scaleAtIndex));
        }

        private ZonedDateTime parse(double time) {
            // X values are epoch milliseconds; dividing by 1000 and casting to long drops the
            // fraction, so 90,500.0 becomes 90 seconds, which are read as UTC and then moved into
            // mTimeZone.
            return Dates.fromEpoch((long)(time / 1_000D), Dates.UTC).withZoneSameInstant(mTimeZone);
        }

    }

    /**
     * An inner, non-static class because getBitmap reads the card's current zoom level. It keeps
     * one source arrow, a 1×1 bitmap for points that are skipped, and a cache of rotated arrows
     * keyed by the whole-degree angle.
     */
    private class NetatmoWindGaugePointBitmapFactory extends DataSeries.PointBitmapFactory {

        private Bitmap mOriginalArrow;
        private final SparseArray<Bitmap> mRotatedArrow = new SparseArray<Bitmap>();
        private Bitmap mTransparent;
        /**
         * Time in ms of the last point that received an arrow; it is -1 before any, is assigned
         * only in getBitmap, and carries over between draws.
         */
        private double mPreviousTime = -1;

        NetatmoWindGaugePointBitmapFactory(Context context) {
            mTransparent = Bitmap.createBitmap(new int[] {0}, 1, 1, Bitmap.Config.ALPHA_8);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled set, decodeResource treats the arrow resource as 360 dpi and scales it
            // to the display density.
            options.inDensity = 360;
            options.inScaled = true;
            mOriginalArrow = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.sensor_graph_arrow, options);

        }

        @Override
        protected Bitmap getBitmap(final DataPoint<?> data) {
            // Data that is not WindData gets null rather than the transparent bitmap.
            if (!(data.data instanceof NetatmoMeasure.WindData)) {
                return null;
            }

            NetatmoMeasure.WindData windData = (NetatmoMeasure.WindData)data.data;
            int angle = windData.angle;

            // 角度データが無効な場合はポイントを描画しない
            if (angle < 0 || 360 < angle) return mTransparent;

            // The point's time is compared with the last drawn arrow's time. When the gap is under
            // the zoom level's step divided by 2000 (1,800 for a step of 3,600,000), the point
            // gets the transparent bitmap and mPreviousTime keeps its old value.
            double windDataTime = windData.time.toInstant().toEpochMilli();
            // 前データとの時間差が小さい場合はポイントを描画しない
            if (Math.abs(windDataTime - mPreviousTime) < (mSensorGraph.getZoomLevel().step / 2000L)) {
                return mTransparent;
            }

            // 変数を操作しているため、この時点でリターンしていなければならない。
            mPreviousTime = windDataTime;

            // Each angle from 0 to 360 gets at most one rotated copy; 0 and 360 are cached as
            // separate entries even though they rotate alike.
            Bitmap bitmap = mRotatedArrow.get(angle);
            if (bitmap != null) {
                return bitmap;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Rotation is filtered and spans the whole source; createBitmap with a matrix sizes
            // the result to the rotated bounds, so diagonal arrows come out larger than the
            // source.
            bitmap = Bitmap.createBitmap(mOriginalArrow, 0, 0,
                    mOriginalArrow.getWidth(), mOriginalArrow.getHeight(), matrix, true);
            mRotatedArrow.append(angle, bitmap);

            return bitmap;
        }

        /**
         * Recycles and drops every bitmap the factory holds, emptying the cache by removing index
         * 0 until none remain; a second call does no harm, because each bitmap is checked for null
         * and for isRecycled.
         */
        void recycle() {
            if (mTransparent != null && !mTransparent.isRecycled()) {
                mTransparent.recycle();
            }
            mTransparent = null;

            if (mOriginalArrow != null && !mOriginalArrow.isRecycled()) {
                mOriginalArrow.recycle();
            }
            mOriginalArrow = null;

            int key;
            while (mRotatedArrow.size() > 0) {
                key = mRotatedArrow.keyAt(0);
                Bitmap b = mRotatedArrow.get(key);
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
                mRotatedArrow.remove(key);
            }
        }

    }

}
