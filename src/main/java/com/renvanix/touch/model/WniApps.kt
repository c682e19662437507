/*
 * Lists the sibling apps with their icon, name, package id and store key, and builds intents that
 * open each app's store page. isAvailable is a fixed check on the constructor values and is true
 * for all three entries; isInstalled asks the package manager at runtime instead.
 */
package com.renvanix.touch.model

import android.content.Context
import android.content.Intent

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.renvanix.touch.R

/**
 * Renvanix apps this app can link to. A null applicationId or marketKey disables the entry (see
 * isAvailable), and the intent builders then return null.
 */
enum class WniApps(
    @DrawableRes
    val iconRes: Int,

    @StringRes
    val nameRes: Int,

    /** アプリケーションID。nullの場合このアプリは存在しない */
    val applicationId: String?,

    /**
     * 一般的に「マーケットURL」と呼ばれているURLで必要なキー。null の場合に URL が生成できなくなる。
     *
     * @see Market
     */
    val marketKey: String?,

    private val includeInRenvanixApps: Boolean,
) {
    /** ウェザーニュース Touchそのもの。 */
    TOUCH(
        applicationId = "wni.RenvanixTouch.jp",
        marketKey = "wni.RenvanixTouch.jp",
        iconRes = R.mipmap.ic_launcher,
        nameRes = R.string.app_name,
        includeInRenvanixApps = true,
    ),

    /** 地震津波アプリ */
    QUAKE_TSUNAMI(
        applicationId = "com.renvanix.l10s",
        marketKey = "com.renvanix.l10s",
        iconRes = R.drawable.ic_app_qt,
        nameRes = R.string.app_name_qt,
        includeInRenvanixApps = true,
    ),

    /** らくらく顔ナビ */
    RAKURAKU(
        applicationId = "com.renvanix.rakuraku",
        marketKey = "com.renvanix.rakuraku",
        iconRes = R.drawable.ic_app_rakuraku,
        nameRes = R.string.app_name_rakuraku,
        includeInRenvanixApps = true,
    ),
    ;

    /**
     * このウェザーニュースのアプリが利用可能かどうかを表す。
     * アプリがインストールされている/インストールできるかに依存しない
     */
    val isAvailable: Boolean
        get() = (applicationId != null) && (marketKey != null) && includeInRenvanixApps

    /**
     * Returns null only when marketKey is null. FLAG_ACTIVITY_NEW_TASK lets the intent start from
     * a non-Activity Context such as the application context.
     */
    fun createMarketLauncherIntent(): Intent? {
        return marketKey?.let {
            Intent(Intent.ACTION_VIEW, Market.createMarketUri(it)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Same as createMarketLauncherIntent but with the URI from Market.createPlayStoreUri; both
     * return null for the same null marketKey.
     */
    fun createPlayStoreLauncherIntent(): Intent? {
        return marketKey?.let {
            Intent(Intent.ACTION_VIEW, Market.createPlayStoreUri(it)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun isInstalled(context: Context): Boolean {
        // True only when the package has a launchable activity; a null applicationId
        // short-circuits to null, so the result is false.
        return applicationId?.let { context.packageManager.getLaunchIntentForPackage(it) } != null
    }
}
