/*
 * Holds one raw minute forecast as read from JSON and converts it into a MinuteWeather for a given
 * time zone.
 */
package com.renvanix.touch.model.pinpoint

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.Telop
import com.renvanix.util.Dates
import java.time.ZoneId

/**
 * ピンポイント予報1分天気の予報データ。
 */
internal class RawMinuteWeather : Validatable {
    @SerializedName("fcst")  private var rawTelop: SuperZoomTelop? = null
    @SerializedName("fstr")  private var rawText: String? = null
    @SerializedName("tm")    private var rawUnixTime: Long? = null

    override fun isValid(): Boolean {
        return rawUnixTime != null &&
                rawText != null &&
                rawTelop != null
    }

    /**
     * Call only after isValid is true: every field is asserted with !!, and the plain telop is
     * derived from the super zoom telop's code.
     */
    fun toMinuteWeather(timezone: ZoneId): MinuteWeather {
        return MinuteWeather(
            time = Dates.fromUtcEpoch(rawUnixTime!!, timezone),
            telop = Telop.of(rawTelop!!.code),
            superZoomTelop = rawTelop!!,
            label = rawText!!
        )
    }
}
