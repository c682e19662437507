/*
 * Names the groups that notification channels are placed in. WEATHER wraps a channel group with id
 * "weather", while MISCELLANEOUS has no group, so both its id and its channel group are null.
 */
package com.renvanix.touch.model;

import com.renvanix.android.compat.NotificationChannelGroupCompat;

import wni.RenvanixTouch.jp.R;

public enum NotificationCategoryGroup {
  MISCELLANEOUS(null),
  WEATHER(new NotificationChannelGroupCompat("weather", R.string.weather));

  private final String mId;
  private final NotificationChannelGroupCompat mChannelGroup;

  NotificationCategoryGroup(NotificationChannelGroupCompat group) {
    if (group == null) {
      mId = null;
      mChannelGroup = null;
    } else {
      mId = group.getId();
      mChannelGroup = group;
    }
  }

  public String getId() {
    return mId;
  }
  public NotificationChannelGroupCompat getChannelGroup() {
    return mChannelGroup;
  }
}
