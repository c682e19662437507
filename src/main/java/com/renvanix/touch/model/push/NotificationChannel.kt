/*
 * Describes each notification channel the app posts to. Each entry carries its system id, its
 * NotificationChannelGroup, and the importance, priority, visibility, category, text, sound,
 * vibration pattern, LED colour and badge flag it uses. register should run before notifications
 * are posted: it creates the missing non-deleted groups and channels in the system and removes any
 * channel or group id the enums no longer hold. After creation the user controls channel settings,
 * so getImportance, isEnabled and canBypassSilentMode read live values back through
 * NotificationManagerCompat rather than the enum fields. newNotificationBuilder copies the same
 * per-entry values onto a NotificationCompat.Builder, so versions without channels still get the
 * sound, vibration, lights and priority.
 */
package com.renvanix.touch.model.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.ColorInt
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationChannelGroupCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.renvanix.android.util.getResourceUri
import com.renvanix.touch.R
import com.renvanix.util.Logger

/**
 * 通知のチャンネルID
 */
enum class NotificationChannel(
    val id: String,
    private val group: NotificationChannelGroup,
    private val importance: Int,
    private val priority: Int,
    private val visibility: Int,
    private val category: String,
    @StringRes private val titleRes: Int,
    @StringRes private val descriptionRes: Int,
    @RawRes private val soundRes: Int,
    private val vibration: LongArray,
    @ColorInt private val flashColor: Int,
    private val badge: Boolean,
    private val deleted: Boolean = false
) {
    // お天気アプリ

    /** すぐ見たい系お知らせ */
    WEATHER_ALERT(
        id = "110_alert",
        group = NotificationChannelGroup.WEATHER,
        importance = NotificationManager.IMPORTANCE_HIGH,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PUBLIC,
        category = NotificationCompat.CATEGORY_STATUS,
        titleRes = R.string.notif_cat_weather_alert_title,
        descriptionRes = R.string.notif_cat_weather_alert_desc,
        soundRes = NotificationResources.SOUND_NORMAL,
        vibration = NotificationResources.VIBRATE_NORMAL,
        flashColor = NotificationResources.FLASH_NORMAL,
        badge = true
    ),
    /** 緊急度の高いお知らせ */
    WEATHER_ALERT_CRITICAL(
        id = "120_critical_alert",
        group = NotificationChannelGroup.WEATHER,
        importance = NotificationManager.IMPORTANCE_MAX,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PUBLIC,
        category = NotificationCompat.CATEGORY_ALARM,
        titleRes = R.string.notif_cat_weather_alert_critical_title,
        descriptionRes = R.string.notif_cat_weather_alert_critical_desc,
        soundRes = NotificationResources.SOUND_ALERT,
        vibration = NotificationResources.VIBRATE_LONG,
        flashColor = NotificationResources.FLASH_ALERT,
        badge = true
    ),
    /** お天気ニュースのお知らせ */
    WEATHER_NEWS(
        id = "130_news",
        group = NotificationChannelGroup.WEATHER,
        importance = NotificationManager.IMPORTANCE_HIGH,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PUBLIC,
        category = NotificationCompat.CATEGORY_RECOMMENDATION,
        titleRes = R.string.notif_cat_weather_news_title,
        descriptionRes = R.string.notif_cat_weather_news_desc,
        soundRes = NotificationResources.SOUND_NORMAL,
        vibration = NotificationResources.VIBRATE_NORMAL,
        flashColor = NotificationResources.FLASH_NORMAL,
        badge = true
    ),
    /** お天気お知らせ（上記以外） */
    WEATHER_GENERIC(
        id = "140_weather",
        group = NotificationChannelGroup.WEATHER,
        importance = NotificationManager.IMPORTANCE_HIGH,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PUBLIC,
        category = NotificationCompat.CATEGORY_RECOMMENDATION,
        titleRes = R.string.notif_cat_weather_generic_title,
        descriptionRes = R.string.notif_cat_weather_generic_desc,
        soundRes = NotificationResources.SOUND_NORMAL,
        vibration = NotificationResources.VIBRATE_NORMAL,
        flashColor = NotificationResources.FLASH_NORMAL,
        badge = true
    ),

    // そらレポ

    /** そらみっしょん更新 */
    REPORT_SORAMISSION(
        id = "210_soramission",
        group = NotificationChannelGroup.REPORT,
        importance = NotificationManager.IMPORTANCE_HIGH,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PUBLIC,
        category = NotificationCompat.CATEGORY_SOCIAL,
        titleRes = R.string.notif_cat_report_soramission_title,
        descriptionRes = R.string.notif_cat_report_soramission_desc,
        soundRes = NotificationResources.SOUND_NORMAL,
        vibration = NotificationResources.VIBRATE_NORMAL,
        flashColor = NotificationResources.FLASH_NORMAL,
        badge = true
    ),
    /** そらトモメッセージ */
    REPORT_SORATOMO(
        id = "220_soratomo",
        group = NotificationChannelGroup.REPORT,
        importance = NotificationManager.IMPORTANCE_HIGH,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PRIVATE,
        category = NotificationCompat.CATEGORY_SOCIAL,
        titleRes = R.string.notif_cat_report_soratomo_title,
        descriptionRes = R.string.notif_cat_report_soratomo_desc,
        soundRes = NotificationResources.SOUND_NORMAL,
        vibration = NotificationResources.VIBRATE_NORMAL,
        flashColor = NotificationResources.FLASH_NORMAL,
        badge = true
    ),
    /** そらレポ（上記以外） */
    REPORT_GENERIC(
        id = "230_report",
        group = NotificationChannelGroup.REPORT,
        importance = NotificationManager.IMPORTANCE_HIGH,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PRIVATE,
        category = NotificationCompat.CATEGORY_SOCIAL,
        titleRes = R.string.notif_cat_report_generic_title,
        descriptionRes = R.string.notif_cat_report_generic_desc,
        soundRes = NotificationResources.SOUND_NORMAL,
        vibration = NotificationResources.VIBRATE_NORMAL,
        flashColor = NotificationResources.FLASH_NORMAL,
        badge = true
    ),

    // その他

    /** ステータスバー用の天気表示 */
    STATUSBAR_WEATHER(
        id = "1000_statusbar_weather",
        group = NotificationChannelGroup.UNCATEGORIZED,
        importance = NotificationManager.IMPORTANCE_LOW,
        priority = NotificationCompat.PRIORITY_DEFAULT,
        visibility = NotificationCompat.VISIBILITY_PUBLIC,
        category = NotificationCompat.CATEGORY_STATUS,
        titleRes = R.string.notif_cat_statusbar_weather_title,
        descriptionRes = R.string.notif_cat_statusbar_weather_desc,
        soundRes = NotificationResources.SOUND_DISABLED,
        vibration = NotificationResources.VIBRATE_DISABLED,
        flashColor = NotificationResources.FLASH_DISABLED,
        badge = false
    ),
    /** データ同期用バックグラウンド処理 */
    DATA_SYNC_SERVICE(
        id = "9000_data_sync",
        group = NotificationChannelGroup.UNCATEGORIZED,
        importance = NotificationManager.IMPORTANCE_LOW,
        priority = NotificationCompat.PRIORITY_LOW,
        visibility = NotificationCompat.VISIBILITY_PRIVATE,
        category = NotificationCompat.CATEGORY_SERVICE,
        titleRes = R.string.notif_cat_data_sync_service_title,
        descriptionRes = R.string.notif_cat_data_sync_service_desc,
        soundRes = NotificationResources.SOUND_DISABLED,
        vibration = NotificationResources.VIBRATE_DISABLED,
        flashColor = NotificationResources.FLASH_DISABLED,
        badge = false
    ),
    /** 安否確認 */
    BCP_SAFETY_CHECK(
        id = "1100_bcp",
        group = NotificationChannelGroup.UNCATEGORIZED,
        importance = NotificationManager.IMPORTANCE_MAX,
        priority = NotificationCompat.PRIORITY_HIGH,
        visibility = NotificationCompat.VISIBILITY_PUBLIC,
        category = NotificationCompat.CATEGORY_ALARM,
        titleRes = R.string.notif_cat_bcp_anpi_title,
        descriptionRes = R.string.notif_cat_bcp_anpi_desc,
        soundRes = NotificationResources.SOUND_BCP,
        vibration = NotificationResources.VIBRATE_LONG,
        flashColor = NotificationResources.FLASH_ALERT,
        badge = true
    );

    // ----------
    // 取得系
    // ----------

    /**
     * この通知チャンネルの重要度レベルを取得します。
     */
    fun getImportance(context: Context): Int {
        // Reads the user's current importance for this id. When the system has no channel with
        // this id, as before register has run, the declared default is returned instead.
        val manager = NotificationManagerCompat.from(context)
        return manager.getNotificationChannelCompat(id)?.importance ?: importance
    }

    /**
     * この通知チャンネルが有効かどうかを判断します。
     */
    fun isEnabled(context: Context): Boolean {
        // Entries or groups flagged deleted report false without asking the system, because
        // register removes their channels. The checks below go from app-wide to channel-specific,
        // and the first that fails returns false.
        if (deleted || group.deleted) return false
        val manager = NotificationManagerCompat.from(context)

        // API 33 以降で POST_NOTIFICATIONS を与えられていない場合は常に無効
        if (33 <= Build.VERSION.SDK_INT)
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that this
            // check is skipped.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return false

        // アプリ単位での通知が無効になっている場合は無効
        if (!manager.areNotificationsEnabled()) return false

        // このチャンネルの属しているグループがブロックされている場合は無効
        if (group.id != null) {
            // UNCATEGORIZED has a null id and skips this check. A group the system does not know
            // yields null and counts as not blocked.
            val channelGroup = manager.getNotificationChannelGroupCompat(group.id)
            if (channelGroup?.isBlocked == true) return false
        }

        // このチャンネルの重要度が「なし」に設定されている場合は無効
        val importance = manager.getNotificationChannelCompat(id)?.importance ?: NotificationManager.IMPORTANCE_NONE
        // Unlike getImportance, a channel missing from the system counts as IMPORTANCE_NONE here,
        // so isEnabled returns false until register has created it.
        if (importance == NotificationManager.IMPORTANCE_NONE) return false

        return true
    }

    /**
     * この通知チャンネルがサイレントモード（マナーモードまたはサイレントモード）を
     * 貫通することが可能かどうかを判断します。
     */
    fun canBypassSilentMode(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context)
        val channel = manager.getNotificationChannelCompat(id)
        // Reads the user-controlled Do Not Disturb override of the registered channel. A channel
        // the system does not have yields false.
        return channel?.canBypassDnd() ?: false
    }

    // ----------
    // 生成系
    // ----------

    private fun getSoundUri(context: Context): Uri? {
        // 既定の通知音（1）が要求されたなら定番のものを返す
        if (soundRes == 1) return Settings.System.DEFAULT_NOTIFICATION_URI

        // res/raw のリソースを取得
        return context.getResourceUri(soundRes)
    }

    /**
     * この通知チャンネル用のビルダーを生成します。
     */
    fun newNotificationBuilder(context: Context) = NotificationCompat.Builder(context, id)
        .setPriority(priority)
        .setVisibility(visibility)
        .setCategory(category)
        .setAutoCancel(true)
        // アクセントカラーをアプリのテーマカラーにする
        .setColor(ContextCompat.getColor(context, R.color.app_base_accent))
        .also {
            // 通知音を設定する
            getSoundUri(context)?.let { uri -> it.setSound(uri) }
            // バイブレーションを設定する
            if (vibration.isNotEmpty()) {
                // An empty pattern, such as VIBRATE_DISABLED, leaves the builder's vibration
                // untouched rather than setting an empty pattern.
                it.setVibrate(vibration)
            }
            // 音もバイブレーションも無効ならサイレントにする
            if (soundRes == NotificationResources.SOUND_DISABLED &&
                vibration == NotificationResources.VIBRATE_DISABLED
            ) {
                // Kotlin's == on arrays compares references, so this holds only for entries that
                // pass the shared VIBRATE_DISABLED instance itself, as STATUSBAR_WEATHER and
                // DATA_SYNC_SERVICE do. Both also use SOUND_DISABLED, so they are posted silent.
                it.setSilent(true)
            }
            // フラッシュイルミネーション
            if (flashColor != NotificationResources.FLASH_DISABLED) {
                // The LED is lit for FLASHING_ON_SPAN_MS (300 ms) and dark for
                // FLASHING_OFF_SPAN_MS (1000 ms). Entries with FLASH_DISABLED (0) set no lights at
                // all.
                it.setLights(flashColor, NotificationResources.FLASHING_ON_SPAN_MS, NotificationResources.FLASHING_OFF_SPAN_MS)
            }
        }

    // ----------
    // 登録系
    // ----------

    companion object {

        /**
         * Creates only the missing groups and channels, then deletes ids no longer declared, so a
         * second call with unchanged enums does nothing. Groups are created before channels
         * because each channel is built with its group's id.
         */
        fun register(context: Context) {
            val manager = NotificationManagerCompat.from(context)

            // すでに登録されている通知チャンネルグループを取得する
            val existingGroups = manager.notificationChannelGroupsCompat
            // This snapshot is taken before any group is created, so groups made in this call are
            // never candidates for the deletion at the end.
            val existingGroupIds = existingGroups.map { it.id }

            // アプリケーションが役割として持っている通知チャンネルグループを取得する
            val appGroups = NotificationChannelGroup.values().filter { !it.deleted }
            // Deleted groups are already filtered out, and UNCATEGORIZED's null id is dropped
            // here. A system group carrying a deleted entry's id is therefore removed below.
            val appGroupIds = appGroups.mapNotNull { it.id }

            // 通知チャンネルグループを生成する
            for (appGroup in appGroups) {
                if (appGroup.id == null) continue
                // Existing groups are left as they are, so a changed title or description string
                // does not reach a group already created.
                if (appGroup.id in existingGroupIds) continue

                val name = context.getString(appGroup.titleRes)
                val channel = NotificationChannelGroupCompat.Builder(appGroup.id)
                    .setName(name)
                    .also {
                        // A descriptionRes of 0 means no description, as in every current group;
                        // resolving 0 through getString would fail.
                        if (appGroup.descriptionRes != 0) {
                            val description = context.getString(appGroup.descriptionRes)
                            it.setDescription(description)
                        }
                    }
                    .build()
                manager.createNotificationChannelGroup(channel)

                Logger.d(TAG, "通知チャンネルグループ「%s」（%s）を作成しました", name, appGroup.id)
            }

            // すでに登録されている通知チャンネルを取得する
            val existingChannels = manager.notificationChannelsCompat
            // Read after the groups are created but before any channel is, so channels added below
            // are not deleted at the end.
            val existingChannelIds = existingChannels.map { it.id }

            // アプリケーションが役割として持っている通知チャンネルを取得する
            val appChannels = NotificationChannel.values().filter { !it.deleted }
            // Entries marked deleted drop out here, so their channels count as legacy and are
            // deleted below.
            val appChannelIds = appChannels.map { it.id }

            // 通知チャンネルを生成する
            for (appChannel in appChannels) {
                // Existing ids are skipped, so editing an entry's importance, sound, vibration or
                // lights does not change a channel already on the device. Giving the entry a new
                // id makes register create a fresh channel and delete the old one.
                if (appChannel.id in existingChannelIds) continue
                val name = context.getString(appChannel.titleRes)
                val channel = NotificationChannelCompat.Builder(appChannel.id, appChannel.importance)
                    .setName(name)
                    .setDescription(context.getString(appChannel.descriptionRes))
                    .setGroup(appChannel.group.id)
                    .also {
                        // Uses the same URI that newNotificationBuilder sets, so the channel and
                        // the builder agree on the sound.
                        it.setSound(
                            appChannel.getSoundUri(context),
                            Notification.AUDIO_ATTRIBUTES_DEFAULT
                        )
                        // An empty pattern switches channel vibration off explicitly, whereas the
                        // builder merely leaves it unset.
                        if (appChannel.vibration.isNotEmpty()) {
                            it.setVibrationEnabled(true)
                                .setVibrationPattern(appChannel.vibration)
                        } else {
                            it.setVibrationEnabled(false)
                        }
                        // Lights are only switched on here; for FLASH_DISABLED the channel keeps
                        // the builder's default.
                        if (appChannel.flashColor != NotificationResources.FLASH_DISABLED) {
                            it.setLightsEnabled(true)
                                .setLightColor(appChannel.flashColor)
                        }
                        // STATUSBAR_WEATHER and DATA_SYNC_SERVICE pass false, keeping them off the
                        // launcher icon badge.
                        it.setShowBadge(appChannel.badge)
                    }
                    .build()
                manager.createNotificationChannel(channel)

                Logger.d(TAG, "通知チャンネル「%s」（%s）を作成しました", name, appChannel.id)
            }

            // アプリケーションが持っていない通知チャンネルを削除する
            val legacyChannels = existingChannels.filter { it.id !in appChannelIds }
            // Any channel the system holds whose id is not among the non-deleted entries is
            // removed, including ids this enum never declared.
            for (legacyChannel in legacyChannels) {
                manager.deleteNotificationChannel(legacyChannel.id)

                Logger.d(TAG, "通知チャンネル「%s」（%s）を削除しました", legacyChannel.name, legacyChannel.id)
            }

            // アプリケーションが持っていない通知チャンネルグループを削除する
            val legacyGroups = existingGroups.filter { it.id !in appGroupIds }
            // Any existing group id not in appGroupIds is removed. Because existingGroups was read
            // before creation, only groups that predate this call can be removed.
            for (legacyGroup in legacyGroups) {
                manager.deleteNotificationChannelGroup(legacyGroup.id)

                Logger.d(TAG, "通知チャンネルグループ「%s」（%s）を削除しました", legacyGroup.name, legacyGroup.id)
            }
        }
    }
}

/**
 * Shared log tag for the Logger calls in register. As an internal top-level constant it is visible
 * across this module.
 */
internal const val TAG = "NotificationChannel"
