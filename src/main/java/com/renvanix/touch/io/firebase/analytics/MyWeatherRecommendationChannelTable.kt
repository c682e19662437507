/*
 * Maps app channels to the tag strings sent as an analytics parameter for My Weather actions,
 * found by a linear scan over the enum entries.
 */
package com.renvanix.touch.io.firebase.analytics

import com.renvanix.touch.model.ch.AppCh

/**
 * マイ天気の各操作の際に飛ばされるAnalyticsのパラメータとして必要な各チャンネルに対応したタグ
 */
enum class MyWeatherRecommendationChannelTable(
    private val appCh: AppCh,
    private val analyticsTag: String
) {
    FORECAST(AppCh.FORECAST, "forecast"),
    PINPOINT(AppCh.PINPOINT, "pinpoint"),
    LIVE_CAMERA_PINPOINT(AppCh.LIVECAM_DETAIL, "livecam_pinpoint"),
    SATELLITE(AppCh.SATELLITE, "satellite"),
    RADAR(AppCh.RADAR, "radar"),
    CHART(AppCh.CHART, "tenkizu"),
    WARNING(AppCh.WARNING, "warning_detail"),
    QUAKE(AppCh.QUAKE, "quake"),
    TSUNAMI(AppCh.TSUNAMI, "tsunami"),
    TYPHOON(AppCh.TYPHOON, "typh"),
    LIVE(AppCh.LIVE, "solive24");

    companion object {
        /**
         * Returns null for a null channel or one with no entry here, so callers must handle a
         * missing tag; AppCh.CHART yields "tenkizu".
         */
        fun getTagFromAppCh(appCh: AppCh?):String? {
            if (appCh == null) return null

            for( table in entries) {
                // Each channel appears once above, so the first match is the only match.
                if (table.appCh == appCh) return table.analyticsTag
            }

            return null
        }
    }
}
