/*
 * Lets the user pick a location for a sakura report through the standard area hierarchy or the
 * meisyo list. Results from coordinates or a pinpoint search are also turned into a
 * SakuraLocationValue. Each step down a hierarchy opens a new instance of this fragment whose
 * arguments carry the chosen area under one of two keys, and the lazy fields read it back.
 * renderAreaList checks the meisyo key first, then the area key, and otherwise starts from
 * Area.JAPAN. The meisyo branch lists child areas until it reaches an area with none, then loads
 * that area's entries from the API and finishes on a tap.
 */
package com.renvanix.touch.fragment.report.type

import android.os.Bundle
import android.view.ViewGroup
import com.renvanix.android.util.optSerializable
import com.renvanix.touch.R
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.fragment.report.base.FormEditFragmentBase
import com.renvanix.touch.fragment.report.type.base.LocationEditFragmentBase
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.report.type.SakuraLocationForm
import com.renvanix.touch.model.report.type.SakuraLocationValue
import com.renvanix.util.Logger
import com.renvanix.util.Strings

class SakuraLocationEditFragment : LocationEditFragmentBase<SakuraLocationForm, SakuraLocationValue>() {
    /**
     * Set only in instances made by newAreaInstance; it is null in the root instance and in meisyo
     * instances.
     */
    private val selectedArea: Area? by lazy { arguments?.optSerializable(ARG_SELECTED_AREA, Area::class) }
    private val selectedMeisyoArea: Area? by lazy { arguments?.optSerializable(ARG_SELECTED_MEISYO, Area::class) }

    override val permissionRequestCode: Int get() = PERMISSION_REQUEST_LOCATION
    override fun useLocationFailureFallback(): Boolean = true
    /**
     * True only for the root instance created by newInstance, which carries neither area argument.
     */
    override val isInitialState: Boolean get() = selectedArea == null && selectedMeisyoArea == null
    override fun renderSpecialSelection() = renderMeisyoListTo(Area.JAPAN, binding.specialList)
    /**
     * If both arguments were present the meisyo one would win, but each factory sets at most one.
     */
    override fun renderAreaList() = when {
        selectedMeisyoArea != null -> renderMeisyoListTo(selectedMeisyoArea!!, binding.areaList)
        selectedArea != null -> renderAreaListTo(selectedArea!!, binding.areaList)
        else -> renderAreaListTo(Area.JAPAN, binding.areaList)
    }
    override val specialSelectionTitle: Int? get() = R.string.edit_report_meisyo_location_select
    /**
     * A null address becomes an empty name; the other fields are copied as given.
     */
    override fun createLocationValueFromCoordinates(latitude: Double, longitude: Double, address: String?, cityCode: String, area: Area?): SakuraLocationValue {
        return SakuraLocationValue(
            name = Strings.nullToEmpty(address),
            latitude = latitude,
            longitude = longitude,
            cityCode = cityCode,
            area = area
        )
    }
    override fun createLocationValueFromPinpointResult(result: PinpointSearchResult): SakuraLocationValue {
        return SakuraLocationValue(
            name = result.name,
            latitude = result.lat,
            longitude = result.lon,
            cityCode = result.cityCode,
            area = result.parentArea
        )
    }

    private fun renderAreaListTo(area: Area, parent: ViewGroup) {
        renderStandardAreaList(area, parent) { onClickArea(it) }
    }

    /**
     * Clears the container first so that rendering again does not stack rows.
     */
    private fun renderMeisyoListTo(area: Area, parent: ViewGroup) {
        parent.removeAllViews()

        // An area with children is a branch: tapping a child opens another meisyo-level fragment
        // instead of finishing.
        if (area.children.isNotEmpty()) {
            renderTextPreferenceList(parent, area.children, { getString(it.shortNameRes) }, { onSelectMeisyo(it) })
        } else {
            showContentMask()

            // For a leaf area the list comes from the API, and the mask is removed before any
            // outcome is handled.
            action()
                .onApi(SendReportApi::class)
                .getSakuraAreaList(area)
                .subscribe { results, throwable ->
                    hideContentMask()

                    // A failed request logs the error and dismisses with null instead of leaving
                    // an empty list.
                    if (results == null) {
                        throwable?.let { Logger.e(this, it) }
                        dismiss(null)
                    } else if (results.isEmpty()) {
                        // A successful but empty answer keeps the screen open and shows a
                        // not-found dialog.
                        showNotFoundDialog(R.string.edit_report_meisyo_location_not_found)
                    } else {
                        // Tapping a result ends the whole selection with that item.
                        renderTextPreferenceList(parent, results, { it.getLabel(requireContext()) }, { onFinishSelection(it) })
                    }
                }
        }
    }

    private fun onClickArea(area: Area) {
        Logger.v(this, "onClickArea() area = %s", area)
        // Goes down one level; the new instance reads the area through selectedArea and lists its
        // children via renderStandardAreaList.
        showFragment(form.run { newAreaInstance(this, area) })
    }

    private fun onSelectMeisyo(area: Area) {
        Logger.v(this, "onSelectMeisyo() area = %s", area)
        showFragment(form.run { newMeisyoInstance(this, area) });
    }

    companion object {
        /**
         * Returned as permissionRequestCode for the location permission request.
         */
        private const val PERMISSION_REQUEST_LOCATION = 28001
        /**
         * Argument keys for the two hierarchy levels; each private factory sets exactly one of
         * them.
         */
        private const val ARG_SELECTED_AREA = "sakura_location_edit:area"
        private const val ARG_SELECTED_MEISYO = "sakura_location_edit:meisyo"

        fun newInstance(form: SakuraLocationForm) = SakuraLocationEditFragment().apply {
            arguments = Bundle().apply {
                putString(FormEditFragmentBase.ARG_FORM_ID, form.id)
            }
        }

        private fun newAreaInstance(form: SakuraLocationForm, area: Area) = SakuraLocationEditFragment().apply {
            arguments = Bundle().apply {
                putString(FormEditFragmentBase.ARG_FORM_ID, form.id)
                putSerializable(ARG_SELECTED_AREA, area)
            }
        }

        private fun newMeisyoInstance(form: SakuraLocationForm, area: Area) = SakuraLocationEditFragment().apply {
            arguments = Bundle().apply {
                putString(FormEditFragmentBase.ARG_FORM_ID, form.id)
                putSerializable(ARG_SELECTED_MEISYO, area)
            }
        }
    }
}
