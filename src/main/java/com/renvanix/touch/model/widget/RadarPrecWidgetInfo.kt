/*
 * Gson maps a radar precipitation widget response into this class, with a nested radar image
 * carrying a pin position and a list of per-time precipitation entries. isValid checks the status,
 * the top-level fields, the image and the entry list together. The non-null getters use !!, so
 * they are meant to be read only after isValid returned true; otherwise they throw.
 */
package com.renvanix.touch.model.widget

import android.graphics.Point
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

data class RadarPrecWidgetInfo(
        @SerializedName("stat") private val _stat: String?,
        @SerializedName("area") private val _area: String?,
        @SerializedName("medium") private val _radarImage: RadarImage?,
        @SerializedName("time") private val _time: String?,
        @SerializedName("locname") private val _locationName: String?,
        @SerializedName("title") private val _title: String?,
        @SerializedName("srf") private val _srfList: List<Srf>
) : Validatable {

    override fun isValid(): Boolean {
        // Status must be exactly "OK", every top-level field must be present, and the nested image
        // must pass its own check.
        if (_stat != null && _stat == "OK" && _area != null &&
            _radarImage != null && _time != null && _locationName != null &&
            _title != null && _radarImage.isValid() && _srfList.isNotEmpty()
        ) {
            // One entry with a time is enough; entries without one stay in the list and are
            // dropped later by getSrfList.
            return _srfList.any { it.isValid() }
        }
        return false
    }

    data class Srf(
            @SerializedName("time") private val _time: ZonedDateTime?,
            @SerializedName("prec") private val _prec: Float?,
            @SerializedName("label") private val _label: String?
    ) : Validatable {

        override fun isValid(): Boolean = _time != null

        /**
         * Throws on an entry whose isValid is false, so callers should go through getSrfList.
         */
        fun getTime(): ZonedDateTime = _time!!

        fun getPrec(): Float {
            val prec = this._prec ?: return 0f
            // The negated comparison also turns NaN into zero, because NaN > 0 is false: -1.5
            // gives 0, NaN gives 0, and 2.3 stays 2.3.
            if (!(prec > 0f)) {
                return 0f
            }
            return prec
        }

        fun getLabel(): String? = _label
    }

    data class RadarImage(
            @SerializedName("light_image") private val _url: Uri?,
            @SerializedName("pinx") private val _pinx: Int?,
            @SerializedName("piny") private val _piny: Int?
    ) : Validatable {

        override fun isValid(): Boolean = _url != null && _pinx != null && _piny != null

        fun getImageUrl(): Uri = _url!!

        fun getPinX(): Int = _pinx!!

        fun getPinY(): Int = _piny!!
    }

    fun getRadarImageUrl(): Uri = _radarImage!!.getImageUrl()

    /**
     * Safe to dereference only when isValid has already confirmed the image and both pin
     * coordinates.
     */
    fun getPinPosition(): Point = Point(_radarImage!!.getPinX(), _radarImage.getPinY())

    fun getTime(): String = _time!!

    fun getLocationName(): String = _locationName!!

    fun getTitle(): String = _title!!

    /**
     * Builds a new filtered list on each call; after a passing isValid it holds at least one
     * entry.
     */
    fun getSrfList(): List<Srf> = _srfList.filter { it.isValid() }
}
