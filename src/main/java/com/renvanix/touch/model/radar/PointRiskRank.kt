/*
 * Pairs a point id with its flood rank, and identity is decided by the id alone.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class PointRiskRank(
        @SerializedName("id") private val _id: String?,
        @SerializedName("rank") private val _risk: PointFloodRisk?
) : Validatable {
    val id: String get() = _id!!
    val risk: PointFloodRisk get() = _risk ?: PointFloodRisk.NONE

    override fun isValid(): Boolean {
        // Blank ids, such as whitespace only, are rejected as well.
        return _id != null && !_id.isBlank()
    }

    /**
     * Hashes and compares by id only, so two entries with the same id but different ranks are
     * equal in sets.
     */
    override fun hashCode(): Int {
        return _id?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        return other is PointRiskRank && other.id == id
    }
}
