/*
 * Enumerates what the app should open on launch, each with a stable integer id carried in intent
 * extras. fromId returns null for an unknown id, and LaunchInfo replaces that null with DEFAULT.
 */
package com.renvanix.touch.model;

import androidx.annotation.Nullable;

public enum LaunchMode {
    DEFAULT(0),
    OPEN_CHANNEL(1),
    OPEN_EMBEDDED_BROWSER(2),
    OPEN_CURRENT_LOCATION(3),
    OPEN_PINPOINT(4),
    OPEN_MY_WEATHER_SETTING(5),
    OPEN_ZOOM_RADAR(6),
    OPEN_QUAKE_CH(7),
    OPEN_CURATION(8),

    SCROLL_TO_PINPOINT_CARD(99),
    ;

    public final int id;

    LaunchMode(final int id) {
        this.id = id;
    }

    @Nullable
    public static LaunchMode fromId(final int id) {
        for (final LaunchMode mode : LaunchMode.values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
