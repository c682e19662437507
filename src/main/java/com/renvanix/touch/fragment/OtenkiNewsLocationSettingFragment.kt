/*
 * Handles the last step of choosing a city for the Chokan or Yukan news setting. When a child
 * fragment asks to go deeper, a new instance of this class is built with the same
 * selectPinpointFrom, so the mode carries through each step under the FLOW tag. A positive dialog
 * click turns the params bundle into a PinpointSearchResult and copies its city into the stored
 * setting. If the setting is enabled, it is sent to the server through the matching manager. On
 * success the setting is saved, analytics are logged, and the Gogai setting is synced before
 * dismiss(FLOW) closes every screen. On failure an alert is shown and nothing is saved.
 */
package com.renvanix.touch.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.renvanix.touch.R
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.model.settings.OtenkiGogaiSetting
import com.renvanix.touch.model.settings.OtenkiNewsSetting
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.service.OtenkiChokanManager
import com.renvanix.touch.service.OtenkiNewsManager
import com.renvanix.touch.service.OtenkiYukanManager
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

class OtenkiNewsLocationSettingFragment : SelectPointFragment() {
    /**
     * Each deeper level of area selection gets a fresh instance holding the chosen area and the
     * current selectPinpointFrom, so the final click still knows which news type is being set.
     */
    override fun onCreateNextFragment(result: PinpointSearchResult): Fragment {
        val fragment = OtenkiNewsLocationSettingFragment()
        fragment.arguments = SelectPointFragment.newInstance(result.area, selectPinpointFrom).arguments
        return fragment
    }

    /**
     * Every child is shown under FLOW, so one dismiss(FLOW) closes the whole stack of selection
     * screens.
     */
    override fun showFragment(fragment: Fragment) = super.showFragment(fragment, FLOW)

    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType?, params: Bundle?) {
        // Only a positive click goes on, and a null params bundle closes the flow with nothing
        // changed.
        if (eventType != AlertDialogFragment.EventType.POSITIVE) return
        if (params == null) {
            return dismiss(FLOW)
        }

        val pinpoint = PinpointSearchResult(params)
        when (selectPinpointFrom) {
            SelectPinpointFrom.OTENKI_CHOKAN -> {
                // A default setting is used when none is stored, so the first selection can still
                // be saved.
                val setting = preferences().get(PreferenceKey.OTENKI_CHOKAN, null) ?: OtenkiChokanSetting()
                apply(setting,
                    pinpoint,
                    OtenkiChokanManager.from(this),
                    {
                        // The preference is written only in this success path. After an error, the
                        // district changes made by apply stay only on this in-memory object, and
                        // the stored value is left as it was.
                        preferences().set(PreferenceKey.OTENKI_CHOKAN, setting)
                        if (setting.isEnabled) {
                            Analytics.logChokanSubscribe("setting")
                            track("chokan_subscribe", Params("from", "setting"))
                        }
                        Analytics.setOtenkiNews()
                        // Dismissal waits until the Gogai sync finishes. The call is posted
                        // through runOnUiThread so it runs on the main thread whichever thread the
                        // upload callback arrives on.
                        updateGogaiArea {
                            runOnUiThread { dismiss(FLOW) }
                        }
                    },
                    { e ->
                        AlertDialogFragment.Builder(this)
                            .message(getString(R.string.message_unable_to_update_otenki_chokan, Logger.toErrorCode(e)))
                            .negative(R.string.close)
                            .show()
                    })
            }

            SelectPinpointFrom.OTENKI_YUKAN -> {
                // This follows the same sequence as the Chokan branch, using the Yukan preference
                // key, manager, analytics event and error message.
                val setting = preferences().get(PreferenceKey.OTENKI_YUKAN, null) ?: OtenkiYukanSetting()
                apply(setting,
                    pinpoint,
                    OtenkiYukanManager.from(this),
                    {
                        preferences().set(PreferenceKey.OTENKI_YUKAN, setting)
                        if (setting.isEnabled) {
                            Analytics.logYukanSubscribe("setting")
                            track("yukan_subscribe", Params("from", "setting"))
                        }
                        Analytics.setOtenkiNews()
                        updateGogaiArea {
                            runOnUiThread { dismiss(FLOW) }
                        }
                    },
                    { e ->
                        AlertDialogFragment.Builder(this)
                            .message(getString(R.string.message_unable_to_update_otenki_yukan, Logger.toErrorCode(e)))
                            .negative(R.string.close)
                            .show()
                    })
            }

            else -> dismiss(FLOW)
        }
    }

    private fun <T : OtenkiNewsSetting> apply(
        setting: T,
        pinpoint: PinpointSearchResult,
        manager: OtenkiNewsManager<T>,
        onSuccessCallback: () -> Unit,
        onErrorCallback: (Exception) -> Unit) {

        // Choosing the city that is already stored closes the flow at once: neither callback runs,
        // so nothing is saved, subscribed or logged.
        if (setting.district.code == pinpoint.cityCode) {
            return dismiss(FLOW)
        }

        // The district is changed in place on the object the success callback later saves.
        setting.district.code = pinpoint.cityCode
        setting.district.name = pinpoint.cityName
        setting.district.parent = pinpoint.parentArea
        setting.district.latitude = pinpoint.lat
        setting.district.longitude = pinpoint.lon

        // A disabled setting is not sent to the server; the new location is only stored locally by
        // the success callback.
        if (setting.isEnabled) {
            // The progress dialog is dismissed before either callback runs, so the error alert
            // does not open beneath it.
            val fragment = ProgressDialogFragment.showDialog(this)
            manager.subscribe(setting) { e ->
                fragment.dismiss()
                if (e != null) {
                    onErrorCallback(e)
                } else {
                    onSuccessCallback()
                }
            }
        } else {
            onSuccessCallback()
        }
    }

    // お天気ニュースの設定地点を号外設定に反映し、変化があればサーバーへ送信する。
    private fun updateGogaiArea(callback: () -> Unit) {
        // The next Gogai setting keeps the stored enabled flag and takes its two point values from
        // getOtenkiNewsSettingPoint. That call happens after the caller has saved the new news
        // setting.
        val current = preferences().get(PreferenceKey.OTENKI_GOGAI, null) ?: OtenkiGogaiSetting()
        val point = OtenkiGogaiSetting.getOtenkiNewsSettingPoint(this)
        val next = OtenkiGogaiSetting(current.isEnabled, point.first, point.second)

        // 前回設定時と値に変化がなければ送信しない。
        if (current == next) {
            Logger.d(this, "号外の設定に変化がない場合は送信しない")
            return callback()
        }

        // The callback runs after both success and failure, so the flow always closes. Only an
        // upload with no exception whose result passes Auth.isOK is stored. After a failure the
        // old value stays, so a later call that produces a different setting will upload again.
        OtenkiGogaiSetting.upload(this, next) { result, e ->
            if (e == null && Auth.isOK(result?.result)) {
                Logger.i(this, "号外設定の送信に成功しました：%s", result.toString())
                preferences().set(PreferenceKey.OTENKI_GOGAI, next)
            } else {
                Logger.e(this, "号外設定の送信に失敗しました %s %s", e?.message, result?.code)
            }
            callback()
        }
    }

    companion object {
        /**
         * This tag is shared by every fragment in this selection flow and is used to dismiss them
         * together.
         */
        const val FLOW = "otenki_news_location_setting_flow"

        /**
         * Both factories start selection at Area.JAPAN; they differ only in the SelectPinpointFrom
         * value.
         */
        fun newChokanInstance(): OtenkiNewsLocationSettingFragment {
            val fragment = OtenkiNewsLocationSettingFragment()
            fragment.arguments = SelectPointFragment.newInstance(Area.JAPAN, SelectPinpointFrom.OTENKI_CHOKAN).arguments
            return fragment
        }

        fun newYukanInstance(): OtenkiNewsLocationSettingFragment {
            val fragment = OtenkiNewsLocationSettingFragment()
            fragment.arguments = SelectPointFragment.newInstance(Area.JAPAN, SelectPinpointFrom.OTENKI_YUKAN).arguments
            return fragment
        }
    }
}
