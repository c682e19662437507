/*
 * Holds one reading from an external beacon. The constructor stores eight measurements in the base
 * class map under their DataTypes, so has is true for each of those eight, and the typed getters
 * read them back. Battery level is kept in its own field and cannot be reached through get.
 */
package com.renvanix.touch.model.sensor;

import java.time.ZonedDateTime;

/**
 * 後付型端末センサー情報を管理します
 */
public class WxBeacon2Info extends SensorInfoBase {

    private final float battery;

    /**
     * No value is checked against the DataType bounds; each one is stored as given.
     */
    public WxBeacon2Info(final float temperature,
                         final float humidity,
                         final int illuminance,
                         final float uvIndex,
                         final float pressure,
                         final float noise,
                         final float discomfort,
                         final float wbgt,
                         final float battery,
                         final ZonedDateTime created) {
        super(created);

        set(DataType.TEMPERATURE, temperature);
        set(DataType.HUMIDITY, humidity);
        set(DataType.ILLUMINANCE, illuminance);
        set(DataType.UV_INDEX, uvIndex);
        set(DataType.PRESSURE, pressure);
        set(DataType.NOISE, noise);
        set(DataType.DISCOMFORT, discomfort);
        set(DataType.WBGT, wbgt);

        this.battery = battery;
    }

    /**
     * @return 温度
     */
    public float getTemperature() {
        // This lookup never misses, because the constructor sets every type that these getters
        // read.
        return get(DataType.TEMPERATURE);
    }

    /**
     * @return 湿度
     */
    public float getHumidity() {
        return get(DataType.HUMIDITY);
    }

    /**
     * @return 照度
     */
    public int getIlluminance() {
        // Illuminance is held as a float, so the int passed in comes back unchanged only up to
        // 16,777,216. The cast drops any fraction, so 12345.0 gives 12345.
        return (int) get(DataType.ILLUMINANCE);
    }

    /**
     * @return UVインデックス
     */
    public float getUvIndex() {
        return get(DataType.UV_INDEX);
    }

    /**
     * @return 気圧
     */
    public float getPressure() {
        return get(DataType.PRESSURE);
    }

    /**
     * @return 騒音
     */
    public float getNoise() {
        return get(DataType.NOISE);
    }

    /**
     * @return 不快指数
     */
    public float getDiscomfort() {
        return get(DataType.DISCOMFORT);
    }

    /**
     * @return WBGT
     */
    public float getWbgt() {
        return get(DataType.WBGT);
    }

    /**
     * @return バッテリー残量
     */
    public float getBattery() {
        return battery;
    }

    @Override
    public String toString() {
        // WBGT is printed under the label "heat".
        return "{temperature = " + getTemperature() +
                ", humidity = " + getHumidity() +
                ", illuminance = " + getIlluminance() +
                ", uvIndex = " + getUvIndex() +
                ", pressure = " + getPressure() +
                ", noise = " + getNoise() +
                ", discomfort = " + getDiscomfort() +
                ", heat = " + getWbgt() +
                ", battery = " + battery +
                ", created = " + getCreated() + "}";
    }
}
