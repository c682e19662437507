/*
 * Holds a report-mode response as read by Gson, keeping the raw nullable fields private and
 * exposing them through the ReportModeInfoBase getters. Nulls become empty lists or an empty
 * answer, and invalid plots and legends are dropped. Each getter works from the raw fields on
 * every read, so the filtered lists are rebuilt on each access.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Auth

class ReportModeInfo @JvmOverloads constructor(
    @SerializedName("auth") private val _auth: Auth?,
    @SerializedName("report") private val _reportPlotList: List<RadarReportPlot>?,
    @SerializedName("answer") private val _answer: String?,
    @SerializedName("legends") private val _legends: List<LegendItem>?,
    @SerializedName("base_time") private val _baseTime: String?,
    @SerializedName("relative_time") private val _relativeTime: String?,
    @SerializedName("keyword") private val _keyword: String?,
) : ReportModeInfoBase {
    /**
     * Validity rests solely on the auth block, not on the report contents.
     */
    override fun isValid(): Boolean = Auth.isOK(_auth)
    override val reportPlotList: List<RadarReportPlot> get() = this._reportPlotList.orEmpty().filter { it.isValid }
    override val answer: String get() = _answer ?: ""
    override val legends: List<ColoredLegendItem> get() = _legends.orEmpty().filter { it.isValid }
    override val baseTime: String? get() = _baseTime
    override val relativeTime: String? get() = _relativeTime
    override val keyword: String? get() = _keyword

    class LegendItem(
        @SerializedName("title") private val _title: String? = null,
        @SerializedName("value") private val _value: String? = null,
        @SerializedName("color") private val _color: String? = null
    ) : ColoredLegendItem {
        override val title: String get() = _title ?: ""
        override val value: String get() = _value ?: ""
        override val color: String? get() =  _color
        /**
         * A legend counts only when both title and value have non-blank text; color may stay null.
         */
        override fun isValid(): Boolean = this._title.isNullOrBlank().not() && this._value.isNullOrBlank().not()
    }
}
