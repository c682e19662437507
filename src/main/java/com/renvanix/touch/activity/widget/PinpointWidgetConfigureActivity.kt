/*
 * Configures PinpointWidget through WidgetConfigureActivity with its own preference key pinpoint,
 * the PINPOINT_4X2 size and the PINPOINT type. Its log method reports add and reconfigure events
 * under the type pinpoint to both Analytics and track.
 */
package com.renvanix.touch.activity.widget

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.PinpointWidget

class PinpointWidgetConfigureActivity : WidgetConfigureActivity() {

    override fun getPrefKey(): String = "pinpoint"

    override fun getWidgetClass(): Class<out AppWidgetBase> =
        PinpointWidget::class.java

    override fun getWidgetSize(): WidgetSize = WidgetSize.PINPOINT_4X2

    override fun getConfigurableWidgetType(): ConfigurableWidgetType =
        ConfigurableWidgetType.PINPOINT

    /**
     * The two branches differ only in the event name and the Analytics method they call. In the
     * track Params of both, gps is isCurrentLocation and color is the enum name lowercased, so the
     * same three keys are sent in either case.
     */
    override fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean) {
        if (isUpdate) {
            Analytics.logReconfigureWidget("pinpoint", isCurrentLocation, colorType)
            track("reconfigure_widget", Params("type", "pinpoint")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        } else {
            Analytics.logAddWidget("pinpoint", isCurrentLocation, colorType)
            track("add_widget", Params("type", "pinpoint")
                .put("gps", isCurrentLocation)
                .put("color", colorType.name.lowercase()))
        }
    }
}
