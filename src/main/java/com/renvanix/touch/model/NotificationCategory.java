/*
 * Defines the app's notification categories, each tying a string id to an optional channel
 * description and an enabled flag. Every constant except MISCELLANEOUS builds its channel at class
 * initialization through NotificationChannelCompat.Builder and takes the channel's own id as its
 * id, so getId() and getChannel().getId() agree. MISCELLANEOUS carries only an id, with no channel
 * and enabled set to false. Each channel is placed in a group from NotificationCategoryGroup,
 * whose MISCELLANEOUS group yields null.
 */
package com.renvanix.touch.model;

import android.app.Notification;
import android.app.NotificationManager;

import com.renvanix.android.compat.NotificationChannelCompat;
import com.renvanix.touch.Config;

import wni.RenvanixTouch.jp.R;

public enum NotificationCategory {
  MISCELLANEOUS("miscellaneous"),
  /**
   * Low importance with no sound or vibration set. Public lock-screen visibility lets the full
   * content show on a locked device.
   */
  AUTO_GPS(
          new NotificationChannelCompat.Builder("current_weather", R.string.current_weather)
                  .group(NotificationCategoryGroup.WEATHER.getChannelGroup())
                  .badge(false)
                  .lockScreenVisibility(Notification.VISIBILITY_PUBLIC)
                  .importance(NotificationManager.IMPORTANCE_LOW)
                  .build(),
          true),
  /**
   * The only category at IMPORTANCE_MAX and the only one using the notification_alert sound. The
   * other categories that set a sound use R.raw.notification.
   */
  CRITICAL_WEATHER(
          new NotificationChannelCompat.Builder("critical_weather_push", R.string.critical_weather_notification)
                  .group(NotificationCategoryGroup.WEATHER.getChannelGroup())
                  .sound(R.raw.notification_alert)
                  .vibration(Config.Notification.VIBRATE_PATTERN)
                  .badge(false)
                  .lockScreenVisibility(Notification.VISIBILITY_PUBLIC)
                  .importance(NotificationManager.IMPORTANCE_MAX)
                  .build(),
          true),
  NORMAL_WEATHER(
          new NotificationChannelCompat.Builder("normal_weather_push", R.string.normal_weather_notification)
                  .group(NotificationCategoryGroup.WEATHER.getChannelGroup())
                  .sound(R.raw.notification)
                  .vibration(Config.Notification.VIBRATE_PATTERN)
                  .badge(false)
                  .lockScreenVisibility(Notification.VISIBILITY_PUBLIC)
                  .importance(NotificationManager.IMPORTANCE_HIGH)
                  .build(),
          true),
  OTENKI_NEWS(
          new NotificationChannelCompat.Builder("otenki_news_push", R.string.otenki_news)
                  .group(NotificationCategoryGroup.WEATHER.getChannelGroup())
                  .sound(R.raw.notification)
                  .vibration(Config.Notification.VIBRATE_PATTERN)
                  .badge(false)
                  .lockScreenVisibility(Notification.VISIBILITY_PUBLIC)
                  .importance(NotificationManager.IMPORTANCE_HIGH)
                  .build(),
          true),
  /**
   * getChannelGroup() on the MISCELLANEOUS group returns null, so this channel and the two below
   * are built with a null group. VISIBILITY_PRIVATE hides the content on a secure lock screen.
   */
  SORAMISSION_AND_SORATOMO(
          new NotificationChannelCompat.Builder("soramission_and_soratomo_push", R.string.soramission_and_soratomo_notification)
                  .group(NotificationCategoryGroup.MISCELLANEOUS.getChannelGroup())
                  .sound(R.raw.notification)
                  .vibration(Config.Notification.VIBRATE_PATTERN)
                  .badge(false)
                  .lockScreenVisibility(Notification.VISIBILITY_PRIVATE)
                  .importance(NotificationManager.IMPORTANCE_HIGH)
                  .build(),
          true),
  WXBEACON2_STATUS(
          new NotificationChannelCompat.Builder("wxbeacon2_status", R.string.wxbeacon2_connection_status)
                  .group(NotificationCategoryGroup.MISCELLANEOUS.getChannelGroup())
                  .badge(false)
                  .lockScreenVisibility(Notification.VISIBILITY_PUBLIC)
                  .importance(NotificationManager.IMPORTANCE_LOW)
                  .build(),
          true),
  /**
   * VISIBILITY_SECRET keeps this notification off the lock screen entirely.
   */
  DATA_SYNC_SERVICE(
          new NotificationChannelCompat.Builder("background_service", R.string.data_sync_service)
                  .group(NotificationCategoryGroup.MISCELLANEOUS.getChannelGroup())
                  .badge(false)
                  .lockScreenVisibility(Notification.VISIBILITY_SECRET)
                  .importance(NotificationManager.IMPORTANCE_LOW)
                  .build(),
          true);

  private final String mId;
  private final NotificationChannelCompat mChannel;
  private final boolean mEnabled;

  /**
   * Used only by MISCELLANEOUS. getChannel() then returns null and isEnabled() returns false, so
   * callers must check before using the channel.
   */
  NotificationCategory(String id) {
    mId = id;
    mChannel = null;
    mEnabled = false;
  }

  /**
   * channel must be non-null because its id is read at once; a null here would fail while the enum
   * class initializes.
   */
  NotificationCategory(NotificationChannelCompat channel, boolean enabled) {
    mId = channel.getId();
    mChannel = channel;
    mEnabled = enabled;
  }

  public String getId() {
    return mId;
  }

  public NotificationChannelCompat getChannel() {
    return mChannel;
  }

  public boolean isEnabled() {
    return mEnabled;
  }
}
