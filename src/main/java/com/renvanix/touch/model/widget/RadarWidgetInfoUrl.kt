/*
 * Gson maps a status and URL response into this class; getUrl throws unless isValid first
 * confirmed status "OK" and a URL.
 */
package com.renvanix.touch.model.widget

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

data class RadarWidgetInfoUrl(
        @SerializedName("stat") private val _stat: String?,
        @SerializedName("url") private val _url: Uri?
) : Validatable {

    override fun isValid(): Boolean {
        return _stat != null && _stat == "OK" && _url != null
    }

    fun getUrl(): Uri {
        return _url!!
    }

    override fun toString(): String {
        return "RadarWidgetInfoUrl(stat=$_stat, url=$_url)"
    }
}
