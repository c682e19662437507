/*
 * Runs one APS bid request for a 320x50 banner slot and delivers the result to a stored callback.
 * start records the slot UUID, banner type and callback, then builds the request. The request is
 * tagged above or below the fold, is sent with Google Ad Manager network info, and may
 * auto-refresh. The SDK calls back onSuccess or onFailure, which forward to the handler. stop
 * cancels the request and clears every field.
 */
package com.renvanix.wrapper.ad

import com.amazon.aps.ads.model.ApsSlotInfoExtra
import com.amazon.aps.ads.model.ApsSlotInfoExtra.PosOption
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize

/**
 * A utility class for handling Amazon Transactional Ads Manager (TAM) requests using the Amazon Publisher Service (APS) SDK.
 *
 * This class:
 * - Creates and manages a [DTBAdRequest] for banner ads,
 * - Starts/stops ad loading as needed,
 * - Delivers loaded TAM ad responses through callback lambda.
 */
class DTBAdsBidder : DTBAdCallback {
    private var request: DTBAdRequest? = null
    private var response: DTBAdResponse? = null
    private var completionHandler: ((DTBAdResponse?, AdError?) -> Unit)? = null
    private var tamSlotUUID: String? = null
    private var bannerAdType: Ad.BannerAdType? = null

    /**
     * This reads tamSlotUUID, bannerAdType and completionHandler, so start must set them before
     * calling it.
     */
    private fun startLoadingAds(refreshInterval: Int?) {
        if (tamSlotUUID == null) {
            completionHandler?.invoke(null, null)
        }

        val slotInfoExtra = ApsSlotInfoExtra()
        val size = DTBAdSize(320, 50, tamSlotUUID)
        size.setSlotInfoExtra(slotInfoExtra)

        // The slot is tagged above the fold only when the banner type is visible without
        // scrolling. A null type falls back to below the fold.
        bannerAdType?.let {
            slotInfoExtra.pos = if (it.isVisibleWithoutScroll) PosOption.ABOVE_THE_FOLD else PosOption.BELOW_THE_FOLD
        } ?: run {
            slotInfoExtra.pos = PosOption.BELOW_THE_FOLD
        }

        val adNetworkInfo = DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER)
        request = DTBAdRequest(adNetworkInfo)

        // Auto-refresh is enabled only for a positive interval. A null, zero or negative interval
        // leaves a single load.
        refreshInterval?.let {
            if (it > 0) {
                request?.setAutoRefresh(it)
            }
        }
        request?.setSizes(size)
        // Passing this routes the SDK's result into onSuccess or onFailure below.
        request?.loadAd(this)
    }

    fun start(tamSlotUUID: String, bannerAdType: Ad.BannerAdType, refreshInterval: Int?, callback: (DTBAdResponse?, AdError?) -> Unit) {
        this.tamSlotUUID = tamSlotUUID
        this.bannerAdType = bannerAdType
        this.completionHandler = callback
        startLoadingAds(refreshInterval)
    }

    fun stop() {
        request?.stop()
        request = null
        response = null
        // Once the handler is null, any SDK callback that arrives after stop is silently dropped.
        completionHandler = null
        tamSlotUUID = null
        bannerAdType = null
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        this.response = dtbAdResponse
        completionHandler?.invoke(dtbAdResponse, null)
    }

    override fun onFailure(adError: AdError) {
        completionHandler?.invoke(null, adError)
    }
}
