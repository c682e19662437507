/*
 * Lets the user choose the location for a report: from the device's current position, from
 * pinpoints saved in MyWeather, from a list the subclass supplies, or by moving down an area tree.
 * Coordinate choices go through onSelectLocation, which looks up the district with GeoApi and asks
 * the subclass to build the value. Pinpoint search results are built by the subclass directly.
 * Every path ends in onFinishSelection, which stores the value under form in reportParams and
 * dismisses. The content mask is shown before each async call and hidden first thing in its
 * callback.
 */
package com.renvanix.touch.fragment.report.type.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.TextPreference
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.GeoApi
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.databinding.FragmentLocationEditBinding
import com.renvanix.touch.fragment.report.base.FormEditFragmentBase
import com.renvanix.touch.model.Amedas
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Value
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.util.Logger

/**
 * レポートの位置情報編集フラグメントの基底クラスです
 */
abstract class LocationEditFragmentBase<TForm : Form<TValue>, TValue : Value> :
        FormEditFragmentBase<TForm>(R.string.edit_report_location) {

    /**
     * Inflated only once (see onCreateContentView), so when the view is created again the same
     * root, with the rows already added to it, is reused.
     */
    protected lateinit var binding: FragmentLocationEditBinding

    /**
     * Decides in onViewCreated whether the full picker (current location, MyWeather and special
     * lists plus areas) or only the area list is set up.
     */
    abstract val isInitialState: Boolean
    /**
     * Passed to both permission request helpers and compared in onRequestPermissionsResult, so
     * results that carry any other code are ignored here.
     */
    abstract val permissionRequestCode: Int
    /**
     * String resource for the special section header; null leaves that section untouched and skips
     * renderSpecialSelection.
     */
    abstract val specialSelectionTitle: Int?

    // 標準の地域リストの描画
    abstract fun renderAreaList()
    // 特別な選択リストの描画
    abstract fun renderSpecialSelection()

    // 現在地の取得に失敗した場合に、カテゴリ選択時の座標で代用するかどうか
    protected open fun useLocationFailureFallback(): Boolean {
        // With the default false, a failed location lookup ends in dismiss(null) without trying
        // the coordinates held by the activity.
        return false
    }

    // 座標から、レポートの位置情報として登録する値を作成
    abstract fun createLocationValueFromCoordinates(
            latitude: Double,
            longitude: Double,
            address: String?, // 住所
            cityCode: String, // 市区町村コード
            area: Area? // 市区町村の親地域
    ): TValue

    // 検索結果から、レポートの位置情報として登録する値を作成
    protected open fun createLocationValueFromPinpointResult(result: PinpointSearchResult): TValue? {
        // With the default null, tapping a pinpoint search result only logs an error and the
        // fragment stays open.
        return null
    }

    override fun onCreateContentView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Guard keeps the existing binding and its rows instead of inflating a fresh layout each
        // time the content view is requested.
        if (!::binding.isInitialized) {
            binding = FragmentLocationEditBinding.inflate(inflater, container, false)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isInitialState) {
            setupInitialState()
        } else {
            setupSubSelection()
        }
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        super.onRequestPermissionsResult(state)
        // Only permission results carrying this fragment's request code are handled; others pass
        // only through the super call.
        if (state.requestCode == permissionRequestCode) {
            if (state.checkPermission()) {
                showContentMask()
                // The mask is shown before the request and hidden first in the callback, whether
                // the lookup succeeds or fails.
                action().onLocation(false).subscribe { location, throwable ->
                    hideContentMask()
                    if (location != null && throwable == null) {
                        Logger.i(this, "現在地取得成功：[%f, %f]", location.latitude, location.longitude)
                        onAfterResolvedLocation(location.latitude, location.longitude)
                        return@subscribe
                    } else {
                        Logger.e(this, "現在地取得失敗", throwable)
                        // Fallback reuses the reportLocation of SendReportActivity; if the host is
                        // another activity or that location is null, control falls through to
                        // dismiss(null).
                        if (useLocationFailureFallback()) {
                            (activity as? SendReportActivity)?.let { activity ->
                                activity.reportLocation?.let { location ->
                                    Logger.d(this, "フォールバックでカテゴリ選択時座標を再利用：[%f, %f]",
                                            location.latitude, location.longitude)
                                    onAfterResolvedLocation(location.latitude, location.longitude)
                                    return@subscribe
                                }
                            }
                        }
                        // Reached on any failure that did not return through the fallback above.
                        dismiss(null)
                    }
                }
            } else {
                // On denial the toast lambda and this class's simple name are handed to the shared
                // denial handler.
                onRequestPermissionsDenied(state, {
                    toast(R.string.no_location_permission)
                }, javaClass.simpleName)
            }
        }
    }

    private fun setupInitialState() {
        // 各リスト表示
        setupCurrentLocationSelection()
        // The current location row is set up first, then the MyWeather list, then the optional
        // special section, and the area list last.
        setupMyWeatherSelection()
        setupSpecialSelection()
        renderAreaList()
    }

    private fun setupSubSelection() {
        // In a sub-selection only the area list stays visible.
        setVisible(binding.additionalSelection, false)
        renderAreaList()
    }

    private fun setupCurrentLocationSelection() {
        val reportLocation = (activity as? SendReportActivity)?.reportLocation
        // The row shows the name of the activity's report location only when one exists; the click
        // handler is attached either way.
        if (reportLocation != null) {
            binding.selectFromCurrentLocation.value = reportLocation.name
        }

        binding.selectFromCurrentLocation.setOnClickListener {
            handleCurrentLocationClick()
        }
    }

    private fun setupMyWeatherSelection() {
        // Cleared first so that setting the view up again does not add the same pinpoint rows
        // twice.
        binding.myWeatherList.removeAllViews()
        // One row per saved pinpoint, kept in list order; each click passes its own pinpoint to
        // onSelectPinpoint.
        MyWeather.getInstance(this).pinpointList.map { pinpoint ->
            TextPreference(requireContext()).apply {
                title = pinpoint.title
                setOnClickListener {
                    onSelectPinpoint(pinpoint)
                }
            }
        }.forEach {
            binding.myWeatherList.addView(it)
        }
    }

    private fun setupSpecialSelection() {
        specialSelectionTitle?.let {
            binding.specialTitle.setText(it)
            setVisible(binding.specialSelection, true)
            renderSpecialSelection()
        }
    }

    /**
     * 現在地選択ボタン押下時の処理。
     */
    private fun handleCurrentLocationClick() {
        defaultCurrentLocationHandler()
    }

    protected fun defaultCurrentLocationHandler() {
        Logger.v(this, "defaultCurrentLocationHandler()")
        // When only approximate location is granted, a dialog asks for precise location first; OK
        // sends the precise request, and cancelling sends nothing.
        if (PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.runtime_permission_correct_location_denied_title)
                .setMessage(R.string.report_permission_location_denied_text)
                .setPositiveButton(R.string.ok) { _, _ ->
                    requestCorrectLocationPermission(permissionRequestCode)
                }.setCancelable(true)
                .show()
        } else {
            requestLocationPermission(permissionRequestCode)
        }
    }

    /**
     * Default passes no address; subclasses may override to change what happens with resolved
     * coordinates.
     */
    protected open fun onAfterResolvedLocation(latitude: Double, longitude: Double) {
        onSelectLocation(latitude, longitude, null)
    }

    protected fun onSelectPinpoint(pinpoint: MyWeather.Pinpoint) {
        Logger.v(this, "onSelectPinpoint() pinpoint = %s", pinpoint)

        // 登録済みの座標があればそれを使い、なければアメダスコードと地点名から座標を求める
        val location = pinpoint.location ?: Amedas.findLocation(pinpoint.amedasCode, pinpoint.title)

        // Neither a stored location nor an Amedas match was found, so the fragment closes without
        // storing a value.
        if (location == null) {
            Logger.e(this, "不明な地点です: %s, %s, %s", pinpoint.location, pinpoint.amedasCode, pinpoint.title)
            dismiss(null)
        } else {
            // The pinpoint title becomes the address passed on to the value.
            onSelectLocation(location.latitude, location.longitude, pinpoint.title)
        }
    }

    /**
     * レポートに登録する位置情報を選択した場合の共通処理です。
     */
    protected open fun onSelectLocation(
            latitude: Double,
            longitude: Double,
            address: String? = null
    ) {
        Logger.v(this, "onSelectLocation() latitude = %s, longitude = %s", latitude, longitude)

        // Guard avoids showing the mask twice when a caller already put it up.
        if (!isContentMaskShown) {
            showContentMask()
        }

        // Only the first district returned is used; for example, with two districts the first
        // one's code and parent area go into the value and the second is ignored.
        action().onApi(GeoApi::class).getDistrictList(latitude, longitude)
                .subscribe { districtList, throwable ->
                    hideContentMask()

                    // An error is only logged; with no usable list the else branch below still
                    // finishes the selection.
                    if (throwable != null) {
                        Logger.e(this, throwable)
                    }

                    if (districtList != null && districtList.isNotEmpty()) {
                        val district = districtList.first()
                        Logger.d(this, "取得した市区町村情報: name=%s, code=%s", district.name, district.code)
                        onFinishSelection(createLocationValueFromCoordinates(
                                latitude,
                                longitude,
                                address,
                                district.code,
                                district.parent
                        ))
                    } else {
                        // When the lookup fails or returns nothing, the value is still built from
                        // the coordinates, with a blank city code and no parent area.
                        onFinishSelection(createLocationValueFromCoordinates(
                                latitude, longitude, address, "", null
                        ))
                    }
                }
    }

    protected fun onFinishSelection(value: TValue) {
        Logger.v(this, "onFinishSelection() value = %s", value)
        // Writes the value for this form into the shared report parameters before closing; the two
        // steps always happen together.
        reportParams.set(form, value)
        dismiss()
    }

    /**
     * Not cancelable, so the close button is the only way out, and it dismisses the fragment.
     */
    protected fun showNotFoundDialog(@StringRes messageRes: Int) {
        AlertDialog.Builder(requireContext())
                .setMessage(messageRes)
                .setPositiveButton(R.string.close) { _, _ ->
                    dismiss()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * [area] の子要素を描画します
     */
    protected fun renderStandardAreaList(
            area: Area,
            parent: ViewGroup,
            onAreaClick: (Area) -> Unit
    ) {
        // The container is cleared before either branch adds rows, so a new area replaces the
        // previous list.
        parent.removeAllViews()

        // A leaf area has no children, so its pinpoints are searched for by area code instead.
        if (area.children.isEmpty()) {
            // 子要素がない場合はピンポイントリストを表示
            showContentMask()
            action().onApi(PinpointSearchApi::class).searchByArea(area.code)
                    .subscribe { results, throwable ->
                        hideContentMask()
                        // Both an error and an empty result leave the container empty with only a
                        // log entry; nothing is shown to the user.
                        if (throwable != null) {
                            Logger.e(this, throwable)
                        } else if (results.isEmpty()) {
                            Logger.w(this, "指定された地点に選択可能な住所がありません")
                        } else {
                            renderTextPreferenceList(
                                    parent,
                                    results,
                                    { it.name },
                                    {
                                        // The subclass decides whether a search result can become
                                        // a value; with a null value the fragment stays open.
                                        val value = createLocationValueFromPinpointResult(it)
                                        if (value != null) {
                                            onFinishSelection(value)
                                        } else {
                                            Logger.e(this, "PinpointResultからValueを作成できませんでした")
                                        }
                                    }
                            )
                        }
                    }
        } else {
            // 子要素リストの表示
            renderTextPreferenceList(
                    parent,
                    area.children,
                    { getString(it.shortNameRes) },
                    onAreaClick
            )
        }
    }

    /**
     * Builds one row per item in list order, titled by titleProvider; each click handler captures
     * its own item.
     */
    protected fun <T> renderTextPreferenceList(
            parent: ViewGroup,
            items: List<T>,
            titleProvider: (T) -> String,
            onClick: (T) -> Unit
    ) {
        items.map { item ->
            TextPreference(requireContext()).apply {
                title = titleProvider(item)
                setOnClickListener {
                    onClick(item)
                }
            }
        }.forEach { parent.addView(it) }
    }

}
