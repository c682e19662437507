package com.renvanix.touch.navi

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

private const val TAG = "Navigator"

/**
 * スキーマに一致するパッケージを `PackageManager` から取得します
 */
private fun PackageManager.resolvePackageNames(uri: Uri?): List<String> {
    // API 33 deprecates the int-flag overload, so newer platforms pass the same flag wrapped in
    // ResolveInfoFlags.
    val activities = if (Build.VERSION.SDK_INT >= 33) {
        queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
    } else {
        queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), PackageManager.MATCH_DEFAULT_ONLY)
    }
    // One entry per matching activity, so a package with several matches appears more than once.
    return activities.map { activity -> activity.activityInfo.packageName }
}
