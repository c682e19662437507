/*
 * Shows a weather alarm as a banner image, or hides the whole card when there is no valid alarm.
 * The init block inflates the layout and finds the banner. The LifecycleContext constructor
 * forwards the lifecycle to the banner and also stores it. onDataUpdated switches visibility and
 * impression tracking together.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.WxAlarm

/**
 * ピンポイントトップの「天気アラーム」部品
 */
class PinpointWeatherAlarmView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PinpointContentView<WxAlarm>(context, attrs, defStyleAttr), LifecycleDependent {
    private val cardBanner: WebImageView
    /**
     * Only the LifecycleContext constructor assigns this; setLifecycle does not.
     */
    private var lifecycleContext: LifecycleContext? = null

    init {
        inflate(context, R.layout.widget_pinpoint_weather_alarm, this)
        cardBanner = findViewById(R.id.weather_alarm_banner)
    }

    constructor(context: LifecycleContext) : this(context.context()) {
        setLifecycle(context)
        this.lifecycleContext = context
    }

    /**
     * ライフサイクルを設定します。
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        cardBanner.setLifecycle(lifecycleContext)
    }

    /**
     * データを設定します。
     */
    override fun onDataUpdated(data: WxAlarm?) {
        // Null or invalid data sets the view to GONE, so it takes no layout space, and turns
        // impression tracking off.
        if (data == null || !data.isValid) {
            visibility = View.GONE
            setImpressionEnabled(false)
        } else {
            visibility = View.VISIBLE
            // The banner image is replaced only for a valid alarm, loaded from its imgUrl.
            cardBanner.setImageDrawable(WebDrawable(data.imgUrl))
            setImpressionEnabled(true)
        }
    }
}
