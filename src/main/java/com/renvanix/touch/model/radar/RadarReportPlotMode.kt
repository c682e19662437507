/*
 * Names three plot modes and maps an OverlayInfo.Mode to one by its code string, falling back to
 * AME for any unlisted code.
 */
package com.renvanix.touch.model.radar

import com.renvanix.touch.model.OverlayInfo

enum class RadarReportPlotMode(val code: String) {
    AME("ame"),
    AMEYUKI("ameyuki"),
    TYPHOON("typhoon");

    companion object {
        fun toRadarReportPlotMode(mode: OverlayInfo.Mode): RadarReportPlotMode =
            when(mode.code) {
                "ame" ->     RadarReportPlotMode.AME
                "ameyuki" -> RadarReportPlotMode.AMEYUKI
                "typhoon" -> RadarReportPlotMode.TYPHOON
                else ->      RadarReportPlotMode.AME
            }
    }
}
