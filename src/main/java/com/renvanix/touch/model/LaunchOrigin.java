/*
 * Enumerates where a launch came from, each with a stable integer id carried in intent extras. The
 * ids jump from 5 to 11 for the widget and notification origins, so lookups must go through
 * fromId. fromId returns null for ids with no constant, such as 6.
 */
package com.renvanix.touch.model;

import androidx.annotation.Nullable;

public enum LaunchOrigin {
    LAUNCHER(0),
    PUSH(1),
    NOTIFICATION(2),
    URL(3),
    WIDGET(4),
    APP_SHORTCUT(5),

    FORECAST_1DAY_WIDGET(11),
    FORECAST_2DAYS_WIDGET(12),
    PINPOINT_WIDGET(13),
    RADAR_WIDGET(14),
    CURATION_WIDGET(15),
    STATUSBAR_NOTIFICATION(16),
    FORECAST_3DAYS_WIDGET(17),
    TOPICS_WIDGET(18),
    RADAR_PREC_WIDGET(19),
    CALENDAR_WIDGET(20),
    ;

    public final int id;

    LaunchOrigin(final int id) {
        this.id = id;
    }

    @Nullable
    public static LaunchOrigin fromId(final int id) {
        for (final LaunchOrigin origin : LaunchOrigin.values()) {
            if (origin.id == id) {
                return origin;
            }
        }
        return null;
    }
}
