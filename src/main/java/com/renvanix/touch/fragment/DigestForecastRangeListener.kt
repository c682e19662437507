/*
 * Drives the forecast-range step of the digest. When the forecast animator starts, this listener
 * flags the slider as animating and records a digest_show_forecast_range event to both Analytics
 * and track. When the animator ends, it shows the third digest comment. comment is declared
 * nullable, but both callbacks dereference it with !!, so a null comment throws at either
 * callback.
 */
package com.renvanix.touch.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.google.android.gms.maps.model.Marker
import com.renvanix.touch.R
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

internal class DigestForecastRangeListener(
    private val fragment: ZoomRadarFragment,
    private val pinInfo: RadarPinManager.RadarPinInfo,
    private val comment: ZoomRadarLocationComment?,
    private val marker: Marker
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        Logger.d(
            "ZoomRadarFragment",
            "ダイジェスト: forecastDigestAnimatorがスタート currentSliderPosition = %d endDigestPosition = %d",
            fragment.currentSliderPosition,
            fragment.endDigestPosition
        )
        Logger.d(
            "ZoomRadarFragment",
            "ダイジェスト: 未来方向へのアニメーションを開始しました。currentSliderPosition = %d " +
                    "endDigestPosition = %d", fragment.currentSliderPosition, fragment.endDigestPosition
        )
        fragment.isSliderAnimating = true
        // The from tag is computed once and sent in both events, so they report the same source
        // pin type.
        val from = fragment.getInfoWindowAnalyticsTag(pinInfo.pinType)
        // Analytics and track receive the same mode, context, comment and marker position. track
        // splits the position into separate lat and lon values.
        Analytics.logZoomRadarDigestShowForecastRange(
            fragment.state.currentModeCode,
            from,
            comment!!.context,
            comment.digestComment3,
            marker.position.toLatLon()
        )
        fragment.track(
            "airadar_action", fragment.withShortcutCount(
                Params("action", "digest_show_forecast_range")//ズームレーダーダイジェストの予報域表示のイベント
                    .put(
                        "type", fragment.state.currentModeCode
                    )
                    .put("from", from)
                    .put("context", comment.context)
                    .put("digest_comment", comment.digestComment3)
                    .put("lat", marker.position.latitude)
                    .put("lon", marker.position.longitude)
            )
        )
    }

    override fun onAnimationEnd(animation: Animator) {
        // When digestComment3 is empty, the forecast-comment string resource is shown in its
        // place.
        val forecastText: String =
            if (comment!!.digestComment3.isEmpty()) fragment.getString(R.string.digest_forecast_comment) else comment.digestComment3
        fragment.animateDigestText(forecastText)
    }
}
