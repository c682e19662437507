/*
 * Decodes the body into PinpointInfo, throwing JsonParseException on a null result or on invalid
 * data.
 */
package com.renvanix.touch.satellite.content

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.renvanix.touch.model.pinpoint.PinpointInfo
import com.renvanix.touch.satellite.data.SatModeParser
import okhttp3.ResponseBody

internal class PinpointInfoParser(private val gson: Gson) : SatModeParser<PinpointInfo> {
    override fun parse(response: ResponseBody): PinpointInfo {
        return gson.fromJson(response.string(), PinpointInfo::class.java)?.also {
            // Invalid data passes only when isUnsupportedArea is true; the outer elvis covers Gson
            // returning null, for example for an empty body.
            if (!it.isValid && !it.isUnsupportedArea) throw JsonParseException("PinpointInfoが不正です")
        } ?: throw JsonParseException("PinpointInfoが不正です")
    }
}
