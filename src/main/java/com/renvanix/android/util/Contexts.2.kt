package com.renvanix.android.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject
import java.io.InputStreamReader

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
 * Throws NullPointerException when Uris.fromString returns null for the resource string.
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

    // Reads the whole raw resource as UTF-8; use closes the stream even if reading fails.
    val jsonString = resources.openRawResource(resourceId).use {
        InputStreamReader(it, Charsets.UTF_8).readText()
    }

    return try {
        JSONObject(jsonString)
    } catch (e: JSONException) {
        // Callers see IllegalStateException instead of JSONException when the resource is not
        // valid JSON.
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
