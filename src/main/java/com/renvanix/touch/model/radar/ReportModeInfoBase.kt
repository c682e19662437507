/*
 * Read-only contract for report-mode results, letting callers use filtered plots, legends and
 * timing fields without knowing the concrete response type.
 */
package com.renvanix.touch.model.radar

import com.renvanix.model.pattern.Validatable

interface ReportModeInfoBase : Validatable {
    val reportPlotList: List<RadarReportPlot>
    val answer: String
    val legends: List<ColoredLegendItem>
    val baseTime: String?
    val relativeTime: String?
    val keyword: String?

    interface LegendItemBase : Validatable {
        val title: String
        val value: String
    }
}
