/*
 * Builds the startup and app-close analytics events, and shortens URIs. logAppStart records one
 * startup per run unless forced. It reports the time since the last close, where the launch came
 * from and the UI style settings. logAppClose ends the run and reports how long it lasted. Both
 * share appRunning and the LAST_LAUNCHED and LAST_CLOSED preferences, so a start must come before
 * its close for a duration to be sent. toShortUri strips akey parameters and a fixed site prefix.
 */
package com.renvanix.touch.track

import android.net.Uri

import androidx.appcompat.app.AppCompatDelegate

import com.renvanix.android.util.getUiMode
import com.renvanix.touch.App
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Dates

import java.time.ZonedDateTime

object Trackers {
    /**
     * Matches akey as the first of several parameters, with any value including an empty one; it
     * and its trailing & are removed.
     */
    private val firstAkeyQuery = """^akey=[^&]*&""".toRegex()

    /**
     * Matches akey between two other parameters, with a non-empty value; it is replaced by a
     * single & so its neighbours stay separated.
     */
    private val midAkeyQuery = """&akey=[^&]+&""".toRegex()

    /**
     * Matches akey as the last or only parameter, together with its leading & if there is one.
     */
    private val lastAkeyQuery = """(^|&)akey=[^&]+$""".toRegex()

    /**
     * True from a recorded startup until the next close; both log methods read and flip it.
     */
    private var appRunning = false

    /**
     * These overloads pass force=false. A null launch info is reported as a task switch.
     */
    @JvmStatic
    fun logAppStart(host: ActivityBase) {
        logAppStart(host, null)
    }

    @JvmStatic
    fun logAppStart(host: ActivityBase, info: LaunchInfo?) {
        logAppStart(host, info, false)
    }

    @JvmStatic
    fun logAppStart(host: ActivityBase, launchInfo: LaunchInfo?, force: Boolean = false) {
        // Repeat calls within one run are ignored unless forced.
        if (appRunning && !force) return
        val preferences = host.preferences()

        // Kept before the flag flips so the branch below can tell a fresh launch from a forced
        // repeat.
        val wasRunning = appRunning
        appRunning = true

        val params = Params().also { params ->
            when {
                !wasRunning -> {
                    val lastClosedTime: ZonedDateTime? = preferences.get(PreferenceKey.LAST_CLOSED, null)
                    val launchTime = Dates.now()

                    if (lastClosedTime != null) {
                        // This is the difference of the two Dates.toUtcEpoch values. It is left
                        // out when no close time has been stored yet.
                        params.put("elapsed_time", Dates.toUtcEpoch(launchTime).minus(Dates.toUtcEpoch(lastClosedTime)))
                    }

                    preferences.set(PreferenceKey.LAST_LAUNCHED, launchTime)
                }
                else -> {
                    // A forced repeat within one run reports no gap.
                    params.put("elapsed_time", 0L)
                }
            }

            when {
                launchInfo == null -> params.put("from", "task_switch")
                // This return leaves logAppStart itself, so no startup event is sent. appRunning
                // and LAST_LAUNCHED have already been set by this point.
                launchInfo.isAuthUri -> return
                else -> when (launchInfo.launchOrigin) {
                    LaunchOrigin.LAUNCHER -> params.put("from", "icon")
                    LaunchOrigin.STATUSBAR_NOTIFICATION -> params.put("from", "statusbar")
                    LaunchOrigin.PUSH, LaunchOrigin.NOTIFICATION -> {
                        params.put("from", "notif")
                        var from = "notif"
                        // Bundle values of the listed types are copied as params, and values of
                        // other types are skipped. A String under "from" replaces "notif" both in
                        // params and in the local from. Example: {from=campaign, id=5} gives
                        // from=campaign and id=5, with no type.
                        launchInfo.analyticParams?.let { bundle ->
                            bundle.keySet().forEach { key ->
                                when (val v = bundle.get(key)) {
                                    is String -> {
                                        params.put(key, v)
                                        if (key == "from") {
                                            from = v
                                        }
                                    }
                                    is CharSequence -> params.put(key, v.toString())
                                    is Int -> params.put(key, v)
                                    is Long -> params.put(key, v)
                                    is Double -> params.put(key, v)
                                    is Float -> params.put(key, v)
                                    is Boolean -> params.put(key, v)
                                }
                            }
                        }

                        // The URI is sent as type only when the bundle did not override from.
                        if (from == "notif" && launchInfo.uri != null) {
                            params.put("type", launchInfo.uri?.toString())
                        }
                    }
                    LaunchOrigin.URL -> {
                        when {
                            // This custom scheme marks a launch from another app. Any other URL
                            // counts as a universal link, and its URI is sent as type.
                            launchInfo.uri?.scheme == "forecastapp" -> params.put("from", "anotherapp")
                            else -> {
                                params.put("from", "universal_link")
                                if (launchInfo.uri != null) params.put("type", launchInfo.uri?.toString())
                            }
                        }
                    }
                    LaunchOrigin.RADAR_WIDGET -> params.put("from", "radar_widget")
                    LaunchOrigin.RADAR_PREC_WIDGET -> params.put("from", "radar_prec_widget")
                    LaunchOrigin.CURATION_WIDGET -> {
                        params.put("from", "home_report_widget")
                        val setting = launchInfo.curationWidgetSetting
                        // Any missing part of the widget setting makes the corresponding value
                        // null.
                        params.put("curation_id", setting?.widgetInfo?.curationId)
                        params.put("title", setting?.widgetInfo?.title)
                        params.put("image", setting?.lastCurationUrl?.toString())
                    }
                    LaunchOrigin.TOPICS_WIDGET -> {
                        params.put("from", "home_topics_widget")
                        params.put("title", launchInfo.title)
                        params.put("image", launchInfo.imageUri?.toString())
                    }
                    LaunchOrigin.PINPOINT_WIDGET -> params.put("from", "pinpoint_widget")
                    LaunchOrigin.FORECAST_1DAY_WIDGET -> params.put("from", "forecast_1day_widget")
                    LaunchOrigin.FORECAST_3DAYS_WIDGET -> params.put("from", "forecast_3days_widget")
                    LaunchOrigin.FORECAST_2DAYS_WIDGET -> params.put("from", "forecast_2days_widget")
                    LaunchOrigin.CALENDAR_WIDGET -> params.put("from", "home_calendar_widget")
                    LaunchOrigin.APP_SHORTCUT -> params.put("from", "app_shortcut")
                    else -> Unit
                }
            }
        }
        params.put("ui_style", host.getUiMode().code)
        // Any default night mode other than NO or YES is reported as "system".
        params.put("ui_style_setting", when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_NO -> "light"
            AppCompatDelegate.MODE_NIGHT_YES -> "dark"
            else -> "system"
        })

        host.track("startup", params)
    }

    @JvmStatic
    fun logAppClose(host: App) {
        // With no recorded start there is nothing to close, so a second close in a row is ignored.
        if (!appRunning) return
        appRunning = false

        // Stored before the launch-time check, so the next launch can compute elapsed_time even
        // when no app_close is sent.
        host.preferences().set(PreferenceKey.LAST_CLOSED, Dates.now())

        // Without a stored launch time, no app_close event is sent.
        val lastLaunchedTime: ZonedDateTime = host.preferences().get(PreferenceKey.LAST_LAUNCHED, null) ?: return
        host.track("app_close", Params()
            .put("duration", Dates.toUtcEpoch(Dates.now()).minus(Dates.toUtcEpoch(lastLaunchedTime)))
        )
    }

    @JvmStatic
    fun toShortUri(uri: Uri?): String? {
        if (uri == null) return null

        // Example: the query a=1&akey=k&b=2 becomes a=1&b=2, and akey=k alone becomes empty. After
        // that, the site prefix is dropped for either scheme, leaving path and query. URIs on
        // other hosts stay whole.
        return uri.buildUpon()
            .encodedQuery(uri.encodedQuery
                ?.replace(firstAkeyQuery, "")
                ?.replace(midAkeyQuery, "&")
                ?.replace(lastAkeyQuery, ""))
            .toString()
            .removePrefix("https://forecast.example")
            .removePrefix("http://forecast.example")
    }
}
