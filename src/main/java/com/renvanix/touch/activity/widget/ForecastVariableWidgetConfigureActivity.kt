/*
 * Hands WidgetConfigureActivity the settings for ForecastVariableWidget: the variable size, the
 * FORECAST_VARIABLE type and the preference key forecast. It shares that key with the 1-day and
 * 2-day forecast configure activities in this package. Its log method reports every event to both
 * Analytics and track.
 */
package com.renvanix.touch.activity.widget

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.ForecastVariableWidget

class ForecastVariableWidgetConfigureActivity : WidgetConfigureActivity() {

    override fun getPrefKey(): String = "forecast"

    override fun getWidgetClass(): Class<out AppWidgetBase> =
        ForecastVariableWidget::class.java

    override fun getWidgetSize(): WidgetSize = WidgetSize.SIZE_VARIABLE

    override fun getConfigurableWidgetType(): ConfigurableWidgetType =
        ConfigurableWidgetType.FORECAST_VARIABLE

    /**
     * Both branches tag their events with the type three_days. isUpdate true sends
     * reconfigure_widget through Analytics.logReconfigureWidget, and false sends add_widget
     * through Analytics.logAddWidget. Each branch passes the caller's gps flag and the lowercased
     * color name.
     */
    override fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean) {
        if (isUpdate) {
            Analytics.logReconfigureWidget("three_days", isCurrentLocation, colorType)
            track("reconfigure_widget", Params("type", "three_days")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        } else {
            Analytics.logAddWidget("three_days", isCurrentLocation, colorType)
            track("add_widget", Params("type", "three_days")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        }
    }
}
