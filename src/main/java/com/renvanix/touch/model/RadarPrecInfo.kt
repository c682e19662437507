/*
 * Models a Gson-parsed radar precipitation reply whose private nullable fields are exposed through
 * non-null getters. isValid requires auth OK and a non-empty list, and Data.isValid requires both
 * time and amount, which the throwing getters rely on. Callers look up an entry by instant with
 * getData, then map its amount to a colored rank.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import org.threeten.bp.ZonedDateTime

class RadarPrecInfo : Validatable {
    @SerializedName("auth")
    private var _result: Auth? = null

    override fun isValid(): Boolean {
        return _result == Auth.OK && !_prec_list.isNullOrEmpty()
    }

    @SerializedName("reason")
    private var _reason: ZoomRadarSequenceControlView.Reason? = null

    /**
     * Falls back to NO_DATA when the reply has no reason field.
     */
    val reason: ZoomRadarSequenceControlView.Reason
        get() = _reason ?: ZoomRadarSequenceControlView.Reason.NO_DATA

    @SerializedName("prec_list")
    private var _prec_list: List<Data>? = null

    fun getData(time: ZonedDateTime): Data? {
        // isEqual compares instants, so an entry written in another offset still matches; null
        // when nothing matches or the list is absent.
        return _prec_list?.find { time.isEqual(it.time) }
    }

    class Data : Validatable {
        override fun isValid(): Boolean {
            return _time != null && _prec != null
        }

        @SerializedName("tm")
        private var _time: ZonedDateTime? = null

        /**
         * Throws if tm was absent; check isValid first.
         */
        val time: ZonedDateTime
            get() = _time!!

        @SerializedName("text")
        private var _precText: String? = null

        val precipitationText: String
            get() = _precText ?: ""

        @SerializedName("prec")
        private var _prec: Float? = null

        val precipitation: Float
            get() = _prec!!

        // Each rank covers [lower, upper); the last one also includes 500
        val rank: PrecRank?
            get() = _prec?.let {
                // For example 3.5 falls in [2, 4) and gives RANK3; below 0.1, above 500 or NaN
                // gives null.
                when {
                    it >= 0.1f && it < 1.0f -> PrecRank.RANK1
                    it >= 1.0f && it < 2.0f -> PrecRank.RANK2
                    it >= 2.0f && it < 4.0f -> PrecRank.RANK3
                    it >= 4.0f && it < 8.0f -> PrecRank.RANK4
                    it >= 8.0f && it < 16.0f -> PrecRank.RANK5
                    it >= 16.0f && it < 32.0f -> PrecRank.RANK6
                    it >= 32.0f && it < 64.0f -> PrecRank.RANK7
                    it >= 64.0f && it <= 500.0f -> PrecRank.RANK8
                    else -> null
                }
            }

        enum class PrecRank(val color: String, val scale: Int) {
            RANK1("#E0E0E0", 1),
            RANK2("#9AEBFF", 2),
            RANK3("#48E1FF", 3),
            RANK4("#25AEFF", 4),
            RANK5("#00F42E", 5),
            RANK6("#FAF714", 6),
            RANK7("#FF6666", 7),
            RANK8("#E00000", 8),
            ;
            companion object {
                /**
                 * RANK8, the last declared constant.
                 */
                val MAX_RANK: PrecRank
                    get() = PrecRank.values().last()
            }
        }
    }
}
