/*
 * Holds a flood risk rank keyed by id. Equality and hashing use only the id, so a set keeps one
 * entry per id whatever its rank.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class RiverRiskRank(
    @SerializedName("id") private val _id: String?,
    @SerializedName("rank") private val _risk: RiverFloodRisk?
) : Validatable {
    /**
     * Throws on null; isValid rejects null or blank ids.
     */
    val id: String
        get() = _id!!

    /**
     * A missing rank reads as NONE.
     */
    val risk: RiverFloodRisk
        get() = _risk ?: RiverFloodRisk.NONE

    override fun isValid(): Boolean = !_id.isNullOrBlank()

    override fun hashCode() = _id?.hashCode() ?: 0

    override fun equals(other: Any?) = other is RiverRiskRank && other._id == _id
}
