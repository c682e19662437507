/*
 * Base for report edit screens. It turns on the up button and lets the content view take focus, so
 * that a tap outside an input field clears the current focus. It also reads the report category
 * and params from the hosting SendReportActivity.
 */
package com.renvanix.touch.fragment.report.base

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.model.report.ReportCategory
import com.renvanix.touch.model.report.ReportParams

abstract class ReportEditFragmentBase(
    @StringRes title: Int = R.string.weather_report,
    @MenuRes menu: Int = 0
) : FragmentBase(title, menu) {

    init {
        useGoUp = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contentView = contentView ?: return

        // フィールド外のタップでフォーカスを外すためにフォーカスを取得できるようにする
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        // Only ACTION_DOWN clears focus, and returning false leaves the event unconsumed, so the
        // view's normal touch handling still runs.
        contentView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // タップ時にフォーカスが残らないようにする
                activity?.currentFocus?.clearFocus()
            }
            false;
        }
    }

    protected val reportCategory: ReportCategory
        get() {
            // This fails with a cast exception if the fragment is detached or hosted by another
            // activity, and with IllegalStateException if the activity has no category.
            val activity = activity as SendReportActivity
            return activity.reportCategory
                ?: error("ActivityにReportCategoryが保存されていません")
        }

    protected val reportParams: ReportParams
        get() {
            val activity = activity as SendReportActivity
            // The same rules apply here: this needs SendReportActivity to be attached and to hold
            // non-null params.
            return activity.reportParams
                ?: error("ActivityにReportParamが保存されていません")
        }

}
