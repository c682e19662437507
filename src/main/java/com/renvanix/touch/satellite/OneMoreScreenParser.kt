/*
 * Decodes the body as a OneMoreScreenResponse, throwing IllegalStateException if it is null or
 * invalid, and returns the nested screen or null.
 */
package com.renvanix.touch.satellite

import com.google.gson.Gson
import com.renvanix.touch.model.user.OneMoreScreen
import com.renvanix.touch.model.user.OneMoreScreenResponse
import com.renvanix.touch.satellite.data.SatModeParser
import okhttp3.ResponseBody

internal class OneMoreScreenParser(private val gson: Gson) : SatModeParser<OneMoreScreen?> {
    override fun parse(response: ResponseBody): OneMoreScreen? {
        return gson.fromJson(response.string(), OneMoreScreenResponse::class.java).let {
            check(it != null && it.isValid) { "OneMoreScreenResponseが不正です" }
            when {
                // A null oneMoreScreen makes the elvis return null from parse at once; otherwise a
                // valid screen is returned and an invalid one gives null.
                it.oneMoreScreen?.isValid ?: return null -> it.oneMoreScreen
                else -> null
            }
        }
    }
}
