/*
 * Captures the fragment, two flags, the map bounds, the position and the zoom. A callback that
 * receives only a ReportModeInfoBase can then call handleReportModeInfo with the full argument
 * list, with the possibly null info appended last.
 */
package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.LatLngBounds
import com.renvanix.model.LatLon
import com.renvanix.touch.model.radar.ReportModeInfoBase

private class ReportModeInfoAction
(
    private val fragment: ZoomRadarFragment,
    private val flag: Boolean,
    private val flag1: Boolean,
    private val latLngBounds: LatLngBounds,
    private val latLon: LatLon,
    private val zoom: Float
) : (ReportModeInfoBase?) -> Unit {
    override fun invoke(info: ReportModeInfoBase?) {
        ZoomRadarFragment.handleReportModeInfo(this.fragment, flag, flag1, latLngBounds, latLon, zoom, info)
    }
}
