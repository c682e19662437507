/*
 * Holds the zoom radar screen's arguments and carries them through an Android Bundle. The Builder
 * fills a private instance through the normalizing setters. build() then writes that instance with
 * toBundle and reads it back through the Bundle constructor, and the receiving side reads its own
 * Bundle the same way. Most arguments are one-shot: each has a private consumed flag that its
 * consume method sets and its setter clears. Location, isGps and isGpsIfPermitted depend on each
 * other, since a true GPS flag wipes the location and assigning a location turns isGps off, so the
 * order of assignments decides which one survives.
 */
package com.renvanix.touch.fragment.radar

import android.location.Location
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.util.Uris
import com.renvanix.model.LatLon
import com.renvanix.model.toLatLon
import com.renvanix.touch.base.FragmentBase

class ZoomRadarArgs() {
    companion object {
        /**
         * The constructor reads these same constants and toBundle writes them, so a key changed in
         * only one place silently loses that argument; the request URI is the one value stored
         * under FragmentBase.KEY_REQUEST_URI instead.
         */
        private const val MODE_KEY = "zoom_radar_fragment:arg_mode"
        private const val LAT_LON_KEY = "zoom_radar_fragment:arg_lat_lon"
        private const val ZOOM_LEVEL_KEY = "zoom_radar_fragment:arg_zoom_level"
        private const val RADIUS_KEY = "zoom_radar_fragment:arg_radius"
        private const val REPORT_MODE_KEY = "zoom_radar_fragment:arg_report_mode"
        private const val IS_CURRENT_LOCATION_WIDGET_KEY = "zoom_radar_fragment:arg_is_current_location_widget"
        private const val FORCE_REFRESH_KEY = "zoom_radar_fragment:arg_force_refresh"
        private const val GPS_IF_PERMITTED_KEY = "zoom_radar_fragment:arg_gps_if_permitted"
        private const val SELECTED_POINT_KEY = "zoom_radar_fragment:arg_selected_point"
        private const val REPORT_MODE_BUTTON_TYPE_KEY = "zoom_radar_fragment:arg_report_mode_button_type"
        private const val REPORT_MODE_QUESTION_ID_KEY = "zoom_radar_fragment:arg_report_mode_question_id"
        private const val TYPHOON_MODE_KEY = "zoom_radar_fragment:arg_typhoon_mode"
        private const val TYPHOON_FOCUS_NUMBER_KEY = "zoom_radar_fragment:arg_typhoon_focus_number"
    }

    /**
     * A null Bundle leaves every default. Location is assigned before isGps and isGpsIfPermitted,
     * so a Bundle holding both a location and a true GPS flag ends with the flag set and location
     * null.
     */
    constructor(arg: Bundle?) : this() {
        arg ?: return
        mode = arg.getString(MODE_KEY)
        location = arg.getParcelable(LAT_LON_KEY)
        // Zoom travels as a whole number with -1 for absent: 15.7f is written as 15 and read back
        // as 15f, and a missing key gives -1 and so null.
        zoom = arg.getInt(ZOOM_LEVEL_KEY, -1).let { if (it == -1) null else it.toFloat() }
        // A missing radius reads as -1, which the radius setter turns into null.
        radius = arg.getInt(RADIUS_KEY, -1)
        isReportMode = arg.getBoolean(REPORT_MODE_KEY, false)
        isGps = arg.getBoolean(IS_CURRENT_LOCATION_WIDGET_KEY, false)
        isForceRefresh = arg.getBoolean(FORCE_REFRESH_KEY, false)
        uri = arg.getParcelable(FragmentBase.KEY_REQUEST_URI)
        isGpsIfPermitted = arg.getBoolean(GPS_IF_PERMITTED_KEY, false)
        selectedPoint = arg.getString(SELECTED_POINT_KEY)
        reportModeButtonType = arg.getString(REPORT_MODE_BUTTON_TYPE_KEY)
        reportModeQuestionId = arg.getString(REPORT_MODE_QUESTION_ID_KEY)
        typhoonMode = arg.getString(TYPHOON_MODE_KEY)
        typhoonFocusNumber = arg.getString(TYPHOON_FOCUS_NUMBER_KEY)
    }

    fun toBundle() = toBundle(Bundle())

    /**
     * Nullable values are written only when set, while the four Boolean flags are always written;
     * the consumed flags and isArgumentApplied are never written, so an instance read back from
     * this Bundle starts with every argument unconsumed.
     */
    fun toBundle(bundle: Bundle): Bundle = bundle.apply {
        mode?.let { putString(MODE_KEY, it) }
        location?.let { putParcelable(LAT_LON_KEY, it) }
        zoom?.let { putInt(ZOOM_LEVEL_KEY, it.toInt()) }
        radius?.let { putInt(RADIUS_KEY, it) }
        putBoolean(REPORT_MODE_KEY, isReportMode)
        putBoolean(IS_CURRENT_LOCATION_WIDGET_KEY, isGps)
        putBoolean(FORCE_REFRESH_KEY, isForceRefresh)
        uri?.let { putParcelable(FragmentBase.KEY_REQUEST_URI, it) }
        putBoolean(GPS_IF_PERMITTED_KEY, isGpsIfPermitted)
        selectedPoint?.takeIf { it.isNotEmpty() }?.let { putString(SELECTED_POINT_KEY, selectedPoint) }
        reportModeButtonType?.let { putString(REPORT_MODE_BUTTON_TYPE_KEY, it) }
        reportModeQuestionId?.let { putString(REPORT_MODE_QUESTION_ID_KEY, it) }
        typhoonMode?.let { putString(TYPHOON_MODE_KEY, it) }
        typhoonFocusNumber?.let { putString(TYPHOON_FOCUS_NUMBER_KEY, it) }
    }

    /**
     * An empty string is stored as null, and any assignment, even of the same value, makes the
     * value available to consumeMode again.
     */
    var mode: String? = null
        set(value) {
            field = value?.takeIf { it.isNotEmpty() }
            isModeConsumed = false
        }
    private var isModeConsumed = false

    /**
     * Returns mode only on the first call after the last assignment and null afterwards; mode
     * itself stays in place, so the property and toBundle still see it.
     */
    @Synchronized
    fun consumeMode(): String? {
        if (isModeConsumed) return null
        isModeConsumed = true
        return mode
    }

    /**
     * Reads as null while isGps is true, whatever the field holds.
     */
    var location: LatLon? = null
        get() = field.takeUnless { isGps }
        set(value) {
            // Assigning a location, null included, turns isGps off; isGpsIfPermitted is not
            // touched, so it can stay true beside a location set after it.
            if (isGps) isGps = false
            field = value?.takeIf { it.isValid }
            isLocationConsumed = false
        }
    private var isLocationConsumed = false

    /**
     * Unlike consumeMode, this clears the stored location; the setter then resets the flag, but
     * later calls still return null until a new location is assigned.
     */
    @Synchronized
    fun consumeLocation(): LatLon? {
        if (isLocationConsumed) return null
        isLocationConsumed = true
        return location.also { location = null }
    }

    var zoom: Float? = null
        set(value) {
            // A null zoom is stored as null and re-arms consumeZoom, the same as an out-of-range
            // value.
            value ?: run {
                field = null
                isZoomConsumed = false
                return
            }
            // Only 1 to 21 inclusive is kept: 21f stays, while 0.5f or 22f becomes null.
            field = if (value < 1f || 21f < value) null else value
            isZoomConsumed = false
        }
    private var isZoomConsumed = false

    /**
     * Clears zoom the same way consumeLocation clears location, so later calls return null until
     * zoom is set again.
     */
    @Synchronized
    fun consumeZoom(): Float? {
        if (isZoomConsumed) return null
        isZoomConsumed = true
        return zoom.also { zoom = null }
    }

    /**
     * Zero and negative values become null. Radius has no consume method and is read as a plain
     * property.
     */
    var radius: Int? = null
        set(value) {
            field = if (value == null || value <= 0) null else value
        }

    var isReportMode: Boolean = false

    var reportModeButtonType: String? = null
        set(value) {
            field = value?.takeIf { it.isNotEmpty() }
            isReportModeButtonTypeConsumed = false
        }
    private var isReportModeButtonTypeConsumed = false

    @Synchronized
    fun consumeReportModeButtonType(): String? {
        if (isReportModeButtonTypeConsumed) return null
        isReportModeButtonTypeConsumed = true
        return reportModeButtonType
    }

    var reportModeQuestionId: String? = null
        set(value) {
            field = value?.takeIf { it.isNotEmpty() }
            isReportModeQuestionIdConsumed = false
        }
    private var isReportModeQuestionIdConsumed = false

    @Synchronized
    fun consumeReportModeQuestionId(): String? {
        if (isReportModeQuestionIdConsumed) return null
        isReportModeQuestionIdConsumed = true
        return reportModeQuestionId
    }

    var typhoonMode: String? = null
        set(value) {
            field = value?.takeIf { it.isNotEmpty() }
            isTyphoonModeConsumed = false
        }
    private var isTyphoonModeConsumed = false

    @Synchronized
    fun consumeTyphoonMode(): String? {
        if (isTyphoonModeConsumed) return null
        isTyphoonModeConsumed = true
        return typhoonMode
    }

    var typhoonFocusNumber: String? = null
        set(value) {
            field = value?.takeIf { it.isNotEmpty() }
            isTyphoonFocusNumberConsumed = false
        }
    private var isTyphoonFocusNumberConsumed = false

    @Synchronized
    fun consumeTyphoonFocusNumber(): String? {
        if (isTyphoonFocusNumberConsumed) return null
        isTyphoonFocusNumberConsumed = true
        return typhoonFocusNumber
    }

    var isGps: Boolean = false
        set(value) {
            // The check uses the getter while the old flag is still in place; setting the flag
            // back to false later does not restore the cleared location.
            if (value && location != null) location = null
            isGpsConsumed = false
            field = value
        }
    private var isGpsConsumed = false

    @Synchronized
    fun consumeGps(): Boolean {
        if (isGpsConsumed) return false
        isGpsConsumed = true
        return isGps
    }

    var isForceRefresh: Boolean = false

    var isGpsIfPermitted: Boolean = false
        set(value) {
            // Like isGps, true clears a location set earlier, but this flag does not hide the
            // location in the getter.
            if (value && location != null) location = null
            isGpsIfPermittedConsumed = false
            field = value
        }
    private var isGpsIfPermittedConsumed = false

    @Synchronized
    fun consumeGpsIfPermitted(): Boolean {
        if (isGpsIfPermittedConsumed) return false
        isGpsIfPermittedConsumed = true
        return isGpsIfPermitted
    }

    var selectedPoint: String? = null
        set(value) {
            field = value?.takeIf { it.isNotEmpty() }
            isSelectedPointConsumed = false
        }
    private var isSelectedPointConsumed = false

    @Synchronized
    fun consumeSelectedPoint(): String? {
        if (isSelectedPointConsumed) return null
        isSelectedPointConsumed = true
        return selectedPoint
    }

    var uri: Uri? = null

    var isArgumentApplied: Boolean = false

    /**
     * Each setter goes through the property setters, so normalization and clearing happen at once
     * and in call order: setLocation(p).setGps(true) ends with no location, while
     * setGps(true).setLocation(p) ends with isGps false and p kept.
     */
    class Builder {
        private val args = ZoomRadarArgs()

        fun setMode(mode: String?) = apply { args.mode = mode }

        fun setLocation(location: LatLon?) = apply { args.location = location }
        fun setLocation(location: Location?) = setLocation(location?.toLatLon())
        fun setLocation(location: LatLng?) = setLocation(location?.let { LatLon(it.latitude, it.longitude) })

        fun setZoom(zoom: Float?) = apply { args.zoom = zoom }
        fun setZoom(zoom: Int?) = setZoom(zoom?.toFloat())

        fun setRadius(radius: Int?) = apply { args.radius = radius }
        fun setReportMode(reportMode: Boolean?) = apply { args.isReportMode = reportMode ?: false }
        fun setTyphoonMode(typhoonMode: String?) = apply { args.typhoonMode = typhoonMode }
        fun setTyphoonFocusNumber(typhoonFocusNumber: String?) = apply { args.typhoonFocusNumber = typhoonFocusNumber }
        fun setReportModeButtonType(buttonType: String?) = apply { args.reportModeButtonType = buttonType }
        fun setReportModeQuestionId(questionId: String?) = apply { args.reportModeQuestionId = questionId }

        fun setForceRefresh(refresh: Boolean) = apply { args.isForceRefresh = refresh }

        fun setGps(gps: Boolean) = apply { args.isGps = gps }
        fun setGpsIfPermitted(gpsIfPermitted: Boolean) = apply { args.isGpsIfPermitted = gpsIfPermitted }

        fun setSelectedPoint(point: String?) = apply { args.selectedPoint = point }

        fun setUri(uri: Uri?) = apply { args.uri = uri }
        fun setUri(uri: String?) = setUri(Uris.fromString(uri))

        /**
         * Returns a new instance read back from a Bundle, not the accumulated one, so zoom is
         * truncated to a whole number and every consumed flag starts false.
         */
        fun build() = ZoomRadarArgs(args.toBundle())
    }
}
