/*
 * Maps each forecast widget failure kind to the string resource that holds its message.
 */
package com.renvanix.touch.model.widget

import androidx.annotation.StringRes
import com.renvanix.touch.R

enum class ForecastWidgetError(
    @StringRes
    val stringResId: Int
) {
    LOCATION( R.string.widget_error_message_location ),
    NETWORK( R.string.widget_error_message_network ),
    INVALID_DATA( R.string.widget_error_message_invalid_data )
}
