/*
 * Declares the callbacks a notification list fires when a row, a reporter's icon or a reporter's
 * name is tapped, passing the tapped view and its notification.
 */
package com.renvanix.touch.fragment

import android.view.View
import com.renvanix.touch.model.wxreport.WxNotificationListInfo.WxNotification
import com.renvanix.touch.model.wxreport.WxReporterListInfo.WxReporter

internal interface OnClickNotificationListItemListener {
    fun onClickItem(sender: View, item: WxNotification)
    fun onClickReporterIcon(sender: View, notification: WxNotification, reporter: WxReporter)
    fun onClickReporterName(sender: View, notification: WxNotification, reporter: WxReporter)
}
