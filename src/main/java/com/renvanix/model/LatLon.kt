/*
 * Holds a nullable latitude/longitude pair that serializes through Gson field names and an Android
 * Parcel. From that pair it derives degree, minute and second parts, rounded copies and distances.
 * An unset coordinate reads back as VALUE_ERROR through the public properties, while isValid,
 * toString and the parcel code work on the raw nullable fields. Distances use the Hubeny ellipsoid
 * approximation with WGS84 constants.
 */
package com.renvanix.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.model.Locatable
import com.renvanix.android.util.Locations
import com.renvanix.model.pattern.Validatable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

open class LatLon : Locatable, Parcelable, Validatable {

    @SerializedName("lat")
    private var _latitude: Double? = null

    @SerializedName("lon")
    private var _longitude: Double? = null

    constructor() {
        _latitude = null
        _longitude = null
    }

    constructor(lat: Double, lon: Double) {
        _latitude = lat
        _longitude = lon
    }

    override var latitude: Double
        get() = _latitude ?: VALUE_ERROR
        set(value) {
            _latitude = value
        }

    val latitudeDegrees: Int
        get() {
            return if (isValid) {
                // The sign stays on the whole degrees, so -35.7 gives -35; an invalid point gives
                // 0.
                sign(latitude).let { (it * floor(abs(latitude))).toInt() }
            } else {
                0
            }
        }

    val latitudeMinutes: Int
        get() {
            // This works on the absolute value, so minutes are never negative. For example,
            // 35.681052 * 60 = 2140.86, which floors to 2140, and mod 60 gives 40.
            return if (isValid) {
                (floor(abs(latitude * 60)) % 60).toInt()
            } else {
                0
            }
        }

    val latitudeSeconds: Int
        get() {
            // Total whole seconds mod 60. For example, 35.681052 * 3600 = 128451.79, which floors
            // to 128451, and mod 60 gives 51.
            return if (isValid) {
                (floor(abs(latitude * 3600)) % 60).toInt()
            } else {
                0
            }
        }

    override var longitude: Double
        get() = _longitude ?: VALUE_ERROR
        set(value) {
            _longitude = value
        }

    val longitudeDegrees: Int
        get() {
            return if (isValid) {
                sign(longitude).let { (it * floor(abs(longitude))).toInt() }
            } else {
                0
            }
        }

    val longitudeMinutes: Int
        get() {
            return if (isValid) {
                (floor(abs(longitude * 60)) % 60).toInt()
            } else {
                0
            }
        }

    val longitudeSeconds: Int
        get() {
            return if (isValid) {
                (floor(abs(longitude * 3600)) % 60).toInt()
            } else {
                0
            }
        }

    fun distanceTo(other: LatLon): Double {
        // The result is symmetric in the two points and is in the length unit of WGS84_A.
        return hubenyDistance(latitude, longitude, other.latitude, other.longitude)
    }

    fun roundByZoomLevel(zoomLevel: Float): LatLon {
        return if (isValid) {
            // A lower zoom gets a coarser grid. At zoom 8 the step is 0.01, so 35.681052 becomes
            // 35.68. An invalid point is returned as the same instance rather than a copy.
            val precision = when {
                zoomLevel <= 6f -> 0.1
                zoomLevel <= 9f -> 0.01
                else -> 0.001
            }
            LatLon(
                lat = latitude.roundToPrecision(precision),
                lon = longitude.roundToPrecision(precision)
            )
        } else {
            this
        }
    }

    private fun Double.roundToPrecision(precision: Double): Double {
        // The division and multiplication run in decimal built from the strings: 35.681052 / 0.01
        // rounds half up to 3568, and 3568 * 0.01 gives 35.68.
        val value = BigDecimal(toString())
        val base = BigDecimal(precision.toString())
        return value.divide(base, 0, RoundingMode.HALF_UP).multiply(base).toDouble()
    }

    operator fun minus(other: LatLon): Double {
        // Returns a distance, not a coordinate difference: a - b is the same as a.distanceTo(b).
        return distanceTo(other)
    }

    override fun hashCode(): Int {
        // Built from the same getter values that equals compares, so the two stay consistent.
        return doubleArrayOf(latitude, longitude).contentHashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is LatLon) {
            // The comparison goes through the getters, so a point with unset fields equals
            // INVALID.
            latitude == other.latitude && longitude == other.longitude
        } else {
            false
        }
    }

    /**
     * Returns false whenever either raw field is null; otherwise Locations.isValid decides.
     */
    override fun isValid(): Boolean =
        _latitude?.let { lat ->
            _longitude?.let { lon ->
                Locations.isValid(lat, lon)
            }
        } ?: false

    override fun toString(): String {
        return "LatLon(latitude=$_latitude, longitude=$_longitude)"
    }

    companion object {

        const val VALUE_ERROR = -999.0

        val INVALID = LatLon(VALUE_ERROR, VALUE_ERROR)

        val TOKYO_STATION = LatLon(35.681052, 139.767498)

        private const val WGS84_A = 6378137.0
        private const val WGS84_E2 = 0.00669437999019758
        private const val WGS84_MNUM = 6335439.32729246

        private fun hubenyDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            // dy is the mean latitude in radians. It drives the curvature terms m and n, and the
            // cos factor that shrinks east-west distance away from the equator.
            val dy = (lat1 + lat2) / 2 * PI / 180
            val sinDy = sin(dy)
            val wnum = sqrt(1 - WGS84_E2 * sinDy * sinDy)
            val m = WGS84_MNUM / (wnum * wnum * wnum)
            val n = WGS84_A / wnum

            // The north-south and east-west components are scaled separately, then combined as the
            // sides of a flat right triangle.
            val dx = (lat1 - lat2) * PI / 180 * m
            val dy2 = (lon1 - lon2) * PI / 180 * n * cos(dy)
            return sqrt(dx * dx + dy2 * dy2)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LatLon> = object : Parcelable.Creator<LatLon> {
            override fun createFromParcel(parcel: Parcel): LatLon {
                return LatLon(parcel)
            }

            override fun newArray(size: Int): Array<LatLon?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromLocation(location: Location): LatLon {
            return LatLon(location.latitude, location.longitude)
        }
    }

    protected constructor(parcel: Parcel) {
        // Coordinates travel as strings so that a null survives the round trip. writeToParcel must
        // keep the same latitude-then-longitude order.
        _latitude = parcel.readString()?.toDoubleOrNull()
        _longitude = parcel.readString()?.toDoubleOrNull()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_latitude?.toString())
        parcel.writeString(_longitude?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }
}

fun Location.toLatLon(): LatLon {
    return LatLon.fromLocation(this)
}
