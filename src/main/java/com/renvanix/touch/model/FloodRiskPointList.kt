/*
 * Holds a Gson-parsed water-level forecast: an update time and a list of points, each pairing an
 * observatory code with a rank. Callers must check isValid first, because the non-null getters
 * throw on missing fields.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Dates
import java.time.ZonedDateTime

/**
 * 水位予測結果
 */
class FloodRiskPointList(
    @SerializedName("update_time") private val _update_time: ZonedDateTime?,
    @SerializedName("list") private val _list: List<FloodRiskPoint>?
) : Validatable {
    /**
     * Rejects stale data. If now is 12:00, an update time of 10:59 is invalid, and 11:00 is still
     * valid because isBefore is false.
     */
    override fun isValid(): Boolean {
        return _update_time != null
                && !_update_time.isBefore(Dates.now().minusHours(1))
                && _list != null
    }

    /**
     * Throws when the update time is null, so this is read only after isValid passes.
     */
    val updateTime: ZonedDateTime get() = _update_time!!

    val list: List<FloodRiskPoint> get() = _list!!

    /**
     * 水位予測結果
     */
    class FloodRiskPoint(
        @SerializedName("id") private val _code: String?,
        @SerializedName("rank") private val _rank: FloodForecast?
    ) : Validatable {

        override fun isValid(): Boolean {
            return !_code.isNullOrBlank()
        }

        /**
         * Throws on a null code, and isValid only checks that the code is not blank.
         */
        val code: String get() = _code!!

        /**
         * A missing rank reads as ERROR, not null.
         */
        val rank: FloodForecast get() = _rank ?: FloodForecast.ERROR
    }
}
