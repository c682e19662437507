/*
 * Lists the tutorial balloons the balloon view can show. Each entry pairs a text, color and icon
 * resource with an integer resource id for its day count and the side its pointer triangle is on.
 */
package com.renvanix.touch.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import com.renvanix.touch.R

/**
 * displayDayCount holds the id of an integer resource, not the count, so it must be read through
 * Resources; isUpsideTriangle true makes the view show the upward triangle.
 */
enum class PinpointTutorialBalloon(
    @StringRes val stringResId: Int,
    @ColorRes val textColor: Int,
    @DrawableRes val iconResId: Int,
    @IntegerRes val displayDayCount: Int,
    val isUpsideTriangle: Boolean
) {
    /**
     * The only entry whose balloon sits with its top at the anchor's bottom and its right edge on
     * the anchor's right edge.
     */
    OBS_BANNER(
        R.string.pinpoint_obs_banner_balloon,
        R.color.pinpoint_tutorial_balloon_text,
        R.drawable.icon_finger_tap,
        R.integer.pinpoint_tutorial_obs_banner_balloon_condition,
        true
    ),
    WEATHER_TAB(
        R.string.pinpoint_weather_tab_balloon,
        R.color.pinpoint_tutorial_balloon_text,
        R.drawable.icon_finger_tap,
        R.integer.pinpoint_tutorial_weather_tab_balloon_condition,
        false
    ),
    FORECASTER_COMMENT(
        R.string.pinpoint_forecaster_comment_balloon,
        R.color.pinpoint_tutorial_balloon_text,
        R.drawable.icon_finger_tap,
        R.integer.pinpoint_tutorial_forecaster_comment_balloon_condition,
        true
    ),
    WEATHER_SCROLL(
        R.string.pinpoint_weather_scroll_balloon,
        R.color.pinpoint_tutorial_balloon_text,
        R.drawable.icon_finger_flick_left,
        R.integer.pinpoint_tutorial_weather_scroll_balloon_condition,
        true
    ),
    VERTICAL_SCROLL(
        R.string.pinpoint_vertical_scroll_balloon,
        R.color.pinpoint_tutorial_balloon_text,
        R.drawable.icon_finger_flick_up,
        R.integer.pinpoint_tutorial_vertical_scroll_balloon_condition,
        false
    )
}
