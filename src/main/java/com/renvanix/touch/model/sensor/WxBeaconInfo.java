/*
 * Decodes a WxBeacon advertisement's Major and Minor values into temperature, humidity and
 * pressure readings, and also holds the averaged readings that WxBeaconService records. The
 * constructor stores each value in the base class under its DataType key, and the getters read
 * them back by the same keys.
 */
package com.renvanix.touch.model.sensor;

import com.renvanix.util.Dates;

import java.time.ZonedDateTime;

/**
 * WxBeaconの取得データ
 */
public class WxBeaconInfo extends SensorInfoBase {
    public Double longitude;

    public Double latitude;

    /**
     * Sequence value from the top of Major; only toString reads it here, and averaged records from
     * WxBeaconService pass 0.
     */
    private final int counter;

    /**
     * コンストラクター
     *
     * @param temperature 気温
     * @param humidity    湿度
     * @param pressure    気圧
     * @param counter     カウンター
     * @param created     データ受信時刻
     */
    public WxBeaconInfo(float temperature, float humidity, float pressure, int counter,
                         ZonedDateTime created) {
        super(created);

        set(DataType.TEMPERATURE, temperature);
        set(DataType.HUMIDITY, humidity);
        set(DataType.PRESSURE, pressure);

        this.counter = counter;
    }

    public double getTemperature() {
        return get(DataType.TEMPERATURE);
    }

    public double getHumidity() {
        return get(DataType.HUMIDITY);
    }

    public double getPressure() {
        return get(DataType.PRESSURE);
    }

    @Override
    public String toString() {
        return "{temperature = " + getTemperature()
                + ", humidity = "+ getHumidity()
                + ", pressure = " + getPressure()
                + ", created = " + getCreated()
                + ", counter = " + counter + "}";
    }

    /**
     * BLEから受信したMajorとMinorからWxBeaconのデータに変換
     *
     * @param major Major
     * @param minor Minor
     * @return WxBeaconのデータ
     */
    public static WxBeaconInfo fromMajorMinor(int major, int minor) {
        // Majorフレーム
        // ---------------------------------------------------------
        // |  2 bit  |       10 bit        |        4 bit          |
        // |-------------------------------------------------------|
        // | counter |        temp         |  humidity (上位4bit)  |
        // ---------------------------------------------------------

        // Minorフレーム
        // ---------------------------------------------------------
        // |        3 bit          |            13 bit             |
        // |-------------------------------------------------------|
        // |  humidity (下位3bit)  |           pressure            |
        // ---------------------------------------------------------

        int humidity = ((major << 3) & 0x78) | ((minor >> 13) & 0x07);
        // Humidity is seven bits: the low four bits of Major moved into bits 3 to 6, joined with
        // the top three bits of Minor. For example, nibble 0x5 and top bits 011 give 40 + 3 = 43.
        // Seven bits can reach 127, so anything over 100 is clamped.
        float hum = (humidity > 100) ? 100 : humidity;
        // Bits 4 to 13 of Major are a 10-bit raw value, and raw × 100 − 30000 is computed in
        // integers before dividing by 1000. Raw 500 gives 20.0, and the full range is −30.0 to
        // 72.3.
        float tmp = (((major >> 4 & 0x03FF) * 100) - 30000) / 1000f;

        // The low 13 bits of Minor count tenths above 300, so raw 7132 gives 1013.2 and the range
        // is 300.0 to 1119.1.
        float press = (minor & 0x1FFF) * 0.1f + 300.0f;

        // Shifting a 16-bit Major right by 14 leaves its top two bits, 0 to 3, as the counter; the
        // timestamp is the decode time from Dates.now().
        return new WxBeaconInfo(tmp, hum, press, major >> 14, Dates.now());
    }
}
