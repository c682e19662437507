/*
 * Lets the user choose where a forecast widget gets its location. The current-location button
 * opens a confirm dialog, and the specified-point button opens SelectPointFragment for Japan with
 * the widget-configure origin. A positive answer checks background location permission: if it is
 * missing, PermissionActivity is asked for it, and if it is already held, onActivityResult is
 * called directly. onActivityResult checks the permission again and, when it is granted and the
 * fragment is attached, tells the host activity that current location was chosen, so the host must
 * implement OnSelectLocationListener.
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
class ForecastWidgetConfigureTopFragment : FragmentBase(R.string.app_name, R.layout.fragment_forecast_widget_top,
    0, FragmentBase.LayoutType.NO_BOTTOM_NAV), AlertDialogFragment.OnDialogClickListener, Finishable {

    /**
     * These are nullable, so each click handler below is set up only when its view was bound.
     */
    @BindView(R.id.button_current_location) @JvmField var buttonCurrentLocation: Button? = null
    @BindView(R.id.button_specified_point) @JvmField var buttonSpecifiedPoint: Button? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 現在地
        buttonCurrentLocation?.let {
            action().onClick(it)
                .subscribe {
                    AlertDialogFragment.Builder(this)
                        .title(R.string.notice)
                        .message(R.string.forecast_widget_dialog_message_current)
                        .positive(R.string.configure)
                        .negative(R.string.cancel)
                        .show()
                }
        }

        // 地点指定
        buttonSpecifiedPoint?.let {
            action().onClick(it)
                .subscribe {
                    showFragment(SelectPointFragment.newInstance(Area.JAPAN, SelectPinpointFrom.WIDGET_CONFIGURE))
                }
        }
    }

    /**
     * Only the POSITIVE event acts. A negative or null type does nothing, and the dialog code and
     * data are ignored.
     */
    override fun onDialogClick(code: Int, type: AlertDialogFragment.EventType?, data: Bundle?) {
        if (type == AlertDialogFragment.EventType.POSITIVE)  { // 許可する
            val type = PermissionRequestType.BACKGROUND_LOCATION

            if (!type.isEnabled(requireContext())) {
                PermissionActivity.requestPermissions(this, type, REQUEST_CODE_PERMISSION_LOCATION)
            } else {
                // Calling onActivityResult with RESULT_OK when permission is already held means
                // both paths end in the same finish logic.
                onActivityResult(REQUEST_CODE_PERMISSION_LOCATION, Activity.RESULT_OK, null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        fun onFinishSelectLocation() {
            (activity as OnSelectLocationListener).onFinishSelectLocation(TopPageType.CURRENT_LOCATION, null)
        }

        // resultCode is never read. The permission state is checked again instead, so if the user
        // denies it, nothing happens and the screen stays open.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            val type = PermissionRequestType.BACKGROUND_LOCATION

            if (type.isEnabled(requireContext())) {
                // If the fragment is detached, this skips the call. If the host activity does not
                // implement OnSelectLocationListener, the cast inside throws ClassCastException.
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
         * This is the same value as in RadarWidgetConfigureTopFragment. Both screens match results
         * only against their own constant.
         */
        const val REQUEST_CODE_PERMISSION_LOCATION = 22001
    }
}//  end of class
