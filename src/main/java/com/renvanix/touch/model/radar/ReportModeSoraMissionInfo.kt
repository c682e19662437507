/*
 * Holds a Gson-parsed report-mode response and exposes it through ReportModeInfoBase, handing out
 * only the plots and legends whose own isValid passes, while the time, keyword and answer fields
 * are fixed empty values.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Auth

class ReportModeSoraMissionInfo(
    @SerializedName("auth") private val _auth: Auth?,
    @SerializedName("rec") private val _reportPlotList: List<RadarReportPlot>?,
    @SerializedName("legends") private val _legends: List<LegendItem>?
) : ReportModeInfoBase {

    override fun isValid() = Auth.isOK(_auth)

    override val baseTime: String?
        get() = null

    override val relativeTime: String?
        get() = null

    override val answer: String
        get() = ""

    override val keyword: String?
        get() = null

    override val reportPlotList: List<RadarReportPlot> get() {
        // The list is filtered again on every read and never cached, and a null or absent rec list
        // gives an empty list.
        return (_reportPlotList ?: emptyList()).filter(RadarReportPlot::isValid)
    }

    override val legends: List<ColoredLegendItem> get() {
        return (_legends ?: emptyList()).filter(LegendItem::isValid)
    }

    companion object {
        /**
         * Only LegendItem entries are searched, and the first whose value equals the argument
         * supplies the title; a null list or no match gives null.
         */
        fun getTitleByValue(legends: List<ColoredLegendItem>?, value: String): String? {
            // 渡された value に対する title を取得して返す
            return (legends ?: emptyList())
                .filterIsInstance<LegendItem>()
                .find { it.value == value }
                ?.title
        }
    }

    class LegendItem(
        @SerializedName("title") private val _title: String? = null,
        @SerializedName("value") private val _value: String? = null,
        @SerializedName("color") private val _color: String? = null
    ) : ColoredLegendItem {

        override val title: String get() {
            return _title ?: ""
        }

        override val value: String get() {
            return _value ?: ""
        }

        override val color: String get() {
            return _color ?: ""
        }

        override fun isValid(): Boolean {
            // All three fields must be non-blank, so a legend missing any one of them is dropped
            // by the legends getter.
            return !_title.isNullOrBlank() && !_value.isNullOrBlank() && !_color.isNullOrBlank()
        }

    }

}
