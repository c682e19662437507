/*
 * Models a Gson-parsed list of cameras, each with an id, name, coordinates, image URI and kind.
 * Public getters either fill defaults or assert presence over the nullable backing fields. Callers
 * should therefore run isValid before reading coordinates or imageUrl, which throw when a value is
 * missing.
 */
package com.renvanix.touch.model.radar

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.android.model.Locatable
import com.renvanix.android.util.Locations
import com.renvanix.model.pattern.Validatable

class LivecamInfo(
        @SerializedName("list") private val _livecams: List<Livecam>?
) : Validatable {
    val livecams: List<Livecam> get() = _livecams ?: listOf()

    class Livecam(
            @SerializedName("camid") private val _id: String?,
            @SerializedName("name") private val _name: String?,
            @SerializedName("lat") private val _latitude: Double?,
            @SerializedName("lon") private val _longitude: Double?,
            @SerializedName("image") private val _image: Uri?,
            @SerializedName("type") private val _type: Type?
    ) : Locatable, Validatable {
        val id: String get() = _id ?: ""
        val name: String get() = _name ?: ""
        // Throws NullPointerException when the field is absent; isValid guards against this.
        override val latitude: Double get() = _latitude!!
        override val longitude: Double get() = _longitude!!
        val imageUrl: Uri get() = _image!!
        // A missing type falls back to LIVECAM.
        val type: Type get() = _type ?: Type.LIVECAM

        override fun isValid(): Boolean {
            return _id != null
                    && _name != null
                    && _latitude != null
                    && _longitude != null
                    && Locations.isValid(_latitude, _longitude)
                    && _image != null
        }
    }

    enum class Type {
        @SerializedName("livecam") LIVECAM,
        @SerializedName("soracam") SORACAM
    }

    /**
     * An absent or empty list is invalid, and a single bad camera invalidates the whole set.
     */
    override fun isValid(): Boolean {
        return _livecams != null && _livecams.isNotEmpty() && livecams.all { it.isValid() }
    }
}
