/*
 * Maps each observation kind to a string resource that wraps the raw value in a unit-bearing
 * template, so callers pick a constant and call format with a Context. Each constant holds a
 * lambda built when the enum initializes, and format forwards to it, passing the String value
 * unchanged as the format argument to Context.getString.
 */
package com.renvanix.touch.model;

import android.content.Context;

import com.renvanix.touch.R;

/**
 * 各種観測データを単位付きで表記するためのユーティリティ
 */
public enum ObservationDataFormatter {
    /** 摂氏（℃）で表示 */
    TEMPERATURE((context, value) -> context.getString(R.string.formater_degrees_celsius2, value)),
    /** メートル毎秒（m/s）で表示 */
    WIND_SPEED((context, value) -> context.getString(R.string.formater_meter_per_sec2, value)),
    /** パーセント（％）で表記 */
    HUMIDITY((context, value) -> context.getString(R.string.formater_percent2, value)),
    /** ヘクトパスカル（hPa）で表記 */
    PRESSURE((context, value) -> context.getString(R.string.formater_hPa2, value)),
    /** ミリメートル毎時（mm/h）で表記 */
    PRECIPITATION((context, value) -> context.getString(R.string.formater_milli_per_hour2, value)),
    ;

    private final ObservationDataSupplier supplier;

    ObservationDataFormatter(ObservationDataSupplier supplier) {
        this.supplier = supplier;
    }

    /**
     * 観測データをフォーマットして文字列に
     * @param value 素の観測データ
     * @return フォーマット済みの文字列
     */
    public String format(final Context context, final String value) {
        return supplier.apply(context, value);
    }

    /**
     * Kept private so the per-constant lambdas can be supplied only from inside the enum.
     */
    private interface ObservationDataSupplier {
        String apply(final Context context, final String value);
    }
}
