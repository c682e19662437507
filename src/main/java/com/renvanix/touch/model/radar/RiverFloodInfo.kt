package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Dates
import java.time.ZonedDateTime

/**
 * 河川ごとの氾濫危険度の一覧
 */
class RiverFloodInfo(
    @SerializedName("update_time") private val _update_time: ZonedDateTime?,
    @SerializedName("list") private val _points: List<RiverRiskRank>?
) : Validatable {
    /**
     * Throws NullPointerException when update_time was absent; read only after isValid().
     */
    val updateTime: ZonedDateTime get() = _update_time!!

    /**
     * Entries with a null or blank id are dropped on every read.
     */
    val points: List<RiverRiskRank> get() = (_points ?: listOf()).filter { it.isValid() }

    /**
     * Data older than one hour counts as stale, as for PointFloodInfo.
     */
    override fun isValid(): Boolean {
        return _update_time != null
                && !_update_time.isBefore(Dates.now().minusHours(1))
                && _points != null
    }
}
