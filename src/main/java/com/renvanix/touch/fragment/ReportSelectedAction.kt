/*
 * Bridges CommonReportLayer's report-selected callback to the static handleReportSelected. The
 * captured marker, fragment, refs and callback are passed ahead of the plot, height and disappear
 * values.
 */
package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.Marker
import com.renvanix.touch.fragment.radar.CommonReportLayer
import com.renvanix.touch.model.radar.RadarReportPlot
import kotlin.jvm.internal.Ref

/**
 * Ref.ObjectRef and Ref.BooleanRef are mutable boxes, so the handler can read and replace the
 * marker and flags it shares with the code that built this listener.
 */
private class ReportSelectedAction(
    private val markerRef: Ref.ObjectRef<Marker?>,
    private val fragment: ZoomRadarFragment,
    private val marker: Marker,
    private val flagRef: Ref.BooleanRef,
    private val secondFlagRef: Ref.BooleanRef,
    private val callback: Runnable,
) : CommonReportLayer.OnReportSelectedListener {
    override fun onReportSelected(plot: RadarReportPlot, height: Int, disappear: Boolean) {
        ZoomRadarFragment.handleReportSelected(
            markerRef,
            fragment,
            marker,
            flagRef,
            secondFlagRef,
            callback,
            plot,
            height,
            disappear
        )
    }
}
