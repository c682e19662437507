/*
 * Records tile plot interactions for one overlay mode. A marker tap is logged as plot_tap. An info
 * window tap is logged as plot_open and then opens the given URI in a BrowserDialog titled with
 * the plot's title.
 */
package com.renvanix.touch.fragment

import android.net.Uri
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.radar.TilePlotListener
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.RadarPlotInfo
import com.renvanix.touch.track.model.Params

internal class ZoomRadarTilePlotListener(
    private val fragment: ZoomRadarFragment,
    private val mode: OverlayInfo.Mode,
    private val plotInfo: RadarPlotInfo
) : TilePlotListener {
    override fun onClickMarker() {
        // The Analytics call reads the fragment's current mode at tap time. The tracked type uses
        // the mode captured when this listener was built, so the two values can differ.
        Analytics.logTapZoomRadarPlot(fragment.state.currentMode)
        fragment.track(
            "airadar_action", fragment.withShortcutCount(
                Params("action", "plot_tap")//ズームレーダー上のプロットタップのイベント
                    .put("type", mode.code)
            )
        )
    }

    override fun onClickInfoWindow(uri: Uri) {
        Analytics.logOpenZoomRadarPlot(fragment.state.currentMode)
        fragment.track(
            "airadar_action", fragment.withShortcutCount(
                Params("action", "plot_open")
                    .put("type", mode.code)
            )
        )
        BrowserDialog.withUri(uri).withTitle(plotInfo.title).show(fragment)
    }
}
