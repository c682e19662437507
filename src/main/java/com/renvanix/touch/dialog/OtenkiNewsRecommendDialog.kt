/*
 * Shows a dialog that cannot be cancelled and offers to subscribe the user to an OtenkiNews
 * setting at a location taken from their MyWeather pinpoint. The mode argument picks a
 * ChokanDelegate or a YukanDelegate in onCreate. The delegate records that the recommendation was
 * shown, supplies the texts, builds the setting and performs the registration. onDialogCreated
 * picks a pinpoint, resolves its coordinates and asks PinpointSearchApi for a city code, then
 * switches the layout to either a recommended-location checkbox or an option to register another
 * location only. Both OK paths go through requestNotificationPermission, which stores confirmType
 * so that onRequestPermissionsResult can resume confirmOtenkiNews once notifications are granted.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Contexts
import com.renvanix.model.LatLon
import com.renvanix.touch.R
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogOtenkiNewsRecommendBinding
import com.renvanix.touch.fragment.OtenkiNewsSettingFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Amedas
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.model.settings.OtenkiNewsSetting
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.service.OtenkiChokanManager
import com.renvanix.touch.service.OtenkiYukanManager
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.CheckBoxButton
import com.renvanix.util.Dates

/**
 * お天気ニュースの案内表示用のダイアログ
 */
class OtenkiNewsRecommendDialog : DialogFragmentBase() {
    companion object {
        private const val KEY_MODE = "OtenkiNewsRecommendDialog:key_mode"

        private const val MODE_CHOKAN = 0
        private const val MODE_YUKAN = 1

        /**
         * A dialog created without one of these factories has no KEY_MODE, so onCreate throws.
         */
        fun newChokanRecommendInstance(): DialogFragmentBase {
            return OtenkiNewsRecommendDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MODE, MODE_CHOKAN)
                }
            }
        }

        fun newYukanRecommendInstance(): DialogFragmentBase {
            return OtenkiNewsRecommendDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MODE, MODE_YUKAN)
                }
            }
        }
    }

    /**
     * Records which action the user picked, so it survives the round trip through the notification
     * permission request.
     */
    private enum class ConfirmType {
        RECOMMENDED, NO_RECOMMENDED
    }

    private lateinit var binding: DialogOtenkiNewsRecommendBinding
    /**
     * Assigned in onCreate, which runs before the dialog callbacks that read the delegate's texts
     * and setting.
     */
    private lateinit var delegate: Delegate<out OtenkiNewsSetting>
    /**
     * Null until a button has been pressed; requestNotificationPermission sets it before any
     * permission request is made.
     */
    private var confirmType: ConfirmType? = null


    /**
     * The binding is inflated here because onDialogCreated and every click handler use it
     * afterwards.
     */
    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogOtenkiNewsRecommendBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments or a missing key both fall back to -1, which is neither mode and
        // throws.
        delegate = when (arguments?.getInt(KEY_MODE, -1) ?: -1) {
            MODE_CHOKAN -> ChokanDelegate()
            MODE_YUKAN -> YukanDelegate()
            else -> throw IllegalStateException()
        }
        // onCreate runs each time the fragment is created, so the recommended timestamp is written
        // then and not only when the user confirms.
        delegate.onRecommended()
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // Back and outside touches cannot close the dialog; it closes only through linkNotNow or
        // one of the dismiss calls below.
        isCancelable = false

        binding.linkNotNow.setOnClickListener {
            dismiss()
        }

        // タイトル、説明文の表示
        dialog.setTitle(delegate.dialogTitle)
        binding.titleOtenkiNews.text = delegate.instructionText

        // MyWeather に登録されたピンポイントを取得
        val pinpoint = findMyPinpoint()
        // findMyPinpoint returns null when MyWeather has no registered pinpoints.
        if (pinpoint == null) {
            // 登録ピンポイントが無い場合はおすすめ地点を決められない
            onNoRecommendableLocation()
            return
        }

        // ピンポイントの座標を取得（無ければアメダス地点から探す）
        val location = pinpoint.location ?: Amedas.findLocation(pinpoint.amedasCode, pinpoint.title)

        // 座標から市区町村コードを取得し、コードがある場合のみおすすめ地点を提示できる
        if (location != null) {
            // The search result arrives asynchronously; until then contentMask stays up and
            // buttonOk has no listener.
            action().onApi(PinpointSearchApi::class)
                .searchPinpointListByLocation(location.latitude, location.longitude)
                .subscribe { result, error ->
                    onReceivePinpointData(pinpoint, location, result, error)
                }
        } else {
            onNoRecommendableLocation()
        }
    }

    /**
     * Any error, null list or empty list falls back to the another-location layout. Otherwise only
     * the first result's city code decides whether a recommendation is possible.
     */
    private fun onReceivePinpointData(
        pinpoint: MyWeather.Pinpoint,
        location: LatLon,
        resultList: List<PinpointSearchResult>?,
        error: Throwable?,
    ) {
        if (resultList.isNullOrEmpty() || error != null) {
            onNoRecommendableLocation()
            return
        }

        val result = resultList.first()
        val cityCode = result.cityCode
        // A first result with a null or empty cityCode is treated as having no recommendable
        // location, even if later results have a code.
        if (cityCode.isNullOrEmpty()) {
            onNoRecommendableLocation()
            return
        }

        // おすすめ地点の設定を作成
        delegate.setPreferredLocation(pinpoint.title, cityCode, location)

        // おすすめ地点で登録できるレイアウトに更新
        onRecommendableChokanExists()
    }

    /**
     * Without a recommendation, OK and linkSelectAnotherLocation would do the same thing, so the
     * link is hidden and OK leads to the settings screen instead.
     */
    private fun onNoRecommendableLocation() {
        // おすすめ地点を決められないので、別の地点の登録のみ可能にする
        binding.buttonOk.setOnClickListener {
            requestNotificationPermission(ConfirmType.NO_RECOMMENDED)
        }
        binding.linkSelectAnotherLocation.visibility = View.GONE
        binding.otenkiNewsSetting.visibility = View.VISIBLE
        // Removing the mask here is what reveals the content once the lookup has finished.
        binding.contentMask.dismiss()
    }

    /**
     * preferredLocationText dereferences the delegate's setting with !!, so setPreferredLocation
     * must run before this method, as it does in onReceivePinpointData.
     */
    private fun onRecommendableChokanExists() {
        binding.buttonOk.setOnClickListener {
            // おすすめ地点で登録する
            requestNotificationPermission(ConfirmType.RECOMMENDED)
        }

        // 別の場所を選ぶボタンをクリックすると、お天気ニュースの設定画面を表示する
        binding.linkSelectAnotherLocation.setOnClickListener {
            requestNotificationPermission(ConfirmType.NO_RECOMMENDED)
        }

        // 既存の表示をクリアする
        binding.otenkiNewsLayout.removeAllViews()

        // おすすめ地点のチェックボックスを追加
        binding.otenkiNewsLayout.addView(
            (layoutInflater.inflate(R.layout.checkbox_button, null) as CheckBoxButton).apply {
                setIcon(R.drawable.ic_otenki_chokan)
                setLabel(delegate.preferredLocationText)
                setChecked(true)
                // Clears the checkbox button's minimum height so the single row fits the dialog.
                minimumHeight = 0
            }
        )
        binding.otenkiNewsSetting.visibility = View.VISIBLE
        binding.contentMask.dismiss()
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        // Before API 33 notifications need no runtime permission, so the base handling is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // 13未満ではスーパークラスでの表示と同様
            super.onRequestPermissionsResult(state)
            return
        }

        if (state.requestCode != PermissionSet.NOTIFICATION.requestCode) {
            // 通知以外ならスーパークラスでの表示と同様
            super.onRequestPermissionsResult(state)
            return
        }
        // 通知権限のエラーダイアログを表示
        if (!PermissionState.ofRequest(context(), 0, PermissionSet.NOTIFICATION.permissions)
                .checkPermission()
        ) {
            // When the permission is still denied, Close dismisses both this alert and the dialog.
            // The settings button opens the app's notification settings and leaves the dialog
            // open.
            AlertDialog.Builder(context())
                .setMessage(PermissionSet.NOTIFICATION.errorMessageRes)
                .setCancelable(false)
                .setNegativeButton(R.string.close) { di: DialogInterface, _: Int ->
                    di.dismiss()
                    dismiss()
                }
                .setPositiveButton(R.string.do_setting) { _, _ -> Contexts.openAppNotificationSettings(context()) }
                .show()
        } else {
            // 許可されたら保留していた確認処理を続ける
            val type = confirmType
            // A grant resumes the action stored in confirmType; a null value means no button press
            // is waiting.
            if (type != null) {
                confirmOtenkiNews(type)
            }
        }
    }

    /**
     * confirmType is stored first, because the permission result arrives later in
     * onRequestPermissionsResult without it.
     */
    private fun requestNotificationPermission(confirmType: ConfirmType) {
        this.confirmType = confirmType

        // Below API 33, or when the permission is already granted, confirmation happens right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionState.ofRequest(context(), 0, PermissionSet.NOTIFICATION.permissions)
                    .checkPermission()
            ) {
                requestPermissions(PermissionSet.NOTIFICATION)
                return
            }
        }
        confirmOtenkiNews(confirmType)
    }

    private fun confirmOtenkiNews(confirmType: ConfirmType) {
        when (confirmType) {
            // The mask blocks further taps while the delegate saves and subscribes. dismiss runs
            // only from the completion callback.
            ConfirmType.RECOMMENDED -> {
                // 保存処理中を表示して各種ボタンをクリックさせないようにする
                binding.contentMask.show()
                binding.otenkiNewsSetting.visibility = View.INVISIBLE

                // 設定を登録し、完了したらダイアログを閉じる
                delegate.onClickRegisterNow(onFinishedCallback = { dismiss() })
            }
            // This dialog is dismissed before the delegate shows the settings fragment.
            ConfirmType.NO_RECOMMENDED -> {
                // ダイアログを閉じてお天気ニュースの登録画面に遷移させる
                dismiss()
                delegate.onClickRegisterAnother()
            }
        }
    }

    /**
     * @return [MyWeather] で登録されたピンポイントの内、既定値、最初に登録したものを返す
     */
    private fun findMyPinpoint() = MyWeather.getInstance(this).pinpointList.takeIf {
        // 登録ピンポイントがひとつも無い場合は諦める
        it.isNotEmpty()
    }?.run {
        // Returns the pinpoint marked isTop, or the first one if none is marked. For example, [A,
        // B(isTop), C] gives B, and [A, B, C] gives A.
        val top = indexOfFirst { it.isTop }
        // 既定値が無い場合は最初に登録したものを採用
        if (top < 0) first() else get(top)
    }

    /**
     * Each subclass ties one kind of setting to its texts, preference keys, analytics and
     * subscription manager.
     */
    private abstract class Delegate<T : OtenkiNewsSetting> {
        /**
         * Stays null until setPreferredLocation succeeds; registration and the label both depend
         * on it.
         */
        protected var setting: T? = null

        abstract val instructionText: String
        abstract val dialogTitle: String
        abstract val preferredLocationText: String

        abstract fun onRecommended()

        abstract fun setPreferredLocation(title: String, code: String, location: LatLon)

        abstract fun onClickRegisterNow(onFinishedCallback: () -> Unit)

        abstract fun onClickRegisterAnother()
    }

    private inner class ChokanDelegate : Delegate<OtenkiChokanSetting>() {
        /**
         * Passes the same 7 that setPreferredLocation stores as schedule, so the text and the
         * saved setting have to change together.
         */
        override val instructionText: String
            get() = getString(R.string.message_receive_otenki_chokan_every, 7)

        override val dialogTitle: String
            get() = getString(R.string.title_otenki_chokan_recommend)

        override fun setPreferredLocation(title: String, code: String, location: LatLon) {
            // Builds a fresh enabled setting from the pinpoint title, the looked-up city code and
            // the resolved coordinates.
            setting = OtenkiChokanSetting().apply {
                this.district.name = title
                this.district.code = code
                this.district.latitude = location.latitude
                this.district.longitude = location.longitude
                isEnabled = true
                this.schedule = 7
            }
        }

        /**
         * Throws if it is read before setPreferredLocation.
         */
        override val preferredLocationText: String
            get() = getString(R.string.enable_otenki_chokan_at, setting!!.district.name)

        override fun onRecommended() {
            preferences().set(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED, Dates.now())
        }

        /**
         * With no setting, the callback runs at once so the dialog still closes. Otherwise the
         * setting is saved and logged, and the callback waits for the subscription to finish. It
         * ignores the subscription's result value.
         */
        override fun onClickRegisterNow(onFinishedCallback: () -> Unit) {
            setting?.also { setting ->
                preferences().set(PreferenceKey.OTENKI_CHOKAN, setting)
                Analytics.logChokanSubscribe("recommend")
                track("chokan_subscribe", Params("from", "recommend"))
                Analytics.setOtenkiNews()
                OtenkiChokanManager.from(this@OtenkiNewsRecommendDialog)
                    .subscribe(setting) { _ ->
                        onFinishedCallback()
                    }
            } ?: onFinishedCallback()
        }

        override fun onClickRegisterAnother() {
            // Opens the settings screen in chokan subscribe mode with the "onboading" argument.
            showFragment(OtenkiNewsSettingFragment.newChokanSubscribeInstance("onboading"))
        }
    }

    /**
     * Mirrors ChokanDelegate with the yukan keys, manager and strings, and uses 20 in both the
     * instruction text and the schedule.
     */
    private inner class YukanDelegate : Delegate<OtenkiYukanSetting>() {
        override val instructionText: String
            get() = getString(R.string.message_receive_otenki_yukan_every, 20)

        /**
         * Reads the title through resources, whereas ChokanDelegate calls getString directly.
         */
        override val dialogTitle: String
            get() = resources.getString(R.string.title_otenki_yukan_recommend)

        override val preferredLocationText: String
            get() = getString(R.string.enable_otenki_yukan_at, setting!!.district.name)

        override fun setPreferredLocation(title: String, code: String, location: LatLon) {
            setting = OtenkiYukanSetting().apply {
                this.district.name = title
                this.district.code = code
                this.district.latitude = location.latitude
                this.district.longitude = location.longitude
                isEnabled = true
                this.schedule = 20
            }
        }

        override fun onRecommended() {
            preferences().set(PreferenceKey.OTENKI_YUKAN_RECOMMENDED, Dates.now())
        }

        /**
         * As in ChokanDelegate, a null setting still completes the callback so the mask is not
         * left up.
         */
        override fun onClickRegisterNow(onFinishedCallback: () -> Unit) {
            setting?.also { setting ->
                preferences().set(PreferenceKey.OTENKI_YUKAN, setting)
                Analytics.logYukanSubscribe("recommend")
                track("yukan_subscribe", Params("from", "recommend"))
                Analytics.setOtenkiNews()
                OtenkiYukanManager.from(this@OtenkiNewsRecommendDialog)
                    .subscribe(setting) { _ ->
                        onFinishedCallback()
                    }
            } ?: onFinishedCallback()
        }

        override fun onClickRegisterAnother() {
            // Opens the settings screen in yukan subscribe mode with the same "onboading"
            // argument.
            showFragment(OtenkiNewsSettingFragment.newYukanSubscribeInstance("onboading"))
        }
    }
}
