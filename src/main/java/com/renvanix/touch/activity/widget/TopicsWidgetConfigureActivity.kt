/*
 * Configures TopicsWidget through WidgetConfigureActivity with the TOPICS value for both size and
 * configurable type. Its log method reports add and reconfigure events under the type topics,
 * sending each one to both Analytics and track.
 */
package com.renvanix.touch.activity.widget

import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.TopicsWidget

class TopicsWidgetConfigureActivity : WidgetConfigureActivity() {

    override fun getPrefKey(): String = ""

    override fun getWidgetClass(): Class<out AppWidgetBase> =
        TopicsWidget::class.java

    override fun getWidgetSize(): WidgetSize = WidgetSize.TOPICS

    override fun getConfigurableWidgetType(): ConfigurableWidgetType =
        ConfigurableWidgetType.TOPICS

    /**
     * isUpdate true sends reconfigure_widget through Analytics.logReconfigureWidget, and false
     * sends add_widget through Analytics.logAddWidget. Each track call builds a Params with type
     * topics, a gps entry and the color enum name in lower case.
     */
    override fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean) {
        if (isUpdate) {
            Analytics.logReconfigureWidget("topics", isCurrentLocation, colorType)
            track("reconfigure_widget", Params("type", "topics")
                .put("gps", false)
                .put("color", colorType.name.lowercase()))
        } else {
            Analytics.logAddWidget("topics", false, colorType)
            track("add_widget", Params("type", "topics")
                .put("gps", false)
                .put("color", colorType.name.lowercase()))
        }
    }
}
