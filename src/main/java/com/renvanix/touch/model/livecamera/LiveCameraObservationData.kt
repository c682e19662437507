/*
 * Pairs an authentication result with an observation block from a JSON response. isValid requires
 * the auth to report OK and the observation to be present. Observation turns raw nullable readings
 * into display values through util extension functions and fills in defaults for a few text
 * fields.
 */
package com.renvanix.touch.model.livecamera

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.Telop
import com.renvanix.touch.util.getAsCelsius
import com.renvanix.touch.util.getAsPercentage
import com.renvanix.touch.util.getAsPrecipitation1Hour
import com.renvanix.touch.util.getAsPressure
import com.renvanix.touch.util.getAsWindDirection
import com.renvanix.touch.util.getAsWindSpeed
import java.time.ZonedDateTime

class LiveCameraObservationData private constructor(
    /** 認証結果 */
    @SerializedName("auth")
    private val _auth: Auth?,

    @SerializedName("observation")
    private val _observation: Observation?,
) : Validatable {

    /**
     * Throws when the observation block is missing, so check isValid first.
     */
    val observation: Observation get() = _observation!!

    // super:
    override fun isValid() = _auth?.isOK() == true && _observation != null


    /**
     * Not Validatable, so the outer isValid does not check the fields inside this block.
     */
    class Observation(
        /** 最終更新時刻 */
        @SerializedName("date")
        private val _lastUpdated: ZonedDateTime?,

        /** 直近の天気 */
        @SerializedName("WX")
        private val _forecast: Telop?,

        /** 気温 */
        @SerializedName("AIRTMP")
        private val _temperature: Float?,

        /** 気圧 */
        @SerializedName("ARPRSS")
        private val _pressure: Int?,

        /** 降水量 */
        @SerializedName("PREC")
        private val _precipitation: Float?,

        /** 湿度 */
        @SerializedName("RHUM")
        private val _humidity: Int?,

        /** 風向 */
        @SerializedName("WNDDIR")
        private val _windDirection: Int?,

        /** 風速 */
        @SerializedName("WNDSPD")
        private val _windSpeed: Float?,

        /** 体感（暑さ指数）*/
        @SerializedName("FEEL")
        private val _feel: String?,
    ) {

        /**
         * Throws when "date" is missing, and no isValid covers this case.
         */
        val lastUpdated get() = _lastUpdated!!
        /**
         * A missing weather code falls back to Telop.UNKNOWN.
         */
        val forecast get() = _forecast ?: Telop.UNKNOWN
        /**
         * The extension functions here are called on nullable receivers, so they handle a missing
         * value themselves.
         */
        val precipitation get() = _precipitation.getAsPrecipitation1Hour()
        /**
         * Unlike its neighbours, this uses a safe call, so a missing temperature stays null
         * without reaching getAsCelsius.
         */
        val temperature get() = _temperature?.getAsCelsius()
        val humidity get() = _humidity.getAsPercentage()
        val pressure get() = _pressure.getAsPressure()
        val windDirection get() = _windDirection.getAsWindDirection()
        val windSpeed get() = _windSpeed.getAsWindSpeed()
        /**
         * A missing feel value becomes an empty string.
         */
        val feel get() = _feel ?: ""
    }
}
