/*
 * Implements the slide-in panel where a user narrows a report search by distance around a map
 * point, a place name and a date range, then hands the finished option to a listener. The panel
 * only asks for things through the listener (location permission, geocoding, reverse geocoding,
 * date picking), and the host answers back through setLocation, setReverseGeoCodingResult and
 * setDate. prepareMapView must run after inflation, and the host must forward lifecycle events,
 * before the map draws. Map camera events keep the range circle in step with the map centre, and
 * the OK button builds the option from the current state.
 */
package com.renvanix.touch.view.report

import android.content.Context
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.getChildren
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.databinding.SearchReportOptionViewBinding
import com.renvanix.touch.view.CircleCheckButton
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * 検索機能の検索オプションを表示する View
 *
 * @see SearchReportView
 */
class SearchReportOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SearchReportViewBase(context, attrs, defStyleAttr), DefaultLifecycleObserver, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * 検索オプション選択ごとにコールバックされるリスナー
     */
    interface SearchReportOptionViewListener {

        /**
         * 検索オプション決定時にコールバックされます
         *
         * @param searchWord 検索ワード
         * @param option 検索オプション
         * @param searchBy 検索条項
         */
        fun onRequestSearchReportFromOption(searchWord: String, option: SearchOption, searchBy: SearchReportView.SearchBy?)

        /**
         * 現在地周辺で検索をかけようとするときに位置情報取得許可のリクエストをするためにコールバックされます
         */
        fun onRequestGetLocation()

        /**
         * 地名を入力して現在地設定を行おとするためにジオコードのリクエストをするためにコールバックされます
         *
         * @param locationName ユーザーが入力した地名
         */
        fun onRequestGeoCoding(locationName: String)

        /**
         * 現在地設定のためにマップの緯度経度からの逆ジオコードのリクエストをするためにコールバックされます
         *
         * @param latLng マップ描画範囲中心の緯度経度
         */
        fun onRequestReverseGeoCoding(latLng: LatLng)

        /**
         * 期間設定時に設定された日付を表示するためにやり取りに必要な情報をコールバックします
         *
         * @param isFromDate 期間指定の開始時刻か終了時刻か
         * @param date 設定された日時
         */
        fun onRequestPickDate(isFromDate: Boolean, date: ZonedDateTime)
    }

    /**
     * Each range pairs a radius in kilometres with the id of the check button that selects it;
     * RANGE_ZENKOKU has no radius, so a search under it sends no coordinates or radius.
     */
    private enum class DistanceRange(val radiusKilometer: Int?, @IdRes val buttonResId: Int) {
        RANGE_ZENKOKU(null, R.id.check_button1),
        RANGE_200KM(200, R.id.check_button2),
        RANGE_100KM(100, R.id.check_button3),
        RANGE_50KM(50, R.id.check_button4),
        RANGE_10KM(10, R.id.check_button5)
    }

    private lateinit var binding: SearchReportOptionViewBinding
    private var searchWord: String? = null
    private var searchBy: SearchReportView.SearchBy? = null
    @Suppress("SpellCheckingInspection")
    private val formatter = DateTimeFormatter.ofPattern(resources.getString(R.string.format_search_report))
    private var googleMap: GoogleMap? = null
    private var currentRange = DistanceRange.RANGE_ZENKOKU
    private var circle: Circle? = null

    /**
     * Both bounds start at midnight today; setDate and reset replace them later.
     */
    private var fromDate = today
    private var toDate = today

    var listener: SearchReportOptionViewListener? = null
    /**
     * Cleared by setLocation for one camera move and set back to true in onCameraIdle, so only the
     * next idle skips reverse geocoding.
     */
    private var withReverseGeoCoding = true

    /**
     * Null until getMapAsync has delivered the map, which makes drawing and applying the option do
     * nothing before then.
     */
    private val mapCenter: LatLng?
        get() = googleMap?.cameraPosition?.target

    private val ZonedDateTime.queryString: String
        get() = this.format(formatter)

    /**
     * For RANGE_ZENKOKU, focus moves off the location field, the lines are hidden, and the
     * overlays are shown. The overlays' empty click listeners keep taps from reaching the controls
     * under them.
     */
    private fun setCurrentRange(value: DistanceRange) {
        val isZenkoku = value == DistanceRange.RANGE_ZENKOKU
        if (isZenkoku) resetFocus()
        setVisible(binding.line1, !isZenkoku)
        setVisible(binding.line2, !isZenkoku)
        setVisible(binding.zenkokuOverlay1, isZenkoku)
        setVisible(binding.zenkokuOverlay2, isZenkoku)

        currentRange = value
    }

    /**
     * Rebuilt from the group's children on every access, so only CircleCheckButton children take
     * part.
     */
    private val checkButtons: List<CircleCheckButton>
        get() = binding.checkBoxGroup.getChildren().filterIsInstance<CircleCheckButton>()

    /**
     * ZonedDateTime.now() uses the system default zone, so this is local midnight, which matches
     * the zone setDate uses.
     */
    private val today: ZonedDateTime
        get() = ZonedDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0)

    private fun setFromDate(value: ZonedDateTime) {
        binding.textFrom.text = value.queryString
        fromDate = value
    }

    private fun setToDate(value: ZonedDateTime) {
        binding.textTo.text = value.queryString
        toDate = value
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (this.isInEditMode) return
        binding = SearchReportOptionViewBinding.bind(this)
        // An empty listener makes the panel clickable, so taps on it are consumed and do not reach
        // views behind it.
        setOnClickListener {}

        binding.zenkokuOverlay1.setOnClickListener {}
        binding.zenkokuOverlay2.setOnClickListener {}

        prepareEditText()
        prepareCheckButton()
        prepareDatePicker()

        binding.buttonOk.setOnClickListener {
            applySearchOption()
            close()
        }

        binding.fabGps.setOnClickListener {
            listener?.onRequestGetLocation()
        }
    }

    private fun prepareEditText() {
        // Returns true for every editor action, consuming it; geocoding is only requested for the
        // IME search action with non-empty text.
        binding.editTextLocation.setOnEditorActionListener { view, actionId, event ->
            val word = view.text
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = binding.editTextLocation.text.toString()
                if (text.isNotEmpty()) listener?.onRequestGeoCoding(text)
            }
            true
        }
    }

    private fun prepareCheckButton() {
        for (distance in DistanceRange.entries) {
            checkButtons.find { it.id == distance.buttonResId }?.setOnClickListener {
                changeCheckStatus(distance)
            }
        }
        // Sets the initial selection. The map is usually not ready yet, so drawCircle does nothing
        // until the first camera idle.
        changeCheckStatus(DistanceRange.RANGE_ZENKOKU)
    }

    private fun prepareDatePicker() {
        binding.textFrom.text = fromDate.queryString
        // The listener is expected to show a picker and report the choice back through setDate.
        binding.textFrom.setOnClickListener {
            listener?.onRequestPickDate(true, fromDate)
        }

        binding.textTo.text = toDate.queryString
        binding.textTo.setOnClickListener {
            listener?.onRequestPickDate(false, toDate)
        }
    }

    fun prepareMapView(savedInstanceState: Bundle?) {
        binding.mapView.run {
            // Forwards to the MapView's own onCreate, which must happen before getMapAsync.
            this@SearchReportOptionView.onCreate(savedInstanceState)
            getMapAsync { gMap ->
                googleMap = gMap
                gMap.setOnCameraIdleListener(this@SearchReportOptionView)
                gMap.setOnCameraMoveStartedListener(this@SearchReportOptionView)
                gMap.uiSettings.run {
                    // All gestures are turned off first, then only scroll and zoom are turned back
                    // on, so the user can pan and zoom but not rotate or tilt.
                    setAllGesturesEnabled(false)
                    isZoomControlsEnabled = true
                    isRotateGesturesEnabled = false
                    isTiltGesturesEnabled = false
                    isMapToolbarEnabled = false
                    isCompassEnabled = false
                    isMyLocationButtonEnabled = false
                    isScrollGesturesEnabled = true
                    isZoomGesturesEnabled = true
                }
            }
        }
    }

    /**
     * Sends nothing unless open has set a search word and the map has a camera position. The OK
     * handler therefore calls this before close, which clears searchWord.
     */
    private fun applySearchOption() {
        searchWord?.let { word ->
            mapCenter?.run {
                // Coordinates come from the map centre, not from the typed place name. Under
                // RANGE_ZENKOKU the lat, lon and rad fields are all null.
                val option = SearchOption(
                    lat = if (currentRange != DistanceRange.RANGE_ZENKOKU) latitude else null,
                    lon = if (currentRange != DistanceRange.RANGE_ZENKOKU) longitude else null,
                    rad = currentRange.radiusKilometer,
                    from = fromDate.queryString, to = toDate.queryString,
                    locationName = binding.editTextLocation.text.toString()
                )
                listener?.onRequestSearchReportFromOption(word, option, searchBy)
            }
        }
    }

    private fun changeCheckStatus(distance: DistanceRange) {
        setCurrentRange(distance)

        checkButtons.forEach { button ->
            button.isChecked = button.id == distance.buttonResId
        }
        // Redraws at once so the circle matches the new radius without waiting for a camera move.
        drawCircle()
    }

    /**
     * デフォルトで使われる検索オプションを生成します
     */
    fun getDefaultSearchOption(): SearchOption {
        // Both bounds are formatted from the current moment and no location fields are set, unlike
        // the midnight values the panel itself uses.
        val date = ZonedDateTime.now()
        return SearchOption(
            from = date.queryString,
            to = date.queryString
        )
    }

    /**
     * 期間検索の日時設定を行います
     *
     * @param isFromDate 開始か終了か
     * @param year 年
     * @param month 月（1-12）
     * @param dayOfMonth 日
     */
    fun setDate(isFromDate: Boolean, year: Int, month: Int, dayOfMonth: Int) {
        // The month is 1–12, as ZonedDateTime.of expects; an invalid day, such as the 31st of a
        // 30-day month, makes it throw.
        val date = ZonedDateTime.of(year, month, dayOfMonth, 0, 0, 0, 0, ZoneId.systemDefault())
        if (isFromDate) setFromDate(date) else setToDate(date)

        // Only a from date on a later calendar day than the to date counts as an error. For
        // example, from on the 5th and to on the 3rd disables OK, while the same day on both is
        // allowed.
        val hasError = !(fromDate.year == toDate.year && fromDate.month == toDate.month && fromDate.dayOfMonth == toDate.dayOfMonth) && fromDate.isAfter(toDate)
        binding.textError.visibility = if (hasError) View.VISIBLE else View.INVISIBLE
        binding.buttonOk.isEnabled = !hasError
    }

    /**
     * レポートの検索オプションを開きます
     *
     * @param _searchWord 検索ワード
     * @param _searchBy リストから検索を行う場合にはそのカテゴリを、都道府県指定の場合には null
     */
    fun open(_searchWord: String, _searchBy: SearchReportView.SearchBy?) {
        // Ignored while already visible, so a second open cannot replace the word or the category
        // mid-edit.
        if (isVisible(this)) return
        this.searchWord = _searchWord
        this.searchBy = _searchBy
        slideInHorizontally()
    }

    /**
     * 検索オプションを閉めます
     */
    fun close() {
        // Ignored while hidden or while isAnimating is true; clearing searchWord makes a later
        // applySearchOption send nothing until open runs again.
        if (!isVisible(this) || isAnimating) return

        searchWord = null
        slideOutHorizontally()
    }

    /**
     * 検索オプションを初期状態に戻します
     */
    fun reset() {
        // Selects the default range and sets both dates to today; the place name text is left as
        // it is.
        changeCheckStatus(DistanceRange.RANGE_ZENKOKU)
        setFromDate(today)
        setToDate(today)
    }

    private fun drawCircle() {
        googleMap?.run {
            mapCenter?.run {
                // The old circle is always removed first, so under RANGE_ZENKOKU the early return
                // leaves no circle on the map.
                removeCircle()

                if (currentRange == DistanceRange.RANGE_ZENKOKU) return

                circle = addCircle(
                    CircleOptions().apply {
                        center(this@run)
                        strokeColor(Color.RED)
                        strokeWidth(dpToPx(this@SearchReportOptionView, 1f))
                        fillColor(ContextCompat.getColor(context, R.color.search_report_map_circle_fill_color))
                        zIndex(199.9f)

                        currentRange.radiusKilometer?.let {
                            // Map circle radii are in metres, so RANGE_50KM gives 50 × 1000 =
                            // 50000.0.
                            radius(it * 1000.0)
                        }
                    }
                )
            }
        }
    }

    /**
     * 逆ジオコードの結果（地名情報）をオプションビューにセットします
     *
     * @param address 逆ジオコード結果
     */
    fun setReverseGeoCodingResult(address: Address?) {
        // Falls back to the blank string resource when there is no address or it has no locality;
        // the cursor is then placed at the end.
        val name = address?.locality ?: resources.getString(R.string.blank)
        binding.editTextLocation.setText(name)
        binding.editTextLocation.setSelection(name.length)
    }

    /**
     * 現在地としてマップのカメラを移動させます
     *
     * @param location 移動させる地点
     * @param withReverseGeoCoding マップ移動完了後に逆ジオコードのためにマップ描画範囲中心の坐標を通達する場合に true
     */
    fun setLocation(location: Location?, withReverseGeoCoding: Boolean = true) {
        // A null location uses DEFAULT_LOCATION at zoom level 8. Passing false suppresses the
        // reverse geocoding request that the resulting camera idle would make.
        val loc = location ?: DEFAULT_LOCATION
        this.withReverseGeoCoding = withReverseGeoCoding
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(loc.latitude, loc.longitude), 8f))
    }

    override fun onCameraMoveStarted(reason: Int) {
        // The circle is hidden while the camera moves and redrawn around the new centre in
        // onCameraIdle.
        removeCircle()
    }

    override fun onCameraIdle() {
        drawCircle()
        // Each time the camera settles, the new centre is sent for reverse geocoding, which fills
        // the place name field from the map position.
        if (withReverseGeoCoding) mapCenter?.run {
            listener?.onRequestReverseGeoCoding(this)
        }
        withReverseGeoCoding = true
    }

    private fun removeCircle() {
        circle?.remove()
        circle = null
    }

    private fun resetFocus() {
        binding.iconSearch.isFocusable = true
        binding.iconSearch.isFocusableInTouchMode = true
        binding.iconSearch.requestFocus()
    }

    /**
     * Not a lifecycle override; prepareMapView calls it to pass the saved state to the MapView.
     */
    fun onCreate(savedInstanceState: Bundle?) { binding.mapView.onCreate(savedInstanceState) }

    /**
     * These overrides forward the host's lifecycle to the MapView, which needs them to render and
     * to release its resources.
     */
    override fun onStart(owner: LifecycleOwner) { binding.mapView.onStart() }

    override fun onResume(owner: LifecycleOwner) { binding.mapView.onResume() }

    override fun onPause(owner: LifecycleOwner) { binding.mapView.onPause() }

    override fun onStop(owner: LifecycleOwner) { binding.mapView.onStop() }

    override fun onDestroy(owner: LifecycleOwner) { binding.mapView.onDestroy() }

    companion object {
        /**
         * Used only when setLocation receives null.
         */
        private val DEFAULT_LOCATION = Location("default").apply {
            latitude = 35.6810520
            longitude = 139.7674980
        }
    }
}
