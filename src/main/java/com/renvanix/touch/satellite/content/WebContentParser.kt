/*
 * Reads a response body as JSON through Gson and takes the web_contents array. It drops null
 * entries and entries that isValid rejects, and returns an empty list when the array is absent.
 */
package com.renvanix.touch.satellite.content

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.satellite.data.SatModeParser
import okhttp3.ResponseBody
import java.io.IOException

internal class WebContentParser(
    private val gson: Gson,
): SatModeParser<List<WebContent>> {

    @Throws(IOException::class)
    override fun parse(response: ResponseBody): List<WebContent> {
        val content = gson.fromJson(response.string(), WebContents::class.java)
        return content.items
            ?.filterNotNull()
            ?.filter { it.isValid() }
            ?: emptyList()
    }

    /**
     * Matches the top-level JSON object that wraps the array.
     */
    private class WebContents(
        @SerializedName("web_contents") val items: List<WebContent>?,
    )
}
