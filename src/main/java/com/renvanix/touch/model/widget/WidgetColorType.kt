/*
 * Pairs each widget background choice with a numeric id, a background color resource and a text
 * color set. The text color set supplies the title, text, max and min temperature, and graph line
 * colors that go with that background.
 */
package com.renvanix.touch.model.widget

import androidx.annotation.ColorRes
import com.renvanix.touch.R

enum class WidgetColorType(
    val id: Int,
    @ColorRes val backgroundColorRes: Int,
    val textColorType: TextColorType,
) {
    /**
     * White backgrounds, solid or alpha, use the LIGHT text set. Black backgrounds use the DARK
     * set.
     */
    WHITE(1, R.color.widget_bg_white, TextColorType.LIGHT),
    WHITE_ALPHA(2, R.color.widget_bg_white_alpha, TextColorType.LIGHT),
    BLACK(3, R.color.widget_bg_black, TextColorType.DARK),
    BLACK_ALPHA(4, R.color.widget_bg_black_alpha, TextColorType.DARK),
    /**
     * FOLLOW_OS_CONFIG and NONE use the same resources and differ only by id.
     */
    FOLLOW_OS_CONFIG(5, R.color.widget_bg, TextColorType.FOLLOW_SYSTEM),
    NONE(-1, R.color.widget_bg, TextColorType.FOLLOW_SYSTEM);

    companion object {
        /**
         * Falls back to NONE for a null or unknown id. For example, of(7) and of(null) both give
         * NONE, and of(-1) gives NONE through its own id.
         */
        fun of(id: Int?) = entries.find { it.id == id } ?: NONE
    }

    enum class TextColorType(
        @ColorRes val titleColorRes: Int,
        @ColorRes val textColorRes: Int,
        @ColorRes val tempMaxColorRes: Int,
        @ColorRes val tempMinColorRes: Int,
        @ColorRes val graphLineColorRes: Int,
    ) {
        LIGHT(
            R.color.widget_title_light,
            R.color.widget_text_light,
            R.color.widget_temp_max_light,
            R.color.widget_temp_min_light,
            R.color.widget_pinpoint_graph_line_light,
        ),
        DARK(
            R.color.widget_title_dark,
            R.color.widget_text_dark,
            R.color.widget_temp_max_dark,
            R.color.widget_temp_min_dark,
            R.color.widget_pinpoint_graph_line_dark,
        ),
        FOLLOW_SYSTEM(
            R.color.widget_title,
            R.color.widget_text,
            R.color.widget_temp_max,
            R.color.widget_temp_min,
            R.color.widget_pinpoint_graph_line,
        )
    }
}
