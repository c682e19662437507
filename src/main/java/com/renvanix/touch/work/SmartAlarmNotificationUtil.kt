/*
 * Builds, posts and cancels the ongoing status bar weather notification and the smart alarm error
 * notification. showNotification dispatches on the mode: the observation path posts a text
 * notification for current weather, and the forecast path fills two RemoteViews layouts with the
 * day chosen by selectWeatherData and wires taps to the radar and three pinpoint tabs. The OFF
 * mode cancels the notification. Weather and error notifications are posted under the same
 * NOTIFICATION_ID, so each replaces whichever was shown, and cancelNotification and
 * isNotificationActive act on that single slot. The error notification is skipped while a stored
 * preference flag reads true.
 */
package com.renvanix.touch.work

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.util.Services
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.SmartAlarmWeatherType
import com.renvanix.touch.model.pinpoint.DailyWeather
import com.renvanix.touch.model.pinpoint.SimplePinpointInfo
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.util.asCelsius
import com.renvanix.touch.util.asPercentage
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import java.time.format.DateTimeFormatter

import kotlin.jvm.JvmStatic

/**
 * ステータスバーでの天気通知に関するユーティリティオブジェクトです。
 */
object SmartAlarmNotificationUtil {

    /** ステータスバーでの天気通知に使用するNotification ID */
    private const val NOTIFICATION_ID = 4824

    /** ステータスバーでの天気_レーダー通知に使用するNotification ID */
    private const val NOTIFICATION_ID_RADAR = 4825

    /** ステータスバーでの天気_超ズーム通知に使用するNotification ID */
    private const val NOTIFICATION_ID_SUPER_ZOOM = 4901
    /** ステータスバーでの天気_１時間通知に使用するNotification ID */
    private const val NOTIFICATION_ID_ONE_HOUR = 4902
    /** ステータスバーでの天気_週間通知に使用するNotification ID */
    private const val NOTIFICATION_ID_WEEK = 4903

    /**
     * 天気に関するNotificationを表示します。
     *
     * [mode]に応じて表示するNotificationを切り替えるようにしています。
     *
     * @param context 使用するContext
     * @param data　天気情報
     * @param location 場所
     * @param mode ステータスバーでの天気通知に関する設定
     */
    fun showNotification(context: Context, data: SimplePinpointInfo, location: Location, mode: StatusBarWeatherMode) {
        // With OBSERVATION and a null now, nothing is posted or cancelled, so any notification
        // already shown stays as it was.
        when (mode) {
            StatusBarWeatherMode.OBSERVATION -> {
                data.now?.let { showStatusBarObservation(context, it) }
            }
            StatusBarWeatherMode.FORECAST -> {
               showStatusBarForecast(context, data, location)
            }
            StatusBarWeatherMode.OFF -> {
                cancelNotification(context)
            }
        }
    }

    /**
     * 現在天気を表すステータスバー通知を表示します。
     *
     * @param context 使用するContext
     * @param now 現在天気情報
     */
    private fun showStatusBarObservation(context: Context, now: SimplePinpointInfo.Now) {
        val launchInfo = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_CURRENT_LOCATION
            launchOrigin = LaunchOrigin.NOTIFICATION
        }
        // Request code NOTIFICATION_ID is also used by the error and fallback intents;
        // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent and replaces its extras.
        val pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, launchInfo.createIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // The weather type mapped from the telop supplies the weather name and both icons used
        // below.
        val mode = SmartAlarmWeatherType.of(now.telop)
        val locationName = now.locationName
        val weatherName = context.getString(mode.stringId)
        // A null temperature shows the R.string.blank text in the message instead of a number.
        val temp = now.temperature?.toString() ?: context.getString(R.string.blank)
        val message = context.getString(R.string.smart_alarm_statusbar_message, locationName, weatherName, temp)

        val builder = NotificationCompat.Builder(context, NotificationChannel.STATUSBAR_WEATHER.id)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setSmallIcon(mode.iconIdSmall)
        // The large icon must be a Bitmap, so the type's drawable is decoded from resources.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, mode.iconId))
        builder.setContentText(message)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        builder.setContentIntent(pendingIntent)
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
        builder.setCategory(NotificationCompat.CATEGORY_STATUS)
        builder.setColor(ContextCompat.getColor(context, R.color.app_base_accent))

        val notification = builder.build()
        // The ongoing flag keeps the notification in place until cancelNotification removes it.
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        // If no NotificationManager is returned, nothing is posted and no error is raised.
        Services.getNotificationManager(context)?.notify(NOTIFICATION_ID, notification)
    }

    /**
     * 予報を表すステータスバー通知を表示します。
     *
     * [SimplePinpointInfo]から表示する日の情報を選択する形になります。
     *
     * @param context 使用するContext
     * @param data 天気情報
     * @param location 場所
     */
    private fun showStatusBarForecast(context: Context, data: SimplePinpointInfo, location: Location) {
        // The collapsed layout receives the same location, icon and temperature values as the
        // expanded one, but only the expanded layout gets the three tab targets.
        val contentViewNotShowDetailed = RemoteViews(context.packageName, R.layout.statusbar_notification)
        val contentViewShowDetailed = RemoteViews(context.packageName, R.layout.statusbar_notification_big)

        // When no day is selected, both layouts keep their layout defaults, but the notification
        // is still posted with its tap targets.
        selectWeatherData(data)?.let {
            // For example, a day on March 5 with location name X gives the text "03/05 X".
            val dayInfo = it.time.format(DateTimeFormatter.ofPattern("MM/dd"))
            contentViewNotShowDetailed.setTextViewText(R.id.text_location, "$dayInfo "+data.locationName)
            contentViewShowDetailed.setTextViewText(R.id.text_location,  "$dayInfo "+data.locationName)
            contentViewNotShowDetailed.setImageViewResource(R.id.image_telop, it.telop.roundedDailyIcon)
            contentViewShowDetailed.setImageViewResource(R.id.image_telop, it.telop.roundedDailyIcon)
            // A null value leaves the text view at its layout default; toInt truncates toward
            // zero, so 12.7 shows as 12 and -3.6 as -3.
            it.maxTemperature.asCelsius?.toInt()?.let { temp ->
                contentViewNotShowDetailed.setTextViewText(R.id.text_temp_max, temp.toString())
                contentViewShowDetailed.setTextViewText(R.id.text_temp_max, temp.toString())
            }
            it.minTemperature.asCelsius?.toInt()?.let { temp ->
                contentViewNotShowDetailed.setTextViewText(R.id.text_temp_min, temp.toString())
                contentViewShowDetailed.setTextViewText(R.id.text_temp_min, temp.toString())
            }
            it.probability.asPercentage?.toInt()?.let { prec ->
                contentViewNotShowDetailed.setTextViewText(R.id.text_temp_prec, prec.toString())
                contentViewShowDetailed.setTextViewText(R.id.text_temp_prec, prec.toString())
            }
        }

        // レーダー遷移
        val launchRadar = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_ZOOM_RADAR
            launchOrigin = LaunchOrigin.STATUSBAR_NOTIFICATION
            latitude = location.latitude
            longitude = location.longitude
            isCurrentLocationTypeWidget = true
        }
        // Each tap target uses its own request code so the four PendingIntents stay distinct;
        // FLAG_CANCEL_CURRENT replaces an earlier matching one so the latest coordinates are
        // delivered.
        val pendingRadarIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_RADAR, launchRadar.createIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        contentViewNotShowDetailed.setOnClickPendingIntent(R.id.button_radar, pendingRadarIntent)
        contentViewShowDetailed.setOnClickPendingIntent(R.id.button_radar, pendingRadarIntent)


        // 予報遷移
        // 超ズーム遷移
        val launchForecastInfo1 = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_PINPOINT
            launchOrigin = LaunchOrigin.STATUSBAR_NOTIFICATION
            latitude = location.latitude
            longitude = location.longitude
            pinpointTab = WeatherPinpointFragment.TabMode.SUPER_ZOOM
        }
        val pendingForecastIntent1 = PendingIntent.getActivity(context, NOTIFICATION_ID_SUPER_ZOOM, launchForecastInfo1.createIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        // Only the expanded layout has the tab buttons, so the three pinpoint targets are set on
        // it alone.
        contentViewShowDetailed.setOnClickPendingIntent(R.id.super_zoom, pendingForecastIntent1)

        // 1時間遷移
        val launchForecastInfo2 = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_PINPOINT
            launchOrigin = LaunchOrigin.STATUSBAR_NOTIFICATION
            latitude = location.latitude
            longitude = location.longitude
            pinpointTab = WeatherPinpointFragment.TabMode.ONE_HOUR
        }
        val pendingForecastIntent2 = PendingIntent.getActivity(context, NOTIFICATION_ID_ONE_HOUR, launchForecastInfo2.createIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        contentViewShowDetailed.setOnClickPendingIntent(R.id.one_hour, pendingForecastIntent2)

        // 週間遷移
        val launchForecastInfo3 = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_PINPOINT
            launchOrigin = LaunchOrigin.STATUSBAR_NOTIFICATION
            latitude = location.latitude
            longitude = location.longitude
            pinpointTab = WeatherPinpointFragment.TabMode.WEEK
        }
        val pendingForecastIntent3 = PendingIntent.getActivity(context, NOTIFICATION_ID_WEEK, launchForecastInfo3.createIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        contentViewShowDetailed.setOnClickPendingIntent(R.id.weekly, pendingForecastIntent3)

        val launchFallBehind  = LaunchInfo().apply {
            launchMode = LaunchMode.DEFAULT
            launchOrigin = LaunchOrigin.STATUSBAR_NOTIFICATION
        }
        // This is the tap action for the notification body outside the buttons. It shares request
        // code NOTIFICATION_ID with the observation and error intents, so a matching earlier
        // PendingIntent is cancelled and replaced.
        val pendingFallBehind = PendingIntent.getActivity(context, NOTIFICATION_ID, launchFallBehind.createIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

        val notification = NotificationCompat.Builder(context, NotificationChannel.STATUSBAR_WEATHER.id)
                .setSmallIcon(R.drawable.icon_mission_2)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setContentIntent(pendingFallBehind)
                .setCustomContentView(contentViewNotShowDetailed)
                .setCustomBigContentView(contentViewShowDetailed)
                .build()
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        // Posting under NOTIFICATION_ID replaces an observation or error notification that is
        // currently shown.
        Services.getNotificationManager(context)?.notify(NOTIFICATION_ID, notification)
    }

    /**
     * 表示する予報を選択して返します。
     *
     * 当日の0時～20時の時間帯であれば当日の天気。
     * それ以降の時間帯であれば明日の天気を表示するようにします。
     *
     * @param data 天気情報
     * @return ステータスバーに表示する天気情報
     */
    private fun selectWeatherData(data: SimplePinpointInfo): DailyWeather? {
        val currentEpochSec = Dates.now()
        // This is today's midnight, the reference time for both branches below.
        val calendar = currentEpochSec.withHour(0).withMinute(0).withSecond(0).withNano(0)
        val show8pm = currentEpochSec.withHour(20).withMinute(0).withSecond(0).withNano(0)
        // The cutoff is strict: at exactly 20:00:00.000 today's weather is still chosen, and from
        // one nanosecond later the next day's.
        val shouldNextDay = currentEpochSec.isAfter(show8pm)

        if (shouldNextDay) {
            for (daily in data.getDailyWeathers()) {
                // This picks the first entry in list order whose time is later than today's
                // midnight. At 21:30, with midnight-stamped days in ascending order, that is
                // tomorrow's entry.
                if (calendar < daily.time) {
                    return daily
                }
            }
        } else {
            for (daily in data.getDailyWeathers()) {
                // isEqual compares instants, so only an entry stamped exactly at today's midnight
                // matches; a daily time such as 09:00 never does.
                if (daily.time.isEqual(calendar)) {
                    return daily
                }
            }
        }
        // Null is returned when the list is empty or no entry qualifies, leaving the forecast
        // views at their defaults.
        return null
    }

    /**
     * スマートアラーム機能用のNotificationを表示します。
     *
     * @param context 使用するContext
     * @param errorType 表示するエラーの種類
     */
    fun <T> showErrorNotification(context: T, errorType: SmartAlarmError) where T : Context, T : GlobalContext {
        // The flag defaults to false when unset; this method only reads it and never sets it.
        val isShowError: Boolean = context.preferences().get(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false)
        if (isShowError) {
            Logger.d(this, "既に位置情報取得失敗メッセージを表示済なのでNotificationを表示しません")
            return
        }
        val intent = when (errorType) {
            // Both location errors open the system app-details settings screen for this package,
            // identified by the "package:" URI.
            SmartAlarmError.LOCATION_NO_PROVIDER, SmartAlarmError.BACKGROUND_LOCATION_NO_PROVIDER -> {
                Intent().apply {
                    action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    data = Uri.parse("package:" + context.packageName)
                }
            }
            // Missing weather data opens MainActivity directly.
            SmartAlarmError.NO_WEATHER_DATA -> Intent(context, MainActivity::class.java)
        }
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent under NOTIFICATION_ID and swaps in
        // this intent's extras.
        val pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val message = context.getString(errorType.id)

        val builder = NotificationCompat.Builder(context, NotificationChannel.STATUSBAR_WEATHER.id)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setSmallIcon(R.drawable.icon_mission_2)
        builder.setContentText(message)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        builder.setContentIntent(pendingIntent)
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
        builder.setCategory(NotificationCompat.CATEGORY_STATUS)
        // Unlike the ongoing weather notifications, this one is dismissed when tapped.
        builder.setAutoCancel(true)
        builder.setColor(ContextCompat.getColor(context, R.color.app_base_accent))

        val notification = builder.build()
        // Posting under NOTIFICATION_ID replaces any weather notification currently shown, and a
        // later weather post replaces this one.
        Services.getNotificationManager(context)?.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Cancelling by NOTIFICATION_ID removes whichever of the weather or error notifications is
     * shown; a null manager makes this a no-op.
     */
    fun cancelNotification(context: Context) {
        Services.getNotificationManager(context)?.cancel(NOTIFICATION_ID)
    }

    /**
     * This returns true when any of this app's active notifications carries NOTIFICATION_ID, so an
     * error notification counts as well. It returns false when no NotificationManager is
     * available.
     */
    fun isNotificationActive(context: Context): Boolean {
        Services.getNotificationManager(context)?.activeNotifications?.let {
            for (notification in it) {
                if (notification.id == NOTIFICATION_ID) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * スマートアラームの表示通知が有効な場合はtrue、無効の場合はfalseを返します。
     *
     * @param context 使用するContext
     * @return 通知が有効の場合true
     */
    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        // This check delegates to the channel's own isEnabled and does not look at whether a
        // notification is currently posted.
        return NotificationChannel.STATUSBAR_WEATHER.isEnabled(context)
    }
}
