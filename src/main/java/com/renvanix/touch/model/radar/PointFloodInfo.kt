/*
 * Wraps a timestamped list of point flood ranks parsed by Gson and treats data older than one hour
 * as invalid.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Dates
import java.time.ZonedDateTime

class PointFloodInfo(
        @SerializedName("update_time") private val _update_time: ZonedDateTime?,
        @SerializedName("list") private val _points: List<PointRiskRank>?
) : Validatable {
    /**
     * Throws if update_time was absent, so check isValid first.
     */
    val updateTime: ZonedDateTime get() = _update_time!!
    /**
     * Drops entries without a usable id on every read, building a new list each time.
     */
    val points: List<PointRiskRank> get() = (_points ?: listOf()).filter { it.isValid() }

    override fun isValid(): Boolean {
        // Data updated 61 minutes ago fails, exactly 60 minutes passes, and an empty list still
        // counts as valid.
        return _update_time != null
                && !_update_time.isBefore(Dates.now().minusHours(1))
                && _points != null
    }
}
