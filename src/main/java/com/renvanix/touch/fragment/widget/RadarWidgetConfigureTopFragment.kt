/*
 * Lets the user choose where a radar widget gets its location, with the same flow as the forecast
 * widget screen. Current location goes through a confirm dialog, a background location permission
 * check and, if needed, a PermissionActivity request. It ends in onActivityResult, which tells the
 * OnSelectLocationListener host activity that current location was chosen. The specified-point
 * button opens SelectPointFragment for Japan with the radar-widget origin. Here the buttons are
 * lateinit, and the dialog text is built from a format string.
 */
package com.renvanix.touch.fragment.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import butterknife.BindView
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.fragment.SelectPointFragment
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.pattern.Finishable
import com.renvanix.touch.model.pattern.OnSelectLocationListener
import wni.RenvanixTouch.jp.R

/**
 * 選択画面トップ
 */
class RadarWidgetConfigureTopFragment : FragmentBase(R.string.app_name, R.layout.fragment_radar_widget_top,
    0, FragmentBase.LayoutType.NO_BOTTOM_NAV), AlertDialogFragment.OnDialogClickListener, Finishable {

    /**
     * These are lateinit, so they must be bound before onViewCreated runs the setup below, or
     * reading them throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.button_current_location) lateinit var buttonCurrentLocation: Button
    @BindView(R.id.button_specified_point) lateinit var buttonSpecifiedPoint: Button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 現在地
        action().onClick(buttonCurrentLocation)
            .subscribe {
                AlertDialogFragment.Builder(this)
                    .title(R.string.notice)
                    .message(getString(R.string.radar_widget_dialog_message_current, getString(R.string.here)))
                    .positive(R.string.configure)
                    .negative(R.string.cancel)
                    .show()
            }

        // 地点指定
        action().onClick(buttonSpecifiedPoint)
            .subscribe {
                showFragment(SelectPointFragment.newInstance(Area.JAPAN, SelectPinpointFrom.RADAR_WIDGET_CONFIGURE))
            }
    }

    override fun onDialogClick(code: Int, type: AlertDialogFragment.EventType?, data: Bundle?) {
        // Only a positive answer starts the permission flow. Cancel or a null type leaves the
        // screen as it is.
        if (type == AlertDialogFragment.EventType.POSITIVE)  { // 許可する
            val type = PermissionRequestType.BACKGROUND_LOCATION

            if (!type.isEnabled(context())) {
                PermissionActivity.requestPermissions(this, type, REQUEST_CODE_PERMISSION_LOCATION)
            } else {
                // When permission is already granted, this goes straight to the same result
                // handling as a successful request.
                onActivityResult(REQUEST_CODE_PERMISSION_LOCATION, Activity.RESULT_OK, null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        fun onFinishSelectLocation() {
            (activity as OnSelectLocationListener).onFinishSelectLocation(TopPageType.CURRENT_LOCATION, null)
        }

        // The permission is checked again instead of resultCode, so a denied request ends here
        // without notifying the host.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            val type = PermissionRequestType.BACKGROUND_LOCATION

            if (type.isEnabled(requireContext())) {
                // This is skipped when the fragment is no longer attached. The cast inside needs
                // the host activity to implement OnSelectLocationListener.
                activity?.let {
                    onFinishSelectLocation()
                }
            }
        }
    }

    override fun canFinish(): Boolean {
        return true
    }

    companion object {
        /**
         * This is the request code for the permission request. It matches the forecast widget's
         * value.
         */
        const val REQUEST_CODE_PERMISSION_LOCATION = 22001
    }
}//  end of class
