/*
 * Hands WidgetConfigureActivity the settings for Forecast2daysWidget: the preference key forecast,
 * the 2x1 size and the FORECAST_2DAYS type. Its log method sends each configuration event to two
 * sinks, Analytics and track, and tags both with the type two_days.
 */
package com.renvanix.touch.activity.widget

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.Forecast2daysWidget

class Forecast2daysWidgetConfigureActivity : WidgetConfigureActivity() {

    override fun getPrefKey(): String = "forecast"

    override fun getWidgetClass(): Class<out AppWidgetBase> =
        Forecast2daysWidget::class.java

    override fun getWidgetSize(): WidgetSize = WidgetSize.SIZE_2X1

    override fun getConfigurableWidgetType(): ConfigurableWidgetType =
        ConfigurableWidgetType.FORECAST_2DAYS

    /**
     * isUpdate picks the event: reconfigure_widget when true, add_widget when false. Each branch
     * calls the matching Analytics method and sends track a Params carrying type, the gps flag as
     * passed and the color's enum name in lower case, so a constant named DARK would be sent as
     * dark.
     */
    override fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean) {
        if (isUpdate) {
            Analytics.logReconfigureWidget("two_days", isCurrentLocation, colorType)
            track("reconfigure_widget", Params("type", "two_days")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        } else {
            Analytics.logAddWidget("two_days", isCurrentLocation, colorType)
            track("add_widget", Params("type", "two_days")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        }
    }
}
