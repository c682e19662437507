/*
 * Runs a drill-down picker for ski resorts that starts at SkiArea.JAPAN. Tapping an area that has
 * children pushes a new instance for that child area. An area with no children fetches its resorts
 * through SendReportApi. A resolved or user-picked point instead pushes an instance that holds
 * coordinates and lists the resorts near them. Picking a resort hands it to onFinishSelection.
 */
package com.renvanix.touch.fragment.report.type

import android.os.Bundle

import com.renvanix.model.LatLon
import com.renvanix.touch.R
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.fragment.report.type.base.LocationEditFragmentBase
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.report.type.SkiArea
import com.renvanix.touch.model.report.type.SkiLocationForm
import com.renvanix.touch.model.report.type.SkiLocationValue
import com.renvanix.util.Ids
import com.renvanix.util.Logger

/**
 * スキー場の選択を行う画面
 */
class SkiLocationEditFragment : LocationEditFragmentBase<SkiLocationForm, SkiLocationValue>() {

    /**
     * Read lazily from the arguments. It is null when the coordinate factory created this
     * instance, because that factory stores only a location.
     */
    private val selectedArea by lazy { arguments?.getSerializable(ARG_SELECTED_AREA) as? SkiArea }

    private val selectedLocation by lazy { arguments?.getParcelable<LatLon>(ARG_SELECTED_LOCATION) }

    /**
     * True only for the root screen made by the public newInstance, which sets JAPAN and no
     * coordinates.
     */
    override val isInitialState get() = selectedArea == SkiArea.JAPAN && selectedLocation == null

    override fun renderAreaList() {
        binding.areaList.removeAllViews()

        // Each factory sets exactly one of the two arguments, so at most one branch runs. If both
        // were somehow set, the area branch would win.
        when {
            selectedArea != null -> renderSkiAreaList(selectedArea!!)
            selectedLocation != null -> renderSkiLocationList(selectedLocation!!)
        }
    }

    private fun renderSkiAreaList(area: SkiArea) {
        // An area with no children is a leaf, so its resorts come from the server. Any other area
        // lists its children as rows, and each row pushes another instance.
        if (area.children.isEmpty()) {
            showContentMask()
            action().onApi(SendReportApi::class).getSkiAreaList(area).subscribe { list, err ->
                hideContentMask()

                // A null list means the request failed. A list that reports itself invalid means
                // the area has no resorts, so each case gets its own message.
                when {
                    list == null -> {
                        if (err != null) Logger.e(this, err)
                        showNotFoundDialog(R.string.failed_to_get_data)
                    }
                    !list.isValid -> showNotFoundDialog(R.string.edit_report_ski_location_not_found)
                    else -> renderSkiLocationValues(list.values)
                }
            }
        } else {
            renderTextPreferenceList(binding.areaList,
                area.children,
                { getString(it.nameRes) },
                { onClickSkiArea(it) }
            )
        }
    }

    private fun renderSkiLocationList(location: LatLon) {
        showContentMask()
        action().onApi(SendReportApi::class).getSkiAreaList(location.latitude, location.longitude).subscribe { list, err ->
            hideContentMask()

            // On failure this path closes the screen with dismiss(null), while the area path shows
            // a dialog instead.
            if (list == null) {
                if (err != null) Logger.e(this, err)
                dismiss(null)
            } else {
                renderSkiLocationValues(list)
            }
        }
    }

    private fun onClickSkiArea(area: SkiArea) {
        Logger.v(this, "onClickSkiArea() area = %s", area)

        // 次の画面へ
        showFragment(newInstance(form, area))
    }

    private fun renderSkiLocationValues(locations: List<SkiLocationValue>) {
        Logger.v(this, "renderSkiLocationValues() locations = %s", locations)

        binding.areaList.removeAllViews()

        // An empty result shows the not-found dialog instead of an empty list.
        if (!locations.isEmpty()) {
            renderTextPreferenceList(binding.areaList, locations, { it.name }, { onSelectSkiLocation(it) })
        } else {
            showNotFoundDialog(R.string.edit_report_ski_location_not_found)
        }
    }

    private fun onSelectSkiLocation(value: SkiLocationValue) {
        Logger.v(this, "onSelectSkiLocation() value = %s", value)

        // 座標で検索した場合はその座標で上書きする
        val location = selectedLocation
        if (location != null) {
            value.location = location
        }

        // 選択を確定する
        onFinishSelection(value)
    }

    /**
     * Only the coordinates are kept. The address, cityCode and area arguments are ignored.
     */
    override fun createLocationValueFromCoordinates(latitude: Double, longitude: Double, address: String?, cityCode: String, area: Area?): SkiLocationValue {
        // スキーの場合は住所を取得せずに座標だけで良い
        val value = SkiLocationValue()
        value.location = LatLon(latitude, longitude)
        return value
    }

    override fun createLocationValueFromPinpointResult(result: PinpointSearchResult): SkiLocationValue? {
        // ピンポイント検索結果は使用しない
        return null
    }

    override fun useLocationFailureFallback() = true

    /**
     * A resolved device location takes the same path as a point the user picked, with no address.
     * Either way a coordinate-mode instance is pushed.
     */
    override fun onAfterResolvedLocation(latitude: Double, longitude: Double) = onSelectLocation(latitude, longitude, null)

    override fun onSelectLocation(latitude: Double, longitude: Double, address: String?) {
        Logger.v(this, "onSelectLocation() latitude = %s, longitude = %s", latitude, longitude)

        // 座標を渡して次の画面へ
        showFragment(newInstance(form, latitude, longitude))
    }

    override val permissionRequestCode get() = PERMISSION_REQUEST_LOCATION

    /**
     * A null title together with the empty renderSpecialSelection below means this screen has no
     * special selection row.
     */
    override val specialSelectionTitle: Int? get() = null

    override fun renderSpecialSelection() {
        // NO OP
    }

    companion object {

        private const val PERMISSION_REQUEST_LOCATION = 26001

        private val ARG_SELECTED_AREA = Ids.create(SkiLocationEditFragment::class, "selected_area")
        private val ARG_SELECTED_LOCATION = Ids.create(SkiLocationEditFragment::class, "selected_location")

        /**
         * スキー場選択画面の初期生成を行います。
         *
         * @param form 入力フォーム
         */
        fun newInstance(form: SkiLocationForm) = newInstance(form, SkiArea.JAPAN)

        /**
         * Only the form id goes into the bundle, under ARG_FORM_ID, so the new instance works from
         * that id rather than the form object.
         */
        private fun newInstance(form: SkiLocationForm, area: SkiArea) = SkiLocationEditFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FORM_ID, form.id)
                putSerializable(ARG_SELECTED_AREA, area)
            }
        }

        /**
         * This factory stores a LatLon and no area, so selectedArea is null and renderAreaList
         * takes the location branch. onSelectSkiLocation then copies these coordinates onto the
         * chosen resort.
         */
        private fun newInstance(form: SkiLocationForm, latitude: Double, longitude: Double) = SkiLocationEditFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FORM_ID, form.id)
                putParcelable(ARG_SELECTED_LOCATION, LatLon(latitude, longitude))
            }
        }
    }
}
