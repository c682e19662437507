/*
 * Exposes event logging to page JavaScript. Each logEvent call goes to Analytics as the raw JSON
 * string and to the tracking handler as parsed Params, while setUserProperty reaches only
 * Analytics.
 */
package com.renvanix.touch.view.web

import android.webkit.JavascriptInterface
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.service.push.SendInfos
import com.renvanix.touch.track.TrackingHandler
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

private const val TAG = "AnalyticsWebInterface"

/**
 * android web view analytics dispatcher.
 *
 */
class AnalyticsWebInterfaceJavaScriptObject(private val trackingHandler: TrackingHandler) : BrowserNavigator.JavaScriptObject {

    override val propertyName = "AnalyticsWebInterface"

    // forwards the event with its parsed parameters to the tracking handler.
    private fun track(name: String, jsonParams: String?) {
        // Params is created even when parsing yields null, so the handler always receives a set,
        // possibly empty.
        trackingHandler.onTrack(name, Params().apply {
            val params = SendInfos.parse(jsonParams)
            if (params != null) {
                for ((key, value) in params) {
                    // Only string, number and boolean values are kept, each with its own type; any
                    // other value, such as a nested object or null, is dropped without a log.
                    when (value) {
                        is String -> put(key, value)
                        is Int -> put(key, value)
                        is Long -> put(key, value)
                        is Double -> put(key, value)
                        is Float -> put(key, value)
                        is Boolean -> put(key, value)
                    }
                }
            }
        })
    }

    /**
     * Without this annotation the method cannot be called from the page.
     */
    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String?) {
        Logger.d(TAG, "[logEvent] eventName: %s eventParams: %s", name, jsonParams)
        Analytics.logWebViewEvent(name, jsonParams)
        track(name, jsonParams)
    }

    @JavascriptInterface
    fun logEvent(name: String) {
        Logger.d(TAG, "[logEvent] eventName: %s", name)
        Analytics.logWebViewEvent(name, null)
        // Tracking receives empty Params for a name-only event.
        track(name, null)
    }

    /**
     * set user property on firebase.
     *
     * @param name user property name.
     * @param value user property value
     */
    @JavascriptInterface
    fun setUserProperty(name: String, value: String) {
        Logger.d(TAG, "[setUserProperty] name: %s value: %s", name, value)
        Analytics.setWebViewUserProperty(name, value)
    }
}
