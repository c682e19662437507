/*
 * Brings an install's stored preferences up to the current layout, one numbered step at a time.
 * update first runs a one-off conversion of old-style preferences, then reads the stored
 * PREFERENCE_VERSION. It runs, in ascending order, every step whose target number is above that
 * version, and finally writes the highest target reached back as the new version. Each step is a
 * nested (App) -> Unit class that moves, rewrites or deletes keys, files or items of the MyWeather
 * list (visible and hidden items). The MyWeather steps load the list, change item channels or
 * state bundles, and save it back under MY_WEATHER.
 */
package com.renvanix.touch.io.preference.update

import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.PreferenceKeyBase
import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.util.Locations
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.ConvertPreferences
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.io.preference.PreferenceName
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.AllCityList
import com.renvanix.touch.model.Amedas
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.Channel
import com.renvanix.touch.model.ch.MergedChannel
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.settings.OtenkiGogaiSetting
import com.renvanix.touch.model.settings.QuakeChannelSetting
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.model.settings.ZoomRadarSetting
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.GeocoderUtil
import com.renvanix.touch.view.pinpoint.WeatherViews
import com.renvanix.util.Dates
import com.renvanix.util.Files
import com.renvanix.util.Logger
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Has no fields of its own. update constructs a fresh instance of each step class when that step
 * runs, so nothing carries over between steps except what they write to preferences.
 */
class PreferenceUpdater {

    /**
     * 保存されている設定を現在の形式に更新する。
     *
     * PreferenceKey.PREFERENCE_VERSION に保存されたバージョンより新しい変換だけを順に適用する。
     */
    fun update(app: App) {
        // Only the step for version 35 uses this reference, because it takes a Preferences object.
        // Every other step gets the App and calls app.preferences() itself.
        val pref = app.preferences()

        // 旧バージョンの設定をまだ変換していなければ変換する
        if (app.preferences().get(PreferenceKey.PREFS_CONVERTED, false) == false) {
            Logger.i(this, "旧バージョンの設定を変換します")
            // The flag is set only after start returns normally. If the conversion throws, the
            // flag stays false and the conversion is tried again on the next call, before any
            // numbered step.
            ConvertPreferences(app as GlobalContext).start()
            app.preferences().set(PreferenceKey.PREFS_CONVERTED, true)
        }

        val defaultVersion = 0
        // A missing version reads as 0, so an install that has never been migrated runs every step
        // from 1 upward.
        val appCurrentVersion = app.preferences().get(PreferenceKey.PREFERENCE_VERSION, defaultVersion)
        // appCurrentVersion keeps the value read at the start, for the comparison before the final
        // write. currentVersion climbs as each step finishes.
        var currentVersion = appCurrentVersion

        // アプリを更新後に起動した場合にアップデート処理をするユーザー登録のアップデータを、順番にここに追加していく
        if (currentVersion < 1) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 1", currentVersion)
            // Each block runs only when the running version is below its target, then raises it to
            // that target, so the blocks chain. For example, a stored 3 skips the first three
            // blocks and runs 4, 5, 6 and onward in order.
            MyWeatherLocationReplacer().invoke(app)
            currentVersion = 1
        }
        if (currentVersion < 2) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 2", currentVersion)
            InvalidArnDetector().invoke(app)
            currentVersion = 2
        }
        if (currentVersion < 3) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 3", currentVersion)
            AreaCodeToLocationConverter().invoke(app)
            currentVersion = 3
        }
        if (currentVersion < 4) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 4", currentVersion)
            ZoomTablesRemover().invoke(app)
            currentVersion = 4
        }
        if (currentVersion < 5) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 5", currentVersion)
            AddMyWeatherLastUpdated().invoke(app)
            currentVersion = 5
        }
        if (currentVersion < 6) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 6", currentVersion)
            AreaCodeToLocationConverter2().invoke(app)
            currentVersion = 6
        }
        if (currentVersion < 7) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 7", currentVersion)
            AddZoomRadarShowCommentSettingUpdate().invoke(app)
            currentVersion = 7
        }
        if (currentVersion < 8) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 8", currentVersion)
            MergeSensorFragmentAndWxBeacon2Fragment().invoke(app)
            currentVersion = 8
        }
        if (currentVersion < 9) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 9", currentVersion)
            StatusBarWeatherSettingConverter().invoke(app)
            currentVersion = 9
        }
        // No block targets 10, so a stored 9 or 10 both run this step and end at 11.
        if (currentVersion < 11) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 11", currentVersion)
            OtenkiGogaiSettingConverter().invoke(app)
            currentVersion = 11
        }
        if (currentVersion < 12) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 12", currentVersion)
            RemoveDuplicatedChannelStateUpdater().invoke(app)
            currentVersion = 12
        }
        if (currentVersion < 13) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 13", currentVersion)
            // For installs that also ran step 11 in this same call, the gogai setting created
            // there is the one sent. Installs already at 11 or 12 send whatever is stored.
            OtenkiGogaiSettingUploader().invoke(app)
            currentVersion = 13
        }
        if (currentVersion < 14) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 14", currentVersion)
            // 過去のテロップキャッシュを削除
            WeatherViews.clearPastTelopCache(app.applicationContext)
            currentVersion = 14
        }
        if (currentVersion < 15) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 15", currentVersion)
            // cache/networks の削除
            val networksDir = File(app.cacheDir, "networks")
            if (networksDir.exists()) {
                // The step counts as done whether or not the directory existed. Nothing is checked
                // after the delete.
                Files.delete(networksDir)
            }
            currentVersion = 15
        }
        if (currentVersion < 16) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 16", currentVersion)
            // AppInstalled の作成
            CreateAppInstalledPreferenceUpdater().invoke(app)
            currentVersion = 16
        }
        if (currentVersion < 17) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 17", currentVersion)
            RemoveMyThunder().invoke(app)
            currentVersion = 17
        }
        if (currentVersion < 18) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 18", currentVersion)
            MyWarningPinpointUpdater().invoke(app)
            currentVersion = 18
        }
        if (currentVersion < 19) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 19", currentVersion)
            RemoveMyLiveCamera().invoke(app)
            currentVersion = 19
        }
        if (currentVersion < 20) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 20", currentVersion)
            RadarPinUpdater().invoke(app)
            currentVersion = 20
        }
        if (currentVersion < 21) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 21", currentVersion)
            OtenkiNewsDeviceEndPointMerger().invoke(app)
            currentVersion = 21
        }
        if (currentVersion < 22) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 22", currentVersion)
            RewriteZoomRadarMapStyle().invoke(app)
            currentVersion = 22
        }
        if (currentVersion < 23) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 23", currentVersion)
            WarningPinpointAreaUpdater().invoke(app)
            currentVersion = 23
        }
        if (currentVersion < 24) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 24", currentVersion)
            RemoveTwitterSettings().invoke(app)
            currentVersion = 24
        }
        if (currentVersion < 25) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 25", currentVersion)
            RemoveDeprecatedMyWeather().invoke(app)
            currentVersion = 25
        }
        if (currentVersion < 26) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 26", currentVersion)
            RemoveReport5tenSettings().invoke(app)
            currentVersion = 26
        }
        if (currentVersion < 27) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 27", currentVersion)
            ConvertAcctProfData().invoke(app)
            currentVersion = 27
        }
        if (currentVersion < 28) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 28", currentVersion)
            ConvertAcctProfDataWithMail().invoke(app)
            currentVersion = 28
        }
        if (currentVersion < 29) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 29", currentVersion)
            RemoveLiveCameraPinpointAnalyticsParamInMyWeather().invoke(app)
            currentVersion = 29
        }
        if (currentVersion < 30) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 30", currentVersion)
            AddPrefCodeMyWeatherPinpoint().invoke(app)
            currentVersion = 30
        }

        if (currentVersion < 31) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 31", currentVersion)
            // 個別の”last_updated”ファイルを削除する
            app.deleteSharedPreferences("last_updated")
            currentVersion = 31
        }

        if (currentVersion < 32) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 32", currentVersion)
            RemoveOneMoreScreenPro().invoke(app)
            currentVersion = 32
        }

        if (currentVersion < 33) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 33", currentVersion)
            // The three updaters in this step each touch different keys (the koko search map
            // setting, the quake transparency, the zoom radar setting), so their order here does
            // not affect the result.
            RemoveKokoSearchMapSettingConverter().invoke(app)
            QuakeFragmentSettingUpdater().invoke(app)
            AddZoomRadarPrevSeekbarBgSettingUpdate().invoke(app)
            currentVersion = 33
        }

        if (currentVersion < 34) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 34", currentVersion)
            // WarningChannelUpdater reads state["area"] as a code string. That is the form step 23
            // wrote for pinpoint warning items, and step 18 produced those items, so it must run
            // after both.
            RemoveSatModeFlag().invoke(app)
            WarningChannelUpdater().invoke(app)
            currentVersion = 34
        }

        if (currentVersion < 35) {
            Logger.i(this, "設定ファイルのバージョンアップ: %d → 35", currentVersion)
            // This updater takes the Preferences object and is called through update rather than
            // invoke, unlike the other steps.
            MyReportVisibilityUpdater().update(pref)
            RemoveDispMode().invoke(app)
            currentVersion = 35
        }
        // 直近で更新した Preference のバージョンを保存する
        if (appCurrentVersion < currentVersion) {
            Logger.i(this, "設定ファイルのバージョンを %d → %d に更新しました", appCurrentVersion, currentVersion)
            // The version is written only after all due steps have returned. If any step throws,
            // the stored version keeps its old value and the steps that already finished run again
            // on the next call.
            app.preferences().set(PreferenceKey.PREFERENCE_VERSION, currentVersion)
        }
    }

    /**
     * Step 1: for pinpoint items whose position is stored as a Location object under
     * pinpoint_location, it replaces that object with two doubles, pinpoint_location_lat and
     * pinpoint_location_lon. It also deletes an obsolete boolean flag from the FLAG store.
     */
    private class MyWeatherLocationReplacer : (App) -> Unit {
        /**
         * MY_WEATHER_CLEANED is declared only so the obsolete flag can be found and removed.
         * Nothing reads its value.
         */
        companion object {
            // 不要になった設定項目
            val MY_WEATHER_CLEANED = DeprecatedPreferenceKey(
                PreferenceName.FLAG, PreferenceKeyBase.Type.BOOLEAN, "myweather_cleaned"
            )
        }

        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app)
            // map runs convert on every item before count adds up the successes, so every item is
            // converted, visible and hidden alike. For example, 2 converted visible items plus 1
            // converted hidden item gives 3.
            val updateCount = myWeatherItems.map { convert(it) }.count { it } +
                myWeatherItems.hiddenItems.map { convert(it) }.count { it }
            // The list is written back only when at least one item changed. Otherwise the stored
            // list is left as it was.
            if (updateCount > 0) {
                Logger.i(this, "%d 個のマイ天気登録を変換しました", updateCount)
                app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
            }

            // 不要な項目を削除する
            if (app.preferences().contains(MY_WEATHER_CLEANED)) {
                Logger.i(this, "不要になった設定項目を削除しました")
                app.preferences().remove(MY_WEATHER_CLEANED)
            }
        }

        // 変換できたら true
        private fun convert(item: MyWeather.Item): Boolean {
            var channel: Channel = item.channel
            // Follow the chain of MergedChannel wrappers down to the innermost channel, so a
            // pinpoint item wrapped once or several times still matches AppCh.PINPOINT.
            while (channel is MergedChannel) {
                channel = channel.original
            }
            if (channel != AppCh.PINPOINT) {
                return false
            }

            // Location で保存されている位置を緯度経度に変換する
            val location = item.state["pinpoint_location"] as? Location ?: return false
            item.state.putDouble("pinpoint_location_lat", location.latitude)
            item.state.putDouble("pinpoint_location_lon", location.longitude)
            // The old key goes only after both doubles are written, so a converted item never ends
            // up with neither form of the position.
            item.state.remove("pinpoint_location")
            return true
        }
    }

    /**
     * Step 2: clears the stored morning and evening subscription ARNs when a value does not start
     * with the arn: prefix. Values that are absent, or that have the prefix, are left as they are.
     */
    private class InvalidArnDetector : (App) -> Unit {
        override fun invoke(app: App) {
            with (app.preferences()) {
                if (isInvalidArn(this, PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN)) {
                    set(PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN, null)
                }
                if (isInvalidArn(this, PreferenceKey.OTENKI_YUKAN_SUBSCRIPTION_ARN)) {
                    set(PreferenceKey.OTENKI_YUKAN_SUBSCRIPTION_ARN, null)
                }
            }
        }

        private fun isInvalidArn(pref: Preferences, key: PreferenceKey<String>): Boolean {
            // A missing value reads as null and counts as valid, so nothing is written for it. A
            // value such as "abc" lacks the prefix and is set to null.
            val arn = pref.get(key, null) ?: return false
            return !arn.startsWith("arn:")
        }
    }

    /**
     * Step 3: for pinpoint items holding an area code and a place name, it looks up coordinates
     * with Amedas.findLocation and stores them as lat/lon doubles. It then removes pinpoint_area
     * and keeps pinpoint_name.
     */
    private class AreaCodeToLocationConverter : (App) -> Unit {
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app)

            // エリアコードと地名から緯度経度に変換
            val updateCount1 = myWeatherItems.map { convert(it) }.count { it } +
                myWeatherItems.hiddenItems.map { convert(it) }.count { it }

            if (updateCount1 > 0) {
                Logger.i(this, "%d 個のマイ天気登録を変換しました", updateCount1)
                app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
            }
        }

        // 変換できたら true
        private fun convert(item: MyWeather.Item): Boolean {
            var channel: Channel = item.channel
            while (channel is MergedChannel) {
                channel = channel.original
            }
            if (channel != AppCh.PINPOINT) {
                return false
            }
            // All three values must be found. A missing code, a missing name or a failed lookup
            // each leave the item unchanged and uncounted, so pinpoint_area remains on it.
            val areaCode = item.state.getString("pinpoint_area") ?: return false
            val areaName = item.state.getString("pinpoint_name") ?: return false
            val location = Amedas.findLocation(areaCode, areaName, false) ?: return false

            // 緯度経度に置き換え
            item.state.putDouble("pinpoint_location_lat", location.latitude)
            item.state.putDouble("pinpoint_location_lon", location.longitude)
            item.state.remove("pinpoint_area")
            return true
        }
    }

    // pinpoint_area しか持たないピンポイント登録を緯度経度の形に直す
    private class AreaCodeToLocationConverter2 : (App) -> Unit {
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app)

            // pinpoint_area から地名と緯度経度を補完する
            val updateCount = myWeatherItems.map { convert(it) }.count { it } +
                myWeatherItems.hiddenItems.map { convert(it) }.count { it }

            if (updateCount > 0) {
                Logger.i(this, "%d 個の不完全なマイ天気登録を修正しました", updateCount)
                app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
            }
        }

        /**
         * Unlike step 3, this needs only pinpoint_area: the one-argument lookup supplies the name
         * as well as the coordinates. Items that step 3 skipped, for lacking a name or for a
         * failed lookup, still carry pinpoint_area and get another chance here.
         */
        private fun convert(item: MyWeather.Item): Boolean {
            var channel: Channel = item.channel
            while (channel is MergedChannel) {
                channel = channel.original
            }
            if (channel != AppCh.PINPOINT) {
                return false
            }
            val areaCode = item.state.getString("pinpoint_area") ?: return false
            val district = Amedas.findLocation(areaCode) ?: return false
            item.state.putString("pinpoint_name", district.name)
            item.state.putDouble("pinpoint_location_lat", district.latitude)
            item.state.putDouble("pinpoint_location_lon", district.longitude)
            item.state.remove("pinpoint_area")
            return true
        }
    }

    /**
     * Step 4: deletes ZoomTables.data from the app's files directory. Whether the file exists is
     * logged at debug level before and after the delete.
     */
    private class ZoomTablesRemover : (App) -> Unit {
        override fun invoke(app: App) {
            val zoomTables = File(app.applicationContext.filesDir, "ZoomTables.data")
            Logger.d(this, "ZoomTables.data exists=%s", zoomTables.exists())
            if (zoomTables.exists()) {
                // The boolean result of delete is not used. The second log line shows whether the
                // file is gone.
                zoomTables.delete()
            }
            Logger.d(this, "ZoomTables.data exists=%s", zoomTables.exists())
        }
    }

    // マイ天気を現在の形式で保存しなおす
    private class AddMyWeatherLastUpdated: (App) -> Unit {
        override fun invoke(app: App) {
            // Reading the list and writing it straight back stores every item again in MyWeather's
            // current saved form. No item is changed here.
            app.preferences().set(PreferenceKey.MY_WEATHER, MyWeather.getInstance(app))
        }
    }

    // ズームレーダー設定にコメント表示の設定を追加
    private class AddZoomRadarShowCommentSettingUpdate : (App) -> Unit {
        override fun invoke(app: App) {
            // Without stored zoom radar settings there is nothing to extend, so the step ends and
            // nothing is written.
            val oldItem = app.preferences().get(PreferenceKey.ZOOMRADAR_SETTINGS, null) ?: return
            // The setting is rebuilt from its fields. The first five old values are copied, the
            // comment display flag is set to true, and null is passed as the last argument.
            app.preferences().set(
                PreferenceKey.ZOOMRADAR_SETTINGS,
                ZoomRadarSetting(
                    oldItem.mapType,
                    oldItem.echoTransparency,
                    oldItem.backgroundTransparency,
                    oldItem.location,
                    oldItem.zoom,
                    true,
                    null
                )
            )
        }
    }

    // センサーデータとWxBeacon・WxBeacon2を統合する
    private class MergeSensorFragmentAndWxBeacon2Fragment : (App) -> Unit {
        /**
         * Step 8: only the visible items are walked. The hidden items are left untouched.
         */
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app)
            val newItems = ArrayList<MyWeather.Item>()
            // added makes sure a single SENSOR_DATA item is inserted, at the position of the first
            // sensor-related item. topPage records whether any of the merged items was the top
            // page.
            var added = false
            var topPage = false
            var sensorItem: MyWeather.Item? = null
            for (item in myWeatherItems) {
                var channel: Channel = item.channel
                while (channel is MergedChannel) {
                    channel = channel.original
                }
                // The three sensor-related channels are compared by identity after unwrapping, and
                // every one of them is dropped from the new list. Other items are copied in their
                // original order.
                if (channel === AppCh.SENSOR_DATA || channel === AppCh.WXBEACON || channel === AppCh.WXBEACON2) {
                    if (item.isTopPage) {
                        topPage = true
                    }
                    if (!added) {
                        sensorItem =
                            MyWeather.Item.from(AppCh.SENSOR_DATA, app.getString(R.string.menu_sensor_data), null)
                        newItems.add(sensorItem)
                    }
                    added = true
                } else {
                    newItems.add(item)
                }
            }
            if (topPage) {
                // The flag is applied after the loop, so it carries over even when the top-page
                // item was a later match. For example, [A, WXBEACON, B, SENSOR_DATA(top)] becomes
                // [A, SENSOR_DATA(top), B].
                sensorItem?.isTopPage = true
            }
            // The same MyWeather instance is cleared and refilled rather than replaced, so its
            // hiddenItems are still part of what is saved.
            myWeatherItems.clear()
            myWeatherItems.addAll(newItems)
            app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
        }
    }

    /**
     * Step 9: a stored true for the old status bar switch becomes the OBSERVATION mode. False or a
     * missing value writes nothing, and the old boolean key is not removed.
     */
    private class StatusBarWeatherSettingConverter : (App) -> Unit {
        override fun invoke(app: App) {
            val statusBarWeather = app.preferences().get(PreferenceKey.STATUSBAR_WEATHER, false)
            if (statusBarWeather) {
                app.preferences().set(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OBSERVATION)
            }
        }
    }

    // お天気ニュース朝刊・夕刊の登録地域から号外設定を作成する
    private class OtenkiGogaiSettingConverter : (App) -> Unit {
        override fun invoke(app: App) {
            val pref = app.preferences()
            val chokan = pref.get(PreferenceKey.OTENKI_CHOKAN, null)
            val yukan = app.preferences().get(PreferenceKey.OTENKI_YUKAN, null)
            var parentArea: Area? = null

            // The morning registration wins. The evening one is consulted only when the morning
            // setting is missing or disabled.
            if (chokan != null && chokan.isEnabled) {
                // The parent area of the registered district's code becomes the area of the new
                // gogai setting.
                parentArea = AllCityList.getParentArea(app as GlobalContext, chokan.district.code)
            } else if (yukan != null && yukan.isEnabled) {
                parentArea = AllCityList.getParentArea(app as GlobalContext, yukan.district.code)
            }

            // NO_AREA counts as no result, so when the lookup finds no parent nothing is written,
            // logged to analytics or tracked.
            if (parentArea != null && parentArea != Area.NO_AREA) {
                app.preferences().set(
                    PreferenceKey.OTENKI_GOGAI,
                    OtenkiGogaiSetting(
                        true,
                        parentArea
                    )
                )
                // An automatic subscription is reported twice, to Analytics and to the app's own
                // tracker, both with the source "auto".
                Analytics.logGogaiSubscribe("auto")
                app.track("gogai_subscribe", Params("from", "auto"))
            }
        }
    }

    /**
     * Step 13: sends the stored gogai setting to the server with a city code taken from the
     * morning registration, or from the evening one when the morning has none. It saves the
     * setting locally only when the server reports success.
     */
    private class OtenkiGogaiSettingUploader : (App) -> Unit {
        override fun invoke(app: App) {
            val pref = app.preferences()
            val chokan = pref.get(PreferenceKey.OTENKI_CHOKAN, null)
            val yukan = app.preferences().get(PreferenceKey.OTENKI_YUKAN, null)
            // Unlike step 11, isEnabled of the morning and evening registrations is not checked
            // here. Any stored district code is used.
            val cityCode: String? = chokan?.district?.code ?: yukan?.district?.code
            // A missing setting reads as a fresh OtenkiGogaiSetting(), and its isEnabled decides
            // whether anything is sent.
            val post = app.preferences().get(PreferenceKey.OTENKI_GOGAI, OtenkiGogaiSetting())

            if (!cityCode.isNullOrEmpty()) {
                if (post.isEnabled) {
                    post.cityCode = cityCode
                    // The outcome arrives through the callback. Success needs both no exception
                    // and a result that Auth.isOK accepts.
                    OtenkiGogaiSetting.upload(app as GlobalContext, post) { res, e ->
                        if (e == null && Auth.isOK(res?.result)) {
                            Logger.i(this, "号外設定の送信に成功しました：%s", res.toString())
                            // The setting with the new cityCode is saved only on success. On
                            // failure the stored setting keeps its previous city code and only an
                            // error is logged.
                            app.preferences().set(PreferenceKey.OTENKI_GOGAI, post)
                            Analytics.setOtenkiNews()
                            Analytics.setGogaiPoint(
                                post.area,
                                post.cityCode
                            )
                        } else {
                            Logger.e(
                                this,
                                "号外設定の送信に失敗しました %s %s",
                                e?.message,
                                res?.code
                            )
                        }
                    }
                } else {
                    // A disabled setting is neither uploaded nor saved. A missing or empty city
                    // code also skips the upload.
                    return
                }
            }
        }
    }

    /**
     * Step 12: removes the duplicated "ch" entry from the state of every visible and hidden item,
     * then saves the list even if no item had that entry.
     */
    private class RemoveDuplicatedChannelStateUpdater : (App) -> Unit {
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app)

            // myWeather の各要素に ch というキーでチャンネル情報が重複して記録されていたので、それを削除する
            for (item in myWeatherItems) {
                item.state.remove("ch")
            }

            for (item in myWeatherItems.hiddenItems) {
                item.state.remove("ch")
            }

            app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
        }
    }

    /**
     * Step 16: stores the package's first-install time as APP_INSTALLED. If the package info
     * cannot be read, it stores Dates.now() instead, so the key is written on both paths.
     */
    private class CreateAppInstalledPreferenceUpdater : (App) -> Unit {
        override fun invoke(app: App) {
            try {
                // API level 33 and above use the PackageInfoFlags overload, and older levels use
                // the int overload. Both pass no flags.
                val info = if (Build.VERSION.SDK_INT >= 33) {
                    app.packageManager.getPackageInfo(app.packageName, PackageManager.PackageInfoFlags.of(0L))
                } else {
                    app.packageManager.getPackageInfo(app.packageName, 0)
                }
                // firstInstallTime is in milliseconds since the epoch. It becomes a ZonedDateTime
                // in the device's default time zone.
                val installed = ZonedDateTime.ofInstant(Instant.ofEpochMilli(info.firstInstallTime), ZoneId.systemDefault())
                Logger.d(this, "初回インストール日時: %s", installed)
                app.preferences().set(PreferenceKey.APP_INSTALLED, installed)
            } catch (e: Exception) {
                Logger.e(this, "初回インストール日時不明", e)
                app.preferences().set(PreferenceKey.APP_INSTALLED, Dates.now())
            }
        }
    }

    /**
     * Step 33 part: rebuilds the zoom radar setting, copying the first six stored values, comment
     * flag included, and passing null as the last argument. Whatever the stored last field held is
     * therefore replaced by null.
     */
    private class AddZoomRadarPrevSeekbarBgSettingUpdate : (App) -> Unit {
        override fun invoke(app: App) {
            val oldItem = app.preferences().get(PreferenceKey.ZOOMRADAR_SETTINGS, null) ?: return
            app.preferences().set(
                PreferenceKey.ZOOMRADAR_SETTINGS,
                ZoomRadarSetting(
                    oldItem.mapType,
                    oldItem.echoTransparency,
                    oldItem.backgroundTransparency,
                    oldItem.location,
                    oldItem.zoom,
                    oldItem.isShowComment,
                    null
                )
            )
        }
    }

    /**
     * 旧形式のレーダーピンをレーダーショートカットに変換する
     */
    private class RadarPinUpdater : (App) -> Unit {

        //　旧バージョンの ピンリストの保存キー
        val OLD_RADAR_PIN_LIST =
            DeprecatedPreferenceKey(
                PreferenceName.APP_SETTINGS,
                PreferenceKeyBase.Type.OBJECT(OldRadarPinList::class.java),
                "radar_pin_list"
            )

        // 旧形式のピン
        class OldRadarPin(
            val id: Long,
            val name: String,
            val position: LatLng,
            val pinColor: PinColor
        )

        // 旧形式のピンリスト
        class OldRadarPinList : ArrayList<OldRadarPin>()

        // 旧形式のピンから作るレーダーショートカット
        class ConvertedRadarShortcut(radarPin: OldRadarPin) :
            RadarShortcut(
                radarPin.id,
                radarPin.name,
                radarPin.position.toLatLon(),
                radarPin.pinColor
            )

        /**
         * Step 20: turns each old radar pin into a RadarShortcut by keeping its id, name and pin
         * colour and converting its LatLng position with toLatLon. The old list is read through a
         * deprecated OBJECT key typed as OldRadarPinList.
         */
        override fun invoke(app: App) {
            // With no old list stored, RADAR_SHORTCUT_LIST is left as it is and nothing is
            // removed.
            val pinList = app.preferences().get(OLD_RADAR_PIN_LIST, null)
            if (null == pinList) {
                return
            } else {
                // The converted list overwrites any stored shortcut list and keeps the old pins'
                // order. The old key is removed only after that write, so if the write throws, the
                // pins are still there to convert on a later call.
                val pref = app.preferences()
                // RadarShortcut のリストに変換する
                pref.set(PreferenceKey.RADAR_SHORTCUT_LIST, pinList.map { ConvertedRadarShortcut(it) })

                // 旧バージョンのデータを消しておく
                app.preferences().remove(OLD_RADAR_PIN_LIST)
            }
        }
    }

    /**
     * Step 19: drops every visible item whose channel.original is the live camera channel, then
     * saves the list even if nothing was dropped. Hidden items are not filtered.
     */
    private class RemoveMyLiveCamera : (App) -> Unit {
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app.preferences())

            // マイ天気からライブカメラを削除する
            myWeatherItems.removeAll { it.channel.original == AppCh.LIVECAMERA }
            app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
        }
    }

    /**
     * Step 17: the same pattern as step 19, for the thunder channel. Only visible items are
     * filtered, and the list is always saved.
     */
    private class RemoveMyThunder : (App) -> Unit {
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app.preferences())

            // マイ天気から落雷Chを削除する
            myWeatherItems.removeAll { it.channel.original == AppCh.THUNDER }
            app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
        }
    }

    // ピンポイント表示の注警報Chを WARNING_PINPOINT に変換する
    private class MyWarningPinpointUpdater : (App) -> Unit {
        /**
         * Step 18: only visible items are checked. Matching items are replaced at the same index,
         * so the order and size of the list stay the same.
         */
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app.preferences())

            val size = myWeatherItems.size
            var count = 0
            for (i in 0 until size) {
                val item = myWeatherItems[i]

                val channel = item.channel
                // Only warning items whose fragment class names the pinpoint warning fragment are
                // converted. Other warning items stay as they are.
                if (channel.original == AppCh.WARNING && "com.renvanix.touch.fragment.WarningPinpointFragment" == channel.mFragmentClass) {
                    // The new item reuses the old override title and the same state bundle, and
                    // copies the top-page flag.
                    val newItem: MyWeather.Item = MyWeather.Item.from(AppCh.WARNING_PINPOINT, channel.overrideTitle, item.state)
                    newItem.isTopPage = item.isTopPage

                    myWeatherItems[i] = newItem
                    count++
                }
            }
            // The list is saved only when at least one item was converted.
            if (count > 0) {
                Logger.i(this, "%d 個の注警報Ch（ピンポイント）を変換しました", count)
                app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
            }
        }
    }

    // Area オブジェクトで保存された area をエリアコードに書き換える
    private class WarningPinpointAreaUpdater : (App) -> Unit {
        /**
         * Step 23: for pinpoint warning items, it replaces an Area object stored under "area" with
         * that area's code string.
         */
        override fun invoke(app: App) {
            val preferences = app.preferences()
            val myWeather = MyWeather.getInstance(preferences)
            // Both lists are rewritten before the test. Combining the calls with || directly would
            // skip the hidden list whenever the visible one changed.
            val dirty1 = rewrite(myWeather)
            val dirty2 = rewrite(myWeather.hiddenItems)
            if (dirty1 || dirty2) {
                preferences.set(PreferenceKey.MY_WEATHER, myWeather)
            }
        }

        private fun rewrite(myWeathers: MutableList<MyWeather.Item>): Boolean {
            var changed = false
            for (index in 0 until myWeathers.size) {
                if (myWeathers[index].channel.original === AppCh.WARNING_PINPOINT) {
                    val state = myWeathers[index].state
                    // Values already stored as code strings fail the cast and are skipped, so a
                    // second run changes nothing and reports no change.
                    val area = state["area"] as? Area
                    if (area != null) {
                        state.putString("area", area.code)
                        changed = true
                    }
                }
            }
            return changed
        }
    }

    /**
     * Step 24: deletes four deprecated keys from the USER store: a token, its secret, a user id
     * and a user name.
     */
    private class RemoveTwitterSettings : (App) -> Unit {

        /**
         * These keys are declared only so they can be removed. Nothing reads their values.
         */
        private val TWITTER_TOKEN = DeprecatedPreferenceKey(
            PreferenceName.USER, PreferenceKeyBase.Type.STRING,
            "twitter_token_key"
        )

        private val TWITTER_TOKEN_SECRET = DeprecatedPreferenceKey(
            PreferenceName.USER, PreferenceKeyBase.Type.STRING,
            "twitter_token_secret"
        )

        private val TWITTER_USER_ID = DeprecatedPreferenceKey(
            PreferenceName.USER, PreferenceKeyBase.Type.LONG,
            "twitter_user_id"
        )

        private val TWITTER_USER_NAME = DeprecatedPreferenceKey(
            PreferenceName.USER, PreferenceKeyBase.Type.STRING,
            "twitter_user_name"
        )

        override fun invoke(app: App) {
            val preferences = app.preferences()
            preferences.remove(TWITTER_TOKEN)
            preferences.remove(TWITTER_TOKEN_SECRET)
            preferences.remove(TWITTER_USER_ID)
            preferences.remove(TWITTER_USER_NAME)
        }
    }

    /**
     * Step 21: folds the separate morning and evening endpoint ARNs into the single
     * OTENKI_NEWS_ENDPOINT_ARN key.
     */
    private class OtenkiNewsDeviceEndPointMerger : (App) -> Unit {

        //　旧バージョンの朝刊エンドポイントARNの保存キー
        private val CHOKAN_ENDPOINT_ARN =
            DeprecatedPreferenceKey(
                PreferenceName.APP_SETTINGS,
                PreferenceKeyBase.Type.STRING,
                "otenki_chokan_endpoint_arn"
            )

        //　旧バージョンの夕刊エンドポイントARNの保存キー
        private val YUKAN_ENDPOINT_ARN =
            DeprecatedPreferenceKey(
                PreferenceName.APP_SETTINGS,
                PreferenceKeyBase.Type.STRING,
                "otenki_yukan_endpoint_arn"
            )

        override fun invoke(app: App) {
            // The morning value is preferred. The evening key is read only when the morning key is
            // unset.
            val endpointArn = app.preferences().get(CHOKAN_ENDPOINT_ARN, null) ?: app.preferences().get(YUKAN_ENDPOINT_ARN, null)
            // As in step 2, a value without the arn: prefix is not carried over.
            if (endpointArn != null && endpointArn.startsWith("arn:")) {
                app.preferences().set(PreferenceKey.OTENKI_NEWS_ENDPOINT_ARN, endpointArn)
            }
            // Both old keys are removed whether or not a value was carried over.
            app.preferences().remove(CHOKAN_ENDPOINT_ARN)
            app.preferences().remove(YUKAN_ENDPOINT_ARN)
        }
    }

    /**
     * Step 22: when the stored map type is 2, it writes the setting back with map type 4, the
     * comment flag set to true and null as the last argument. Any other map type leaves the
     * setting untouched.
     */
    private class RewriteZoomRadarMapStyle : (App) -> Unit {
        override fun invoke(app: App) {
            val oldItem = app.preferences().get(PreferenceKey.ZOOMRADAR_SETTINGS, null) ?: return
            if (oldItem.mapType == 2) {
                app.preferences().set(
                    PreferenceKey.ZOOMRADAR_SETTINGS,
                    ZoomRadarSetting(
                        4,
                        oldItem.echoTransparency,
                        oldItem.backgroundTransparency,
                        oldItem.location,
                        oldItem.zoom,
                        true,
                        null
                    )
                )
            }
        }
    }

    /**
     * Step 32: removes one deprecated boolean from the APP_SETTINGS store.
     */
    private class RemoveOneMoreScreenPro : (App) -> Unit {

        val ONE_MORE_SCREEN_PRO = DeprecatedPreferenceKey(
            PreferenceName.APP_SETTINGS, PreferenceKeyBase.Type.BOOLEAN,
            "one_more_screen_pro"
        )

        override fun invoke(app: App) {
            app.preferences().remove(ONE_MORE_SCREEN_PRO)
        }
    }

    /**
     * Step 26: removes one deprecated date-time entry from the FLAG store.
     */
    private class RemoveReport5tenSettings: (App) -> Unit {

        // 不要になった設定項目
        private val LAST_REPORT_SUPERZOOM_FROM_ZOOMRADAR = DeprecatedPreferenceKey (
            PreferenceName.FLAG,PreferenceKeyBase.Type.DATE_TIME,
            "last_report_superzoom_from_zoomradar"
        )

        override fun invoke(app: App) {
            app.preferences().remove(LAST_REPORT_SUPERZOOM_FROM_ZOOMRADAR)
        }
    }

    /*
        旧形式のアカウント情報とプロフィールから AwsAcctProfData を作成する。
     */
    private class ConvertAcctProfData : (App) -> Unit {
        /**
         * Step 27: both the account entry and the profile entry must exist, otherwise nothing is
         * written. The two source keys are not removed.
         */
        override fun invoke(app: App) {
            val acctProf = app.preferences().get(PreferenceKey.ACCT_PROF, null) ?: return
            val myProfile = app.preferences().get(PreferenceKey.MY_PROFILE, null) ?: return
            val awsAcctProf = AwsAcctProfData.convertAwsAcctProfData(acctProf, myProfile)
            app.preferences().set(PreferenceKey.AWS_ACCT_PROF, awsAcctProf)
        }
    }

    /*
        AwsAcctProfData にログインIDを加える。
     */
    private class ConvertAcctProfDataWithMail : (App) -> Unit {
        /**
         * Step 28: runs after step 27 so that the combined data written there can gain the login
         * ID. If either value is missing, the stored data stays as it is.
         */
        override fun invoke(app: App) {
            val awsAcctProf = app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null) ?: return
            val loginId = app.preferences().get(PreferenceKey.LOGIN_ID, null) ?: return
            val newAwsAcctProf = AwsAcctProfData.convertAwsAcctProfDataWithMail(awsAcctProf, loginId)
            app.preferences().set(PreferenceKey.AWS_ACCT_PROF, newAwsAcctProf)
        }
    }
    /*
        ライブカメラ詳細の state から from パラメータを削除する
    */
    private class RemoveLiveCameraPinpointAnalyticsParamInMyWeather : (App) -> Unit {
        /**
         * Step 29: removes the "from" entry from the state of live camera detail items, visible
         * and hidden.
         */
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app.preferences())

            // The two counts are added, so both lists are always processed. The list is saved only
            // when at least one entry was removed.
            val count = removeAnalyticsParam(myWeatherItems) + removeAnalyticsParam(myWeatherItems.hiddenItems)
            if (count > 0) {
                app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
            }
        }

        private fun removeAnalyticsParam(items: MutableList<MyWeather.Item>): Int {
            var count = 0
            for (item in items) {
                if (item.channel.original === AppCh.LIVECAM_DETAIL) {
                    // Only items that really held the key are counted, so an unchanged list is not
                    // written back.
                    if (item.state.containsKey("from")) {
                        item.state.remove("from")
                        count++
                    }
                }
            }
            return count
        }
    }

    // ピンポイントのマイ天気登録を緯度経度から変換する
    class AddPrefCodeMyWeatherPinpoint : (App) -> Unit {

        /**
         * Step 30: adds a prefecture code to each pinpoint item by reverse geocoding its stored
         * coordinates.
         */
        override fun invoke(app: App) {
            val myWeather = MyWeather.getInstance(App.fromContext(app).preferences())
            // The work runs in a new coroutine on the main dispatcher, so invoke returns before
            // any geocoding finishes. update goes on to the later steps and writes the version,
            // and the list is saved from inside the coroutine once every item has been handled.
            CoroutineScope(Dispatchers.Main).launch {
                // Items are geocoded one at a time, visible items first, because each convertItem
                // suspends until its callback resumes it.
                val count = convertAllItems(myWeather, app) + convertAllItems(myWeather.hiddenItems, app)
                if (count > 0) {
                    Logger.i(this@AddPrefCodeMyWeatherPinpoint, "%d 個のマイ天気登録を変換しました", count)
                    app.preferences().set(PreferenceKey.MY_WEATHER, myWeather)
                }
            }
        }

        private suspend fun convertAllItems(items: List<MyWeather.Item>, app: App): Int {
            var count = 0
            for (item in items) {
                if (convertItem(item, app)) {
                    count++
                }
            }
            return count
        }

        private suspend fun convertItem(item: MyWeather.Item, app: App): Boolean {
            var channel: Channel = item.channel
            while (channel is MergedChannel) {
                channel = channel.original
            }
            if (channel != AppCh.PINPOINT) {
                return false
            }

            // 緯度経度を持たないものは対象外
            val lat: Double = item.state.getDouble("pinpoint_location_lat", 0.0)
            val lon: Double = item.state.getDouble("pinpoint_location_lon", 0.0)
            if (lat == 0.0 && lon == 0.0) {
                return false
            }

            // 逆ジオコーディングの結果を待つ
            return suspendCoroutine { continuation ->
                GeocoderUtil.getFromLocationAsync(app, Locations.create(lat, lon)) { address ->
                    val prefCode = GeocoderUtil.getPrefectureAreaCode(address)
                    // When no prefecture code is found, the state is not touched and the item is
                    // not counted. The coroutine resumes either way.
                    if (prefCode != null) {
                        item.state.putString(WeatherPinpointFragment.STATE_KEY_PREF, prefCode)
                    }
                    continuation.resume(prefCode != null)
                }
            }
        }
    }

    // 利用できなくなった AppCh をマイ天気から削除する
    private class RemoveDeprecatedMyWeather : (App) -> Unit {

        /**
         * Step 25: drops items whose channel.original is an AppCh marked unavailable, from both
         * the visible and the hidden list.
         */
        override fun invoke(app: App) {
            val myWeatherItems = MyWeather.getInstance(app.preferences())

            // Both removals run before the test, for the same reason as in step 23.
            val changed1 = removeDeprecated(myWeatherItems)
            val changed2 = removeDeprecated(myWeatherItems.hiddenItems)

            if (changed1 || changed2) {
                app.preferences().set(PreferenceKey.MY_WEATHER, myWeatherItems)
            }
        }

        private fun removeDeprecated(items: MutableList<MyWeather.Item>): Boolean {
            // removeAll returns true only when at least one item was removed. Channels that are
            // not AppCh are always kept.
            return items.removeAll {
                val ch = it.channel.original
                ch is AppCh && !ch.isAvailable
            }
        }
    }

    /**
     * Step 33 part: moves the old map type, stored as an enum object, to its int id under
     * KOKO_SEARCH_MAP_TYPE, then removes the old key. Without a stored value nothing changes.
     */
    private class RemoveKokoSearchMapSettingConverter : (App) -> Unit {

        val KOKO_SEARCH_MAP_SETTING = DeprecatedPreferenceKey(
            PreferenceName.APP_SETTINGS,
            PreferenceKeyBase.Type.OBJECT(MapTypeSettingView.MapType::class.java),
            "koko_search_map_setting"
        )

        override fun invoke(app: App) {
            val mapTypeSetting = app.preferences().get(KOKO_SEARCH_MAP_SETTING, null) ?: return
            app.preferences().set(PreferenceKey.KOKO_SEARCH_MAP_TYPE, mapTypeSetting.id)
            app.preferences().remove(KOKO_SEARCH_MAP_SETTING)
        }

        /**
         * A local copy of the enum that the old object key was written with, so that key can still
         * be read. Each constant's id is the GoogleMap map type constant of the same name, so
         * HYBRID moves over as GoogleMap.MAP_TYPE_HYBRID.
         */
        class MapTypeSettingView {
            enum class MapType(val id: Int) {
                /** 通常地図 */
                NORMAL(GoogleMap.MAP_TYPE_NORMAL),

                /** 地形図 */
                TERRAIN(GoogleMap.MAP_TYPE_TERRAIN),

                /** ハイブリッド地図 */
                HYBRID(GoogleMap.MAP_TYPE_HYBRID)
            }
        }
    }

    /**
     * Step 33 part: moves the old integer transparency into a QuakeChannelSetting stored under
     * QUAKE_CH_MAP_SETTING, then removes the old key. Without a stored transparency nothing
     * changes.
     */
    private class QuakeFragmentSettingUpdater : (App) -> Unit {

        val QUAKE_CH_TRANSPARENCY = DeprecatedPreferenceKey(
            PreferenceName.APP_SETTINGS, PreferenceKeyBase.Type.INTEGER,
            "quake_ch_transparency"
        )

        override fun invoke(app: App) {
            val transparency = app.preferences().get(QUAKE_CH_TRANSPARENCY, null)
            if (transparency != null) {
                // 1 is passed as the first argument and the old transparency as the second.
                val newSetting = QuakeChannelSetting(1, transparency)

                app.preferences().set(PreferenceKey.QUAKE_CH_MAP_SETTING, newSetting)
                app.preferences().remove(QUAKE_CH_TRANSPARENCY)
            }
        }
    }

    /**
     * Step 34 part: removes one deprecated boolean from the FLAG store.
     */
    private class RemoveSatModeFlag: (App) -> Unit {

        private val satModeFlag = DeprecatedPreferenceKey(
            PreferenceName.FLAG, PreferenceKeyBase.Type.BOOLEAN,
            "sat_mode_enabled"
        )

        override fun invoke(app: App) {
            app.preferences().remove(satModeFlag)
        }
    }

    // 注警報Chを地域ごとの Web 版注警報Chに置き換える
    private class WarningChannelUpdater : (App) -> Unit {
        /**
         * Step 34 part: replaces every warning and pinpoint warning item with a web channel item
         * for its area, keeping at most one national item in each list.
         */
        override fun invoke(app: App) {
            val items = MyWeather.getInstance(app.preferences())

            // The visible pass starts with no national item known (-1). The index it returns is
            // handed to the hidden pass, so hidden national items are removed when the visible
            // list already kept one. Only the visible pass moves top-page flags.
            val topIndex = updateWarningChannels(items, app, -1, true)
            updateWarningChannels(items.hiddenItems, app, topIndex, false)

            // The list is saved even when no warning item was found.
            app.preferences().set(PreferenceKey.MY_WEATHER, items)
        }

        /**
         * Walks the list once through a list iterator, so items can be removed or replaced in
         * place. Returns the index of the national item kept, or firstJapanIndex when this pass
         * kept none.
         */
        private fun updateWarningChannels(items: MutableList<MyWeather.Item>, app: App, firstJapanIndex: Int, updateTopPage: Boolean): Int {
            val iterator = items.listIterator()
            var index = 0
            // Holds the top-page flag of a removed pinpoint item until a national item is created
            // to take it.
            var topPage = false
            var japanIndex = firstJapanIndex

            while (iterator.hasNext()) {
                val item = iterator.next()
                var channel = item.channel as Channel
                while (channel is MergedChannel) {
                    channel = channel.original
                }
                if (channel is AppCh && (channel == AppCh.WARNING || channel == AppCh.WARNING_PINPOINT)) {
                    val state = item.state
                    // Read as a code string, the form step 23 wrote for pinpoint items.
                    val areaCode = state.getString("area")

                    // area -> webch
                    val tempArea = if (areaCode != null) Area.of(areaCode) else null
                    // Picks the target area. A missing code, or one that Area.of returns null for,
                    // leaves no area. Japan itself and every direct child of Japan except Okinawa
                    // collapse to Japan, and any other area keeps its own page. For example,
                    // Okinawa keeps its own page while a sibling of Okinawa under Japan becomes
                    // the national page.
                    val area = when {
                        (tempArea == null) -> {
                            if (channel == AppCh.WARNING_PINPOINT) {
                                // A pinpoint item without a usable area is removed. index is not
                                // advanced, because the next item takes its position.
                                iterator.remove()
                                // 削除した項目がトップページなら、全国の注警報Chに引き継ぐ（まだ無ければ後で見つかったものに適用する）
                                if (item.isTopPage && updateTopPage) {
                                    // If this list already has a national item, the flag moves to
                                    // it now. Otherwise topPage keeps it for the next national
                                    // item created.
                                    if (0 <= japanIndex) {
                                        items[japanIndex].isTopPage = true
                                    } else {
                                        topPage = true
                                    }
                                }
                                continue
                            } else {
                                // A plain warning item without a usable area stays unchanged in
                                // its place.
                                index++
                                continue
                            }
                        }
                        (tempArea == Area.JAPAN) || (tempArea.parent == Area.JAPAN && tempArea != Area.OKINAWA) -> {
                            Area.JAPAN
                        }
                        else -> {
                            tempArea
                        }
                    }

                    // The replacement item is built by BrowserFragment from the web channel for
                    // the chosen area.
                    val ch = createWarningWebCh(app, area)
                    val newState = BrowserFragment.createMyWeatherItem(app.applicationContext, ch)

                    if (area == Area.JAPAN) {
                        // The first national item replaces the current entry and becomes the one
                        // kept, taking any pending top-page flag. Later national items are removed
                        // and, in the visible pass, hand their top-page flag to it.
                        if (japanIndex == -1) {
                            iterator.set(newState)
                            if (topPage) {
                                newState.isTopPage = true
                                topPage = false
                            }
                            japanIndex = index
                            index++
                            continue
                        } else {
                            // 全国の注警報Chは一つだけ残す
                            iterator.remove()
                            if (item.isTopPage && updateTopPage) {
                                items[japanIndex].isTopPage = true
                            }
                        }
                    } else {
                        // For a regional item, the top-page flag is copied to its replacement, but
                        // only in the visible pass.
                        if (item.isTopPage && updateTopPage) {
                            newState.isTopPage = true
                        }
                        iterator.set(newState)
                    }
                }
                index++
            }
            return japanIndex
        }

        /**
         * Builds the web channel for one area. The national page uses the base warning URL and the
         * cache key "warn:top". A regional page with code c uses base/c/ as its URL, "warn:/c/" as
         * its cache key and the area's short name as its title.
         */
        private fun createWarningWebCh(app: App, area: Area): WebCh {
            // AppCh.WARNING must carry a URL, since a null one makes this line throw.
            val url = AppCh.WARNING.url!!
            val ch: WebCh
            if (area === Area.JAPAN) {
                ch = WebCh(
                    app.getString(R.string.menu_warning),
                    "warn:top",
                    "全国の警報・注意報",
                    Uri.parse("https://static.example/ip/tabmenu/icon/icon_warning@2x.png"),
                    Uri.parse("https://static.example/ip/myweather/img/icon_warning_trans@2x.png"),
                    Uri.parse("https://static.example/ip/myweather/img/icon_warning@2x.png"),
                    url,
                    0,
                    false
                )
            } else {
                // The empty segment added after the code gives the URL its trailing slash,
                // matching the slash at the end of the cache key.
                val uri = url.buildUpon().appendPath(area.code).appendPath("").build()
                val overrideTitle = app.getString(R.string.menu_warning)
                val cacheKey = "warn:/" + area.code + "/"
                val title = app.getString(area.shortNameRes)
                ch = WebCh(
                    overrideTitle,
                    cacheKey,
                    title,
                    Uri.parse("https://static.example/ip/tabmenu/icon/icon_warning@2x.png"),
                    Uri.parse("https://static.example/ip/myweather/img/icon_warning_trans@2x.png"),
                    Uri.parse("https://static.example/ip/myweather/img/icon_warning@2x.png"),
                    uri,
                    0,
                    false
                )
            }
            return ch
        }
    }

    /**
     * Step 35 part: removes the deprecated disp_mode string from the APP_SETTINGS store.
     */
    private class RemoveDispMode : (App) -> Unit {

        private val dispModeFlag = DeprecatedPreferenceKey(
            PreferenceName.APP_SETTINGS, PreferenceKeyBase.Type.STRING,
            "disp_mode"
        )

        override fun invoke(app: App) {
            // 不要になった disp_mode を削除する
            app.preferences().remove(dispModeFlag)
        }
    }
}
