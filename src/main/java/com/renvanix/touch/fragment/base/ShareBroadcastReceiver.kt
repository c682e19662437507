/*
 * Handles the broadcast sent back after the user picks an app in a share chooser. It reads the
 * screen context from the "analytics" bundle extra and the chosen app from
 * Intent.EXTRA_CHOSEN_COMPONENT, then logs a "finish_share" event with that app's package name. If
 * no app was chosen, nothing is logged to Analytics.
 */
package com.renvanix.touch.fragment.base

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.util.Logger

class ShareBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.d(this, "onReceive()が呼ばれました")

        // 遷移もとvc
        val extra = intent.getBundleExtra("analytics")
        // A missing bundle makes all three values null; otherwise point_name and vc fall back to
        // "", but tabbar has no default and can still be null.
        val pointName = extra?.getString("point_name", "")
        val tabbar = extra?.getString("tabbar")
        val vc = extra?.getString("vc", "")

        // 送信されてきたアプリ
        val selectedComponent: ComponentName?
        val clickedLocation: Location?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the typed getParcelableExtra overload is used; older versions fall back
            // to the deprecated untyped calls.
            selectedComponent = intent.getParcelableExtra(
                Intent.EXTRA_CHOSEN_COMPONENT,
                ComponentName::class.java
            )
            clickedLocation = extra?.getParcelable("location", Location::class.java)
        } else {
            @Suppress("DEPRECATION")
            selectedComponent = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
            @Suppress("DEPRECATION")
            clickedLocation = extra?.getParcelable("location")
        }

        // If the chooser reports no component, the method exits here after an info log.
        if (selectedComponent == null) {
            Logger.i(this, "共有先の情報が取得できませんでした")
            return
        }

        // The location may be null when the bundle had none.
        Analytics.logScreenShareAction(
            "finish_share", clickedLocation,
            pointName, tabbar, vc, selectedComponent.packageName
        )

        Logger.d(this, "共有しました-> %s", selectedComponent.packageName)
    }
}
