/*
 * Wraps a host such as a fragment so browser code sees one object that implements seven host
 * interfaces by Kotlin delegation. It also exposes optional capabilities found by casting and lets
 * the navigator be swapped.
 */
package com.renvanix.touch.view.web

import androidx.activity.result.ActivityResultCaller
import androidx.lifecycle.LifecycleOwner

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.model.ActivityCaller
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.model.alarm.AlarmSettingsListener
import com.renvanix.touch.model.pattern.AutoRefreshable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.navi.Navigator
import com.renvanix.touch.navi.NavigatorHost
import com.renvanix.touch.track.TrackerHost

internal class BrowserOwner<T>(owner: T) : LifecycleOwner by owner, LifecycleContext by owner, GlobalContext by owner, NavigatorHost by owner, TrackerHost by owner, ActivityCaller by owner, ActivityResultCaller by owner
        where T: LifecycleOwner, T: LifecycleContext, T: GlobalContext, T: NavigatorHost, T: TrackerHost, T: ActivityCaller, T: ActivityResultCaller {

    // Each cast runs once at construction and is null when the owner does not implement that type.
    val asAlarmSettingsListener = owner as? AlarmSettingsListener
    val asMyWeatherRegisterable = owner as? MyWeatherRegisterable
    val isRefreshable = owner is Refreshable
    val asAutoRefreshable = owner as? AutoRefreshable
    val asFragment = owner as? FragmentBase
    val asDialog = owner as? DialogFragmentBase

    // Captured once, so a later change to the owner's navigator is not seen here; a non-null
    // overrideNavigator wins, and setting it back to null restores this snapshot.
    val originalNavigator = owner.navigator
    var overrideNavigator: Navigator? = null

    override val navigator: Navigator?
        get() = overrideNavigator ?: originalNavigator

}
