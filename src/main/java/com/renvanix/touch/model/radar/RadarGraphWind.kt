/*
 * Wind graph response, separate from the shared radar graph base, holding the fetch result, the
 * no-data reason and timed speed and direction samples. No code outside the class can construct
 * it, so Gson fills it by reflection. getWindData picks the sample for a chosen time.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import java.time.ZonedDateTime

@Keep
class RadarGraphWind private constructor(
    /** データ取得結果 */
    @SerializedName("auth")
    private val _auth: Auth?,

    /** データが取得できない時に表示されるマッド表示のReason（理由） */
    @SerializedName("reason")
    private var _reason: ZoomRadarSequenceControlView.Reason? = null,

    @SerializedName("wind_list")
    private val _windList: List<WindData>?
) : Validatable {

    override fun isValid(): Boolean =
        _auth == Auth.OK && !_windList.isNullOrEmpty()

    val reason: ZoomRadarSequenceControlView.Reason
        get() = _reason ?: ZoomRadarSequenceControlView.Reason.NO_DATA

    class WindData (
        @SerializedName("tm")
        private val _tm: ZonedDateTime?,

        @SerializedName("spd")
        private val _spd: Float?,

        @SerializedName("dir")
        private val _dir: Direction16?
    ) : Validatable {

        override fun isValid(): Boolean = _tm != null && _spd != null && _dir != null

        val time: ZonedDateTime
            get() = _tm!!

        /**
         * Speed and direction are reported only together, so a sample lacking either reports both
         * as null.
         */
        val speed: Float?
            get() = _spd.takeIf { _dir != null }

        val direction: Direction16?
            get() = _dir.takeIf { _spd != null }
    }

    /**
     * A null time finds nothing, and samples with no time are skipped instead of throwing.
     * ZonedDateTime == also compares the zone, so 09:00+09:00 won't match 00:00Z here.
     */
    fun getWindData(tm: ZonedDateTime?): WindData? =
        _windList?.find { entry -> tm != null && runCatching { entry.time }.getOrNull() == tm }
}
