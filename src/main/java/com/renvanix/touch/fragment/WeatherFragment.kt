/*
 * Shows a weather forecast map for one area and lets the user move between areas, days and
 * forecast items on it. onCreateContentView picks the starting area and wires the map and
 * icon-layer listeners. The first map layout triggers the first load, and each area change cancels
 * pending requests, clears the icons and loads again. The content mask is shown before each load
 * or location lookup and hides the reload, comment, GPS and banner controls; refresh requests are
 * ignored while it is up. The GPS button asks for location permission, turns the position into a
 * named place and opens a pinpoint screen.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Bundles
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.BannerApi
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.api.WeatherApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWeatherBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.BannerInfo
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.Velocity4
import com.renvanix.touch.model.WniMapForecast
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.AreaOverTakable
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.showOkDialog
import com.renvanix.touch.util.showRetryCancelDialog
import com.renvanix.touch.util.TakeOvers
import com.renvanix.touch.view.wnimap.WniMapForecastIconLayer
import com.renvanix.touch.view.wnimap.WniMapView
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

/**
 * When isInMyWeather is true, the starting area comes from the ARG_AREA code in the arguments, and
 * a lock button placeholder is shown. Otherwise the area comes from TakeOvers.
 */
class WeatherFragment :
    FragmentBase(R.string.menu_map),
    Refreshable,
    AreaOverTakable,
    MyWeatherRegisterable,
    MyWeatherLockable {

    private lateinit var binding: FragmentWeatherBinding

    /**
     * Both loader fields hold in-flight subscriptions so that cancel() can dispose them. Each
     * callback sets its own field back to null when it fires.
     */
    private var contentLoader: Disposable? = null
    private var bannerLoader: Disposable? = null
    /**
     * Only render sets this field. It is cleared at the start of every load and every area change,
     * so it is non-null only while the shown icons belong to the current area.
     */
    private var forecastData: WniMapForecast? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWeatherBinding.inflate(inflater, container, false)

        // The stored area is replaced by the weather root if Area.of gives null or if the area
        // lies outside the root. This keeps the map on an area it can display.
        val area = if (isInMyWeather) {
            Area.of(Bundles.optString(arguments, ARG_AREA)).let { area ->
                if (area == null || !WniMapView.Type.WEATHER.rootArea.isAncestorOf(area)) {
                    WniMapView.Type.WEATHER.rootArea
                } else {
                    area
                }
            }
        } else {
            // A taken-over area is kept only if WniMapView.canShowArea accepts it for the WEATHER
            // type; otherwise the root area is used.
            val area = TakeOvers.getArea(arguments).let {
                if (WniMapView.canShowArea(WniMapView.Type.WEATHER, it)) {
                    it
                } else {
                    WniMapView.Type.WEATHER.rootArea
                }
            }
            area
        }

        setTitle(area.shortNameRes)
        // No data is requested here; the first load waits for onMapLayout to report the first
        // layout.
        binding.wniMap.setCurrentArea(area, false)
        binding.wniMap.setOnMapLayoutListener { sender, isFirstLayout -> onMapLayout(sender, isFirstLayout) }
        binding.wniMap.setOnAreaChangingListener { sender, from, to -> onAreaChanging(sender, from, to) }
        binding.wniMap.setOnAreaChangedListener { sender, area, isRootArea, hasSubArea -> onAreaChanged(sender, area, isRootArea, hasSubArea) }
        binding.wniMap.setOnFlingListener { sender, direction -> onFling(sender, direction) }
        binding.iconLayer.setOnIconClickListener { view, point -> onForecastIconClick(view, point) }

        action().onClick(binding.forecastGpsButton).subscribe {
            requestCurrentLocation()
        }
        action().onClick(binding.fabReload).subscribe {
            // The mask is up from creation until the first load ends, and during every later load,
            // so a tap here cannot start a second load on top of a running one.
            if (isContentMaskShown) return@subscribe
            onRefresh()
        }
        binding.lockButtonPlaceholder.visibility = if (isInMyWeather) View.VISIBLE else View.GONE
        // The mask stays shown until load or a failure path hides it.
        showContentMask(0)
        return binding.root
    }

    private fun onMapLayout(sender: WniMapView, isFirstLayout: Boolean) {
        if (isFirstLayout) {
            showContentMask(0)
            // Icons are clickable only at areas without sub-areas, the same rule onAreaChanged
            // applies.
            binding.iconLayer.isEnabled = !WniMapView.hasSubArea(WniMapView.Type.WEATHER, binding.wniMap.currentArea)
            load(binding.wniMap.currentArea)
        }
    }

    override fun onRefresh() {
        if (isContentMaskShown) return

        showContentMask(0)
        binding.iconLayer.clear()
        load(binding.wniMap.currentArea)
    }

    private fun load(area: Area) {
        // The earlier subscriptions are disposed first, so a late response for a previous area
        // cannot render over this one or clear the new loader field.
        cancel()

        forecastData = null
        contentLoader = action().onApi(WeatherApi::class.java).getMapForecast(area.code).subscribe { forecast, error ->
            contentLoader = null
            // A missing forecast logs the request error, and an invalid one logs forecast.error.
            // In both cases the mask is lifted before the retry dialog, and the positive button
            // reloads through onRefresh, which uses the map's current area.
            if (forecast != null && forecast.isValid()) {
                render(area, forecast)
                hideContentMask()
            } else {
                if (forecast == null) {
                    Logger.e(TAG, error)
                } else {
                    Logger.e(TAG, forecast.error)
                }
                hideContentMask()
                showRetryCancelDialog(R.string.failed_to_get_data) { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onRefresh()
                    }
                }
            }
        }
        // The banner is fetched only at the root area. Its result never touches the mask, so it
        // can arrive before or after the forecast.
        if (area == WniMapView.Type.WEATHER.rootArea) {
            bannerLoader = action().onApi(BannerApi::class.java).getBannerInfo().subscribe { bannerInfo, error ->
                bannerLoader = null
                if (bannerInfo != null) {
                    showBanner(bannerInfo)
                } else {
                    Logger.e(TAG, error)
                    toast(R.string.message_load_error)
                }
            }
        }
    }

    /**
     * Stores the forecast, replaces the icons, and rebinds the comment button to this forecast, so
     * the dialog always shows the latest comment. getString(R.string.no_comment_available) is
     * passed as the fallback for the body.
     */
    private fun render(area: Area, forecast: WniMapForecast) {
        forecastData = forecast
        binding.iconLayer.clear()
        binding.iconLayer.setForecast(forecast)

        binding.commentButton.setOnClickListener {
            AlertDialogFragment.Builder(this)
                .title(forecast.commentTitle)
                .message(Strings.emptyToFallback(forecast.commentBody, getString(R.string.no_comment_available)))
                .positive(R.string.close)
                .show()
        }
        binding.commentButton.visibility = View.VISIBLE

        // The GPS button appears only at the root, because the mask hides it again on every load.
        if (area == WniMapView.Type.WEATHER.rootArea) {
            binding.forecastGpsButton.visibility = View.VISIBLE
        } else {
            binding.forecastGpsButton.visibility = View.GONE
        }

        hideContentMask()
        track("forecast", true, myWxParams())
    }

    private fun onForecastIconClick(sender: View, point: WniMapForecast.Point) {
        // The pinpoint screen opens at the tapped icon's own coordinates and name.
        showFragment(WeatherPinpointFragment.newInstance(point.latitude, point.longitude, point.name));
    }

    /**
     * Disposing stops the pending callbacks, and nulling the fields marks that nothing is loading.
     */
    private fun cancel() {
        contentLoader?.dispose()
        contentLoader = null
        bannerLoader?.dispose()
        bannerLoader = null
    }

    /**
     * Runs before the map settles on the new area. Masking, cancelling and clearing here keeps old
     * icons or old responses from showing during the change.
     */
    private fun onAreaChanging(sender: WniMapView, from: Area, to: Area) {
        Logger.v(TAG, "onMapAreaChanging() %s -> %s", from, to)
        showContentMask(0)
        forecastData = null
        cancel()
        binding.iconLayer.clear()
    }

    private fun onAreaChanged(sender: WniMapView, area: Area, isRootArea: Boolean, hasSubArea: Boolean) {
        Logger.v(TAG, "onMapAreaChanged() %s", area)
        setTitle(area.shortNameRes)
        // Loading starts before the icon layer is enabled or disabled. Only leaf areas prompt a My
        // Weather recommendation.
        load(area)
        binding.iconLayer.isEnabled = !hasSubArea
        if (!hasSubArea) {
            tryRecommendMyWeather()
        }
    }

    /**
     * Horizontal flings move one step between TODAY and TOMORROW and never wrap. Vertical flings
     * cycle the item in a ring: top-to-bottom goes TEMPERATURE, WIND, WEATHER and back, and
     * bottom-to-top goes the other way. For example, from WIND, two bottom-to-top flings give
     * TEMPERATURE and then WEATHER.
     */
    private fun onFling(sender: WniMapView, direction: Velocity4) {
        when (direction) {
            Velocity4.LEFT_TO_RIGHT -> {
                if (binding.iconLayer.selectedDate == WniMapForecastIconLayer.Date.TOMORROW) {
                    binding.iconLayer.setSelectedDate(WniMapForecastIconLayer.Date.TODAY, true)
                }
            }
            Velocity4.RIGHT_TO_LEFT -> {
                if (binding.iconLayer.selectedDate == WniMapForecastIconLayer.Date.TODAY) {
                    binding.iconLayer.setSelectedDate(WniMapForecastIconLayer.Date.TOMORROW, true)
                }
            }
            Velocity4.TOP_TO_BOTTOM -> {
                when (binding.iconLayer.selectedItem) {
                    WniMapForecastIconLayer.Item.TEMPERATURE -> binding.iconLayer.setSelectedItem(WniMapForecastIconLayer.Item.WIND, true)
                    WniMapForecastIconLayer.Item.WIND -> binding.iconLayer.setSelectedItem(WniMapForecastIconLayer.Item.WEATHER, true)
                    WniMapForecastIconLayer.Item.WEATHER -> binding.iconLayer.setSelectedItem((WniMapForecastIconLayer.Item.TEMPERATURE), true)
                }
            }
            Velocity4.BOTTOM_TO_TOP -> {
                when (binding.iconLayer.selectedItem) {
                    WniMapForecastIconLayer.Item.WIND -> binding.iconLayer.setSelectedItem(WniMapForecastIconLayer.Item.TEMPERATURE, true)
                    WniMapForecastIconLayer.Item.TEMPERATURE -> binding.iconLayer.setSelectedItem(WniMapForecastIconLayer.Item.WEATHER, true)
                    WniMapForecastIconLayer.Item.WEATHER -> binding.iconLayer.setSelectedItem((WniMapForecastIconLayer.Item.WIND), true)
                }
            }
        }
    }

    private fun showBanner(banner: BannerInfo) {
        val forecast = banner.forecastBanner
        // A banner response with no forecast banner hides the card instead of leaving an older one
        // visible.
        if (forecast == null) {
            binding.bannerCard.visibility = View.GONE
            return
        }

        binding.bannerCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
            R.dimen.dp13)
        )
        binding.bannerCard.setMaxHeight(resources.getDimension(R.dimen.dp60).toInt())
        binding.bannerCard.setData(forecast)
        // A click logs to Analytics, tracks a forecast_action with action=banner, and opens the
        // URI in a BrowserDialog titled with the notice string.
        binding.bannerCard.setOnClickBannerListener { uri, _, _, _ ->
            Analytics.logForecastBannerOpen(this)
            track("forecast_action", Params("action", "banner"));
            BrowserDialog.withUri(uri!!).withTitle(getString(R.string.notice)).show(this)
        }
        binding.bannerCard.visibility = View.VISIBLE
    }

    private fun requestCurrentLocation() {
        // The mask shown here is lifted on every path in onRequestPermissionsResult for this
        // request code.
        showContentMask(0)
        requestLocationPermission(PERMISSION_REQUEST_LOCATION)
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        if (state.requestCode == PERMISSION_REQUEST_LOCATION) {
            // If location permission is still off after the request, the mask is lifted and the
            // denial is handled by onRequestPermissionsDenied.
            if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                hideContentMask()
                onRequestPermissionsDenied(state, null, TAG)
            } else {
                // One location fix is requested and then resolved to a place name; each outcome
                // hides the mask. analyzePermissionResult runs as soon as this chain is started,
                // without waiting for it to finish.
                action().onLocation(false).subscribe { location, error ->
                    if (location != null) {
                        Logger.d(this, "Location = %s", location)
                        action().onApi(PinpointSearchApi::class.java).searchByLocation(location.latitude, location.longitude).subscribe { result, error ->
                            hideContentMask()
                            if (result != null) {
                                showFragment(WeatherPinpointFragment.newInstance(location.latitude,location.longitude, result.name))
                            } else {
                                Logger.e(this, error)
                                showOkDialog(R.string.failed_to_get_data)
                            }
                        }
                    } else {
                        hideContentMask()
                        Logger.e(this, error)
                        showOkDialog(R.string.location_settings_message5)
                    }
                }
                analyzePermissionResult(state, PermissionSet.LOCATION)
            }
        } else {
            // Results for any other request code are passed to the base class.
            super.onRequestPermissionsResult(state)
        }
    }

    /**
     * Only the reload button comes back when the mask hides. The comment and GPS buttons reappear
     * only through render, and the banner only through showBanner.
     */
    override fun onContentMaskShown() {
        super.onContentMaskShown()
        binding.fabReload.hide()
        binding.forecastGpsButton.visibility = View.GONE
        binding.commentButton.visibility = View.GONE
        binding.bannerCard.visibility = View.GONE
    }

    override fun onContentMaskHidden() {
        super.onContentMaskHidden()
        binding.fabReload.show()
    }

    /**
     * Returning true consumes the back press. In My Weather the check order matters: staying at
     * the entry area comes first, then climbing to a parent, then jumping back to the entry area.
     * Outside My Weather the map climbs one parent per press until none is left, and then the base
     * class handles the press.
     */
    override fun onBackPressed(): Boolean {
        if (isInMyWeather) {
            val area = Area.of(Bundles.optString(arguments, ARG_AREA))
            if (binding.wniMap.currentArea == area) {
                // マイウェザーから開かれたエリアにいる場合は、上位エリアに戻ってしまわないように条件分岐
                return false
            }
            if (binding.wniMap.hasParentArea()) {
                binding.wniMap.gotoParentArea()
                return true
            }
            // 下位エリアでマイウェザーから開かれた場合は、ナビゲーションの起点であるエリアに戻る
            if (area != null) {
                binding.wniMap.setCurrentArea(area, true)
                return true
            }
        } else {
            if (binding.wniMap.hasParentArea()) {
                binding.wniMap.gotoParentArea()
                return true
            }
        }
        return super.onBackPressed()
    }

    /**
     * The current map area is offered to the next screen, so it can start where this map is.
     */
    override fun getTakeOverArea(): Area? {
        return binding.wniMap.currentArea
    }

    override fun createMyWeatherItem(): MyWeather.Item {
        return createMyWeatherItem(requireContext(), binding.wniMap.currentArea)
    }

    /**
     * Swipe lock changes are accepted but have no effect here.
     */
    override fun onSwipeLockChanged(locked: Boolean) {
    }

    companion object {
        private const val TAG = "WeatherFragment"
        /**
         * This request code is matched again in onRequestPermissionsResult to tell this screen's
         * location request apart from other requests.
         */
        private const val PERMISSION_REQUEST_LOCATION = 17001
        private const val ARG_AREA = "area"

        @JvmStatic
        fun createMyWeatherItem(context: Context, area: Area): MyWeather.Item {
            // The area code is stored under ARG_AREA, which onCreateContentView and onBackPressed
            // read back with Area.of. The item title is the area's short name.
            return MyWeather.Item.from(AppCh.FORECAST, context.getString(area.shortNameRes), Bundle().apply {
                putString(ARG_AREA, area.code)
            })
        }
    }
}
