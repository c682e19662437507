/*
 * Holds the ad types listed under the JSON "ad" key, giving an empty list when absent.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

class AdVisibleInfo {
    @SerializedName("ad")
    private val _adVisibleList: List<PinpointAdType>? = null
    val adVisibleList: List<PinpointAdType>
        get() = _adVisibleList ?: listOf()
}
