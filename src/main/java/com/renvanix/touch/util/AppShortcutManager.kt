package com.renvanix.touch.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.net.Uri
import com.renvanix.touch.MainActivity
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.ch.AppCh

/**
 * ランチャーのアプリショートカット
 *
 * ショートカットは `renvanix://app_shortcut/{id}` を開く VIEW インテントで、
 * 起動時に [createLaunchInfo] で起動情報に戻します。
 */
object AppShortcutManager {

    private const val SCHEME = "renvanix"
    private const val HOST = "app_shortcut"

    /**
     * ショートカットの種類 (表示順)
     */
    enum class AppShortcut(val id: String, val channel: AppCh, val launchMode: LaunchMode) {
        /** 今いるところの天気 */
        CURRENT_LOCATION("current_location", AppCh.PINPOINT, LaunchMode.OPEN_CURRENT_LOCATION),

        /** 雨雲レーダー */
        ZOOM_RADAR("zoom_radar", AppCh.ZOOM_RADAR, LaunchMode.OPEN_ZOOM_RADAR),

        /** 地震情報 */
        QUAKE("quake", AppCh.QUAKE, LaunchMode.OPEN_QUAKE_CH);

        val uri: Uri get() = Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(id).build()

        fun toShortcutInfo(context: Context): ShortcutInfo {
            val title = channel.getTitle(context)
            return ShortcutInfo.Builder(context, id)
                .setShortLabel(title)
                .setLongLabel(title)
                .setIcon(Icon.createWithResource(context, context.applicationInfo.icon))
                .setIntent(Intent(Intent.ACTION_VIEW, uri).setClass(context, MainActivity::class.java))
                .build()
        }

        companion object {
            fun of(id: String?): AppShortcut? = values().find { it.id == id }
        }
    }

    /**
     * 登録するショートカットの一覧
     */
    @JvmStatic
    fun getShortcutInfo(context: Context): List<ShortcutInfo> {
        return AppShortcut.values().map { it.toShortcutInfo(context) }
    }

    /**
     * ショートカットから開かれた URI の場合は起動情報を返します。それ以外の URI は null
     */
    @JvmStatic
    fun createLaunchInfo(uri: Uri?): LaunchInfo? {
        if (uri == null || uri.scheme != SCHEME || uri.host != HOST) return null
        val shortcut = AppShortcut.of(uri.lastPathSegment) ?: return null
        return LaunchInfo().apply {
            launchMode = shortcut.launchMode
            launchOrigin = LaunchOrigin.APP_SHORTCUT
            channel = shortcut.channel.id
            setUri(uri)
        }
    }
}
