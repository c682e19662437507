/*
 * Builds the request that updates a camera device's display name, location, direction and outdoor
 * setting, and checks that request before it is sent. Callers set the typed location, direction
 * and environment properties, which convert to and from the raw numeric fields that Gson
 * serializes. isValid requires a non-empty key, device id and name, a valid coordinate pair, and
 * an environment other than UNKNOWN.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Locations
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.LatLon
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Direction16

@JsonSerializable
internal class SoracamUpdateDeviceInfoRequest constructor(
    @SerializedName("akey")
    val akey: String,

    @SerializedName("device_id")
    val deviceId: String,

) : Validatable {

    @SerializedName("display_name")
    var displayName: String? = null

    /**
     * Both coordinates start at -999.0, and the location setter resets them to -999.0 when given
     * an invalid point.
     */
    @SerializedName("lat")
    private var latitude: Double = -999.0

    @SerializedName("lon")
    private var longitude: Double = -999.0

    @SerializedName("direction")
    private var _direction: Int = Direction16.NONE.id

    @SerializedName("outdoors")
    private var _environment: Int = SoracamDeviceEnvironment.UNKNOWN.code

    /**
     * A fresh request fails this check until displayName and environment are set, because their
     * defaults are null and UNKNOWN.
     */
    override fun isValid(): Boolean = akey.isNotEmpty()
        && deviceId.isNotEmpty()
        && Locations.isValid(latitude, longitude)
        && !displayName.isNullOrEmpty()
        && _environment != SoracamDeviceEnvironment.UNKNOWN.code

    /**
     * Reading this property never returns an invalid point, because a stored pair that fails
     * LatLon.isValid is returned as LatLon.TOKYO_STATION. isValid still checks the raw pair.
     */
    var location: LatLon
        get() = LatLon(latitude, longitude).takeIf { it.isValid() }
            ?: LatLon.TOKYO_STATION
        set(value) {
            if (value.isValid()) {
                latitude = value.latitude
                longitude = value.longitude
            } else {
                latitude = -999.0
                longitude = -999.0
            }
        }

    var direction: Direction16
        get() = Direction16.of(_direction) ?: Direction16.NONE
        set(value) {
            _direction = value.id
        }

    var environment: SoracamDeviceEnvironment
        get() = SoracamDeviceEnvironment.of(_environment)
        set(value) {
            _environment = value.code
        }

}
