package com.renvanix.android.util

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import kotlin.jvm.JvmStatic

object Contexts {

    @JvmStatic
    fun unwrapActivity(context: Context): Activity? {
        var unwrappedContext: Context? = context
        while (true) {
            when (unwrappedContext) {
                is Activity -> return unwrappedContext
                !is ContextWrapper -> return null
                else -> unwrappedContext = unwrappedContext.baseContext
            }
        }
    }

    @JvmStatic
    fun unwrapService(context: Context): Service? {
        var unwrappedContext: Context? = context
        while (true) {
            when (unwrappedContext) {
                is Service -> return unwrappedContext
                !is ContextWrapper -> return null
                else -> unwrappedContext = unwrappedContext.baseContext
            }
        }
    }

    @JvmStatic
    fun openAppSettings(context: Context) {
        // The "package:" URI selects this app's details page in system settings.
        context.startActivity(Intent()
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:${context.packageName}")))
    }

    @JvmStatic
    fun openAppNotificationSettings(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            // EXTRA_APP_PACKAGE chooses which app's notification settings open.
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun grantUriPermissionToIntent(context: Context, uri: Uri, intent: Intent) {
        // The target app is not known yet, so read and write access goes to every activity package
        // that can handle the intent.
        context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).forEach {
            if (it == null) return@forEach
            context.grantUriPermission(it.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    @JvmStatic
    fun toast(context: Context?, @StringRes textRes: Int, vararg args: Any?) {
        context ?: return
        // With no args, the raw string is used, so a literal % is never parsed as a format
        // specifier.
        if (args.isEmpty()) {
            toast(context, context.getString(textRes))
        } else {
            toast(context, context.getString(textRes, *args))
        }
    }

    @JvmStatic
    fun toast(context: Context?, text: CharSequence?) {
        context ?: return
        // Null or empty text shows no toast.
        if (text.isNullOrEmpty()) return

        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    @Deprecated("Reason: Use ContextCompat.getColor()", ReplaceWith("ContextCompat.getColor(context, id)", "androidx.core.content.ContextCompat"))
    fun getThemedColor(context: Context, @ColorRes id: Int) = context.resources.getColor(id, context.theme)

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        // A missing LocationManager is treated as location enabled.
        val locationManager = Services.getLocationManager(context.applicationContext) ?: return true
        return locationManager.run {
            // Either the GPS or the network provider being on counts as enabled.
            isProviderEnabled(LocationManager.GPS_PROVIDER) || isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun registerReceiver(context: Context, broadcastReceiver: BroadcastReceiver, shareFilter: IntentFilter,
                         exported: Boolean = false) {
        // From Android 13 the export flag is passed explicitly, and it defaults to not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (exported) {
                context.registerReceiver(broadcastReceiver, shareFilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(broadcastReceiver, shareFilter, Context.RECEIVER_NOT_EXPORTED)
            }
        } else {
            context.registerReceiver(broadcastReceiver, shareFilter)
        }
    }

}
