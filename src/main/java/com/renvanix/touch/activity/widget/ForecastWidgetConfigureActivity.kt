/*
 * Ties ForecastWidget to the shared configuration flow with the 1x1 size, the FORECAST_1DAY type
 * and the preference key forecast. Its log method records each configuration twice: once through
 * Analytics and once through track with a Params built by chained put calls.
 */
package com.renvanix.touch.activity.widget

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.ForecastWidget

class ForecastWidgetConfigureActivity : WidgetConfigureActivity() {

    override fun getPrefKey(): String = "forecast"

    override fun getWidgetClass(): Class<out AppWidgetBase> =
        ForecastWidget::class.java

    override fun getWidgetSize(): WidgetSize = WidgetSize.SIZE_1X1

    override fun getConfigurableWidgetType(): ConfigurableWidgetType =
        ConfigurableWidgetType.FORECAST_1DAY

    /**
     * When isUpdate is true the event is reconfigure_widget; otherwise it is add_widget. Both
     * carry the type one_day, the gps flag taken straight from isCurrentLocation, and the color
     * enum name in lower case.
     */
    override fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean) {
        if (isUpdate) {
            Analytics.logReconfigureWidget("one_day", isCurrentLocation, colorType)
            track("reconfigure_widget", Params("type", "one_day")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        } else {
            Analytics.logAddWidget("one_day", isCurrentLocation, colorType)
            track("add_widget", Params("type", "one_day")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        }
    }
}
