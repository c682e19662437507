/*
 * Configures RadarPrecWidget through WidgetConfigureActivity with the preference key radar_prec
 * and the RADAR_PREC value for both size and configurable type. Its log method reports the outcome
 * under the type radar_prec to both Analytics and track.
 */
package com.renvanix.touch.activity.widget

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.RadarPrecWidget

class RadarPrecWidgetConfigureActivity : WidgetConfigureActivity() {

    override fun getPrefKey(): String = "radar_prec"

    override fun getWidgetClass(): Class<out AppWidgetBase> =
        RadarPrecWidget::class.java

    override fun getWidgetSize(): WidgetSize = WidgetSize.RADAR_PREC

    override fun getConfigurableWidgetType(): ConfigurableWidgetType =
        ConfigurableWidgetType.RADAR_PREC

    /**
     * isUpdate true sends reconfigure_widget through Analytics.logReconfigureWidget, and false
     * sends add_widget through Analytics.logAddWidget. Both branches build a Params with type
     * radar_prec, a gps entry and the color enum name in lower case.
     */
    override fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean) {
        if (isUpdate) {
            Analytics.logReconfigureWidget("radar_prec", isCurrentLocation, colorType)
            track("reconfigure_widget", Params("type", "radar_prec")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        } else {
            Analytics.logAddWidget("radar_prec", false, colorType)
            track("add_widget", Params("type", "radar_prec")
                .put("gps", false)
                .put("color", colorType.name.lowercase()))
        }
    }
}
