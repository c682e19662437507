/*
 * Holds a warning bulletin: a time, then WarningPref entries, each holding WarningArea entries
 * with alarm strings, all read by Gson. Each level has its own isValid, and the !! getters throw
 * unless that check passed. warningList maps alarm strings through WarningType.getWarningType.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

class WarningPinpointData(
    @SerializedName("timet")
    private val _time: ZonedDateTime?,
    @SerializedName("parent")
    private val _prefList: List<WarningPref>?
) : Validatable {

    val time get() = _time!!
    val prefList get() = _prefList!!

    /**
     * Requires a time and at least one WarningPref, but does not call each entry's own isValid.
     */
    override fun isValid(): Boolean =
        _time != null && !_prefList.isNullOrEmpty()

    class WarningPref(
        @SerializedName("areaname")
        private val _areaname: String,
        @SerializedName("child")
        private val _areaList: List<WarningArea>?
    ): Validatable {
        val areaname get() = _areaname
        val areaList get() = _areaList!!

        override fun isValid(): Boolean =
            !_areaList.isNullOrEmpty()
    }

    class WarningArea(
        @SerializedName("cityname")
        private val _name: String,
        @SerializedName("alarms")
        private val _alarms: List<String>?
    ) : Validatable {

        val name get() = _name

        override fun isValid(): Boolean =
            !_alarms.isNullOrEmpty()

        /**
         * Alarms for which getWarningType returns null are dropped, as are WARN_NONE results; a
         * null alarm list gives an empty list.
         */
        val warningList get() = _alarms
            ?.mapNotNull { WarningType.getWarningType(it) }
            ?.filter { it != WarningType.WARN_NONE }
            ?: emptyList()
    }
}
