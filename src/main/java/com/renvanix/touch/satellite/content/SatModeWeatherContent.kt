/*
 * Shows current weather for the device's location. Each location fix reverse-geocodes a place name
 * and loads a pinpoint forecast and a five-minute weather series, then fills the observation,
 * forecast, alert and tab views from the replies. A list of web content buttons loads separately:
 * at construction, on pull-to-refresh and on a retry in onStart. The location label is only picked
 * once both the geocoder name and the pinpoint name have arrived. Tasks in flight are kept in
 * fields so a new request replaces the old one, and onStop cancels them all and records which
 * loads were incomplete so onStart can repeat them.
 */
package com.renvanix.touch.satellite.content

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.renvanix.android.io.GeocoderCompat
import com.renvanix.android.util.Services
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.setOnClickListener
import com.renvanix.android.view.WebDrawable
import com.renvanix.model.Bool
import com.renvanix.model.CancellableRunnable
import com.renvanix.model.LatLon
import com.renvanix.model.toLatLon
import com.renvanix.touch.R
import com.renvanix.touch.databinding.DialogSatModeAlertListBinding
import com.renvanix.touch.databinding.PartSatModeWeatherContentBinding
import com.renvanix.touch.databinding.ViewSatModeWebContentButtonBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.pinpoint.MutableWeatherList
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.satellite.SatModeActivity
import com.renvanix.touch.satellite.data.SatModeLoader
import com.renvanix.touch.util.Devices
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import io.reactivex.disposables.Disposable
import java.time.Duration
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Passes the title and icon resources to SatModeContent. The activity is kept to check
 * permissions, request location updates, inflate views and show a chosen web content.
 */
class SatModeWeatherContent(private val activity: SatModeActivity) : SatModeContent(activity, R.string.current_weather, R.drawable.ic_setting_pinpoint) {

    /**
     * Listeners are wired while inflating. The tab is set before the change listener is attached,
     * so onTabChanged is not run for this initial selection.
     */
    private val binding = PartSatModeWeatherContentBinding.inflate(activity.layoutInflater).apply {
        mainContent.setOnRefreshListener(::onRefreshMainContent)
        getLocationButton.setOnClickListener(::onRefreshNoLocation)
        weatherChangeTab.setCurrentTab(TAB_INDEX_1HOUR)
        weatherChangeTab.setOnTabChangedListener(::onTabChanged)
    }
    override val contentView: FrameLayout = binding.root

    private val deviceId = Devices.getDeviceId(activity)
    private val wuid = WxMyProfileData.getWuid(activity)
    private val preferences = activity.preferences()
    private val geocoder = GeocoderCompat(activity)
    /**
     * Each loader is paired with its own parser. Their isLoaded flags are read in onStop to decide
     * what onStart must reload.
     */
    private val pinpointInfoLoader = SatModeLoader(activity, PinpointInfoParser(activity.gson()))
    private val minuteWeatherLoader = SatModeLoader(activity, MinuteWeatherParser(activity.gson()))
    private val webContentLoader = SatModeLoader(activity, WebContentParser(activity.gson()))

    /**
     * Set in onStop and read in onStart, so only loads that had not completed before the stop are
     * repeated.
     */
    private var retryLoadPinpointOnStart = false
    private var retryLoadWebContentsOnStart = false

    /**
     * Latest fix, converted to LatLon. It stays null until the first onLocationUpdated, and until
     * then loadPinpointInfo returns without loading.
     */
    private var location: LatLon? = null
    /**
     * The two name fields share a three-state rule: null means pending, an empty string means no
     * name is available, and anything else is the name. tryUpdateLocationName acts only when
     * neither is null.
     */
    private var revGeoLocationName: String? = null
    private var pinpointLocationName: String? = null
    /**
     * Becomes true only in a geocoder callback without error. When the retries run out it stays
     * false, so onStop still schedules a retry.
     */
    private var isGeocoded = false
    /**
     * Decides which name wins when both names are non-empty. It is recomputed only from a
     * supported-area pinpoint reply.
     */
    private var isJapanLocationName = false
    /**
     * Set by pull-to-refresh so the next fix reloads the pinpoint data even when the device has
     * not moved. It is cleared on both branches of onLocationUpdated.
     */
    private var isReload = false

    private var geocoderTask: CancellableRunnable? = null
    private var pinpointInfoLoadTask: Disposable? = null
    private var minuteWeatherLoadTask: Disposable? = null
    private var webContentLoadTask: Disposable? = null

    /**
     * Web contents do not depend on location, so they start loading at construction before any fix
     * arrives.
     */
    init {
        loadWebContents()
    }

    /**
     * Keeps exactly one of the four weather views visible. Hidden ones are INVISIBLE rather than
     * GONE, so they keep their layout space. An unknown index only logs and leaves the visibility
     * unchanged.
     */
    private fun onTabChanged(tabIndex: Int) {
        Logger.d(TAG, "タブが変更されました: %d", tabIndex)
        when (tabIndex) {
            TAB_INDEX_5MIN -> {
                binding.minuteWeather.visibility = View.VISIBLE
                binding.hourlyWeather.visibility = View.INVISIBLE
                binding.detailedWeather.visibility = View.INVISIBLE
                binding.dailyWeather.visibility = View.INVISIBLE
            }
            TAB_INDEX_1HOUR -> {
                binding.minuteWeather.visibility = View.INVISIBLE
                binding.hourlyWeather.visibility = View.VISIBLE
                binding.detailedWeather.visibility = View.INVISIBLE
                binding.dailyWeather.visibility = View.INVISIBLE
            }
            TAB_INDEX_DETAILED -> {
                binding.minuteWeather.visibility = View.INVISIBLE
                binding.hourlyWeather.visibility = View.INVISIBLE
                binding.detailedWeather.visibility = View.VISIBLE
                binding.dailyWeather.visibility = View.INVISIBLE
            }
            TAB_INDEX_DAILY -> {
                binding.minuteWeather.visibility = View.INVISIBLE
                binding.hourlyWeather.visibility = View.INVISIBLE
                binding.detailedWeather.visibility = View.INVISIBLE
                binding.dailyWeather.visibility = View.VISIBLE
            }
            else -> Logger.w(TAG, "不明なタブインデックス: %d", tabIndex)
        }
    }

    /**
     * isReload is set before the request, so onLocationUpdated reloads the pinpoint data even if
     * the new fix is within 100 m. The swipe spinner stays on until a pinpoint reply arrives or
     * onLocationUpdateError clears it.
     */
    private fun onRefreshMainContent() {
        Logger.i(TAG, "メインコンテンツを再読み込みします")
        isReload = true
        requestLocationUpdate()
        loadWebContents()
    }

    /**
     * Replaces the button's start drawable with a spinner and disables the button until a fix
     * arrives or onLocationUpdateError restores it.
     */
    private fun onRefreshNoLocation() {
        Logger.i(TAG, "位置情報未取得からの読み込みを開始します")
        binding.getLocationButton.apply {
            setCompoundDrawablesRelative(
                CircularProgressDrawable(this@SatModeWeatherContent.context).apply {
                    setStyle(CircularProgressDrawable.DEFAULT)
                    setColorSchemeColors(ContextCompat.getColor(activity, R.color.white))
                    // setCompoundDrawablesRelative needs bounds already set. The spinner is sized
                    // to the text size, so 42 px text gives a 42 x 42 px spinner.
                    setBounds(0, 0, binding.getLocationButton.textSize.toInt(), binding.getLocationButton.textSize.toInt())
                    start()
                },
                null,
                null,
                null
            )
            isEnabled = false
        }
        requestLocationUpdate()
    }

    /**
     * Undoes both loading indicators: the button spinner from onRefreshNoLocation and the swipe
     * spinner from onRefreshMainContent.
     */
    override fun onLocationUpdateError() {
        binding.getLocationButton.apply {
            setCompoundDrawablesRelative(null, null, null, null)
            isEnabled = true
        }
        binding.mainContent.isRefreshing = false
    }

    /**
     * Without coarse location permission, the provider check is skipped and the activity's request
     * still runs. With permission, the request is made only when at least one enabled provider
     * exists.
     */
    private fun requestLocationUpdate() {
        when {
            activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED -> {
                // 権限がない場合はプロバイダを確認しない
            }
            // The elvis fallback treats a missing LocationManager the same as an empty list of
            // enabled providers.
            Services.getLocationManager(activity)?.getProviders(true)?.isEmpty() ?: true -> {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.gps_disabled_message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                // Clears the spinners here, because the early return means no fix will arrive to
                // clear them.
                onLocationUpdateError()
                return
            }
        }
        activity.requestLocationUpdate()
    }

    /**
     * Chooses the label once both names are known. When both are non-empty, the pinpoint name wins
     * for Japan locations and the geocoder name wins elsewhere. Otherwise whichever name is
     * non-empty is used. If both are empty, the label is left as it was, which after a move is
     * R.string.here. For example, an unsupported area gives pinpoint "" and geocoder "Foo", so the
     * label shows "Foo".
     */
    private fun tryUpdateLocationName() {
        if (pinpointLocationName == null || revGeoLocationName == null) {
            return
        }

        if (pinpointLocationName!!.isNotEmpty() && revGeoLocationName!!.isNotEmpty()) {
            if (isJapanLocationName) {
                binding.locationName.text = pinpointLocationName
            } else {
                binding.locationName.text = revGeoLocationName
            }
        } else if (pinpointLocationName!!.isNotEmpty()) {
            binding.locationName.text = pinpointLocationName
        } else if (revGeoLocationName!!.isNotEmpty()) {
            binding.locationName.text = revGeoLocationName
        }
    }

    /**
     * Compares the new fix with the previous one before overwriting it. That comparison decides
     * between a full reload and a reload only when requested.
     */
    override fun onLocationUpdated(location: Location) {
        val before = this.location
        this.location = location.toLatLon()

        // 初回または100m以上移動した場合のみ表示を更新する
        if (before == null || before.distanceTo(this.location!!) > 100.0) {
            // Swaps the no-location screen for the main content. The label shows a placeholder and
            // the coordinates until the names arrive.
            binding.noLocationContent.visibility = View.GONE
            binding.mainContent.visibility = View.VISIBLE
            binding.locationName.setText(R.string.here)
            binding.locationDetail.text = getString(
                R.string.around_current_location_detailed,
                location.latitude, location.longitude
            )
            // A full reload follows anyway, so a pending refresh request is consumed here.
            isReload = false
            loadRevGeoLocationName(location)
            loadPinpointInfo()
        } else {
            Logger.d(TAG, "位置情報は変更されていません: %s", this.location)
            // Without a move, the names are not geocoded again; only a requested refresh reloads
            // the pinpoint data.
            if (isReload) {
                isReload = false
                loadPinpointInfo()
            }
        }
    }

    /**
     * Retries by calling itself from the error callback. Attempts run with retryCount 0 through 9,
     * and the call with 10 gives up and settles the name as empty, so there are at most ten
     * geocoder requests per fix.
     */
    private fun loadRevGeoLocationName(location: Location, retryCount: Int = 0) {
        // MEMO: リトライ回数が超過した場合は逆ジオを終わらせて空文字を指定する
        if (retryCount == MAX_REV_GEO_RETRY_COUNT) {
            Logger.w(TAG, "逆ジオできませんでした")
            revGeoLocationName = ""
            tryUpdateLocationName()
            return
        }

        // Both names are reset on the first attempt here, not in loadPinpointInfo, so a move waits
        // for both fresh answers. A reload without a move keeps the old names, so the label updates
        // as soon as the pinpoint reply arrives.
        revGeoLocationName = null
        if (retryCount == 0) {
            pinpointLocationName = null
        }
        // Keeps only one geocoder task, and isGeocoded is reset so a stop during this attempt
        // schedules a retry.
        geocoderTask?.cancel()
        isGeocoded = false
        geocoderTask = geocoder.getFromLocationAsync(location.latitude, location.longitude, 1) { addresses, error ->
            // MEMO: エラーの場合はリトライする
            if (error != null) {
                Logger.w(TAG, "逆ジオを再試行します（%d回目）", retryCount, error)
                loadRevGeoLocationName(location, retryCount = retryCount + 1)
                return@getFromLocationAsync
            }

            Logger.d(TAG, "逆ジオ完了: %s", addresses)
            isGeocoded = true

            // Only the first address is used. Its locality is preferred, then its first address
            // line, then "". Address reports -1 as maxAddressLineIndex when it has no lines.
            val address = addresses?.firstOrNull()
            if (address == null) {
                revGeoLocationName = ""
            } else if (address.locality.isNullOrEmpty()) {
                revGeoLocationName = if (address.maxAddressLineIndex >= 0) {
                    address.getAddressLine(0)
                } else {
                    ""
                }
            } else {
                revGeoLocationName = address.locality
            }
            tryUpdateLocationName()
        }
    }

    /**
     * Starts two independent loads for the same location, the pinpoint info and the five-minute
     * series. Each disposes its own previous request first.
     */
    private fun loadPinpointInfo() {
        Logger.d(TAG, "現在地の天気を読み込みます...")

        val location = this.location
        if (location == null) {
            Logger.w(TAG, "位置情報が設定されていません")
            return
        }

        // The swipe spinner is shown only after the initial full-screen progress is hidden, so the
        // first load shows the initial progress instead.
        if (binding.initialLoadingProgress.visibility == View.GONE && !binding.mainContent.isRefreshing) {
            binding.mainContent.isRefreshing = true
        }

        // akey and wuid are added only when non-empty. is_pro is false when no AWS profile is
        // stored.
        val builder = Uri.parse("https://mltapi.forecast.example/lba/wxdata/api_wxfcst/v4/?ver=206040300").buildUpon()
            .appendQueryParameter("lat", Strings.toString(location.latitude))
            .appendQueryParameter("lon", Strings.toString(location.longitude))
            .apply {
                val akey = preferences.get<String>(PreferenceKey.AKEY, null)
                if (!akey.isNullOrEmpty()) {
                    appendQueryParameter("akey", akey)
                }
            }
            .apply {
                if (!wuid.isNullOrEmpty()) {
                    appendQueryParameter("wuid", wuid)
                }
            }
            .appendQueryParameter("is_premium", Bool.of(preferences.get(PreferenceKey.IS_PREMIUM, false)).toString())
            .appendQueryParameter("is_pro", Bool.of(preferences
                .get<AwsAcctProfData?>(PreferenceKey.AWS_ACCT_PROF, null)
                ?.isProUser == true
            ).toString())
            .appendQueryParameter("version", Strings.toString(60403))
            .appendQueryParameter("deviceid", deviceId)
            .appendQueryParameter("from", "sat_mode")

        val url = builder.build()
        // Only the newest pinpoint request is kept; the earlier one is disposed before the new
        // load starts.
        pinpointInfoLoadTask?.dispose()
        pinpointInfoLoadTask = pinpointInfoLoader.load(url) { info ->
            pinpointInfoLoadTask = null
            // For an unsupported area only the no-data card is shown. The pinpoint name is set to
            // "" so the label can fall back to the geocoder name.
            if (info.isUnsupportedArea) {
                Logger.w(TAG, "この地点ではピンポイント天気がサポートされていません")
                binding.noDataCard.visibility = View.VISIBLE
                binding.forecastCard.visibility = View.GONE
                binding.observationCard.visibility = View.GONE
                pinpointLocationName = ""
            } else {
                Logger.i(TAG, "現在地の天気の読み込みに成功しました")
                binding.noDataCard.visibility = View.GONE
                // The time pattern comes from a string resource, so its format is set per locale
                // in resources.
                binding.time.text = DateTimeFormatter.ofPattern(getString(R.string.format_observation_time_now)).format(info.lastUpdated)
                // The alert icon is shown only for a warning level other than NONE. Otherwise the
                // run branch clears and hides it.
                info.getWarningInfo()?.alertLevel?.takeIf { it != AlertLevel.NONE }?.let { alertLevel ->
                    binding.alert.setImageResource(alertLevel.iconRes)
                    binding.alert.contentDescription = getString(R.string.format_alert_available, getString(alertLevel.warningTypeUnitTextRes))
                    binding.alert.visibility = View.VISIBLE
                    // The dialog is built on each click from the info captured with this reply.
                    binding.alert.setOnClickListener {
                        val areas = ArrayList<String?>()
                        // Groups warning text ids by level in first-seen order and skips
                        // duplicates within a level. For example, area A with level-3 X and area B
                        // with level-3 X and level-4 Y gives LEVEL_3 [X], LEVEL_4 [Y], and the
                        // title lists A and B joined by text_joiner_dot.
                        val alerts = LinkedHashMap<AlertLevel, ArrayList<Int>>()
                        info.getWarningInfo()?.areas?.forEach { area ->
                            areas.add(area.name)
                            area.types.forEach { type ->
                                val alertLevelList = alerts.getOrPut(type.alertLevel) { ArrayList() }
                                if (type.alertLevel != AlertLevel.NONE && !alertLevelList.contains(type.resourceTextId)) {
                                    alertLevelList.add(type.resourceTextId)
                                }
                            }
                        }
                        // 5 dp converted to pixels, used both as the padding and as the right and
                        // bottom margin of each chip.
                        val ALERT_PADDING = dpToPx(context, 5)
                        val dialogBinding = DialogSatModeAlertListBinding.inflate(activity.layoutInflater)
                        with(dialogBinding) {
                            // Each level section is filled only when it has entries; an empty
                            // level keeps its inflated contents. Levels other than 5, 4, 3 and 2
                            // that are collected in alerts are not shown.
                            if (!alerts[AlertLevel.LEVEL_5].isNullOrEmpty()) {
                                level5AlertList.removeAllViews()
                                alerts[AlertLevel.LEVEL_5].orEmpty().map { warningTextId ->
                                    AppCompatTextView(context).apply {
                                        setText(warningTextId)
                                        setPadding(ALERT_PADDING, ALERT_PADDING, ALERT_PADDING, ALERT_PADDING)
                                        setTextColor(getColor(AlertLevel.LEVEL_5.textColorRes))
                                        setBackgroundDrawable(getDrawable(AlertLevel.LEVEL_5.backgroundRes))
                                    }
                                }.forEach { alertView ->
                                    level5AlertList.addView(alertView, MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                        setMargins(0, 0, ALERT_PADDING, ALERT_PADDING)
                                    })
                                }
                            }
                            if (!alerts[AlertLevel.LEVEL_4].isNullOrEmpty()) {
                                level4AlertList.removeAllViews()
                                alerts[AlertLevel.LEVEL_4].orEmpty().map { warningTextId ->
                                    AppCompatTextView(context).apply {
                                        setText(warningTextId)
                                        setPadding(ALERT_PADDING, ALERT_PADDING, ALERT_PADDING, ALERT_PADDING)
                                        setTextColor(getColor(AlertLevel.LEVEL_4.textColorRes))
                                        setBackgroundDrawable(getDrawable(AlertLevel.LEVEL_4.backgroundRes))
                                    }
                                }.forEach { alertView ->
                                    level4AlertList.addView(alertView, MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                        setMargins(0, 0, ALERT_PADDING, ALERT_PADDING)
                                    })
                                }
                            }
                            if (!alerts[AlertLevel.LEVEL_3].isNullOrEmpty()) {
                                level3AlertList.removeAllViews()
                                alerts[AlertLevel.LEVEL_3].orEmpty().map { warningTextId ->
                                    AppCompatTextView(context).apply {
                                        setText(warningTextId)
                                        setPadding(ALERT_PADDING, ALERT_PADDING, ALERT_PADDING, ALERT_PADDING)
                                        setTextColor(getColor(AlertLevel.LEVEL_3.textColorRes))
                                        setBackgroundDrawable(getDrawable(AlertLevel.LEVEL_3.backgroundRes))
                                    }
                                }.forEach { alertView ->
                                    level3AlertList.addView(alertView, MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                        setMargins(0, 0, ALERT_PADDING, ALERT_PADDING)
                                    })
                                }
                            }
                            if (!alerts[AlertLevel.LEVEL_2].isNullOrEmpty()) {
                                level2AlertList.removeAllViews()
                                alerts[AlertLevel.LEVEL_2].orEmpty().map { warningTextId ->
                                    AppCompatTextView(context).apply {
                                        setText(warningTextId)
                                        setTextColor(getColor(AlertLevel.LEVEL_2.textColorRes))
                                        setPadding(ALERT_PADDING, ALERT_PADDING, ALERT_PADDING, ALERT_PADDING)
                                        setBackgroundDrawable(getDrawable(AlertLevel.LEVEL_2.backgroundRes))
                                    }
                                }.forEach { warnView ->
                                    level2AlertList.addView(warnView, MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                        setMargins(0, 0, ALERT_PADDING, ALERT_PADDING)
                                    })
                                }
                            }
                            // The dialog's comment shows the hourly comment from the same reply.
                            comment.text = info.getHourlyComment()
                        }
                        AlertDialog.Builder(activity)
                            .setTitle(
                                getString(
                                    R.string.title_warnings_at, areas.joinToString(separator = getString(R.string.text_joiner_dot))
                                )
                            )
                            .setView(dialogBinding.root)
                            .setPositiveButton(R.string.close, null)
                            .show()
                    }
                } ?: run {
                    binding.alert.setImageDrawable(null)
                    binding.alert.visibility = View.GONE
                }

                // Each missing observation value falls back to R.string.blank.
                binding.temperature.text = info.getObservation()?.getTemperature()?.let { Strings.toString(it) } ?: getString(R.string.blank)
                // The weather icon is sized to 1.5 times the text size, so 40 px text gives a 60
                // px square icon.
                binding.telop.text = info.getObservation()?.let { observation ->
                    observation.getForecast()?.let { forecast ->
                        getDrawable(forecast.obsDailyIcon).mutate().let { icon ->
                            val iconSize = (binding.telop.textSize * 1.5f).toInt()
                            icon.setBounds(0, 0, iconSize, iconSize)
                            binding.telop.setCompoundDrawables(icon, null, null, null)
                        }
                        getString(forecast.obsText)
                    } ?: getString(R.string.blank)
                } ?: getString(R.string.blank)
                binding.humidity.text = info.getObservation()?.getHumidity()?.let { getString(R.string.formater_percent2, Strings.toString(it)) } ?: getString(R.string.blank)
                // The speed unit is always appended. A missing speed or direction becomes blank,
                // and the direction is mapped through Direction16 to its wind text.
                binding.wind.text = "${info.getObservation()?.getWindSpeed()?.let { Strings.toString(it) } ?: getString(R.string.blank)}${getString(R.string.unit_meter_per_sec)} ${info.getObservation()?.getWindDirection()?.let { Direction16.of(it) }?.let { getString(it.windTextRes) } ?: getString(R.string.blank) }"
                binding.precipitation.text = info.getObservation()?.getPrecipitation()?.let { getString(R.string.formater_milli_per_hour2, Strings.toString(it)) } ?: getString(R.string.blank)
                binding.observationCard.visibility = View.VISIBLE

                // All three tab views get their series, hidden or not, so switching tabs needs no
                // reload.
                binding.hourlyWeather.setWeather(info.getHourlyWeathers(), info.lastUpdated)
                binding.detailedWeather.setWeather(info.getDetailedDailyWeathers(), info.lastUpdated)
                binding.dailyWeather.setWeather(info.getDailyWeathers(), info.lastUpdated)
                binding.forecastCard.visibility = View.VISIBLE

                // Rejects empty names and names made of optional capital letters followed by
                // digits only. For example, "AB123" and "123" become "", while "AB12C" is kept.
                val name = info.getLocation().name?.takeIf {
                    it.isNotEmpty() && !it.matches("^[A-Z]*[0-9]+$".toRegex())
                }
                pinpointLocationName = name ?: ""

                isJapanLocationName = info.getLocation().parent != Area.NO_AREA
            }
            // Called on both branches so the label can resolve once the geocoder name is known.
            tryUpdateLocationName()

            // After the first reply the initial progress is gone, so later loads use the swipe
            // spinner instead. Web content buttons appear only from this point.
            binding.initialLoadingProgress.visibility = View.GONE
            binding.initialLoadingMessage.visibility = View.GONE
            binding.mainContent.isRefreshing = false
            binding.webContents.visibility = View.VISIBLE
        }

        binding.minuteWeather.setRefreshing(true)
        // clearQuery drops the query already in the base URL, so past is added once, together with
        // lat and lon.
        val minuteUri = Uri.parse("https://aplapi.forecast.example/lba/wxdata/api_fcst5m/?past=1").buildUpon()
            .clearQuery()
            .appendQueryParameter("lat", Strings.toString(location.latitude))
            .appendQueryParameter("lon", Strings.toString(location.longitude))
            .appendQueryParameter("past", 1.toString())
            .appendQueryParameter("from", "sat_mode")
            .build()
        minuteWeatherLoadTask?.dispose()
        minuteWeatherLoadTask = minuteWeatherLoader.load(minuteUri) { minuteWeather ->
            minuteWeatherLoadTask = null
            // For an unsupported area the view is marked no-data and given a MutableWeatherList
            // built from the current time and a five-minute step.
            if (minuteWeather.isUnsupportedArea()) {
                Logger.w(TAG, "この地点では5分天気がサポートされていません")
                binding.minuteWeather.setNoData(true)
                val now = Dates.now()
                val duration = Duration.ofMinutes(5)
                binding.minuteWeather.setWeather(MutableWeatherList(now, duration), now)
            } else {
                Logger.i(TAG, "5分天気の読み込みに成功しました")
                binding.minuteWeather.setNoData(false)
                binding.minuteWeather.setWeather(minuteWeather.minuteWeathers, minuteWeather.lastUpdated)
            }
            // Stops the minute view's spinner on both branches.
            binding.minuteWeather.setRefreshing(false)
        }
    }

    /**
     * Rebuilds the buttons from scratch on each reply, so a reload replaces the list rather than
     * adding to it.
     */
    private fun loadWebContents() {
        Logger.d(TAG, "Webコンテンツ一覧を読み込みます...")
        webContentLoadTask?.dispose()
        webContentLoadTask = webContentLoader.load(Uri.parse(API_CONTENT)) { contents ->
            Logger.i(TAG, "Webコンテンツ一覧の読み込みに成功しました: %d", contents.size)
            webContentLoadTask = null
            binding.webContents.removeAllViews()
            contents.forEach { content ->
                val webContent = SatModeWebContent(activity, content.title, content.url)
                // Content without an icon gets no drawable, and its button keeps the icon view's
                // inflated state.
                val iconDrawable = content.icon?.let { iconUrl -> WebDrawable(iconUrl) }
                ViewSatModeWebContentButtonBinding.inflate(
                    activity.layoutInflater, binding.webContents, true
                ).apply {
                    title.text = webContent.title
                    if (iconDrawable != null) {
                        // The icon view is given the activity's lifecycle before its web drawable
                        // is set.
                        icon.setLifecycle(activity)
                        icon.setImageDrawable(iconDrawable)
                    }
                    // Each button opens its SatModeWebContent through the activity.
                    root.setOnClickListener {
                        activity.showContent(webContent)
                    }
                }
            }
        }
    }

    /**
     * Repeats what onStop found incomplete. Geocoding runs again only when a location exists and
     * the last geocode did not finish. loadPinpointInfo does nothing while location is null.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (retryLoadPinpointOnStart) {
            location?.takeIf { !isGeocoded }?.let { latLon ->
                loadRevGeoLocationName(Location("").apply {
                    latitude = latLon.latitude
                    longitude = latLon.longitude
                })
            }
            loadPinpointInfo()
        }
        if (retryLoadWebContentsOnStart) {
            loadWebContents()
        }
    }

    /**
     * The retry flags are computed before cancelling, because cancelling would leave the loads
     * incomplete. An incomplete geocode, pinpoint or minute load repeats all of them on start.
     */
    override fun onStop(owner: LifecycleOwner) {
        retryLoadPinpointOnStart = !isGeocoded || !pinpointInfoLoader.isLoaded || !minuteWeatherLoader.isLoaded
        retryLoadWebContentsOnStart = !webContentLoader.isLoaded

        // Handles are set to null after cancelling, so later cancel and dispose calls through them
        // do nothing.
        geocoderTask?.cancel()
        geocoderTask = null

        pinpointInfoLoadTask?.dispose()
        pinpointInfoLoadTask = null

        minuteWeatherLoadTask?.dispose()
        minuteWeatherLoadTask = null

        webContentLoadTask?.dispose()
        webContentLoadTask = null
    }

    /**
     * The helpers below resolve resources through the content's context. getDrawable asserts a
     * non-null result and throws if the drawable cannot be loaded.
     */
    private fun SatModeWeatherContent.getString(resId: Int, vararg formatArgs: Any?): String {
        return context.getString(resId, *formatArgs)
    }

    private fun SatModeWeatherContent.getColor(resId: Int): Int {
        return ContextCompat.getColor(context, resId)
    }

    private fun SatModeWeatherContent.getDrawable(resId: Int): Drawable {
        return ContextCompat.getDrawable(context, resId)!!
    }

    /**
     * TAG labels log output. The tab indices are matched in onTabChanged and used for the initial
     * tab.
     */
    companion object {
        private const val TAG = "SatModeWeatherContent"

        private const val API_CONTENT = "https://site.forecast.example/starlink/web_contents.json"

        /**
         * A call that reaches this retry count gives up without starting a geocoder request.
         */
        private const val MAX_REV_GEO_RETRY_COUNT = 10

        private const val TAB_INDEX_5MIN = 0
        private const val TAB_INDEX_1HOUR = 1
        private const val TAB_INDEX_DETAILED = 2
        private const val TAB_INDEX_DAILY = 3
    }
}
