/*
 * Maps app widgets to fixed grid sizes, each constant carrying a column and row count, and offers
 * two lookups: one by a widget provider's initial layout resource, one by the constant's name.
 * Both lookups fall back to SIZE_UNKNOWN when nothing matches.
 */
package com.renvanix.touch.model.widget;

import android.appwidget.AppWidgetProviderInfo;

import com.renvanix.touch.R;

/**
 * ウィジェットのサイズを表す列挙型です。
 * 
 */
public enum WidgetSize {
    /** 1x1 のサイズです。 */
    SIZE_1X1(1, 1),

    /** 2x1 のサイズです。 */
    SIZE_2X1(2, 1),

    /** ピンポイントの 4x2 サイズです。 */
    PINPOINT_4X2(4, 2),

    /** レーダーウィジェットのサイズです。 */
    RADAR(3, 2),

    /** 降水レーダーウィジェットのサイズです。 */
    RADAR_PREC(5, 2),

    /** トピックスウィジェットのサイズです。 */
    TOPICS(5, 2),

    /** サイズが不明です。 */
    SIZE_UNKNOWN(-1, -1),

    /** 可変のサイズです。 */
    SIZE_VARIABLE(5, 1);

    /**
     * Grid width and height in cells; SIZE_UNKNOWN uses -1 for both.
     */
    final int cols;
    final int rows;

    WidgetSize(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
    }

    /**
     * Only the five listed layouts resolve, so this lookup never yields TOPICS, SIZE_UNKNOWN
     * aside, or SIZE_VARIABLE; a null info also gives SIZE_UNKNOWN.
     */
    public static WidgetSize of(AppWidgetProviderInfo info) {
        if (info != null) {
            switch (info.initialLayout) {
                case R.layout.widget_forecast: return SIZE_1X1;
                case R.layout.widget_forecast_2days: return SIZE_2X1;
                case R.layout.widget_pinpoint: return PINPOINT_4X2;
                case R.layout.widget_radar: return RADAR;
                case R.layout.widget_radar_prec: return RADAR_PREC;
            }
        }

        return WidgetSize.SIZE_UNKNOWN;
    }

    /**
     * Matches the enum name exactly and case-sensitively, so "RADAR" gives RADAR, while "radar" or
     * null gives SIZE_UNKNOWN.
     */
    public static WidgetSize of(String value) {
        for (WidgetSize e : values()) {
            if (e.toString().equals(value)) return e;
        }

        return WidgetSize.SIZE_UNKNOWN;
    }

}
