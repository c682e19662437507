/*
 * Runs a location picker that lets the user either take the device's position, pick a pinpoint
 * search hit, or drill down through nested areas, ending with a LocationValue for the report form.
 * Each drill-down level is a new instance of this fragment that carries the chosen area and form
 * id in its arguments. The overridden hooks tell the base class which area list to draw, how to
 * build values from coordinates or search hits, and which permission request code to use. A
 * resolved device position is turned into a district through GeoApi behind a content mask before
 * the selection is finished.
 */
package com.renvanix.touch.fragment.report.type

import android.os.Bundle
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.GeoApi
import com.renvanix.touch.fragment.report.type.base.LocationEditFragmentBase
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.District
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.report.type.LocationForm
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.model.report.type.LocationValue
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import com.renvanix.util.Strings

class LocationEditFragment : LocationEditFragmentBase<LocationForm, LocationValue>() {
    /**
     * Parsed on first access from the arguments; a missing or unrecognised area code throws
     * IllegalArgumentException, so instances must come from newInstance.
     */
    private val selectedArea: Area by lazy {
        Area.of(arguments?.getString(ARG_SELECTED_AREA))
            ?: throw IllegalArgumentException("ARG_SELECTED_AREAが指定されていません")
    }

    /**
     * Only the top level, created with Area.JAPAN, counts as the initial state; deeper levels hold
     * a narrower area.
     */
    override val isInitialState: Boolean get() = selectedArea == Area.JAPAN

    override fun renderAreaList() {
        renderStandardAreaList(selectedArea, binding.areaList, ::onClickArea)
    }

    override fun createLocationValueFromCoordinates(
        latitude: Double,
        longitude: Double,
        address: String?,
        cityCode: String,
        area: Area?
    ): LocationValue {
        // A location taken when only approximate permission is granted is tagged
        // APPROXIMATE_CURRENT_LOCATION, so coarse fixes are not reported as precise.
        val locationType = if (PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
            LocationType.APPROXIMATE_CURRENT_LOCATION
        } else {
            LocationType.CORRECT_CURRENT_LOCATION
        }
        return LocationValue(
            latitude = latitude,
            longitude = longitude,
            area = area,
            cityCode = cityCode,
            address = Strings.nullToEmpty(address),
            locationType = locationType
        )
    }

    /**
     * A search hit is a place the user picked, so it is always SELECTED_LOCATION, with the hit's
     * name as the address and its parent area as the area.
     */
    override fun createLocationValueFromPinpointResult(result: PinpointSearchResult): LocationValue {
        return LocationValue(
            latitude = result.lat,
            longitude = result.lon,
            area = result.parentArea,
            cityCode = result.cityCode,
            address = result.name,
            locationType = LocationType.SELECTED_LOCATION
        )
    }

    override fun onAfterResolvedLocation(latitude: Double, longitude: Double) {
        // A resolved position is always the device's own, hence isCurrentLocation is true.
        onSelectLocationWithCurrentFlag(latitude, longitude, isCurrentLocation = true)
    }

    private fun onSelectLocationWithCurrentFlag(latitude: Double, longitude: Double, isCurrentLocation: Boolean) {
        // The mask is shown only if it is not already up, so an earlier step's mask is left as is.
        if (!isContentMaskShown) {
            showContentMask()
        }

        action().onApi(GeoApi::class).getDistrictList(latitude, longitude).subscribe { list, e ->
            hideContentMask()

            // On a lookup error the picker closes without storing any value.
            if (e != null) {
                Logger.e(this, e)
                dismiss()
                return@subscribe
            }

            // With an empty result a bare District carrying only the around-current-location label
            // is used, so area and city code keep District's defaults.
            val district = list.firstOrNull()
                ?: District().apply { name = getString(R.string.around_current_location) }

            // The branch order matters: a non-current selection is SELECTED_LOCATION whatever
            // permission is granted; only current locations check for approximate-only permission.
            val locationType = when {
                !isCurrentLocation -> LocationType.SELECTED_LOCATION
                PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext()) -> {
                    LocationType.APPROXIMATE_CURRENT_LOCATION
                }
                else -> LocationType.CORRECT_CURRENT_LOCATION
            }
            onFinishSelection(
                LocationValue(
                    latitude = latitude,
                    longitude = longitude,
                    area = district.parent,
                    cityCode = district.code,
                    address = district.name,
                    locationType = locationType
                )
            )
        }
    }

    private fun onClickArea(area: Area) {
        Logger.v(this, "onClickArea() area = %s", area)
        // Opens one level deeper: a new instance for the same form with the tapped area as its
        // selected area.
        showFragment(newInstance(form, area))
    }

    override val permissionRequestCode: Int get() {
        return PERMISSION_REQUEST_LOCATION
    }

    override val specialSelectionTitle: Int? get() {
        return null
    }

    override fun renderSpecialSelection() {
    }

    override fun useLocationFailureFallback(): Boolean {
        return true
    }

    companion object {
        /**
         * Returned by permissionRequestCode so the base class can match permission results to this
         * fragment.
         */
        private const val PERMISSION_REQUEST_LOCATION = 25001
        private val ARG_SELECTED_AREA = Ids.create(LocationEditFragment::class.java, "selected_area")

        /**
         * The only public entry point, always starting at Area.JAPAN; the two-argument overload is
         * used for drill-down from onClickArea.
         */
        fun newInstance(form: LocationForm): LocationEditFragment {
            return newInstance(form, Area.JAPAN)
        }

        private fun newInstance(form: LocationForm, selected: Area): LocationEditFragment {
            return LocationEditFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FORM_ID, form.id)
                    putString(ARG_SELECTED_AREA, selected.code)
                }
            }
        }
    }
}
