/*
 * Shared base for radar graph responses filled by Gson. The outer class holds the fetch result and
 * the reason shown when no data came. The nested base holds one timed point with text and rank,
 * while subclasses supply the value fields and the list. Check isValid before reading time.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Auth
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import java.time.ZonedDateTime

abstract class RadarGraphInfoBase : RadarGraphInfo {

    abstract class RadarGraphDataBase : RadarGraphData {

        @SerializedName("tm")
        private var _time: ZonedDateTime? = null

        /** データ値 */
        @SerializedName("text")
        private var _textValue: String? = null

        /** ブラフデータの状態 */
        @SerializedName("rank")
        private var _rank: RadarGraphRank? = null

        /**
         * The value comes from the subclass, so a point counts only if it has both a time and its
         * own value.
         */
        override fun isValid(): Boolean =
            _time != null &&
            value != null

        override val time: ZonedDateTime
            get() = _time!!

        override val textValue: String
            get() = _textValue.orEmpty()

        override val rank: RadarGraphRank?
            get() = _rank
    }

    /** データ取得結果 */
    @SerializedName("auth")
    private var _result: Auth? = null

    /** データが取得できない時に表示されるマッド表示のReason（理由） */
    @SerializedName("reason")
    private var _reason: ZoomRadarSequenceControlView.Reason? = null

    override val reason: ZoomRadarSequenceControlView.Reason
        get() = _reason ?: ZoomRadarSequenceControlView.Reason.NO_DATA

    override fun isValid(): Boolean =
        _result == Auth.OK &&
        list.isNotEmpty()

    /**
     * Matches by instant, so a 09:00+09:00 query finds a point stored as 00:00Z; the first match
     * wins.
     */
    override fun getData(time: ZonedDateTime): RadarGraphData? =
        list.find { time.isEqual(it.time) }
}
