/*
 * Declares the operations that the Ad object forwards to its AdDelegateImpl, one per Ad entry
 * point, with the same arguments. Ad filters calls first: while sat mode is on, each call returns
 * before reaching the implementation except destroyView with a non-null view.
 */
package com.renvanix.wrapper.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.webkit.WebView
import io.reactivex.Single

/**
 * 広告処理の委譲先
 */
interface AdDelegate {
    /**
     * Ad.isAdEnabled returns this result unchanged, even while sat mode is on.
     */
    @Suppress("unused")
    fun isAdEnabled(): Boolean

    /**
     * The result is non-null; Ad widens it to View? only so that it can return null in sat mode.
     * The out projection accepts the Array<AdSizeType> that Ad passes.
     */
    fun createAdX(
        context: Context,
        appVersionString: String,
        adType: Ad.BannerAdType,
        adSizeTypes: Array<out Ad.AdSizeType>,
        tamResponse: TamResponse?,
        keyValue: Map<String, String>,
        screenWidth: Int,
        type: Ad.TamPattern,
        ppId: String?,
        targetingPattern: String?,
        isPreload: Boolean,
        callback: ((adView: View, adState: Ad.State, adError: NetworkAdError?, adPaidResponse: AdPaidResponse?) -> Unit)?
    ): View

    fun createPOBAd(
        context: Context,
        appVersionString: String,
        adType: Ad.BannerAdType,
        adSizeTypes: Array<out Ad.AdSizeType>,
        tamResponse: TamResponse?,
        keyValue: Map<String, String>,
        screenWidth: Int,
        type: Ad.TamPattern,
        ppId: String?,
        imuid: String?,
        targetingPattern: String?,
        callback: ((adView: View, adState: Ad.State, adError: NetworkAdError?, adPaidResponse: AdPaidResponse?) -> Unit)?
    ): View

    fun requestRewardAd(
        context: Context,
        callback: (adState: Ad.State, rewardResponse: RewardResponse?, adError: NetworkAdError?) -> Unit
    )

    fun showRewardAd(
        rewardResponse: RewardResponse,
        activity: Activity,
        callback: (adState: Ad.RewardState, adError: NetworkAdError?) -> Unit
    )

    fun initAd(application: Application, callback: (() -> Unit)?)
    /**
     * refreshInterval is -1 when Ad callers omit it, through the default argument or the
     * two-argument overload.
     */
    fun requestTam(adType: Ad.BannerAdType, refreshInterval: Int, callback: () -> Unit): Single<TamResponse>
    fun resumeView(view: View?)
    fun pauseView(view: View?)
    /**
     * Ad forwards a null view here only while sat mode is off.
     */
    fun destroyView(view: View?)
    fun registerWebView(webView: WebView)
    fun getAdXUnitId(adType: Ad.BannerAdType): String?
    fun loadAndShowAppOpenAd(
        activity: Activity,
        callback: ((
            state: AppOpenAdManager.AppOpenAdState,
            appOpenAdResponse: AppOpenAdResponse?,
            adError: NetworkAdError?
        ) -> Unit)?
    )

    fun showAppOpenAd(
        activity: Activity,
        appOpenAdResponse: AppOpenAdResponse,
        callback: ((
            state: AppOpenAdManager.AppOpenAdState,
            appOpenAdResponse: AppOpenAdResponse?,
            adError: NetworkAdError?
        ) -> Unit)?
    )
}
