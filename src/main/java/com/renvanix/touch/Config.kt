package com.renvanix.touch

import android.net.Uri
import com.renvanix.android.util.getResourceUri
import com.renvanix.touch.model.push.NotificationResources

/**
 * アプリ全体の設定値
 */
object Config {

    /**
     * 通知の鳴動・点灯の設定 (値は [NotificationResources] の既定値)
     */
    object Notification {
        /** 振動なし */
        @JvmField
        val VIBRATE_NONE: LongArray = NotificationResources.VIBRATE_DISABLED

        /** 振動のパターン */
        @JvmField
        val VIBRATE_PATTERN: LongArray = NotificationResources.VIBRATE_NORMAL

        /** LEDの色 */
        const val FLASHING_COLOR = NotificationResources.FLASH_NORMAL

        /** 点灯期間（ミリ秒） */
        const val FLASHING_ON_SPAN_MS = NotificationResources.FLASHING_ON_SPAN_MS

        /** 消灯までの期間（ミリ秒） */
        const val FLASHING_OFF_SPAN_MS = NotificationResources.FLASHING_OFF_SPAN_MS

        /** 通常の通知音 */
        @JvmStatic
        val SOUND_DEFAULT: Uri
            get() = App.getInstance().getResourceUri(NotificationResources.SOUND_NORMAL)

        /** 緊急度の高い通知音 */
        @JvmStatic
        val SOUND_ALERT: Uri
            get() = App.getInstance().getResourceUri(NotificationResources.SOUND_ALERT)
    }

    /**
     * 投稿の設定値
     */
    object Report {
        /** 投稿地点に使う位置情報キャッシュの有効期間（ミリ秒）。位置情報キャッシュの有効期間と同じ5分 */
        const val LOCATION_CACHE_TIMEOUT_MILLIS = 5 * 60 * 1000L
    }
}
