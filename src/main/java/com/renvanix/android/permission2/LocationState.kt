/*
 * Captures location permission and device location status as one bit mask, code, and every boolean
 * accessor and checkPermission answer is read from that mask. check queries the live context and
 * packs the results into it. equals, hashCode and parceling use only code, so two states with the
 * same bits are interchangeable, and a parcelled copy rebuilds its flags from the bits alone.
 * Implementing PermissionState lets callers test the three location permission strings
 * generically.
 */
package com.renvanix.android.permission2

import android.Manifest
import android.content.Context
import android.content.Context.LOCATION_SERVICE
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.Process

import androidx.core.location.LocationManagerCompat

/**
 * The default arguments decode each flag from code, so code alone is enough to construct a state;
 * check also passes the flags explicitly, and they match the bits it set.
 */
class LocationState private constructor(
    val code: Int,
    private val hasPermission: Boolean = (code and HAS_COARSE) != 0,
    private val hasFinePermission: Boolean = (code and HAS_FINE) != 0,
    private val hasBackgroundPermission: Boolean = (code and HAS_BACKGROUND) != 0,
    private val hasGps: Boolean = (code and HAS_GPS) != 0,
    private val isEnabled: Boolean = (code and IS_ENABLED) != 0
) : PermissionState, Parcelable {

    /**
     * Reads back the single int that writeToParcel writes, so the read and write stay in step.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt())

    fun hasPermission(): Boolean {
        return hasPermission
    }

    fun hasFinePermission(): Boolean {
        return hasFinePermission
    }

    fun hasBackgroundPermission(): Boolean {
        return hasBackgroundPermission
    }

    fun hasGps(): Boolean {
        return hasGps
    }

    fun isEnabled(): Boolean {
        return isEnabled
    }

    /**
     * Only the coarse, fine and background location permissions are recognised; any other string
     * returns false.
     */
    override fun checkPermission(permission: String): Boolean {
        return when (permission) {
            Manifest.permission.ACCESS_COARSE_LOCATION -> hasPermission()
            Manifest.permission.ACCESS_FINE_LOCATION -> hasFinePermission()
            Manifest.permission.ACCESS_BACKGROUND_LOCATION -> hasBackgroundPermission()
            else -> false
        }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // TODO if necessary
        if (sb.isNotEmpty()) {
            sb.delete(sb.length - 1, sb.length)
        }
        return sb.toString()
    }

    override fun hashCode(): Int {
        return code
    }

    /**
     * Equality follows code only, which keeps it consistent with hashCode returning code.
     */
    override fun equals(other: Any?): Boolean {
        return other === this || (other is LocationState && other.code == code)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Bit flags OR-ed into code; NO_PERMISSION is the zero contribution of any flag that is
         * not set.
         */
        const val NO_PERMISSION = 0x00
        const val HAS_COARSE = 0x01
        const val HAS_FINE = 0x02
        const val HAS_BACKGROUND = 0x04
        const val HAS_GPS = 0x08
        const val IS_ENABLED = 0x10

        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationState> {
            override fun createFromParcel(parcel: Parcel): LocationState {
                return LocationState(parcel)
            }

            override fun newArray(size: Int): Array<LocationState?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun check(context: Context): LocationState {
            val pid = Process.myPid()
            val uid = Process.myUid()
            val coarse = context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
            // Fine counts only when coarse is also granted, so a checked state never has HAS_FINE
            // without HAS_COARSE.
            val fine = coarse && context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
            // Background location is a separate permission only from Android Q; below that it
            // counts as granted exactly when coarse does.
            val background = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                coarse && context.checkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
            } else {
                coarse
            }
            // If no LocationManager is available, both GPS presence and location enabled come out
            // false instead of failing.
            val locationManager = context.getSystemService(LOCATION_SERVICE) as? LocationManager
            val hasGps = locationManager?.allProviders?.contains(LocationManager.GPS_PROVIDER) ?: false
            val locationEnabled = if (locationManager != null) {
                LocationManagerCompat.isLocationEnabled(locationManager)
            } else {
                false
            }
            // Example: coarse and fine granted, background denied on Q, GPS present and location
            // on gives 0x01 or 0x02 or 0x08 or 0x10 = 0x1B.
            val code = (0
                    or (if (coarse) HAS_COARSE else NO_PERMISSION)
                    or (if (fine) HAS_FINE else NO_PERMISSION)
                    or (if (background) HAS_BACKGROUND else NO_PERMISSION)
                    or (if (hasGps) HAS_GPS else NO_PERMISSION)
                    or (if (locationEnabled) IS_ENABLED else NO_PERMISSION))
            return LocationState(code, coarse, fine, background, hasGps, locationEnabled)
        }
    }
}
