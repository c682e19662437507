/*
 * Shows and edits three weather-news delivery settings (chokan, yukan and gogai). It loads each
 * setting from preferences into switches and menu labels, then routes toggles to handlers. Chokan
 * and yukan toggles go through the generic apply, which either sends the user to location setup or
 * calls a manager to subscribe or unsubscribe behind a progress dialog. Gogai toggles, and
 * successful chokan or yukan changes while gogai is on, end in uploadGogaiSetting, which saves
 * only after the server accepts the change. The internalUiControl flag wraps programmatic switch
 * changes that must not reach these handlers; onResume deliberately sets switches without it.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.transition.Slide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import com.renvanix.android.util.Bundles
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentOtenkiNewsSettingBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AllCityList
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.GogaiGetConfigResult
import com.renvanix.touch.model.UpdateConfigResult
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.model.settings.OtenkiGogaiSetting
import com.renvanix.touch.model.settings.OtenkiNewsSetting
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.service.OtenkiChokanManager
import com.renvanix.touch.service.OtenkiNewsManager
import com.renvanix.touch.service.OtenkiYukanManager
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Ids
import com.renvanix.util.Logger

class OtenkiNewsSettingFragment : SettingFragmentBase(SettingsFragmentType.OTENKI_NEWS), AlertDialogFragment.OnDialogClickListener {

    /**
     * Assigned in onCreateContentView, so every later access assumes the view has been created.
     */
    private lateinit var binding: FragmentOtenkiNewsSettingBinding

    /**
     * UIの表示制御による設定の変更を伴うイベントを通知しないためのフラグ
     */
    private var internalUiControl: Boolean = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOtenkiNewsSettingBinding.inflate(inflater, container, false)
        // Sets the root's bottom padding to the navigation-bar inset so the last settings row is
        // not drawn under the system navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemNaviBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Only the bottom padding changes; left, top and right keep their values.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemNaviBarHeight)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // UIの表示制御を開始する
        internalUiControl = true

        // お天気朝刊の設定を表示する
        val otenkiChokanSetting: OtenkiChokanSetting = preferences().get(PreferenceKey.OTENKI_CHOKAN, null) ?: OtenkiChokanSetting()
        // The initial value is set before the check-change subscription below is made, so loading
        // it does not trigger onChangeChokanEnabled.
        binding.otenkiChokanEnableSwitch.isChecked = otenkiChokanSetting.isEnabled
        // When the stored district is invalid, or no chokan setting is stored yet, the label shows
        // the not-configured string instead of a place name.
        binding.otenkiChokanLocationMenu.value = if (otenkiChokanSetting.district.isValid) otenkiChokanSetting.district.name else getString(R.string.not_configured)
        // The stored schedule and the hour-unit string are passed to the format_value_and_unit
        // resource, so schedule 7 is shown as 7 followed by the hour unit.
        binding.otenkiChokanScheduleMenu.value =
            getString(R.string.format_value_and_unit, otenkiChokanSetting.schedule, getString(R.string.unit_hour))
        action().onCheckChange(binding.otenkiChokanEnableSwitch).subscribe { onChangeChokanEnabled(it) }
        action().onClick(binding.otenkiChokanLocationMenu).subscribe {
            // The chokan and yukan location flows both use this tag, and so do the
            // location-not-set callbacks passed to apply.
            showFragment(OtenkiNewsLocationSettingFragment.newChokanInstance(), "otenki_news_location_setting_flow")
        }
        // This one-argument call goes through the showFragment override below, which adds a 200 ms
        // slide-in.
        action().onClick(binding.otenkiChokanScheduleMenu).subscribe { showFragment(OtenkiNewsScheduleSettingFragment.newOtenkiChokanInstance()) }

        // お天気夕刊の設定を表示する
        val otenkiYukanSetting = preferences().get(PreferenceKey.OTENKI_YUKAN, null) ?: OtenkiYukanSetting()
        binding.otenkiYukanEnableSwitch.isChecked = otenkiYukanSetting.isEnabled
        binding.otenkiYukanLocationMenu.value = if (otenkiYukanSetting.district.isValid) otenkiYukanSetting.district.name else getString(R.string.not_configured)
        binding.otenkiYukanScheduleMenu.value =
            getString(R.string.format_value_and_unit, otenkiYukanSetting.schedule, getString(R.string.unit_hour))
        action().onCheckChange(binding.otenkiYukanEnableSwitch).subscribe { onChangeYukanEnabled(it) }
        action().onClick(binding.otenkiYukanLocationMenu).subscribe {
            showFragment(OtenkiNewsLocationSettingFragment.newYukanInstance(), "otenki_news_location_setting_flow")
        }
        action().onClick(binding.otenkiYukanScheduleMenu).subscribe { showFragment(OtenkiNewsScheduleSettingFragment.newOtenkiYukanInstance()) }

        // お天気号外の設定を表示する
        val setting = preferences().get(PreferenceKey.OTENKI_GOGAI, OtenkiGogaiSetting())
        binding.otenkiGogaiEnableSwitch.isChecked = setting.isEnabled
        // Returns null when the stored city code matches no known city.
        val city = AllCityList.of(this@OtenkiNewsSettingFragment, setting.cityCode)
        // Falls back to the not-configured label when no city is found or its pointName is null or
        // empty.
        binding.otenkiGogaiLocationMenu.value = city?.pointName.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.not_configured)
        // 号外の地点メニューはタップできないようにする
        binding.otenkiGogaiLocationMenu.isClickable = false
        // Subscribed after all switches are set, while the flag is still true.
        action().onCheckChange(binding.otenkiGogaiEnableSwitch).subscribe { onChangeGogaiEnabled(it) }

        // UIの表示制御を終了する
        internalUiControl = false
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including restored instances, before the early return below.
        showPromptPushNotificationDialog()

        // 復元されてきた場合は設定のサーバーからの取得を実行しない
        if (isRestartedInstance) return

        // サーバーから設定を取得して反映する
        showContentMask()
        // The content mask is hidden in both outcomes. On failure (an exception, a null result, or
        // a result that Auth.isOK rejects) the error is only logged, and the stored setting and UI
        // stay as they are.
        OtenkiGogaiSetting.get(this) { result: GogaiGetConfigResult?, exception: Throwable? ->
            hideContentMask()
            if (exception != null || result == null || !Auth.isOK(result.result)) {
                Logger.e(this, "号外設定の取得に失敗しました %s", exception?.message)
                return@get
            }

            // 設定の取得に成功したので設定を保存・反映する
            Logger.i(this, "号外設定の取得に成功しました：%s", result)
            // Preferences are read again inside the callback, so any other stored fields of the
            // current setting are the base that the server values overwrite.
            val setting = preferences().get(PreferenceKey.OTENKI_GOGAI, OtenkiGogaiSetting())
            setting.isEnabled = result.status.isOn()
            setting.cityCode = result.cityCode
            // The area is derived from the server's city code rather than taken from the response.
            setting.area = AllCityList.getParentArea(App.fromContext(context()), result.cityCode)
            // An invalid result is not saved, but it still drives the switch update below.
            if (setting.isValid) preferences().set(PreferenceKey.OTENKI_GOGAI, setting)

            // UIを更新する
            runOnUiThread {
                // The flag is raised so this server-driven change is not treated as a user toggle
                // and uploaded back.
                internalUiControl = true
                binding.otenkiGogaiEnableSwitch.isChecked = result.status.isOn()
                // The label changes only when the city code resolves to a city; otherwise the
                // previous label stays.
                AllCityList.of(this, setting.cityCode)?.pointName?.let {
                    binding.otenkiGogaiLocationMenu.value = it
                }
                internalUiControl = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // お天気朝刊の配信を購読する
        if (Bundles.requireBoolean(arguments, INTENT_KEY_AUTO_CHOKAN_SUBSCRIBE, false)) {
            // The key is removed so that later resumes do not turn the switch on again.
            arguments?.remove(INTENT_KEY_AUTO_CHOKAN_SUBSCRIBE)
            // The flag is not set here, so the change reaches onChangeChokanEnabled and subscribes
            // just as a user toggle would.
            runOnUiThread { binding.otenkiChokanEnableSwitch.isChecked = true }
        }
        // お天気夕刊の配信を購読する
        if (Bundles.requireBoolean(arguments, INTENT_KEY_AUTO_YUKAN_SUBSCRIBE, false)) {
            // Same one-shot consumption as the chokan key above.
            arguments?.remove(INTENT_KEY_AUTO_YUKAN_SUBSCRIBE)
            runOnUiThread { binding.otenkiYukanEnableSwitch.isChecked = true }
        }
    }

    /**
     * お天気朝刊の ON/OFF 切り替え時のイベントハンドラー
     */
    internal fun onChangeChokanEnabled(enabled: Boolean) {
        // Wires apply for chokan. The location-not-set callback opens the chokan location flow. On
        // success, the subscribe event is logged only when enabling, and gogai is re-pointed if it
        // is on. On failure, an error dialog is shown and the switch is reverted.
        apply(
            enabled,
            PreferenceKey.OTENKI_CHOKAN,
            { OtenkiChokanSetting() },
            OtenkiChokanManager.from(this),
            { showFragment(OtenkiNewsLocationSettingFragment.newChokanInstance(), "otenki_news_location_setting_flow") },
            {
            if (enabled) {
                Analytics.logChokanSubscribe("setting")
                track("chokan_subscribe", Params("from", "setting"))
            }
            // Called after both subscribe and unsubscribe succeed.
            Analytics.setOtenkiNews()
            // 号外が有効であれば、地点を更新してアップロードする
            val setting = preferences().get(PreferenceKey.OTENKI_GOGAI, null) ?: OtenkiGogaiSetting()
            if (setting.isEnabled) {
                // The pair is (area, city code), derived from the current news settings. The
                // chokan setting has just been saved, so the pair reflects the new state.
                val otenkiNewsSetting = OtenkiGogaiSetting.getOtenkiNewsSettingPoint(this@OtenkiNewsSettingFragment)
                setting.area = otenkiNewsSetting.first
                setting.cityCode = otenkiNewsSetting.second
                // uploadGogaiSetting returns early when the re-pointed setting equals the stored
                // one, so unchanged locations cause no request.
                uploadGogaiSetting(setting)
                }
            },
            { e: Exception ->
            AlertDialogFragment.Builder(this@OtenkiNewsSettingFragment)
                .message(getString(R.string.message_unable_to_update_otenki_chokan, Logger.toErrorCode(e)))
                .negative(R.string.close)
                .show()

            // 設定の変更に失敗したので UI を元に戻す
            internalUiControl = true
            // The revert is wrapped in the flag so it does not re-enter apply. Preferences were
            // not written on failure, so they still hold the previous state.
            binding.otenkiChokanEnableSwitch.isChecked = enabled.not()
            internalUiControl = false
            }
        )
    }

    /**
     * お天気夕刊の ON/OFF 切り替え時のイベントハンドラー
     */
    internal fun onChangeYukanEnabled(enabled: Boolean) {
        // Mirrors onChangeChokanEnabled with the yukan key, manager, location flow, analytics
        // event and error message.
        apply(
            enabled,
            PreferenceKey.OTENKI_YUKAN,
            { OtenkiYukanSetting() },
            OtenkiYukanManager.from(this),
            { showFragment(OtenkiNewsLocationSettingFragment.newYukanInstance(), "otenki_news_location_setting_flow") },
            {
            if (enabled) {
                Analytics.logYukanSubscribe("setting")
                track("yukan_subscribe", Params("from", "setting"))
            }
            Analytics.setOtenkiNews()
            // 号外が有効であれば、地点を更新してアップロードする
            val setting = preferences().get(PreferenceKey.OTENKI_GOGAI, null) ?: OtenkiGogaiSetting()
            if (setting.isEnabled) {
                val otenkiNewsSetting = OtenkiGogaiSetting.getOtenkiNewsSettingPoint(this@OtenkiNewsSettingFragment)
                setting.area = otenkiNewsSetting.first
                setting.cityCode = otenkiNewsSetting.second
                uploadGogaiSetting(setting)
                }
            },
            { e: Exception ->
            AlertDialogFragment.Builder(this@OtenkiNewsSettingFragment)
                .message(getString(R.string.message_unable_to_update_otenki_yukan, Logger.toErrorCode(e)))
                .negative(R.string.close)
                .show()

            // 設定の変更に失敗したので UI を元に戻す
            internalUiControl = true
            // Reverted under the flag for the same reason as the chokan switch.
            binding.otenkiYukanEnableSwitch.isChecked = enabled.not()
            internalUiControl = false
            }
        )
    }

    /**
     * お天気朝刊/夕刊の配信設定を適用する
     *
     * @param <T> お天気朝刊/夕刊の設定型
     * @param enabled 配信設定が ON か OFF か
     * @param key 設定の保存に利用するキー
     * @param defaultSettingSupplier デフォルトの設定
     * @param manager 実際に配信設定を適用するマネージャー
     * @param onLocationNotSetCallback 地点が未設定の場合のコールバック
     * @param onSubscribeSuccessCallback サーバーへのアップロードが成功した際のコールバック
     * @param onSubscribeFailedCallback サーバーへのアップロードが失敗した際のコールバック
     */
    private fun <T : OtenkiNewsSetting> apply(
        enabled: Boolean,
        key: PreferenceKey<T>,
        defaultSettingSupplier: () -> T,
        manager: OtenkiNewsManager<T>,
        onLocationNotSetCallback: () -> Unit,
        onSubscribeSuccessCallback: () -> Unit,
        onSubscribeFailedCallback: (Exception) -> Unit
    ) {
        // UIの表示制御による設定の変更であれば処理をスキップする
        if (internalUiControl) return

        // 設定を読み込み・更新する
        val setting: T = preferences().get(key, null) ?: defaultSettingSupplier()
        // The new state is written to this in-memory copy. It is persisted only in the
        // location-missing branch below or after the manager reports success.
        setting!!.isEnabled = enabled

        // 地点が未設定であれば設定だけ保存して地点設定へ進む
        if (enabled && setting.district.isValid.not()) {
            // Saves enabled=true even though the district is invalid, then returns without calling
            // the manager or showing a progress dialog. Disabling never takes this branch.
            preferences().set(key, setting)
            onLocationNotSetCallback()
            return
        }

        // Dismissed in the manager callback on both success and failure.
        val progressDialog = ProgressDialogFragment.showDialog(this)
        if (enabled) {
            // On failure nothing is saved, so preferences keep the old enabled value while the
            // failure callback reverts the switch.
            manager.subscribe(setting) { exception: Exception? ->
                progressDialog.dismiss()
                if (exception != null) {
                    onSubscribeFailedCallback(exception)
                } else {
                    preferences().set(key, setting)
                    onSubscribeSuccessCallback()
                }
            }
        } else {
            // 登録を解除する
            manager.unsubscribe { exception: Exception? ->
                progressDialog.dismiss()
                if (exception != null) {
                    onSubscribeFailedCallback(exception)
                } else {
                    // The disabled state is saved only after unsubscribe succeeds.
                    preferences().set(key, setting)
                    onSubscribeSuccessCallback()
                }
            }
        }
    }

    /**
     * お天気号外の ON/OFF 切り替え時のイベントハンドラー
     */
    internal fun onChangeGogaiEnabled(enabled: Boolean) {
        // UIの表示制御による設定の変更であれば処理をスキップする
        if (internalUiControl) return

        // 設定を読み込み・更新する
        val setting = preferences().get(PreferenceKey.OTENKI_GOGAI, null) ?: OtenkiGogaiSetting()
        // Only the in-memory copy changes here; uploadGogaiSetting saves it after a successful
        // upload.
        setting.isEnabled = enabled
        // The pair is (area, city code) taken from the chokan/yukan settings.
        val otenkiNewsSetting = OtenkiGogaiSetting.getOtenkiNewsSettingPoint(this)
        // && binds tighter than ||, so the location is overwritten when enabling, when the current
        // setting is invalid, or when the news point has both an area and a city code. For
        // example, disabling a valid setting while the point is (NO_AREA, empty code) keeps the
        // stored location.
        if (enabled
            || !setting.isValid
            || otenkiNewsSetting.first != Area.NO_AREA
            && otenkiNewsSetting.second.isNotEmpty()
        ) {
            setting.area = otenkiNewsSetting.first
            setting.cityCode = otenkiNewsSetting.second
        }

        // 号外設定が有効にできない状態であれば中断する
        if (enabled && !setting.isValid) {
            // Enabling is refused when, even after taking the news point, the setting is still
            // invalid (for example, when neither chokan nor yukan gives a usable place).
            AlertDialogFragment.Builder(this)
                .message(R.string.message_unable_to_on_gogai)
                .negative(R.string.close)
                .show()

            // UIを復元する
            internalUiControl = true
            // Flips the switch back from its current state under the flag. Nothing has been saved.
            binding.otenkiGogaiEnableSwitch.isChecked = binding.otenkiGogaiEnableSwitch.isChecked.not()
            internalUiControl = false
            return
        }

        // サーバーへ登録する
        uploadGogaiSetting(setting)
    }

    private fun uploadGogaiSetting(newSetting: OtenkiGogaiSetting?) {
        // 保存済みの設定と同じ場合は送信しない
        val currentSetting = preferences().get(PreferenceKey.OTENKI_GOGAI, null) ?: OtenkiGogaiSetting()
        // Compared with ==, so the result depends on OtenkiGogaiSetting's equality. A match sends
        // no request and shows no progress dialog.
        if (currentSetting == newSetting) {
            Logger.d(this, "号外の設定に変化がない場合は送信しない")
            return
        }

        // Captured before the upload so the callback picks the analytics event and error toast
        // that match the requested direction.
        val switchEnabled = newSetting!!.isEnabled
        val progressFragment = ProgressDialogFragment.showDialog(this)
        OtenkiGogaiSetting.upload(this, newSetting) { result: UpdateConfigResult?, e: Throwable? ->
            progressFragment.dismiss()
            // Success needs both no error and an OK result; a null result fails Auth.isOK and
            // falls to the error branch.
            if (e == null && Auth.isOK(result?.result)) {
                Logger.i(this, "号外設定の送信に成功しました：%s", result.toString())
                // Saved only here, so the check at the top of this method compares later calls
                // against what the server last accepted.
                preferences().set(PreferenceKey.OTENKI_GOGAI, newSetting)
                // 設定を反映する
                runOnUiThread {
                    val city = AllCityList.of(this@OtenkiNewsSettingFragment, newSetting.cityCode)
                    binding.otenkiGogaiLocationMenu.value = city?.pointName.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.not_configured)
                }
                // Only enabling is logged; a successful disable records no event.
                if (switchEnabled) {
                    Analytics.logGogaiSubscribe("setting")
                    track("gogai_subscribe", Params("from", "setting"))
                }
            } else {
                Logger.e(this, "号外設定の送信に失敗しました %s %s", e?.message, result?.code)

                runOnUiThread {
                    // When the lifecycle can no longer start, the toast and switch revert are
                    // skipped entirely, and the stored setting stays unchanged.
                    if (lifecycle().canStart()) {
                        if (switchEnabled) {
                            toast(R.string.error_message_setting_subscribe)
                        } else {
                            toast(R.string.error_message_setting_unsubscribe)
                        }

                        // スイッチの状態を元の状態に戻す
                        internalUiControl = true
                        // Flips the switch back under the flag so onChangeGogaiEnabled does not
                        // upload the reverted state.
                        binding.otenkiGogaiEnableSwitch.isChecked = binding.otenkiGogaiEnableSwitch.isChecked.not()
                        internalUiControl = false
                    }
                }
            }
        }
    }

    /**
     * Gives each fragment opened through this overload a 200 ms slide enter transition before the
     * base class shows it.
     */
    override fun showFragment(fragment: Fragment) {
        fragment.enterTransition = Slide().apply {
            duration = 200
        }
        super.showFragment(fragment)
    }

    /**
     * Left empty; the alert dialogs built in this fragment only offer a close button.
     */
    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType, params: Bundle?) {}

    companion object {
        /**
         * Class-scoped argument keys. onResume reads each key once and then removes it.
         */
        private val INTENT_KEY_AUTO_CHOKAN_SUBSCRIBE = Ids.create(OtenkiNewsSettingFragment::class.java, "auto_chokan_subscribe")
        private val INTENT_KEY_AUTO_YUKAN_SUBSCRIBE = Ids.create(OtenkiNewsSettingFragment::class.java, "auto_yukan_subscribe")

        /**
         * 自動でお天気朝刊の配信を有効にするインスタンスを返す
         *
         * @param from 流入元となる画面名
         * @return インスタンス
         */
        @JvmStatic
        fun newChokanSubscribeInstance(from: String): OtenkiNewsSettingFragment {
            val fragment = OtenkiNewsSettingFragment()
            val args = Bundle()
            // Makes the next onResume switch chokan on, which runs the normal subscribe path.
            args.putBoolean(INTENT_KEY_AUTO_CHOKAN_SUBSCRIBE, true)
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }

        /**
         * 自動でお天気夕刊の配信を有効にするインスタンスを返す
         *
         * @param from 流入元となる画面名
         * @return インスタンス
         */
        @JvmStatic
        fun newYukanSubscribeInstance(from: String): OtenkiNewsSettingFragment {
            val fragment = OtenkiNewsSettingFragment()
            val args = Bundle()
            // Makes the next onResume switch yukan on through the normal subscribe path.
            args.putBoolean(INTENT_KEY_AUTO_YUKAN_SUBSCRIBE, true)
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }

        /**
         * インスタンスを返す
         *
         * @param from 流入元となる画面名
         * @return インスタンス
         */
        @JvmStatic
        fun newInstance(from: String): OtenkiNewsSettingFragment {
            // Sets no auto-subscribe flag, so onResume changes nothing.
            val fragment = OtenkiNewsSettingFragment()
            val args = Bundle()
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }
}
