/*
 * A settings screen for choosing the point used by the fixed-location rain alarm, offering keyword
 * search, the base class's location search and one button per child area of Area.JAPAN. Keyword
 * hits and area taps open a FixedLocationAlarmSelectPointFragment inside the FLOW back stack. When
 * a point is finally chosen, onFinishSelectLocation shows a confirmation dialog that carries the
 * result as a bundle. A positive answer rebuilds the result in onDialogClick, and setAlarmSetting
 * stores it under PreferenceKey.RAIN_ALARM, uploading it first when the alarm is enabled. The
 * binding field holds the inflated view and is reused on later calls.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.rx.Rx
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.R
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.LocationSettingMenuFragmentBase
import com.renvanix.touch.databinding.FragmentFixedLocationAlarmLocationSettingsBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

/** 雨雲ピンポイント設定画面。 */
class FixedLocationAlarmLocationSettingFragment :
    LocationSettingMenuFragmentBase(R.string.rain_alarm_setting, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    // MEMO ViewBinding
    private var binding: FragmentFixedLocationAlarmLocationSettingsBinding? = null

    /** フラグメントが作られたときの処理。 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUseGoUp(true) // 戻るボタンを表示
    }

    /** ルートの View を作って返す。 */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returning the existing root means the layout is inflated once per fragment instance;
        // binding is never cleared, so a recreated view reuses the same root.
        binding?.let { return it.root }
        binding = FragmentFixedLocationAlarmLocationSettingsBinding.inflate(inflater, container, false)
            .also { // ナビゲーションバー分の下余白を調整
                // The listener sets the root's bottom padding to the navigation bar inset and
                // returns the insets unchanged, so child views still receive them.
                ViewCompat.setOnApplyWindowInsetsListener(it.root) { v, insets ->
                    val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    v.updatePadding(bottom = navigationBarsInsets.bottom)
                    insets
                }
            }
        // binding was assigned just above, so this assertion cannot fail here.
        return binding!!.root
    }

    /** root 下の View が作られたときの処理。 */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These binding!! calls rely on onCreateContentView having run before onViewCreated, as
        // the fragment lifecycle orders them.
        initSearchByKeyword(binding!!.locationKeyword)
        initSearchByLocation(binding!!.searchByLocation)
        createButtonsSearchByArea()
    }

    /** 地域からさがす のボタンを追加する。 */
    private fun createButtonsSearchByArea() {
        val areaList = Area.JAPAN.children
        // When the area list is empty the container keeps whatever the layout put in it, because
        // views are removed only when there are buttons to add.
        if (areaList.isNotEmpty()) {
            binding!!.searchByArea.removeAllViews()
            for (area in areaList) {
                val root = requireContext().let { SettingTextPreference(it) }
                root.title = getString(area.shortNameRes)
                binding!!.searchByArea.addView(root)
                // Each subscription captures its own area, so a tap hides the keyboard and opens
                // the point list for that region inside FLOW.
                action().onClick(root)
                    .subscribe {
                        hideKeyboard()
                        showFragment(FixedLocationAlarmSelectPointFragment.newInstance(area), FLOW)
                    }
            }
        }
    }

    //
    // 地点名検索
    //

    /** 地点名で検索したときの処理。 */
    override fun onSearchByKeyword(keyword: String) {
        // The mask stays up until the callback, which hides it on both success and failure.
        showContentMask(0)
        action().onApi(PinpointSearchApi::class.java)
            .searchByKeyword(keyword)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { result, error ->
                hideContentMask()
                // Results count only when error is null; any error shows the failure dialog, even
                // if a result came with it.
                if (result != null && error == null) {
                    if (result.size != 0) {
                        for (r in result) {
                            // The hits are changed in place, and this same list is handed to the
                            // next screen together with the keyword.
                            r.isLastHierarchy = true // 強制的に LastHierarchy にする
                        }
                        showFragment(FixedLocationAlarmSelectPointFragment.newInstance(keyword, result), FLOW)
                    } else {
                        // 何も検索にヒットしなかったので、案内メッセージを表示
                        AlertDialogFragment.Builder(this)
                            .title(R.string.notice)
                            .message(R.string.location_settings_message3)
                            .positive(R.string.ok)
                            .show()
                    }
                } else {
                    showErrorDialog(R.string.failed_to_get_data)
                }
            }
    }

    //
    // 地点変更
    //

    /** 確認ダイアログのボタンが押されたときの処理。 */
    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType?, params: Bundle?) {
        // Only a positive answer with a bundle goes on; the negative "reselect" button, or a
        // missing bundle, leaves this screen open.
        if (eventType != AlertDialogFragment.EventType.POSITIVE || params == null) {
            return
        }

        // params is the bundle made by toBundle() in onFinishSelectLocation, so this rebuilds the
        // point the user confirmed.
        val result = PinpointSearchResult(params)
        setAlarmSetting(result)
    }

    /** どの画面から地点選択を呼び出したかを返す。 */
    override fun selectPinpointFrom(): SelectPinpointFrom {
        return SelectPinpointFrom.FIXED_LOCATION_ALARM
    }

    /** 地点が選択確定されたときの処理。 */
    override fun onFinishSelectLocation(pinpointSearchResult: PinpointSearchResult?) {
        if (pinpointSearchResult == null) {
            return
        }

        // The chosen point travels in the dialog's params, so onDialogClick can apply it once the
        // user answers.
        AlertDialogFragment.Builder(this)
            .requestCode(REQUEST_SEARCH_BY_GPS)
            .title(pinpointSearchResult.name)
            .message(getString(R.string.message_receive_location_fixed_alarm))
            .positive(R.string.ok)
            .negative(R.string.reselect)
            .params(pinpointSearchResult.toBundle())
            .show()
    }

    /**
     * 選択した地点を雨雲のピンポイント設定に設定する。
     *
     * 通知のON/OFFに寄らず設定のみ変更可能であり、
     * 通知ONの場合は通知設定の更新処理に併せて行う。
     */
    private fun setAlarmSetting(pinpointSearchResult: PinpointSearchResult?) {
        if (pinpointSearchResult == null) return

        // 設定を用意
        var setting = preferences().get<FixedLocationAlarmSetting>(PreferenceKey.RAIN_ALARM, null)
        // With nothing stored yet, a default setting is used so the point can still be filled in
        // and saved.
        if (setting == null) {
            setting = FixedLocationAlarmSetting()
        }

        // 現在の設定地点と同じ場合は何もしない
        if (pinpointSearchResult == setting.point) {
            // If the chosen result equals the stored point, the flow closes without writing
            // preferences or uploading.
            dismiss(FLOW)
            return
        }

        // 通知ON/OFFを維持したまま地点だけ変更。
        setting.point.name = pinpointSearchResult.name
        setting.point.latitude = pinpointSearchResult.lat
        setting.point.longitude = pinpointSearchResult.lon

        // When the alarm is enabled, the setting is saved only after a successful upload. On
        // failure the stored value stays as it was, a toast is shown and the screen stays open.
        if (setting.isEnabled) {
            // 設定中なので設定を反映してから画面を閉じる
            Logger.i(this, "雨雲の通知設定中なので今すぐ状態を反映する")
            val progress = ProgressDialogFragment.showDialog(this)
            FixedLocationAlarmSetting.upload(this, setting) { result, error ->
                progress.dismiss()
                if (error == null && Auth.isOK(result?.result)) {
                    Logger.i(this, "雨雲の通知設定の反映に成功しました$result")
                    preferences().set(PreferenceKey.RAIN_ALARM, setting)
                    // Dismissal and the toast go through runOnUiThread, so it does not matter
                    // which thread the upload callback runs on.
                    runOnUiThread { dismiss(FLOW) }
                } else {
                    runOnUiThread { toast(R.string.error_message_setting) }
                }
            }
        } else {
            // 通知が無効の場合に、ユーザが地点だけ編集した場合は、即座に通知OFFのまま設定を反映する。
            Logger.i(this, "ユーザーが受信設定を変更したときに購読するので、設定だけ保存して閉じる")
            // When the alarm is disabled, the setting is saved locally with no upload and the flow
            // closes at once.
            preferences().set(PreferenceKey.RAIN_ALARM, setting)
            dismiss(FLOW)
        }
    }

    /**
     * FLOW names the back stack that both this screen and FixedLocationAlarmSelectPointFragment
     * push into; dismiss(FLOW) ends the selection from either one.
     */
    companion object {
        /** 地点選択の画面遷移で使うフロー名。 */
        const val FLOW = "fixed_location_alarm_select_point_flow"

        /** 地点確認ダイアログのリクエストコード。 */
        const val REQUEST_SEARCH_BY_GPS = 1111

        /** インスタンスを構築して返す。 */
        @JvmStatic
        fun newInstance(): FixedLocationAlarmLocationSettingFragment {
            return FixedLocationAlarmLocationSettingFragment()
        }
    }

    /**
     * This always answers true, so whatever the base class ties to this flag is switched on for
     * this screen.
     */
    override fun showConfirmationDialog(): Boolean {
        return true
    }
}
