/*
 * Lets the user pick a location for a KoyoLocationForm, either from a tree of areas or from a
 * coordinate or pinpoint search result. Each choice of an Area or a KoyoArea opens a new instance
 * of this fragment. That instance carries the choice in its arguments, so each level of the
 * drill-down is its own fragment. The root instance has neither argument. A KoyoArea with no
 * static children asks SendReportApi for its locations. Choosing one of those, or a search result,
 * becomes a KoyoLocationValue, with the latitude, longitude, city code and a name.
 */
package com.renvanix.touch.fragment.report.type

import android.os.Bundle
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.fragment.report.type.base.LocationEditFragmentBase
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.report.type.KoyoArea
import com.renvanix.touch.model.report.type.KoyoLocationForm
import com.renvanix.touch.model.report.type.KoyoLocationValue
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import com.renvanix.util.Strings

class KoyoLocationEditFragment : LocationEditFragmentBase<KoyoLocationForm, KoyoLocationValue>() {
    /**
     * Read lazily from the arguments; it is null when the fragment has no arguments.
     */
    private val selectedArea: Area? by lazy {
        arguments
            ?.let { Bundles.optSerializable(it, ARG_SELECTED_AREA, Area::class) }
    }
    private val selectedMeisyo: KoyoArea? by lazy {
        arguments
            ?.let { Bundles.optSerializable(it, ARG_SELECTED_MEISYO, KoyoArea::class) }
    }

    /**
     * This is true only for the instance made by the public newInstance, because each private
     * factory sets one of the two keys.
     */
    override val isInitialState: Boolean get() {
        return selectedArea == null && selectedMeisyo == null
    }

    @get:StringRes
    override val specialSelectionTitle get() = R.string.edit_report_koyo_location_select

    override fun renderSpecialSelection() {
        // The special list always starts at the top KoyoArea.JAPAN node, whatever level this
        // instance shows.
        renderMeisyoListTo(KoyoArea.JAPAN, binding.specialList)
    }

    override fun renderAreaList() {
        val meisyo = selectedMeisyo
        val area = selectedArea
        // A KoyoArea choice wins over an Area choice. With neither, as on the root instance, the
        // standard area tree starts at Area.JAPAN.
        when {
            meisyo != null -> renderMeisyoListTo(meisyo, binding.areaList)
            area != null -> renderAreaListTo(area, binding.areaList)
            else -> renderAreaListTo(Area.JAPAN, binding.areaList)
        }
    }

    override fun createLocationValueFromCoordinates(
        latitude: Double,
        longitude: Double,
        address: String?,
        cityCode: String,
        area: Area?
    ): KoyoLocationValue {
        // A null address becomes an empty name, so the value always has a non-null name.
        return KoyoLocationValue(
            latitude = latitude,
            longitude = longitude,
            cityCode = cityCode,
            name = Strings.nullToEmpty(address)
        )
    }

    override fun createLocationValueFromPinpointResult(
        result: PinpointSearchResult
    ): KoyoLocationValue {
        return KoyoLocationValue(
            latitude = result.lat,
            longitude = result.lon,
            cityCode = result.cityCode,
            name = result.name
        )
    }

    private fun renderAreaListTo(area: Area, parent: ViewGroup) {
        renderStandardAreaList(area, parent) { selection ->
            onClickArea(selection)
        }
    }

    private fun renderMeisyoListTo(area: KoyoArea, parent: ViewGroup) {
        // The parent is cleared before either branch, so a re-render never appends to old rows.
        parent.removeAllViews()
        // A node with no static children is a leaf, so its selectable locations come from the API
        // instead.
        if (area.children.isEmpty()) {
            // The mask is shown before the request, and the callback hides it first, whatever the
            // outcome.
            showContentMask()
            action().onApi(SendReportApi::class)
                .getKoyoAreaList(area)
                .subscribe { response, e ->
                    hideContentMask()
                    // A missing or invalid response logs the error, if there is one, and closes
                    // the picker with dismiss(null) instead of showing an empty list.
                    if (response == null || !response.isValid) {
                        e?.let { error ->
                            Logger.e(this, error)
                        }
                        dismiss(null)
                        return@subscribe
                    }
                    val values = response.values
                    // An empty result shows the not-found dialog and leaves the list empty.
                    if (values.isEmpty()) {
                        showNotFoundDialog(R.string.edit_report_koyo_location_not_found)
                        return@subscribe
                    }
                    // Each fetched location is labelled through getLabel, and a tap ends the
                    // selection with that location.
                    renderTextPreferenceList(parent, values, { location ->
                        location.getLabel(requireContext())
                    }, { location ->
                        onFinishSelection(location)
                    })
                }
        } else {
            // Static children are labelled from their string resources, and a tap drills one level
            // deeper.
            renderTextPreferenceList(parent, area.children, { child ->
                getString(child.nameRes)
            }, { child ->
                onSelectMeisyo(child)
            })
        }
    }

    private fun onClickArea(area: Area) {
        Logger.v(this, "onClickArea() area = %s", area)
        // The form id goes into the new instance, so the deeper level edits the same form.
        showFragment(newInstance(form, area))
    }

    private fun onSelectMeisyo(area: KoyoArea) {
        Logger.v(this, "onSelectMeisyo() area = %s", area)
        showFragment(newInstance(form, area))
    }

    companion object {
        private val ARG_SELECTED_AREA: String =
            Ids.create(KoyoLocationEditFragment::class, "selected_area")
        private val ARG_SELECTED_MEISYO: String =
            Ids.create(KoyoLocationEditFragment::class, "selected_meisyo")

        fun newInstance(form: KoyoLocationForm): KoyoLocationEditFragment {
            return KoyoLocationEditFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putString(ARG_FORM_ID, form.id)
                }
            }
        }

        private fun newInstance(
            form: KoyoLocationForm,
            meisyo: KoyoArea
        ): KoyoLocationEditFragment {
            return KoyoLocationEditFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putString(ARG_FORM_ID, form.id)
                    // Only the meisyo key is set here, so the new instance renders the KoyoArea
                    // branch.
                    putSerializable(ARG_SELECTED_MEISYO, meisyo)
                }
            }
        }

        private fun newInstance(form: KoyoLocationForm, area: Area): KoyoLocationEditFragment {
            return KoyoLocationEditFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putString(ARG_FORM_ID, form.id)
                    // Only the area key is set here, so the new instance renders the standard Area
                    // branch.
                    putSerializable(ARG_SELECTED_AREA, area)
                }
            }
        }

        /**
         * This is the request code the base class receives through permissionRequestCode below.
         */
        private const val PERMISSION_REQUEST_LOCATION = 27001
    }

    override val permissionRequestCode get() = PERMISSION_REQUEST_LOCATION

    override fun useLocationFailureFallback(): Boolean = true
}
