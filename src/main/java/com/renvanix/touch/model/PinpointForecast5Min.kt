/*
 * Gson model of a forecast list with its update time, where each Data entry holds a time, a name
 * and an id.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

/**
 * 5分毎の天気予測
 *
 */
class PinpointForecast5Min(
    @SerializedName("update_time") private val _lastUpdated: ZonedDateTime?,
    @SerializedName("fcst") private val _dataList: List<Data>?
): Validatable {

    /**
     * Throws if the update time is null, so check isValid first.
     */
    val lastUpdated: ZonedDateTime get() = _lastUpdated!!


    /**
     * Checks only that the list is non-empty, not that each Data entry is valid.
     */
    override fun isValid(): Boolean {
        return _lastUpdated != null && _dataList?.isNotEmpty() == true
    }


    class Data(
        @SerializedName("ts") private val _timeString: String?,
        @SerializedName("tm") private val _time: ZonedDateTime?,
        @SerializedName("fstr") private val _name: String?,
        @SerializedName("fcst") private val _id: Int?
    ): Validatable {

        /**
         * Like name and id, this throws on a null field, so check the entry's isValid first.
         */
        val time: ZonedDateTime get() = _time!!

        val name: String get() = _name!!

        val id: Int get() = _id!!

        /**
         * An entry needs a time, a name and an id, and the ts time string is not checked.
         */
        override fun isValid(): Boolean {
            return _time != null && _name != null && _id != null
        }
    }
}
