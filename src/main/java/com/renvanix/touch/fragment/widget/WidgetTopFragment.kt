/*
 * Lets the user choose how a widget gets its location: the current location, or a point picked on
 * SelectPointFragment. For the current location, a missing background permission leads through a
 * confirm dialog to a foreground location request, which on API 29 and above chains into a
 * background request. Success, and also a background denial, ends in notifyFinishSetting, which
 * passes CURRENT_LOCATION and the color type from the arguments to the host activity. Build the
 * fragment with newInstance so that those arguments exist.
 */
package com.renvanix.touch.fragment.widget

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.util.Contexts
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.activity.widget.WidgetConfigureActivity.WidgetDialogMessageType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWidgetTopBinding
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog
import com.renvanix.touch.fragment.SelectPointFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.widget.FinishWidgetSettingListener

/*
 * ウィジェットの地点設定方法（現在地／地点指定）を選ぶフラグメント
 */
class WidgetTopFragment: FragmentBase(R.string.app_name, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {
    companion object {
        private const val KEY_WIDGET_TYPE_ID = "key_widget_type_id"
        private const val KEY_WIDGET_COLOR_TYPE_ID = "key_preference_name"

        @JvmStatic
        fun newInstance(
            widgetDialogMessageType: WidgetDialogMessageType,
            colorType: WidgetColorType
        ): WidgetTopFragment =
            WidgetTopFragment().apply {
                // Both ids are stored as ints: the type id is read back in onCreateContentView and
                // the color id only in notifyFinishSetting, so the keys used here and there must
                // stay in step.
                arguments = Bundle().apply {
                    putInt(KEY_WIDGET_TYPE_ID, widgetDialogMessageType.id)
                    putInt(KEY_WIDGET_COLOR_TYPE_ID, colorType.id)
                }
            }
    }

    private lateinit var binding: FragmentWidgetTopBinding

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires; launching it later from a click is then allowed.
     */
    private val locationPermissionRegister: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            Analytics.setLocationAuthProperty(context)
            // One granted entry is enough: if one requested permission is denied and another
            // granted, the loop still takes the success branch and returns on the granted entry.
            // An empty map skips the loop and counts as a denial.
            for (isAllow in result.values) {
                if (isAllow) {
                    // From API 29 background location is a separate permission, so it is asked for
                    // next. Below that the foreground grant alone finishes setup, and the permit
                    // event logged is the one inside onFinishSetting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Analytics.logPermissionDialogPermit(
                            PermissionRequestType.LOCATION.permissionSet,
                            this@WidgetTopFragment.javaClass.simpleName
                        )
                        // backgroundLocationPermissionRegister is declared below this field, but
                        // this lambda runs only when a result arrives, after construction, so the
                        // field is set by then.
                        backgroundLocationPermissionRegister.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    } else {
                        onFinishSetting()
                    }
                    return@registerForActivityResult
                }
            }
            Analytics.logPermissionDialogNotPermit(
                PermissionRequestType.LOCATION.permissionSet,
                this@WidgetTopFragment.javaClass.simpleName
            )
            // Unlike a background denial, a foreground denial does not notify the activity, so the
            // user stays on this screen with the settings dialog.
            onLocationPermissionDenied()
        }

    private val backgroundLocationPermissionRegister: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isAllow ->
            Analytics.setLocationAuthProperty(context)
            if (!isAllow) {
                Analytics.logPermissionDialogNotPermit(
                    PermissionRequestType.BACKGROUND_LOCATION.permissionSet,
                    this@WidgetTopFragment.javaClass.simpleName
                )
                onLocationPermissionDenied()
            }

            // Androidのバージョンに関わらず、許可ダイアログを返したら呼び出し元画面に戻る
            if (isAllow) {
                onFinishSetting()
            } else {
                // The denied path notifies directly so that the BACKGROUND_LOCATION permit event
                // in onFinishSetting is not logged.
                notifyFinishSetting()
            }
        }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWidgetTopBinding.inflate(inflater, container, false)
        val arguments = arguments ?: Bundle.EMPTY
        val widgetDialogMessageType =
            WidgetDialogMessageType.of(arguments.getInt(KEY_WIDGET_TYPE_ID))

        binding.textTitle.setText(widgetDialogMessageType.titleTextRes)
        binding.textSubtitle.setText(widgetDialogMessageType.subtitleTextRes)
        binding.buttonCurrentLocation.setText(widgetDialogMessageType.currentLocationButtonTextRes)
        binding.buttonSpecifiedPoint.setText(widgetDialogMessageType.specifiedLocationButtonTextRes)
        action().onClick(binding.buttonCurrentLocation).subscribe {
            // 位置情報のパーミッション確認をし、ない場合は確認ダイアログを出す
            if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                BackgroundLocationPermissionConfirmDialog.showDialog(this).also {
                    it.setOnCancelButtonClickListener {
                        it.dismiss()
                        onLocationPermissionDenied()
                    }
                    it.setOnConfirmButtonClickListener {
                        Analytics.logPermissionDialogShown(
                            PermissionRequestType.BACKGROUND_LOCATION.permissionSet,
                            it.javaClass.simpleName
                        )
                        locationPermissionRegister.launch(
                            PermissionRequestType.LOCATION.permissionSet.permissions
                        )
                    }
                }
            } else {
                onFinishSetting()
            }
        }
        // The when has no else, so a new WidgetDialogMessageType value will not compile until it
        // gets a branch here.
        val selectPinpointFrom: SelectPinpointFrom = when (widgetDialogMessageType) {
            WidgetDialogMessageType.WEATHER -> SelectPinpointFrom.WIDGET_CONFIGURE
            WidgetDialogMessageType.RADAR -> SelectPinpointFrom.RADAR_WIDGET_CONFIGURE
        }
        action().onClick(binding.buttonSpecifiedPoint).subscribe {
            showFragment(SelectPointFragment.newInstance(Area.JAPAN, selectPinpointFrom))
        }
        return binding.root
    }

    private fun onFinishSetting() {
        Analytics.logPermissionDialogPermit(
            PermissionRequestType.BACKGROUND_LOCATION.permissionSet,
            this@WidgetTopFragment.javaClass.simpleName
        )
        notifyFinishSetting()
    }

    private fun notifyFinishSetting() {
        // The cast throws if the host activity is not a FinishWidgetSettingListener; with no
        // attached activity the result is null and nothing is notified.
        val finishWidgetSettingListener = activity as FinishWidgetSettingListener?
        finishWidgetSettingListener?.onFinishSetting(
            WidgetLocationSettingType.CURRENT_LOCATION,
            null,
            WidgetColorType.of(arguments?.getInt(KEY_WIDGET_COLOR_TYPE_ID))
        )
    }

    private fun onLocationPermissionDenied() {
        // Not cancelable, so it closes only through one of its two buttons, the positive one also
        // calling Contexts.openAppSettings.
        AlertDialog.Builder(requireContext())
            .setMessage(PermissionSet.LOCATION.errorMessageRes)
            .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.open_os_settings) { dialog, _ ->
                dialog.dismiss()
                Contexts.openAppSettings(requireContext())
            }
            .setCancelable(false)
            .show()
    }
}
