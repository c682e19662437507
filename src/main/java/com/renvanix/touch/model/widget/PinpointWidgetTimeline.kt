/*
 * Models a weather timeline that Gson fills from JSON through the SerializedName keys: location,
 * latest observation, an observation list and a forecast list. getComparisonDataList pairs each
 * forecast time with the observation taken exactly 24 hours earlier. The isValid checks in Obs and
 * Srf guard their non-null time accessors.
 */
package com.renvanix.touch.model.widget

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Telop
import com.renvanix.touch.util.getAsCelsius
import com.renvanix.touch.util.getAsPrecipitation1Hour
import java.time.ZonedDateTime

class PinpointWidgetTimeline private constructor(
    @SerializedName("geo") private val geo: Geo?,
    @SerializedName("obs_latest") private val latestObs: Obs?,
    @SerializedName("obs") private val rawObsList: List<Obs>?,
    @SerializedName("srf") private val rawSrfList: List<Srf>?,
) {
    class ComparisonData(val srf: Srf, val obs: Obs) : Validatable {
        /**
         * Temperatures can still be null in returned pairs, because getComparisonDataList does not
         * filter on this check.
         */
        override fun isValid(): Boolean = obs.temperature != null && srf.temperature != null
    }

    /**
     * 24 時間前の観測温度と、現在の予報温度を比較する。
     *
     * @param baseTime 比較の基点となる現在時刻
     * @return 24 時間前のデータが存在しない場合は、返却リストに含んでいないので注意
     */
    fun getComparisonDataList(baseTime: ZonedDateTime): List<ComparisonData> {
        // For example, a baseTime of 10:37 becomes 10:00, so yesterday is the previous day at
        // 10:00 and tomorrow is the next day at 10:00; map keys pair only on exact ZonedDateTime
        // equality, which also compares the zone.
        val base = baseTime.withMinute(0).withSecond(0).withNano(0)
        val yesterday = base.minusHours(24L)
        val tomorrow = base.plusHours(24L)

        // 現時刻よりも 24 時間前以降の観測データを抽出する (有効なデータのみ)
        val obsMap = rawObsList?.filter { it.isValid && yesterday <= it.time }?.associateBy { it.time.plusHours(24L) } ?: emptyMap()

        // 現時刻から 24 時間後より前の予測データを抽出する (有効なデータのみ)
        val srfList = rawSrfList?.filter { it.isValid && it.time < tomorrow }?.associateBy { it.time } ?: emptyMap()

        // 共通キーをソートして、ComparisonData を作成して返却する
        return (srfList.keys + obsMap.keys).sorted().mapNotNull {
            // Only times present in both maps produce a result, and because observation keys start
            // at base, every pair falls in [base, tomorrow); associateBy keeps the last element
            // for a duplicate time, and the sorted key union gives ascending order.
            val observation = obsMap[it] ?: return@mapNotNull null
            val forecast = srfList[it] ?: return@mapNotNull null
            ComparisonData(forecast, observation)
        }
    }

    val locationName get() = geo?.locationName
    val latestObservation get() = latestObs

    class Obs(
        @SerializedName("tm") private val rawTime: ZonedDateTime?,
        @SerializedName("AIRTMP") private val rawTemperature: Float?,
    ) : Validatable {
        /**
         * Only the time is checked, so temperature may be null; reading time on an invalid
         * instance throws through the !!.
         */
        override fun isValid(): Boolean = rawTime != null
        val time get() = rawTime!!
        val temperature get() = rawTemperature.getAsCelsius()
    }

    class Srf(
        @SerializedName("tm") private val rawTime: ZonedDateTime?,
        @SerializedName("AIRTMP") private val rawTemperature: Float?,
        @SerializedName("WX") val weather: Telop?,
        @SerializedName("PREC") private val rawPrecipitation: Float?,
    ) : Validatable {
        override fun isValid(): Boolean = rawTime != null
        val time get() = rawTime!!
        val temperature get() = rawTemperature.getAsCelsius()
        val precipitation get() = rawPrecipitation.getAsPrecipitation1Hour()
    }

    private class Geo(
        @SerializedName("LNAME") val locationName: String?,
    )
}
