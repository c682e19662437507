/*
 * Configures RadarWidget through WidgetConfigureActivity with the preference key radar and the
 * RADAR value for both size and configurable type. Its log method reports each configuration under
 * the type radar to both Analytics and track.
 */
package com.renvanix.touch.activity.widget

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.RadarWidget

class RadarWidgetConfigureActivity : WidgetConfigureActivity() {

    override fun getPrefKey(): String = "radar"

    override fun getWidgetClass(): Class<out AppWidgetBase> =
        RadarWidget::class.java

    override fun getWidgetSize(): WidgetSize = WidgetSize.RADAR

    override fun getConfigurableWidgetType(): ConfigurableWidgetType =
        ConfigurableWidgetType.RADAR

    /**
     * isUpdate chooses between reconfigure_widget and add_widget along with the matching Analytics
     * call. Both paths forward isCurrentLocation as gps and the lowercased color name, so the two
     * sinks get the same three values.
     */
    override fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean) {
        if (isUpdate) {
            Analytics.logReconfigureWidget("radar", isCurrentLocation, colorType)
            track("reconfigure_widget", Params("type", "radar")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        } else {
            Analytics.logAddWidget("radar", isCurrentLocation, colorType)
            track("add_widget", Params("type", "radar")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        }
    }
}
