/*
 * Wraps one reading from a built-in device sensor, storing it in the base class map under the
 * DataType that matches its EmbeddedSensorType so it can be read through get and has. Latitude and
 * longitude are optional and stay null until assigned.
 */
package com.renvanix.touch.model.sensor;

import java.time.ZonedDateTime;

/**
 * 端末内蔵センサーの情報を管理します。
 */
public class EmbeddedSensorInfo extends SensorInfoBase {

    public final EmbeddedSensorType type;
    public final float value;
    public Double latitude;
    public Double longitude;

    public EmbeddedSensorInfo(final EmbeddedSensorType type, final float value, final ZonedDateTime ts) {
        super(ts);

        // A null type throws NullPointerException at the switch, and the default branch throws for
        // any constant not listed here.
        switch (type) {
            case TEMPERATURE:
                set(DataType.TEMPERATURE, value);
                break;
            case PRESSURE:
                set(DataType.PRESSURE, value);
                break;
            default:
                throw new IllegalArgumentException();
        }

        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "EmbeddedSensorInfo{" +
            "type=" + type +
            ", value=" + value +
            ", received=" + getCreated() +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            '}';
    }

}
