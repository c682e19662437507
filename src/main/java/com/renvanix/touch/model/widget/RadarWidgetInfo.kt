/*
 * Gson maps a radar widget response into this class. isValid requires status "OK", a non-empty
 * area, a URL and a time. Those four have non-null getters that throw if read on an invalid
 * object; location name, pin coordinates, title and comment have nullable getters.
 */
package com.renvanix.touch.model.widget

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

data class RadarWidgetInfo(
        @SerializedName("stat") private val _stat: String?,
        @SerializedName("area") private val _area: String?,
        @SerializedName("url") private val _url: Uri?,
        @SerializedName("time") private val _time: ZonedDateTime?,
        @SerializedName("pinx") private val _pinx: Int?,
        @SerializedName("piny") private val _piny: Int?,
        @SerializedName("locname") private val _locname: String?,
        @SerializedName("title") private val _title: String?,
        @SerializedName("comment") private val _comment: String?
) : Validatable {

    /**
     * Area must be non-empty, not just non-null, and time must be set. Pin, location name, title and comment
     * stay optional, so their getters return nullable values.
     */
    override fun isValid(): Boolean {
        // An empty area string fails just like a missing one, so "" gives false even when status
        // is "OK".
        return _stat != null && !_area.isNullOrEmpty() && _url != null && _time != null && _stat == "OK"
    }

    fun getArea(): String = _area!!

    fun getUrl(): Uri = _url!!

    fun getTime(): ZonedDateTime = _time!!

    fun getLocname(): String? = _locname

    fun getPinx(): Int? = _pinx

    fun getPiny(): Int? = _piny

    fun getTitle(): String? = _title

    fun getComment(): String? = _comment

    /**
     * Lists all nine backing fields, including the status, which has no getter.
     */
    override fun toString(): String {
        return "RadarWidgetInfo(stat=$_stat, area=$_area, url=$_url, time=$_time, pinx=$_pinx, piny=$_piny, locname=$_locname, title=$_title, comment=$_comment)"
    }
}
