/*
 * Context helpers: finding the hosting Activity or Service through ContextWrapper chains, opening
 * settings screens, granting URI access, showing toasts, checking location providers and
 * registering receivers with the export flag that newer versions require. The extension functions
 * and the renamed top-level functions below forward to the same Contexts methods, so Kotlin and
 * Java callers share one implementation.
 */
package com.renvanix.android.util

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentResolver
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

import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import org.json.JSONException
import org.json.JSONObject

import java.io.InputStreamReader

import kotlin.jvm.JvmStatic

object Contexts {

    /**
     * Follows baseContext links until an Activity is found; it returns null once it reaches a
     * context that is not a ContextWrapper, including a null baseContext.
     */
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

    /**
     * Same walk as unwrapActivity, but it stops at a Service.
     */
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

    /**
     * Opens the system details screen for this app, addressed by a package: URI.
     */
    @JvmStatic
    fun openAppSettings(context: Context) {
        context.startActivity(Intent()
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:${context.packageName}")))
    }

    @JvmStatic
    fun openAppNotificationSettings(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    /**
     * Grants read and write access on uri to every package whose activity resolves the intent, so
     * call it before starting the intent; null entries are skipped.
     */
    @JvmStatic
    fun grantUriPermissionToIntent(context: Context, uri: Uri, intent: Intent) {
        context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).forEach {
            if (it == null) return@forEach
            context.grantUriPermission(it.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    /**
     * A null context does nothing; with no args the plain string is used, otherwise the resource
     * is formatted with them.
     */
    @JvmStatic
    fun toast(context: Context?, @StringRes textRes: Int, vararg args: Any?) {
        context ?: return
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

    /**
     * Returns true when Services.getLocationManager gives null; otherwise it returns true if
     * either the GPS or the network provider is enabled.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = Services.getLocationManager(context.applicationContext) ?: return true
        return locationManager.run {
            isProviderEnabled(LocationManager.GPS_PROVIDER) || isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }

    /**
     * From TIRAMISU on, the overload taking RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is used,
     * defaulting to not exported; older versions use the two-argument call without those flags.
     */
    @JvmStatic
    @JvmOverloads
    fun registerReceiver(context: Context, broadcastReceiver: BroadcastReceiver, shareFilter: IntentFilter,
                         exported: Boolean = false) {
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

fun Context.toast(@StringRes textRes: Int, vararg args: Any?) {
    Contexts.toast(this, textRes, *args)
}

fun Context.toast(text: CharSequence) {
    Contexts.toast(this, text)
}

fun Context.getUri(@StringRes urlRes: Int): Uri {
    return Uri.parse(getString(urlRes))
}

/**
 * Unlike Context.getUri, this goes through Uris.fromString and throws if that returns null.
 */
fun Fragment.getUri(@StringRes urlRes: Int): Uri {
    return Uris.fromString(getString(urlRes))!!
}

@ColorInt
fun Context.getThemedColor(@AttrRes id: Int) = Contexts.getThemedColor(this, id)

@ColorInt
fun Fragment.getThemedColor(@AttrRes id: Int) = Contexts.getThemedColor(requireContext(), id)

fun Context.getResourceUri(@AnyRes resId: Int): Uri = Uri.parse(
    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
            packageName +                                               // パッケージ名
            "/" + resources.getResourceTypeName(resId) +                // R.string や drawable など
            "/" + resources.getResourceEntryName(resId))                // 名前の文字列

fun Context.parseJsonFromRawResource(resourceId: Int): JSONObject {

    // Reads the whole raw resource as UTF-8 text, and use closes the stream even if reading fails.
    val jsonString = resources.openRawResource(resourceId).use {
        InputStreamReader(it, Charsets.UTF_8).readText()
    }

    // A parse failure is rethrown as IllegalStateException, so callers see one exception type.
    return try {
        JSONObject(jsonString)
    } catch (e: JSONException) {
        throw IllegalStateException("rawリソースのJSONパースに失敗しました")
    }
}

/*
 * 上の拡張関数を、対象の Context を第 1 引数に取る形で呼ぶための別名
 * (JVM 上の名前は拡張関数と重ならないようにしている)
 */

@JvmName("toastWith")
fun toast(context: Context?, @StringRes textRes: Int, vararg args: Any?) {
    Contexts.toast(context, textRes, *args)
}

@ColorInt
@JvmName("getThemedColorWith")
fun getThemedColor(context: Context, id: Int) = context.getThemedColor(id)

@JvmName("getResourceUriWith")
fun getResourceUri(context: Context, @AnyRes resId: Int): Uri = context.getResourceUri(resId)

@JvmName("parseJsonFromRawResourceWith")
fun parseJsonFromRawResource(context: Context, resourceId: Int): JSONObject = context.parseJsonFromRawResource(resourceId)
