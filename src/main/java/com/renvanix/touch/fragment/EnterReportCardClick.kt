/*
 * Wraps report card taps as a function value and forwards the possibly null report to the
 * fragment's onReportCardClicked.
 */
package com.renvanix.touch.fragment

import com.renvanix.touch.model.radar.RadarReportPlot

internal class EnterReportCardClick(
    private val fragment: ZoomRadarFragment
) : Function1<RadarReportPlot?, Unit> {
    override fun invoke(report: RadarReportPlot?) {
        fragment.onReportCardClicked(report)
    }
}
