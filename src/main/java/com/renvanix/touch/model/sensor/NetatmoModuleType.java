/*
 * Maps each module type string to the list of DataTypes that module reports; of resolves a type
 * string back to its constant.
 */
package com.renvanix.touch.model.sensor;

import java.util.Arrays;
import java.util.List;

public enum NetatmoModuleType {

    BASE_STATION(
        "NAMain", // ベースステーション
        DataType.TEMPERATURE,
        DataType.HUMIDITY,
        DataType.PRESSURE,
        DataType.CO2,
        DataType.NOISE
    ),
    OUTDOOR(
        "NAModule1", // 屋外モジュール
        DataType.TEMPERATURE,
        DataType.HUMIDITY
    ),
    INDOOR(
        "NAModule4", // 屋内モジュール
        DataType.TEMPERATURE,
        DataType.HUMIDITY,
        DataType.PRESSURE,
        DataType.CO2,
        DataType.NOISE
    ),
    RAIN_GAUGE(
        "NAModule3", // 雨量ゲージ
        DataType.RAINFALL
    ),
    WIND_GAUGE(
        "NAModule2", // 風速ゲージ
        DataType.WIND_STRENGTH,
        DataType.WIND_ANGLE
    );

    public final String code;
    public final List<DataType> supportedTypes;

    NetatmoModuleType(final String code, final DataType... dataTypes) {
        this.code = code;
        // Arrays.asList gives a fixed-size view, so add or remove on supportedTypes throws
        // UnsupportedOperationException.
        supportedTypes = Arrays.asList(dataTypes);
    }

    public static NetatmoModuleType of(final String code) {
        for (final NetatmoModuleType module : values()) {
            // The match is exact and case-sensitive: "NAModule3" gives RAIN_GAUGE, while an
            // unknown or null code falls through to null.
            if (module.code.equals(code)) {
                return module;
            }
        }

        return null;
    }

}
