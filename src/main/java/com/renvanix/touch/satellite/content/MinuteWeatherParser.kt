/*
 * Decodes the body into MinuteWeatherInfo and throws JsonParseException when decoding gives null
 * or the result is invalid.
 */
package com.renvanix.touch.satellite.content

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.renvanix.touch.model.pinpoint.MinuteWeatherInfo
import com.renvanix.touch.satellite.data.SatModeParser
import okhttp3.ResponseBody

internal class MinuteWeatherParser(private val gson: Gson) : SatModeParser<MinuteWeatherInfo> {
    override fun parse(response: ResponseBody): MinuteWeatherInfo {
        return response.string().let { gson.fromJson(it, MinuteWeatherInfo::class.java) }?.also {
            // Invalid data is still returned when it marks an unsupported area, so an invalid
            // result can reach the caller in that case.
            if (!it.isValid && !it.isUnsupportedArea()) throw JsonParseException("MinuteWeatherが不正です")
        } ?: throw JsonParseException("MinuteWeatherが不正です")
    }
}
