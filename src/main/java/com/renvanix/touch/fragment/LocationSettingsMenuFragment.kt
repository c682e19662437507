/*
 * Runs the location setup screen, which offers keyword search, current-location search and one
 * button per child area of Area.JAPAN, plus a skip button behind a confirmation dialog. On a fresh
 * resume it shows a non-cancelable explanation dialog and then requests location permission,
 * tracking both the request and the result. Confirming skip goes through a notification-permission
 * step that applies on Android 13 and later when the permission is not yet granted. That step ends
 * in notifyFinishSetting with the request code and params saved from the dialog. Choosing a
 * pinpoint calls notifyFinishSetting directly with code 1002. Request codes in use: 1000 for the
 * skip dialog, 1004 to dismiss, and 2002 for the location request.
 */
package com.renvanix.touch.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Bundles
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.LocationSettingMenuFragmentBase
import com.renvanix.touch.databinding.FragmentLocationSettingsBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.pattern.Finishable
import com.renvanix.touch.track.model.Params

/**
 * 地点設定用のメニュー画面<br></br>
 * 地点設定用の画面を表示し、選択処理を行う
 */
class LocationSettingsMenuFragment : LocationSettingMenuFragmentBase(R.string.app_name, FragmentBase.LayoutType.NO_BOTTOM_NAV), Finishable {

    /** 位置設定用のバインディングクラス  */
    private lateinit var binding: FragmentLocationSettingsBinding

    /** 通知権限リクエスト処理のときのパラメータ退避用  */
    private var params: Bundle? = null

    /** 通知権限リクエスト処理のときのリクエストコード退避用  */
    private var requestCode = 0

    /** 新規ユーザーかどうか（引数未指定時は true）  */
    private var isNewUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This replaces the false initializer, and canFinish returns the result.
        isNewUser = Bundles.requireBoolean(arguments, IS_NEW_USER, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The navigation-bar height is applied as bottom padding while the other paddings are
        // kept, so content is not drawn under the bar. The insets are returned unchanged, so
        // children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset)
            insets
        }
    }

    /**
     * The binding is assigned here, and onViewCreated reads it, so this must run first.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // バインディングクラスの取得
        binding = FragmentLocationSettingsBinding.inflate(inflater, container, false)

        // キーワード検索
        initSearchByKeyword(binding.locationKeyword)
        // 現在地検索
        initSearchByLocation(binding.searchByLocation)
        // エリア検索
        createButtonsSearchByArea()

        // スキップ
        action().onClick(binding.buttonSkip).subscribe({
            // Code 1000 lets onDialogClick send a positive answer to the notification step; a
            // negative answer returns early there and nothing else happens.
            AlertDialogFragment.Builder(this)
                .requestCode(1000)
                .title(R.string.select_location_skip)
                .message(R.string.location_settings_message1)
                .positive(R.string.ok)
                .negative(R.string.back_to_setting)
                .show()
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Only a fresh instance asks for location, so a restored or restarted instance does not
        // show the dialog again.
        if (!isRestoredInstance && !isRestartedInstance) {
            requestPermissionsFirstOpen()
        }
    }

    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType, params: Bundle?) {

        // Code 1004 dismisses the screen whatever button was pressed, because it is checked before
        // the positive-only filter.
        if (requestCode == 1004) {
            dismiss()
            return
        }

        // 次へ
        if (eventType != AlertDialogFragment.EventType.POSITIVE) {
            return
        }

        // These values are kept in fields because the permission result arrives later, in
        // onRequestPermissionsResult, and the finish call still needs them.
        this.requestCode = requestCode
        this.params = params

        // スキップ確認ダイアログで OK が押された場合は通知許可の確認へ進む
        when (requestCode) {
            // Only 1000 triggers an action; other positive codes just overwrite the saved fields.
            1000 -> requestNotificationPermission()
        }
    }

    private fun requestNotificationPermission() {
        val permissions = PermissionSet.NOTIFICATION.permissions

        // Below API 33, or when the permission is already granted, the screen finishes at once.
        // Request code 0 is used here only to build the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionState.ofRequest(context(), 0, permissions).checkPermission()) {

            // 事前許可ダイアログの表示が必要
            track("newinstall_notif_request", Params("action", "request"))

            val view = layoutInflater.inflate(R.layout.dialog_pre_request_permission, null, false)
            view.findViewById<ImageView>(R.id.imageView).setImageResource(PermissionSet.NOTIFICATION.confirmImageRes)

            // OK is the only button and the dialog cannot be cancelled, so the flow continues only
            // through requestPermissions and its result callback.
            AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(R.string.ok) { _, _ -> requestPermissions(PermissionSet.NOTIFICATION) }
                .setCancelable(false)
                .show()
        } else {
            // 次の画面に遷移
            notifyFinishSetting(this.requestCode, this.params)
        }
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        // Android 13 以上の場合のみ、通知権限のイベントが届く（それ以下はインストール時に許可されてる）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && state.requestCode == PermissionSet.NOTIFICATION.requestCode) {

            // 通知権限のチェック結果を送信
            val event = if (state.checkPermission()) "authorized" else "denied"
            track("newinstall_notif_request", Params("action", event))

            // 次の画面に遷移
            notifyFinishSetting(requestCode, params)
            return
        }

        // 通知以外の権限の場合は親のハンドリングに任せる
        super.onRequestPermissionsResult(state)
    }

    private fun createButtonsSearchByArea() {
        val region = Area.JAPAN
        val children = region.getChildren()
        // Views already in the layout container are cleared only when there are areas to replace
        // them with.
        if (children.isNotEmpty()) {
            binding.searchByArea.removeAllViews()
        }
        for (area in children) {
            val preference = SettingTextPreference(requireContext()).also {
                it.title = getString(area.getShortNameRes())
                binding.searchByArea.addView(it)
            }

            action().onClick(preference).subscribe({
                // The keyboard is closed first, because the keyword field may still have focus
                // when the next fragment opens.
                hideKeyboard()
                val fragment = SelectPointFragment.newInstance(area, SelectPinpointFrom.LOCATION_SETTINGS)
                showFragment(fragment)
            })
        }
    }

    override fun selectPinpointFrom(): SelectPinpointFrom {
        return SelectPinpointFrom.LOCATION_SETTINGS
    }

    /**
     * 位置情報が未許可の場合、事前説明ダイアログを表示してから位置情報の権限をリクエストする。
     * ダイアログはキャンセルできない。
     */
    private fun requestPermissionsFirstOpen() {
        val type = PermissionRequestType.getRequestLocationPermissionType(requireContext())
        // The request type is computed before this early return, which exits without any logging
        // when location is already allowed.
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) return

        Analytics.logPrePermissionDialogShown(PermissionSet.LOCATION, TAG)
        track("newinstall_gps_request", Params("action", "request"))

        val view = layoutInflater.inflate(R.layout.dialog_pre_request_permission, null, false)
        view.findViewById<ImageView>(R.id.imageView).setImageResource(PermissionSet.LOCATION.confirmImageRes)

        val builder = AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(R.string.ok) { _, _ ->
                Analytics.logPrePermissionDialogOk(PermissionSet.LOCATION, TAG)
                // Code 2002 routes the outcome to onActivityResult, which logs it.
                PermissionActivity.requestPermissions(
                    this,
                    type, 2002
                )
            }
            .setCancelable(false)
        builder.show()
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2002) {
            val context = requireContext()
            // The outcome is judged by checking the permission again, not by resultCode.
            val result = if (PermissionRequestType.isLocationPermissionEnabled(context)) {
                "authorized"
            } else {
                "denied"
            }

            track("newinstall_gps_request", Params("action", result))
        }
    }

    override fun canFinish(): Boolean {
        // Only new users may finish this screen.
        return isNewUser
    }

    override fun showConfirmationDialog(): Boolean {
        return true
    }

    override fun onFinishSelectLocation(pinpointSearchResult: PinpointSearchResult?) {
        // A null result leaves the screen open; otherwise the search result is sent on as a bundle
        // under code 1002.
        if (pinpointSearchResult == null) return
        notifyFinishSetting(
            1002,
            pinpointSearchResult.toBundle()
        )
    }

    companion object {
        /** 分析ログ用 TAG  */
        private const val TAG = "LocationSettingsMenuFragment"

        /** 新規ユーザーかどうか判定  */
        private const val IS_NEW_USER = "IS_NEW_USER"
        /**
         * The flag is stored under IS_NEW_USER, which onCreate reads and treats as true when it is
         * missing.
         */
        fun newInstance(isNewUser: Boolean): LocationSettingsMenuFragment {
            val fragment = LocationSettingsMenuFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_NEW_USER, isNewUser)
            fragment.arguments = bundle
            return fragment
        }
    }
}
