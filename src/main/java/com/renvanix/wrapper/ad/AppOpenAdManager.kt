/*
 * Caches one app open ad together with the time it was stored, and shows it only while it is less
 * than four hours old. setAppOpenAd stores the ad and restarts the age clock. getCachedAppOpenAd
 * and loadCachedAd both check that age first. loadCachedAd passes the cached ad to
 * Ad.showAppOpenAd, forwards each state to the caller, and records whether an ad is on screen.
 */
package com.renvanix.wrapper.ad

import android.app.Activity
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Manages loading status of an app open ad.
 */
class AppOpenAdManager() {

    private var appOpenAd: AppOpenAdResponse? = null
    private var isShowingAd = false

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private var loadTime: Long = 0

    enum class AppOpenAdState(val analyticsCode: String) {
        LOADED("load"),
        LOAD_FAILED("load_error"),
        SHOWED("show"),
        SHOW_FAILED("show_error"),
        DISMISS("dismiss"),
        IMPRESSION("imp"),
        CLICKED("click");
    }

    /**
     * Despite its name, this shows the cached ad rather than loading one. If nothing fresh is
     * cached, the caller gets LOAD_FAILED with code -1, and Ad is never called.
     */
    fun loadCachedAd(
        activity: Activity,
        callback: ((AppOpenAdState, NetworkAdError?) -> Unit)?
    ) {
        if (!isAdAvailable()) {
            callback?.invoke(
                AppOpenAdState.LOAD_FAILED,
                NetworkAdError(Ad.NetworkAdType.ADX, -1, "No cached ad available")
            )
            return;
        }

        appOpenAd?.let {
            Ad.showAppOpenAd(
                activity,
                it
            ) { state, response, err ->
                callback?.invoke(state, err)

                when (state) {
                    AppOpenAdState.SHOWED -> isShowingAd = true
                    AppOpenAdState.SHOW_FAILED, AppOpenAdState.DISMISS -> isShowingAd = false
                    // A LOADED state carrying a response replaces the cached ad and restarts its
                    // expiry clock.
                    AppOpenAdState.LOADED -> response?.let { setAppOpenAd(it) }
                    else -> {}
                }
            }
        }
    }

    /**
     * The comparison is strict. For numHours 4, an ad loaded 3h59m ago passes, while one loaded
     * exactly 4h ago fails.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = TimeUnit.HOURS.toMillis(1)
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    private fun isAdAvailable(): Boolean = appOpenAd != null && wasLoadTimeLessThanNHoursAgo(AD_EXPIRATION)

    fun setAppOpenAd(appOpenAd: AppOpenAdResponse) {
        this.appOpenAd = appOpenAd
        this.loadTime = Date().time
    }

    /**
     * An expired ad yields null here but stays in the field until setAppOpenAd replaces it.
     */
    fun getCachedAppOpenAd(): AppOpenAdResponse? {
        return if (isAdAvailable()) {
            appOpenAd
        } else {
            null
        }
    }

    companion object {
        private const val AD_EXPIRATION = 4L // 4 hours
    }
}
