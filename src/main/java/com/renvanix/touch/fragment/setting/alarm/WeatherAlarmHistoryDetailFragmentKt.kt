@file:JvmName("WeatherAlarmHistoryDetailFragmentKt")

package com.renvanix.touch.fragment.setting.alarm

import androidx.fragment.app.Fragment
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.model.alarm.AlarmHistory

/**
 * Returns null when the history has no URL, so no browser screen is offered.
 */
internal fun AlarmHistory.createBrowserFragment(): Fragment? = url?.let {
    BrowserFragment.withUri(it).newInstance()
}
