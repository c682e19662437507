/*
 * Defines the graph time spans from one hour to two weeks, each with its display span, display
 * step, averaging duration and missing-data threshold in milliseconds. Each constant finds its
 * neighbours lazily on the first zoom query and caches them in its own fields. zoomUp and zoomDown
 * then move one level along the declaration order and return null past either end.
 */
package com.renvanix.touch.model.sensor;

import java.util.concurrent.TimeUnit;

public enum ZoomLevel {

    /**
     * The two shortest spans pass -1 as averagingDuration, while the three longer spans use 30
     * minutes.
     */
    SPAN_1_HOUR(0,
        TimeUnit.HOURS.toMillis(1),         // 표시 대상 기간
        TimeUnit.MINUTES.toMillis(10),      // 표시 간격
        -1,                                 // 평균화하는 기간
        TimeUnit.MINUTES.toMillis(10)),     // 결손을 판정하는 기간
    SPAN_4_HOURS(1,
        TimeUnit.HOURS.toMillis(4),
        TimeUnit.MINUTES.toMillis(30),
        -1,
        TimeUnit.MINUTES.toMillis(30)),
    SPAN_1_DAY(2,
        TimeUnit.HOURS.toMillis(24),
        TimeUnit.HOURS.toMillis(3),
        TimeUnit.MINUTES.toMillis(30),
        TimeUnit.HOURS.toMillis(1)),
    SPAN_1_WEEK(3,
        TimeUnit.DAYS.toMillis(7),
        TimeUnit.DAYS.toMillis(1),
        TimeUnit.MINUTES.toMillis(30),
        TimeUnit.HOURS.toMillis(6)),
    SPAN_2_WEEKS(4,
        TimeUnit.DAYS.toMillis(14),
        TimeUnit.DAYS.toMillis(2),
        TimeUnit.MINUTES.toMillis(30),
        TimeUnit.HOURS.toMillis(12)),
    ;

    /**
     * Neighbour cache filled once by setupZoomInOut; both neighbours stay null until then, so
     * reads must go through the public methods.
     */
    private boolean mIsZoomInOutSetupCompleted = false;
    private ZoomLevel mZoomDownLevel = null;
    private ZoomLevel mZoomUpLevel = null;

    public final int code;
    public final long duration;
    public final long step;
    public final long averagingDuration;
    public final long missingDuration;

    ZoomLevel(final int code,
              final long duration,
              final long viewStep,
              final long averagingDuration,
              final long missingDuration) {
        this.code = code;
        this.duration = duration;
        this.step = viewStep;
        this.averagingDuration = averagingDuration;
        this.missingDuration = missingDuration;
    }

    /**
     * ズームアップ・ダウンの設定を行います。
     */
    private void setupZoomInOut() {
        if (mIsZoomInOutSetupCompleted) return;

        // Takes the first constant with a larger code, which in this ascending declaration order
        // is the next one: SPAN_1_DAY (2) gets SPAN_1_WEEK (3), and SPAN_2_WEEKS finds none and
        // keeps null.
        for (final ZoomLevel z : ZoomLevel.values()) {
            if (code < z.code) {
                mZoomUpLevel = z;
                break;
            }
        }

        // Keeps the last constant seen before reaching this one, which is the previous
        // declaration: SPAN_1_DAY gets SPAN_4_HOURS, and SPAN_1_HOUR stops at once with null.
        for (final ZoomLevel z : ZoomLevel.values()) {
            if (z == this) {
                break;
            }
            mZoomDownLevel = z;
        }

        mIsZoomInOutSetupCompleted = true;
    }

    /**
     * このズーム時間幅から最も近く、これよりも時間幅の短い ZoomLevel を取得します。
     * このズーム時間幅より時間幅の短い ZoomLevel が存在しない場合は、null が返ります。
     */
    public ZoomLevel zoomDown() {
        if (!mIsZoomInOutSetupCompleted) {
            setupZoomInOut();
        }

        return mZoomDownLevel;
    }

    /**
     * zoomDown メソッドが有効な ZoomLevel を返す事ができる場合は true、
     * この ZoomLevel より短い時間幅を持つ ZoomLevel が存在しない場合は偽を返します。
     */
    public boolean canZoomDown() {
        if (!mIsZoomInOutSetupCompleted) {
            setupZoomInOut();
        }

        return mZoomDownLevel != null;
    }

    /**
     * このズーム時間幅から最も近く、これよりも時間幅の長い ZoomLevel を取得します。
     * このズーム時間幅より時間幅の長い ZoomLevel が存在しない場合は、null が返ります。
     */
    public ZoomLevel zoomUp() {
        if (!mIsZoomInOutSetupCompleted) {
            setupZoomInOut();
        }

        return mZoomUpLevel;
    }

    /**
     * ZoomLevel.zoomUp()が有効な ZoomLevel を返す事ができる場合は真、
     * この ZoomLevelよりも長い時間幅を持つ ZoomLevel が存在しない場合は偽を返します。
     */
    public boolean canZoomUp() {
        if (!mIsZoomInOutSetupCompleted) {
            setupZoomInOut();
        }

        return mZoomUpLevel != null;
    }

    /**
     * Linear search by code: codes 0 to 4 map to the constants, and any other value gives null.
     */
    public static ZoomLevel of(final int code) {
        for (final ZoomLevel z : ZoomLevel.values()) {
            if (z.code == code) return z;
        }

        return null;
    }

}
