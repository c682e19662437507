/*
 * Holds one series of data points for a single device type and data type, together with the
 * current zoom level of its graph. The graph observes its own DataSeries and relays each change to
 * its own observers. zoomUp and zoomDown step through ZoomLevel and notify in the same way, so one
 * observer of the graph sees both data changes and zoom changes.
 */
package com.renvanix.touch.model.sensor;

import com.renvanix.util.Logger;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

/**
 * 任意の天気センサー端末のとある種類のデータの連続グラフを表します。
 * 値が変更されると Observable として Observer に通知がされます。
 *
 * @param <T>
 *          データモデルの型クラスです。
 */
public class SensorGraph<T> extends Observable implements Observer {

    private static final ZoomLevel DEFAULT_ZOOM = ZoomLevel.SPAN_1_DAY;

    /**
     * WxBeacon2 のデバイス種類を表します。
     */
    public static final int DEVICE_WXBEACON_2 = 3;

    /**
     * netatmo のデバイス種類を表します。
     */
    public static final int DEVICE_NETATMO = 2;

    /**
     * WxBeacon のデバイス種類を表します。
     */
    public static final int DEVICE_WXBEACON = 1;

    /**
     * 端末内蔵センサーのデバイス種類を表します。
     */
    public static final int DEVICE_EMBEDDED = 0;

    /**
     * This is one of the four DEVICE_ constants, 0 to 3, and the constructor rejects anything
     * else.
     */
    public final int deviceType;
    public final String deviceName;
    public final DataType dataType;
    public final DataSeries<T> dataSeries;
    public final ZoneId timezone;

    private ZoomLevel mZoomLevel;

    /**
     * SensorGraph を初期化します。
     *
     * @param deviceType
     *          デバイス種別です。 {@link SensorGraph#DEVICE_EMBEDDED}、{@link SensorGraph#DEVICE_WXBEACON}、
     *          {@link SensorGraph#DEVICE_NETATMO}、{@link SensorGraph#DEVICE_WXBEACON_2} のいずれかが指定できます。
     * @param deviceName
     *          デバイス名です。
     * @param dataType
     *          データ種別です。
     * @param timezone
     *          タイムゾーンです。
     * @param dataPoints
     *          各データ点です。
     */
    @SafeVarargs
    public SensorGraph(final int deviceType, final String deviceName, final DataType dataType, final ZoneId timezone, final DataPoint<T>... dataPoints) {
        // Set first so the zoom level is never null; an invalid argument then throws
        // IllegalArgumentException from the checks below.
        mZoomLevel = DEFAULT_ZOOM;

        validateDeviceType(deviceType);
        validateDataType(dataType);

        this.dataSeries = new DataSeries<>();
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.dataType = dataType;
        this.timezone = timezone;
        // Points are added before this graph registers as an observer, so filling the series here
        // never reaches update.
        if (dataPoints != null && dataPoints.length > 0) dataSeries.addAll(Arrays.asList(dataPoints));

        dataSeries.addObserver(this);
    }

    private void validateDeviceType(final int deviceType) {
        if (deviceType != DEVICE_EMBEDDED && deviceType != DEVICE_WXBEACON && deviceType != DEVICE_NETATMO && deviceType != DEVICE_WXBEACON_2) {
            throw new IllegalArgumentException("指定された deviceType: " + deviceType + " は不正です。");
        }
    }

    private void validateDataType(DataType dataType) {
        if (dataType == null) {
            throw new IllegalArgumentException("dataType が指定されていません。");
        }
    }

    /**
     * Ignores which object changed and what was passed. setChanged is required because
     * Observable.notifyObservers does nothing unless the changed flag is set.
     */
    @Override
    public void update(final Observable o, final Object arg) {
        setChanged();
        notifyObservers();
    }

    /**
     * グラフの時間幅を長くします。
     */
    public void zoomUp() {
        // At the longest span this logs an error and returns without notifying. From the default
        // SPAN_1_DAY, one call moves to SPAN_1_WEEK, a second moves to SPAN_2_WEEKS, and a third
        // only logs.
        if (!canZoomUp()) {
            Logger.e(this, "ズームアップできません。");
            return;
        }

        mZoomLevel = mZoomLevel.zoomUp();

        setChanged();
        notifyObservers();
    }

    /**
     * グラフの時間幅を長くできるかどうかを返します。
     */
    public boolean canZoomUp() {
        return mZoomLevel.canZoomUp();
    }

    /**
     * グラフの時間幅を短くします。
     */
    public void zoomDown() {
        // Mirrors zoomUp: from SPAN_1_DAY it moves to SPAN_4_HOURS and then to SPAN_1_HOUR, after
        // which further calls only log.
        if (!canZoomDown()) {
            Logger.e(this, "ズームダウンできません。");
            return;
        }

        mZoomLevel = mZoomLevel.zoomDown();

        setChanged();
        notifyObservers();
    }

    /**
     * グラフの時間幅を短くできるかどうかを返します。
     */
    public boolean canZoomDown() {
        return mZoomLevel.canZoomDown();
    }

    public ZoomLevel getZoomLevel() {
        return mZoomLevel;
    }

}
