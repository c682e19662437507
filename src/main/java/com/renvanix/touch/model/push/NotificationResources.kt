/*
 * Holds the shared sound, vibration and LED values that NotificationChannel entries pick from. The
 * builder and register compare against the *_DISABLED values to decide what to switch off.
 * Vibration arrays alternate wait and vibrate durations in milliseconds, starting with a wait, so
 * VIBRATE_NORMAL buzzes three times for 200 ms with 100 ms gaps.
 */
package com.renvanix.touch.model.push

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.RawRes
import com.renvanix.touch.R

object NotificationResources {

    /** 点灯期間（ミリ秒） */
    const val FLASHING_ON_SPAN_MS = 300

    /** 消灯までの期間（ミリ秒） */
    const val FLASHING_OFF_SPAN_MS = 1000

    /** LEDイルミネーションは無効（消灯） */
    @ColorInt
    const val FLASH_DISABLED = 0

    /** LEDイルミネーションはノーマル */
    @ColorInt
    const val FLASH_NORMAL = 0x0FF1F59B

    /** LEDイルミネーションはアラート（赤色） */
    @ColorInt
    const val FLASH_ALERT = Color.RED

    @RawRes
    val SOUND_DISABLED = R.raw.silent

    @RawRes
    val SOUND_NORMAL = R.raw.notification

    @RawRes
    val SOUND_ALERT = R.raw.notification_alert

    @RawRes
    val SOUND_BCP = R.raw.notification_bcp

    val VIBRATE_DISABLED = longArrayOf()

    /** シンプルな鳴動 */
    val VIBRATE_NORMAL = longArrayOf(0, 200, 100, 200, 100, 200)

    /** 長い鳴動 */
    val VIBRATE_LONG = longArrayOf(0, 400, 100, 400, 100, 400, 100, 400, 100, 400)
}
