/*
 * A point-selection screen specialised for the fixed-location rain alarm, which keeps every screen
 * it opens inside FixedLocationAlarmLocationSettingFragment.FLOW. It is built either for an area,
 * reusing the arguments that SelectPointFragment.newInstance produces, or for keyword results,
 * with the keyword, the list, a confirmation flag and the launch origin placed in a bundle.
 * Opening a sub-area creates another instance of this class, so these overrides apply at every
 * level. A positive dialog answer rebuilds the chosen point and applies it to the stored rain
 * alarm setting the same way the settings screen does.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvanix.touch.R
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.util.Logger
import java.util.ArrayList

/** 雨雲のピンポイント設定での利用する地点追加用。 */
class FixedLocationAlarmSelectPointFragment : SelectPointFragment() {

    companion object {
        /** インスタンスを構築して返す。 */
        @JvmStatic
        fun newInstance(area: Area): FixedLocationAlarmSelectPointFragment {
            val fragment = FixedLocationAlarmSelectPointFragment()
            // Only the arguments of the base-class instance are kept; that instance itself is
            // discarded.
            fragment.arguments = SelectPointFragment
                .newInstance(area, SelectPinpointFrom.FIXED_LOCATION_ALARM)
                .arguments
            return fragment
        }

        /** インスタンスを構築して返す。 */
        @Suppress("UNCHECKED_CAST")
        fun newInstance(keyword: String, list: List<PinpointSearchResult>): FixedLocationAlarmSelectPointFragment {
            val fragment = FixedLocationAlarmSelectPointFragment()
            val bundle = Bundle()
            bundle.putString("KEY_KEYWORD", keyword)
            bundle.putParcelableArrayList("KEY_LIST", list as ArrayList<PinpointSearchResult>)
            // The keyword factory always turns the confirmation dialog on, while the area factory
            // uses whatever SelectPointFragment.newInstance sets.
            bundle.putBoolean("KEY_SHOW_CONFIRMATION_DIALOG", true)
            // The launch origin is stored as its numeric id rather than as the enum value.
            bundle.putInt("KEY_LAUNCH_ORIGIN", SelectPinpointFrom.FIXED_LOCATION_ALARM.id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** フラグメントが作られたときの処理。 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useGoUp = true
    }

    /** 指定の Fragment を表示する。 */
    override fun showFragment(fragment: Fragment) {
        // Every screen opened through the one-argument form joins FLOW, so a single dismiss(FLOW)
        // closes all of them together.
        super.showFragment(fragment, FixedLocationAlarmLocationSettingFragment.FLOW)
    }

    /** 次の地点選択画面を構築して返す。 */
    protected override fun onCreateNextFragment(result: PinpointSearchResult): Fragment {
        val fragment = FixedLocationAlarmSelectPointFragment()
        // The child inherits the current origin through selectPinpointFrom, so a choice made
        // several levels down is still treated as a rain alarm choice.
        fragment.arguments = SelectPointFragment.newInstance(result.area, selectPinpointFrom).arguments
        return fragment
    }

    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType?, params: Bundle?) {
        // Any answer other than positive leaves the list open so the user can pick again.
        if (eventType != AlertDialogFragment.EventType.POSITIVE) {
            return
        }

        if (params == null) {
            // A positive answer without a bundle closes the flow without touching the stored
            // setting.
            dismiss(FixedLocationAlarmLocationSettingFragment.FLOW)
            return
        }

        val result = PinpointSearchResult(params)
        // Only the rain alarm origin writes settings; any other origin just closes the flow.
        if (selectPinpointFrom == SelectPinpointFrom.FIXED_LOCATION_ALARM) {
            // With nothing stored yet, a default setting is used so the point can still be
            // applied.
            var setting = preferences()[PreferenceKey.RAIN_ALARM, null]
            if (setting == null) {
                setting = FixedLocationAlarmSetting()
            }

            // 現在の設定地点と同じ場合は何もしない
            if (result == setting.point) {
                dismiss(FixedLocationAlarmLocationSettingFragment.FLOW)
                return
            }

            // 通知ON/OFFを維持したまま地点だけ変更。
            setting.point.name = result.name
            setting.point.latitude = result.lat
            setting.point.longitude = result.lon

            // On upload failure the stored value is left as it was and only a toast is shown; the
            // edited copy is not saved.
            if (setting.isEnabled) {
                // 設定中なので設定を反映してから画面を閉じる
                Logger.i(this, "雨雲アラーム設定中なので今すぐ状態を反映する")
                val progress = ProgressDialogFragment.showDialog(this)
                FixedLocationAlarmSetting.upload(this, setting) { uploadResult, error ->
                    progress.dismiss()
                    if (error == null && Auth.isOK(uploadResult?.result)) {
                        Logger.i(this, "設定の反映に成功しました$uploadResult")
                        preferences().set(PreferenceKey.RAIN_ALARM, setting)
                        runOnUiThread { dismiss(FixedLocationAlarmLocationSettingFragment.FLOW) }
                    } else {
                        runOnUiThread { toast(R.string.error_message_setting) }
                    }
                }
            } else {
                // 通知が無効の場合に、ユーザが地点だけ編集した場合は、即座に通知OFFのまま設定を反映する。
                Logger.i(this, "ユーザーが受信設定を変更したときに購読するので、設定だけ保存して閉じる")
                // This indexed assignment is the same preference write as the set() call used in
                // the success branch above.
                preferences()[PreferenceKey.RAIN_ALARM] = setting
                dismiss(FixedLocationAlarmLocationSettingFragment.FLOW)
            }
        } else {
            dismiss(FixedLocationAlarmLocationSettingFragment.FLOW)
        }
    }
}
