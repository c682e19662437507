/*
 * Lets a newly installed user confirm a weather point, shows which channels and notifications they
 * can add for it, and saves their choices. The point comes in as a PinpointSearchResult argument.
 * If it has coordinates but no parent area, a location search looks up the prefecture first, and
 * then the recommended channels API fills one checkbox per channel. When the point has a city
 * code, extra checkboxes for the news, rain and quake/tsunami settings are added and the fields
 * hold the settings they build. Tapping OK goes through the notification permission step into
 * onClickOk. onClickOk adds the point and the checked channels to MyWeather. If a REG_ID is
 * stored, it then uploads each setting in a chain of nested callbacks before gotoNext hands
 * control back to the activity.
 */
package com.renvanix.touch.fragment.onboarding

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat

import com.renvanix.android.permission.PermissionState
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.api.RecommendChannelsApi
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentRecommendedChBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.MyProfileFragment
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.RadarFragment
import com.renvanix.touch.fragment.TsunamiFragment
import com.renvanix.touch.fragment.TyphoonFragment
import com.renvanix.touch.fragment.WeatherFragment
import com.renvanix.touch.fragment.WxChartFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.QuakeTsunamiAlarmManager
import com.renvanix.touch.model.RecommendChannelType
import com.renvanix.touch.model.SwitchStatus
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.pattern.OnSelectTopPageListener
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.model.settings.OtenkiGogaiSetting
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.service.OtenkiChokanManager
import com.renvanix.touch.service.OtenkiYukanManager
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.touch.util.TopPageUtils
import com.renvanix.touch.view.CheckBoxButton
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import java.util.Optional
import java.util.concurrent.TimeUnit

/**
 * The base class gets the title string, 0 and NO_BOTTOM_NAV. Create instances through newInstance
 * so that ARG_RESULT is always present in the arguments.
 */
class RecommendedChFragment : FragmentBase(R.string.my_weather_additional_settings, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    /**
     * Set in onCreateContentView, which runs before onViewCreated reads binding.root.
     */
    private lateinit var binding: FragmentRecommendedChBinding
    /**
     * Read from the arguments in onCreateContentView. If it is null, no name label is set and no
     * channels are ever loaded.
     */
    private var searchResult: PinpointSearchResult? = null

    /**
     * Stays null until it is resolved from the result or the location search. While it is null,
     * getPrefecture falls back to Area.JAPAN and the gogai setting stays disabled.
     */
    private var prefecture: Area? = null

    /**
     * These three settings are built only by addOtenkiNewsLayout, which runs only when the point
     * has a city code. Until then they are null, and onClickOk passes and saves them as they are.
     */
    private var otenkiChokanSetting: OtenkiChokanSetting? = null
    private var otenkiYukanSetting: OtenkiYukanSetting? = null
    private var otenkiGogaiSetting: OtenkiGogaiSetting? = null
    /**
     * Built only by addRainAlarmLayout, so it stays null for premium users and for points without
     * a city code. Null skips the rain upload in onClickOk.
     */
    private var rainAlarmSetting: FixedLocationAlarmSetting? = null
    /**
     * Set to true when the quake/tsunami checkbox is added and flipped by its clicks. Both
     * branches of onClickOk write this value to QUAKE_TSUNAMI_ALARM.
     */
    private var quakeTsunamiAlarmSetting = false
    private var quakeTsunamiAlarmCheckButton: CheckBoxButton? = null
    /**
     * When true, onClickOk first demands background location permission. onActivityResult clears
     * this flag when the permission is still missing, so the repeated onClickOk call does not ask
     * again.
     */
    private var otenkiAlarmSetting = false
    /**
     * Non-null only once the news checkbox exists. The branch without a REG_ID uses this to decide
     * whether to save the news settings at all.
     */
    private var otenkiNewsCheckButton: CheckBoxButton? = null
    private var rainAlarmCheckButton: CheckBoxButton? = null

    init {
        setUseGoUp(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads only the bottom by the navigation bar height, so the content and OK button are not
        // drawn under the bar. The other paddings are kept. The insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, compat ->
            val insets = compat.getInsets(WindowInsetsCompat.Type.navigationBars())
            root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, insets.bottom)
            compat
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Must happen before any use of binding, including the one in onViewCreated, because
        // binding is lateinit.
        binding = FragmentRecommendedChBinding.inflate(inflater, container, false)

        // OK does not save directly; it goes through the notification permission step, which
        // always ends in onClickOk.
        action().onClick(binding.buttonOk)
            .subscribe { requestNotificationPermission() }

        // Yields null when the arguments are missing or hold no parcelable under ARG_RESULT.
        searchResult = Bundles.optParcelable(
            arguments,
            ARG_RESULT,
            PinpointSearchResult::class.java
        )

        searchResult?.let { result ->
            result.name.let {
                // An empty point name hides the "show weather at" line instead of showing the
                // format string with a blank.
                if (Strings.isEmpty(it)) {
                    binding.textShowWeatherAt.visibility = View.GONE
                } else {
                    binding.textShowWeatherAt.text = getString(R.string.show_weather_at, result.name)
                }
            }

            // Asks the location search for the prefecture only when the result lacks one but has
            // coordinates; otherwise the result's own parent area is used.
            if (shouldLoadPinpoint(result)) {
                // The mask covers the screen during the search and is removed in the callback
                // whatever the outcome.
                showContentMask(0)
                action().onApi(PinpointSearchApi::class.java)
                    .searchByLocation(result.lat, result.lon)
                    .subscribe { searchResult, throwable ->
                        hideContentMask()
                        if (searchResult != null && throwable == null) {
                            prefecture = searchResult.parentArea
                        }
                        // Runs on success and failure alike. After a failure prefecture stays
                        // null, and getPrefecture then answers Area.JAPAN.
                        startLoadRecommendChannels(result, prefecture)
                    }
            } else {
                prefecture = result.parentArea
                startLoadRecommendChannels(result, this.prefecture)
            }
        }

        return binding.root
    }

    /**
     * Example: parentArea NO_AREA, lat 35.6 and lon 139.7 gives true. The same point with lat 0.0
     * gives false, because a zero coordinate is read as "no coordinates".
     */
    private fun shouldLoadPinpoint(pinpointSearchResult: PinpointSearchResult): Boolean {
        return (pinpointSearchResult.parentArea == null || pinpointSearchResult.parentArea == Area.NO_AREA)
                && pinpointSearchResult.lat != 0.0 && pinpointSearchResult.lon != 0.0
    }

    private fun requestNotificationPermission() {
        // TIRAMISU is API 33, the first level with a runtime notification permission, so older
        // devices go straight to onClickOk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 0 is used only to check the current grant; the real request goes
            // through requestPermissions with NOTIFICATION.
            val state = PermissionState.ofRequest(context(), 0, PermissionSet.NOTIFICATION.permissions)
            if (state.checkPermission().not()) {
                track("newinstall_notif_request", Params("action", "request"))
                // Shows an explanation dialog that cannot be cancelled, so the only way out is OK.
                // OK launches the system request, whose answer arrives in
                // onRequestPermissionsResult.
                val view = layoutInflater.inflate(R.layout.dialog_pre_request_permission, null, false)
                view.findViewById<ImageView>(R.id.imageView).setImageResource(PermissionSet.NOTIFICATION.confirmImageRes)
                AlertDialog.Builder(requireContext())
                    .setView(view)
                    .setPositiveButton(R.string.ok) { _, _ -> requestPermissions(PermissionSet.NOTIFICATION) }
                    .setCancelable(false)
                    .show()
                // Stops here so onClickOk runs once, later, from onRequestPermissionsResult rather
                // than now as well.
                return
            }
        }

        onClickOk()
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        // Handles only the notification request from this screen and passes every other result to
        // the base class. A grant and a denial both continue into onClickOk, so the user is never
        // blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && state.requestCode == PermissionSet.NOTIFICATION.requestCode) {
            if (state.checkPermission()) {
                track("newinstall_notif_request", Params("action", "authorized"))
            } else {
                track("newinstall_notif_request", Params("action", "denied"))
            }
            onClickOk()
        } else {
            super.onRequestPermissionsResult(state)
        }
    }

    private fun onClickOk() {
        // Local copies fix which setting objects the nested callbacks work on. The objects are
        // still shared, so the rain callback's change to isEnabled is seen through
        // rainAlarmSetting as well.
        val otenkiChokan = otenkiChokanSetting
        val otenkiYukan = otenkiYukanSetting
        val otenkiGogai = otenkiGogaiSetting
        val rainAlarm = rainAlarmSetting
        // Returns without saving while the permission is missing. onActivityResult calls onClickOk
        // again after the permission screen, this time with the flag cleared if the permission was
        // refused.
        if (otenkiAlarmSetting) {
            val permissionType = PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext())
            if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                PermissionActivity.requestPermissions(this, permissionType, PERMISSION_REQUEST_LOCATION)
                return
            } else {
                // Taken only when the permission is already there; the result is reported through
                // the base class's analyzePermissionResult.
                analyzePermissionResult(permissionType.toPermissionState(context()), permissionType.permissionSet)
            }
        }

        // The chosen point is added before any recommended channel, each time this method runs.
        TopPageUtils.addPinpoint(this, searchResult)

        // 「あなたのマイ天気」に同梱チャンネルの追加
        val myWeather = MyWeather.getInstance(preferences())
        val buttons = binding.buttons
        for (i in 0 until buttons.childCount) {
            // Only CheckBoxButton children count. Each one carries its channel type in the bundle
            // set by inflateCheckBoxButton.
            val v = buttons.getChildAt(i) as? CheckBoxButton ?: continue
            if (v.isChecked) {
                val channelType: RecommendChannelType? =
                    Bundles.optSerializable(v.bundle, CH_TYPE, RecommendChannelType::class.java)
                channelType?.let {
                    // Null when getPrefecture gives null or the type has no case in
                    // createMyWeatherItem; such a channel is skipped without a message.
                    val item: MyWeather.Item? = createMyWeatherItem(it)
                    if (item != null) {
                        Logger.i(this, "add to MyWeather[%s]", channelType.toString())
                        myWeather.add(item)
                    }
                }
            }
        }

        //「あなたのマイ天気」を保存
        preferences().set(PreferenceKey.MY_WEATHER, myWeather)

        // ファイアベース用アナリティクス
        val pointName = searchResult?.name ?: ""
        // Without a prefecture the analytics use NO_AREA's code, and a missing point name becomes
        // an empty string.
        val areaCode = prefecture?.code ?: Area.NO_AREA.code
        Analytics.logNewInstallSetPoint(areaCode, pointName)

        // プロダクト用アナリティクス
        track("newinstall_set_pt", Params("area", areaCode))

        // With a REG_ID the settings are uploaded to the server. Without one they are only stored
        // locally in the else branch.
        val regId = preferences().get(PreferenceKey.REG_ID, null)
        if (regId != null) {
            // One progress dialog spans the whole upload chain; the branches that call gotoNext
            // dismiss it first.
            val dialog = ProgressDialogFragment.showDialog(this, getString(R.string.loading))
            // お天気朝刊
            OtenkiChokanManager.from(this).subscribe(otenkiChokan) { e ->
                if (e != null) {
                    Logger.e(this, "お天気朝刊の購読に失敗しました", e)
                }
                if (otenkiChokan != null) {
                    if (otenkiChokan.isEnabled) {
                        Analytics.logChokanSubscribe("newinstall")
                        track("chokan_subscribe", Params("from", "newinstall"))
                    }
                    preferences().set(PreferenceKey.OTENKI_CHOKAN, otenkiChokan)
                }

                // お天気夕刊
                OtenkiYukanManager.from(this).subscribe(otenkiYukan) { e2 ->
                    if (e2 != null) Logger.e(this, "お天気夕刊の購読に失敗しました", e2)
                    if (otenkiYukan != null) {
                        if (otenkiYukan.isEnabled) {
                            Analytics.logYukanSubscribe("newinstall")
                            track("yukan_subscribe", Params("from", "newinstall"))
                        }
                        preferences().set(PreferenceKey.OTENKI_YUKAN, otenkiYukan)
                    }

                    // Counts as success when there is no exception and the result is either null
                    // or OK. Example: ex null with result null saves the setting; ex null with a
                    // non-OK result only logs the code. The labelled lambda lets a nested return
                    // target this callback.
                    OtenkiGogaiSetting.upload(this, otenkiGogai, false) sendOtenkiGogai@{ result, ex ->
                        if (ex == null && (result == null || Auth.isOK(result.result))) {
                            if (otenkiGogai != null) {
                                Logger.i(
                                    this,
                                    "お天気号外を購読しました : %s",
                                    otenkiGogai.isEnabled
                                )
                                preferences().set(PreferenceKey.OTENKI_GOGAI, otenkiGogai)

                                if (otenkiGogai.isEnabled) {
                                    Analytics.logGogaiSubscribe("newinstall")
                                    track("gogai_subscribe", Params("from", "newinstall"))
                                }
                            }
                        } else {
                            // A failed gogai upload leaves OTENKI_GOGAI unsaved, but the chain
                            // still continues to the alarms below.
                            val code = result?.code ?: ""
                            Logger.e(this, "お天気号外の購読に失敗しました %s %s", ex, code)
                        }

                        // 無料アラーム(雨雲)の登録
                        if (rainAlarm != null) {
                            // Fails on an exception, a null result or a non-OK result. On failure
                            // the setting is disabled before saving, so RAIN_ALARM records it as
                            // off and no subscribe event is logged.
                            FixedLocationAlarmSetting.upload(this, rainAlarm) sendRainAlarm@{ result, ex ->
                                if (ex != null || result == null || Auth.isOK(result.result)
                                        .not()
                                ) {
                                    Logger.e(this, "雨雲の通知の購読に失敗しました", ex)
                                    // Toasts and the final navigation in these callbacks are
                                    // posted with runOnUiThread, which runs them on the main
                                    // thread.
                                    runOnUiThread {
                                        toast(R.string.error_message_rain_alarm_setting)
                                    }
                                    rainAlarm.isEnabled = false
                                } else {
                                    Logger.i(this, "雨雲の通知の購読に成功しました：%s", result.toString())
                                }
                                preferences().set(PreferenceKey.RAIN_ALARM, rainAlarm)

                                if (rainAlarm.isEnabled) {
                                    Analytics.logFreeAlarmSubscribe("rain", "newinstall")
                                    track(
                                        "free_alarm_subscribe",
                                        Params("type", "rain").put("from", "newinstall")
                                    )
                                }

                                // 無料アラーム(地震・津波)の登録
                                if (quakeTsunamiAlarmSetting) {
                                    // Sends the enable request only when the quake/tsunami box is
                                    // still checked. On failure only a toast is shown and
                                    // QUAKE_TSUNAMI_ALARM is not written.
                                    QuakeTsunamiAlarmManager.upload(
                                        this,
                                        true,
                                        false
                                    ) sendQuakeTsunamiAlarm@{ result, ex ->
                                        if (ex != null || result == null || Auth.isOK(result.result)
                                                .not()
                                        ) {
                                            Logger.e(
                                                this,
                                                "無料地震・津波アラームの設定の送信に失敗しました",
                                                ex
                                            )
                                            runOnUiThread {
                                                toast(R.string.error_message_quake_alarm_setting)
                                            }
                                        } else {
                                            Logger.i(
                                                this,
                                                "無料地震・津波アラームの設定の送信に成功しました：%s",
                                                result.toString()
                                            )
                                            preferences().set(
                                                PreferenceKey.QUAKE_TSUNAMI_ALARM,
                                                quakeTsunamiAlarmSetting
                                            )
                                            if (quakeTsunamiAlarmSetting) {
                                                Analytics.logFreeAlarmSubscribe(
                                                    "quake",
                                                    "newinstall"
                                                )
                                                track(
                                                    "free_alarm_subscribe",
                                                    Params("type", "quake").put("from", "newinstall")
                                                )
                                            }
                                        }
                                        // Runs after both success and failure, so an upload error
                                        // never keeps the user on this screen.
                                        runOnUiThread {
                                            dialog.dismiss()
                                            gotoNext()
                                        }
                                    }
                                } else {
                                    // When unchecked, nothing is sent and false is stored locally
                                    // before moving on.
                                    Logger.i(this, "無料地震・津波アラームにチェックがないため設定を送信しません")
                                    preferences().set(
                                        PreferenceKey.QUAKE_TSUNAMI_ALARM,
                                        quakeTsunamiAlarmSetting
                                    )
                                    runOnUiThread {
                                        dialog.dismiss()
                                        gotoNext()
                                    }
                                }
                            }
                        } else if (otenkiAlarmSetting) {
                            // お天気アラームの登録
                            val akey = preferences().get(PreferenceKey.AKEY, null)
                            if (akey != null) {
                                // Goes through Rx.retryWithDelay(3, 1, SECONDS) before the error
                                // handler runs. A reply that is valid and enabled switches the
                                // smart alarm on locally and moves on.
                                action().onApi(UpdatePositionApi::class.java)
                                    .setSmartAlarmSetting(
                                        akey,
                                        "enable",
                                        1,
                                        "60403"
                                    )
                                    .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                                    .subscribe({ data ->
                                        if (data.isValid && data.isEnabled) {
                                            Logger.i(this, "お天気アラーム登録完了")
                                            SmartAlarmUtil.applySmartAlarmStatus(this, SwitchStatus.ON)
                                            SmartAlarmUtil.startOrStop(context(), this)
                                            dialog.dismiss()
                                            runOnUiThread { gotoNext() }
                                        } else {
                                            // A reply that is invalid or not enabled shows only a
                                            // toast; gotoNext is not called on this path.
                                            Logger.e(this, "お天気アラーム登録失敗")
                                            toast(R.string.error_message_otenkialarm_subscribe)
                                        }
                                    }, { ex ->
                                        Logger.e(this, ex)
                                        toast(R.string.error_message_otenkialarm_subscribe)
                                        dialog.dismiss()
                                        runOnUiThread { gotoNext() }
                                    })
                            }
                        } else {
                            // Reached when there is no rain setting and no weather alarm request;
                            // the chain ends here.
                            dialog.dismiss()
                            runOnUiThread { gotoNext() }
                        }
                    }
                }
            }
        } else {
            // Without a REG_ID nothing is uploaded. Each setting is stored as built and the
            // subscribe events are logged locally.
            Logger.w(this, "regidが未取得")

            // The news settings are written only when their checkbox was added, so points without
            // a city code leave the stored values untouched.
            if (otenkiNewsCheckButton != null) {
                if (otenkiChokan != null && otenkiChokan.isEnabled) {
                    Analytics.logChokanSubscribe("newinstall")
                    track("chokan_subscribe", Params("from", "newinstall"))
                }
                preferences().set(PreferenceKey.OTENKI_CHOKAN, otenkiChokan)

                if (otenkiYukan != null && otenkiYukan.isEnabled) {
                    Analytics.logYukanSubscribe("newinstall")
                    track("yukan_subscribe", Params("from", "newinstall"))
                }
                preferences().set(PreferenceKey.OTENKI_YUKAN, otenkiYukan)

                if (otenkiGogai != null && otenkiGogai.isEnabled) {
                    Analytics.logGogaiSubscribe("newinstall")
                    track("gogai_subscribe", Params("from", "newinstall"))
                }
                preferences().set(PreferenceKey.OTENKI_GOGAI, otenkiGogai)
            }

            // Writes RAIN_ALARM only when the rain checkbox exists, which excludes premium users
            // and points without a city code.
            if (rainAlarmCheckButton != null) {
                preferences().set(PreferenceKey.RAIN_ALARM, rainAlarm)
                if (rainAlarm != null && rainAlarm.isEnabled) {
                    Analytics.logFreeAlarmSubscribe("rain", "newinstall")
                    track(
                        "free_alarm_subscribe",
                        Params("type", "rain").put("from", "newinstall")
                    )
                }
            }

            // Always written here, even when the value is false because no quake/tsunami checkbox
            // was added.
            preferences().set(PreferenceKey.QUAKE_TSUNAMI_ALARM, quakeTsunamiAlarmSetting)
            if (quakeTsunamiAlarmSetting) {
                Analytics.logFreeAlarmSubscribe("quake", "newinstall")
                track(
                    "free_alarm_subscribe",
                    Params("type", "quake").put("from", "newinstall")
                )
            }

            // Called directly, since this branch has no async work and no dialog to dismiss.
            gotoNext()
        }
    }

    private fun gotoNext() {
        // Throws IllegalStateException when the fragment is detached (activity null) or when the
        // activity does not implement OnSelectTopPageListener.
        Optional.ofNullable(activity)
            .filter { it is OnSelectTopPageListener }
            .map { it as OnSelectTopPageListener }
            .orElseThrow { IllegalStateException("OnSelectRecommendedChListenerが実装されていません") }
            .onFinishSelectTopPage()

        // Firebase アナリティクス
        Analytics.setOtenkiNews()
    }

    /**
     * Builds one MyWeather entry for a channel type using the area from getPrefecture. Types with
     * no case in the when, including THUNDER, give null and are skipped. Example: with prefecture
     * null, WARNING gets Area.JAPAN and so the nationwide entry.
     */
    private fun createMyWeatherItem(channelType: RecommendChannelType): MyWeather.Item? {
        val pref = getPrefecture(channelType)
        if (pref == null) return null
        return when (channelType) {
            RecommendChannelType.WARNING -> {
                // JAPAN gets the nationwide key "warn:top" and the plain warning URL. Any other
                // area with code C gets key "warn:/C/" and the warning URL followed by "C/".
                val webCh = if (pref == Area.JAPAN) {
                    WebCh(
                        getString(R.string.menu_warning),
                        "warn:top",
                        "全国の警報・注意報",
                        Uri.parse("https://images.example/ip/tabmenu/icon/icon_warning@2x.png"),
                        Uri.parse("https://images.example/ip/myweather/img/icon_warning_trans@2x.png"),
                        Uri.parse("https://images.example/ip/myweather/img/icon_warning@2x.png"),
                        Uri.parse(AppCh.WARNING.url.toString()),
                        0,
                        false
                    )
                } else {
                    WebCh(
                        getString(R.string.menu_warning),
                        "warn:/${pref.code}/",
                        getString(if (pref == Area.IZU) R.string.izu_mid else pref.shortNameRes),
                        Uri.parse("https://images.example/ip/tabmenu/icon/icon_warning@2x.png"),
                        Uri.parse("https://images.example/ip/myweather/img/icon_warning_trans@2x.png"),
                        Uri.parse("https://images.example/ip/myweather/img/icon_warning@2x.png"),
                        Uri.parse("${AppCh.WARNING.url}${pref.code}/"),
                        0,
                        false
                    )
                }
                BrowserFragment.createMyWeatherItem(requireContext(), webCh)
            }

            // Types such as this one ignore the area, but they still get no item when
            // getPrefecture returned null.
            RecommendChannelType.WXCHART ->
                WxChartFragment.createMyWeatherItem(requireContext())

            RecommendChannelType.WEATHER ->
                WeatherFragment.createMyWeatherItem(requireContext(), pref)

            RecommendChannelType.TOPICS ->
                BrowserFragment.createMyWeatherItem(requireContext(), AppCh.TOPICS)

            RecommendChannelType.TYPHOON ->
                TyphoonFragment.createMyWeatherItem(requireContext())

            RecommendChannelType.QUAKE ->
                QuakeFragment.createMyWeatherItem(requireContext())

            RecommendChannelType.TSUNAMI ->
                TsunamiFragment.createMyWeatherItem(requireContext())

            RecommendChannelType.RADAR ->
                RadarFragment.createMyWeatherItem(requireContext(), pref)

            RecommendChannelType.MYPAGE ->
                MyProfileFragment.createMyWeatherItem(requireContext())

            else ->
                null
        }
    }

    /**
     * Fetches the recommended channels and builds the screen's checkboxes. It runs once per view
     * creation, from either branch of the prefecture lookup.
     */
    private fun startLoadRecommendChannels(searchResult: PinpointSearchResult, prefecture: Area?) {
        showContentMask(0)

        action().onApi(RecommendChannelsApi::class.java).getChannels()
            .subscribe { channels, throwable ->
                hideContentMask()

                // After an error or an invalid reply, the heading is hidden and the method returns
                // early. This also skips the news and alarm section below.
                if (channels == null || throwable != null) {
                    binding.textRecommendAdditionalCh.visibility = View.GONE
                    return@subscribe
                }

                if (channels.isValid.not()) {
                    binding.textRecommendAdditionalCh.visibility = View.GONE
                    return@subscribe
                }

                // Adds one checkbox per channel in the server's order. Channels with a null type
                // or an empty label are dropped by inflateCheckBoxButton.
                for (ch in channels.channels) {
                    inflateCheckBoxButton(ch.channelType)?.let {
                        binding.buttons.addView(it)
                    }
                }

                // The heading is shown only when at least one channel produced a checkbox.
                if (binding.buttons.childCount == 0) {
                    binding.textRecommendAdditionalCh.visibility = View.GONE
                } else {
                    binding.textRecommendAdditionalCh.visibility = View.VISIBLE
                }

                // A missing IS_PREMIUM value counts as not premium. Premium users get only the
                // news checkbox and a different note text.
                val isPremiumUser = preferences().get(PreferenceKey.IS_PREMIUM, false)
                // The news and alarm section needs a city code, because the news settings are
                // registered by district.
                if (searchResult.cityCode != null) {
                    addOtenkiNewsLayout(searchResult, prefecture)
                    if (!isPremiumUser) {
                        addRainAlarmLayout(searchResult)
                        addQuakeTsunamiAlarmLayout()
                    }

                    // Appends a note after the checkboxes, with margins of 10dp at each side and
                    // 20dp below.
                    val textView = AppCompatTextView(requireContext(), null, 0)
                    TextViewCompat.setTextAppearance(textView, R.style.SettingTopNoteStyle)
                    // An anonymous LayoutParams subclass lets the margins be set in its init block
                    // while the params are created.
                    textView.layoutParams = object : LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ) {
                        init {
                            setMargins(10.dpToPx(context()), 0, 10.dpToPx(context()), 20.dpToPx(context()))
                        }
                    }

                    val message =
                        if (isPremiumUser) getString(R.string.message_recommend_alarm_extra_premium)
                        else getString(R.string.message_recommend_alarm_extra)
                    textView.text = message
                    // The section is hidden by default in the layout and shown only here, together
                    // with its note.
                    binding.otenkiNewsLayout.visibility = View.VISIBLE
                    binding.otenkiNewsLayout.addView(textView)
                }
            }
    }

    /**
     * One checkbox controls chokan, yukan and gogai together. A click reads the old state, flips
     * the box, and applies the new state to all three settings, gogai only when the prefecture is known.
     */
    private fun addOtenkiNewsLayout(searchResult: PinpointSearchResult, prefecture: Area?) {
        val chokan = OtenkiChokanSetting()
        val yukan = OtenkiYukanSetting()
        val gogai = OtenkiGogaiSetting()

        binding.titleOtenkiNews.text = getString(R.string.title_free_notification)

        @SuppressLint("InflateParams")
        val checkBoxButton = layoutInflater.inflate(R.layout.checkbox_button, null) as CheckBoxButton
        checkBoxButton.setIcon(R.drawable.ic_topics)
        checkBoxButton.setLabel(R.string.label_otenki_news)
        checkBoxButton.isChecked = true
        checkBoxButton.setOnClickListener {
            val enabled = !checkBoxButton.isChecked
            checkBoxButton.isChecked = enabled
            chokan.isEnabled = enabled
            yukan.isEnabled = enabled
            gogai.isEnabled = enabled && prefecture != null
        }

        binding.otenkiNewsCheckLayout.addView(checkBoxButton)

        // Morning and evening news are both registered for the chosen city by coordinates, code,
        // name and the result's area as parent.
        chokan.isEnabled = true
        chokan.district.latitude = searchResult.lat
        chokan.district.longitude = searchResult.lon
        chokan.district.code = searchResult.cityCode
        chokan.district.name = searchResult.cityName
        chokan.district.parent = searchResult.area

        yukan.isEnabled = true
        yukan.district.latitude = searchResult.lat
        yukan.district.longitude = searchResult.lon
        yukan.district.code = searchResult.cityCode
        yukan.district.name = searchResult.cityName
        yukan.district.parent = searchResult.area

        // 号外は都道府県が分かる場合のみ有効にして都道府県を登録
        if (prefecture == null) {
            gogai.isEnabled = false
        } else {
            gogai.isEnabled = true
            gogai.area = prefecture
            gogai.cityCode = searchResult.cityCode
        }

        // Published only after everything is filled in; onClickOk reads these fields and uploads
        // or saves them.
        otenkiChokanSetting = chokan
        otenkiYukanSetting = yukan
        otenkiGogaiSetting = gogai
        otenkiNewsCheckButton = checkBoxButton
    }

    /**
     * Builds a rain alarm for the chosen point, enabled by default, and adds a checked checkbox
     * that flips its state.
     */
    private fun addRainAlarmLayout(searchResult: PinpointSearchResult) {
        val rainAlarm = FixedLocationAlarmSetting()

        @SuppressLint("InflateParams")
        val checkBoxButton = layoutInflater.inflate(R.layout.checkbox_button, null) as CheckBoxButton
        checkBoxButton.setIcon(R.drawable.ic_radar)
        checkBoxButton.setLabel(R.string.label_rain_alram)
        checkBoxButton.isChecked = true
        checkBoxButton.setOnClickListener {
            // Both fields are set at the end of this method, so these guards only allow clicks
            // after setup has finished.
            if (rainAlarmCheckButton != null) {
                val enabled = !checkBoxButton.isChecked
                checkBoxButton.isChecked = enabled
                if (rainAlarmSetting != null) {
                    rainAlarm.isEnabled = enabled
                }
            }
        }

        binding.otenkiNewsCheckLayout.addView(checkBoxButton)

        rainAlarm.isEnabled = true
        // The rain alarm is pinned to the point's coordinates and takes the city name as its
        // label.
        rainAlarm.point.latitude = searchResult.lat
        rainAlarm.point.longitude = searchResult.lon
        rainAlarm.point.name = searchResult.cityName

        rainAlarmSetting = rainAlarm
        rainAlarmCheckButton = checkBoxButton
    }

    /**
     * Quake/tsunami has no setting object. The checkbox flips the boolean field, and the upload in
     * onClickOk sends a fixed enable request when it is true.
     */
    private fun addQuakeTsunamiAlarmLayout() {
        // 地震津波アラームのチェックボックス
        quakeTsunamiAlarmSetting = true
        @SuppressLint("InflateParams")
        val checkBoxButton =
            layoutInflater.inflate(R.layout.checkbox_button, null) as CheckBoxButton
        checkBoxButton.setIcon(R.drawable.ic_quake)
        checkBoxButton.setLabel(R.string.label_quake_tsunami_alarm)
        checkBoxButton.isChecked = quakeTsunamiAlarmSetting
        checkBoxButton.setOnClickListener {
            // quakeTsunamiAlarmCheckButton is set after the view is added, so the listener acts
            // only once setup is done.
            if (quakeTsunamiAlarmCheckButton != null) {
                val enabled = !checkBoxButton.isChecked
                checkBoxButton.isChecked = enabled
                quakeTsunamiAlarmSetting = enabled
            }
        }

        binding.otenkiNewsCheckLayout.addView(checkBoxButton)
        quakeTsunamiAlarmCheckButton = checkBoxButton
    }

    /**
     * Returns null for a null type or an empty label, and the caller then adds nothing. The label
     * can depend on the area, which comes from getPrefecture.
     */
    private fun inflateCheckBoxButton(channelType: RecommendChannelType?): CheckBoxButton? {
        channelType ?: return null
        val pref = getPrefecture(channelType)
        val label = channelType.getLabel(requireContext(), pref)

        if (Strings.isEmpty(label)) {
            return null
        }

        @SuppressLint("InflateParams")
        val checkBoxButton =
            LayoutInflater.from(requireContext()).inflate(R.layout.checkbox_button, null) as CheckBoxButton
        checkBoxButton.setLabel(label)
        // Each channel starts checked, so by default every offered channel is added to MyWeather.
        checkBoxButton.isChecked = true
        checkBoxButton.setIcon(channelType.resId)

        val clicks = action().onClick(checkBoxButton)

        // Each click flips the checked state with reverse(). onClickOk reads only the final state.
        clicks.subscribe { checkBoxButton.reverse() }

        // The channel type rides along in the view's bundle; onClickOk reads it back with the same
        // CH_TYPE key.
        checkBoxButton.bundle = Bundle().also {
            it.putSerializable(CH_TYPE, channelType)
        }

        return checkBoxButton
    }

    /**
     * Picks the area used to build each channel. With no prefecture, every type gets Area.JAPAN.
     * THUNDER in IZU and WEATHER anywhere except OKINAWA get the parent area, and every other case
     * gets the prefecture itself. The result is null only when that parent is null, and
     * createMyWeatherItem then returns null.
     */
    private fun getPrefecture(channelType: RecommendChannelType?): Area? {
        // 県が取得できなくても一応設定出来ることにする
        if (prefecture == null) {
            return Area.JAPAN
        }

        if (channelType == RecommendChannelType.THUNDER && prefecture == Area.IZU) {
            // 伊豆の雷は親エリアとする
            return prefecture!!.parent
        } else if (channelType == RecommendChannelType.WEATHER && prefecture != Area.OKINAWA) {
            // 天気は親エリアとする ( 沖縄は県のまま )
            return prefecture!!.parent
        }

        return prefecture
    }

    /**
     * Answers the background location request started in onClickOk. A refused permission clears
     * otenkiAlarmSetting, and then the whole OK flow runs again from the start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                otenkiAlarmSetting = false
            }
            onClickOk()
        }
    }

    companion object {
        /**
         * Argument key holding the PinpointSearchResult; newInstance writes it and
         * onCreateContentView reads it.
         */
        private const val ARG_RESULT = "result"

        /**
         * Bundle key for each checkbox's RecommendChannelType, shared by inflateCheckBoxButton and
         * onClickOk.
         */
        private const val CH_TYPE = "channel_type"

        /**
         * onActivityResult uses this request code to recognise the return from the background
         * location request.
         */
        private const val PERMISSION_REQUEST_LOCATION = 5001
        @JvmStatic
        fun newInstance(result: PinpointSearchResult): RecommendedChFragment {
            return RecommendedChFragment().also {
                val arguments = Bundle()
                arguments.putParcelable(ARG_RESULT, result)
                it.arguments = arguments
            }
        }
    }
}
