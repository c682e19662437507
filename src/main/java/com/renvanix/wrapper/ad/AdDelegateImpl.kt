/*
 * Connects the app's ad slots to several ad SDKs and reports each ad's progress through one
 * callback per request. initAd must run first: it starts the OpenWrap, Mobile Ads, TAM and FiveAd
 * SDKs. A banner request can then go through requestTam for a TAM bid, and its TamResponse is
 * handed to createAdX or createPOBAd. Those build a Google Ad Manager request carrying the TAM
 * parameters and custom key-values, then start the load. The instance holds the most recent TAM
 * bidder, which destroyView stops, and a flag that allows only one app-open ad load at a time.
 */
package com.renvanix.wrapper.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.MRAIDPolicy
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.OpenWrapSDKConfig
import com.pubmatic.sdk.common.OpenWrapSDKInitializer
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.common.models.POBExternalUserId
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler
import io.reactivex.Single
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AdDelegateImpl : AdDelegate {

    companion object {

        private const val LINEADS_APP_ID = "YOUR_LINEADS_APP_ID"

        private const val TAM_APP_KEY = "YOUR_TAM_APP_KEY"

        private const val POB_PUB_ID = "YOUR_POB_PUB_ID"

        /**
         * Used twice: as the only entry in the profile list passed to OpenWrapSDK.initialize, and
         * as the profile argument of every POBBannerView.
         */
        private const val POB_PROFILE_ID = 0

        private const val REWARD_AD_UNIT_ID =
            "YOUR_REWARD_AD_UNIT_ID"

        private const val APP_OPEN_AD_UNIT_ID =
            "YOUR_APP_OPEN_AD_UNIT_ID"
    }

    /**
     * Per-slot ad unit IDs: one for Ad Manager, one optional for OpenWrap and one for the TAM
     * slot. Entries are matched by name to Ad.BannerAdType, so a new banner type needs an entry
     * with exactly the same name. A null pobAdUnitId makes createPOBAd fall back to a plain Ad
     * Manager request.
     */
    private enum class AdUnitId(
        val adxUnitId: String,
        val pobAdUnitId: String?,
        val tamId: String
    ) {
        PINPOINT_ATF(
            adxUnitId = "YOUR_PINPOINT_ATF_ADX_UNIT_ID",
            pobAdUnitId = "YOUR_PINPOINT_ATF_POB_AD_UNIT_ID",
            tamId = "YOUR_PINPOINT_ATF_TAM_SLOT_ID"
        ),
        PINPOINT_BTF(
            adxUnitId = "YOUR_PINPOINT_BTF_ADX_UNIT_ID",
            pobAdUnitId = "YOUR_PINPOINT_BTF_POB_AD_UNIT_ID",
            tamId = "YOUR_PINPOINT_BTF_TAM_SLOT_ID"
        ),
        PINPOINT_BTM(
            adxUnitId = "YOUR_PINPOINT_BTM_ADX_UNIT_ID",
            pobAdUnitId = "YOUR_PINPOINT_BTM_POB_AD_UNIT_ID",
            tamId = "YOUR_PINPOINT_BTM_TAM_SLOT_ID"
        ),
        MENU(
            adxUnitId = "YOUR_MENU_ADX_UNIT_ID",
            pobAdUnitId = null,
            tamId = "YOUR_MENU_TAM_SLOT_ID"
        ),
        KOKO_SEARCH(
            adxUnitId = "YOUR_KOKO_SEARCH_ADX_UNIT_ID",
            pobAdUnitId = null,
            tamId = "YOUR_KOKO_SEARCH_TAM_SLOT_ID"
        ),
        AI_RADAR(
            adxUnitId = "YOUR_AI_RADAR_ADX_UNIT_ID",
            pobAdUnitId = "YOUR_AI_RADAR_POB_AD_UNIT_ID",
            tamId = "YOUR_AI_RADAR_TAM_SLOT_ID"
        );

        companion object {
            // BannerAdType と同名のエントリを返す
            @JvmStatic
            fun of(adType: Ad.BannerAdType): AdUnitId {
                // first throws NoSuchElementException when no entry has the same name, so
                // createAdX, createPOBAd, requestTam and getAdXUnitId all fail the same way for an
                // unmapped banner type.
                return entries.first { it.name == adType.name }
            }
        }
    }

    /**
     * Holds only the bidder from the latest requestTam subscription; a newer one replaces it, and
     * destroyView stops and clears it.
     */
    private var dtbAdsBidder: DTBAdsBidder? = null

    /**
     * Set by loadOpenAd before AppOpenAd.load and cleared in both load callbacks, so a second load
     * requested in that window is dropped.
     */
    private var isLoadingAppOpenAd = false

    /**
     * Builds an Ad Manager banner and starts its load right away; the returned view reports
     * LOADED, FAILED, OPENED, IMPRESSION and PAID through callback. Any TAM bid is copied into the
     * request before the custom key-values are added.
     */
    override fun createAdX(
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
        callback: ((View, Ad.State, NetworkAdError?, AdPaidResponse?) -> Unit)?
    ): View {
        logV("createAdX()")

        // Ad sizes are resolved against screenWidth here, so the adaptive size types get a height
        // that scales with the width.
        val view = initAdView(context, AdUnitId.of(adType).adxUnitId, screenWidth, adSizeTypes, callback)

        // The builder is shared across three steps in order: the PPID, then the TAM parameters,
        // then addWniParams. Only after that is it built into a request.
        val params = AdManagerAdRequest.Builder()

        if (ppId != null) {
            params.setPublisherProvidedId(ppId)
        }

        (tamResponse as? TamResponseImpl)?.dtbAdResponse?.let { DTBAdUtil.loadDTBParams(params, it) }

        // isPreload is passed only on this path, so only these requests carry wni_preload; the POB
        // path never sets it.
        view.loadAd(
            build(
                addWniParams(
                    params,
                    keyValue,
                    type.includeTam,
                    ppId != null,
                    appVersionString,
                    targetingPattern,
                    isPreload
                )
            )
        )

        // Every paid event reports the revenue value together with details of the adapter that
        // served the ad. Those details are read from responseInfo at the time of the event, so
        // each one is null if no response info is present.
        view.onPaidEventListener = OnPaidEventListener { adValue ->

            callback?.invoke(
                view,
                Ad.State.PAID,
                null,
                AdPaidResponse(
                    adValue.valueMicros,
                    adValue.currencyCode,
                    adValue.precisionType,
                    view.responseInfo?.loadedAdapterResponseInfo?.latencyMillis,
                    view.responseInfo?.loadedAdapterResponseInfo?.adSourceName,
                    view.responseInfo?.loadedAdapterResponseInfo?.adSourceId,
                    view.responseInfo?.loadedAdapterResponseInfo?.adSourceInstanceName,
                    view.responseInfo?.loadedAdapterResponseInfo?.adSourceInstanceId
                )
            )

            logI("onPaidEvent: ${adValue.valueMicros}")

        }

        return view
    }

    /**
     * Requests the banner through an OpenWrap header-bidding auction, with Ad Manager as the ad
     * server. Slots with no OpenWrap ID are sent to createAdX, which loses imuid and always sends
     * isPreload=false.
     */
    override fun createPOBAd(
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
        callback: ((View, Ad.State, NetworkAdError?, AdPaidResponse?) -> Unit)?
    ): View {

        val adUnitId = AdUnitId.of(adType)

        if (adUnitId.pobAdUnitId == null) {
            logW("POB Unit IDが定義されていないため、通常のGAMリクエストを行います")
            // In this fallback imuid is ignored and wni_preload is always "0".
            return createAdX(
                context,
                appVersionString,
                adType,
                adSizeTypes,
                tamResponse,
                keyValue,
                screenWidth,
                type,
                ppId,
                targetingPattern,
                false,
                callback
            )
        }

        logV("createPOBAd()")
        logV("[Ad] Requested sizes ... %s", adSizeTypes.joinToString(", "))

        // The first adaptive size in the list decides which handler constructor is used. For
        // [ADAPTIVE_BANNER_320_100, BANNER_300_250] at width 360, the handler gets an inline
        // adaptive 360x112 size plus POBAdSize 300x250. With no adaptive size, it gets every fixed
        // AdSize and no OpenWrap sizes.
        val eventHandler = adSizeTypes.firstNotNullOfOrNull { getAdaptiveAdSize(screenWidth, it) }
            ?.let { adaptiveAdSize ->
                DFPBannerEventHandler(context, adUnitId.adxUnitId, adaptiveAdSize, *adSizeTypes.mapNotNull { getPOBAdSize(it) }.toTypedArray())
            }
            ?: DFPBannerEventHandler(context, adUnitId.adxUnitId, *adSizeTypes.mapNotNull { getAdSizeWithoutAdaptive(it) }.toTypedArray())

        // The event handler runs this listener on the Ad Manager request it builds. The PPID goes
        // on first, then the TAM targeting, then the caller's key-values, and the fixed wni_ flags
        // are written last. Because a repeated key replaces the earlier value, the flags win over
        // any caller key with the same name.
        eventHandler.setConfigListener { adManagerAdView, adRequestBuilder, bid ->

            // PPID を設定
            ppId?.let {
                adRequestBuilder.setPublisherProvidedId(ppId)
            }

            // TAM のターゲティング情報を設定
            (tamResponse as? TamResponseImpl)?.dtbAdResponse?.let { tamAdResponse ->
                tamAdResponse.defaultDisplayAdsRequestCustomParams?.let { tamKeyValues ->

                    // A9 のターゲティングを GAM に引き渡し AdX で入札
                    for (key in tamKeyValues.keys){
                        // Null values in the TAM parameter map are skipped rather than sent as
                        // empty strings.
                        val value = tamKeyValues[key]
                        if (value != null) {
                            adRequestBuilder.addCustomTargeting(key, value)
                            logD("AdX:A9 Targeting param [%s] = %s", key, value)
                        }
                    }
                }
            }

            // WNI のターゲティング情報を設定
            for (key in keyValue.keys){
                // A missing value is sent as an empty string.
                adRequestBuilder.addCustomTargeting(
                    key,
                    keyValue[key] ?: ""
                )
                logD("AdX:WNI Targeting param [%s] = %s", key, keyValue[key])
            }

            // Unlike addWniParams, this path marks prebid as included and reports imuid from the
            // argument.
            adRequestBuilder.addCustomTargeting("wni_tam_include", if (type.includeTam) "1" else "0")
            adRequestBuilder.addCustomTargeting("wni_prebid_include", "1")
            adRequestBuilder.addCustomTargeting("wni_ppid_include", if (ppId == null) "0" else "1")
            adRequestBuilder.addCustomTargeting("wni_app_version", appVersionString)

            targetingPattern?.let {
                adRequestBuilder.addCustomTargeting("wni_adsize_pattern", it)
            }

            // IMUID があるときは imuid_include を 1 にする
            adRequestBuilder.addCustomTargeting("wni_imuid_include", if (imuid.isNullOrEmpty()) "0" else "1")

            logD("AdX:custom targeting = %s", adRequestBuilder.build().customTargeting)
            logD("AdX:PPID = %s", ppId)
        }

        // The banner view is created after the listener is set, so the handler is fully set up
        // before the view can use it.
        val pobBannerView = createPOBBannerView(
            context,
            adUnitId.pobAdUnitId,
            eventHandler,
            callback
        )

        // Registers the ID with the OpenWrap SDK as a whole, not with this one request, so it is
        // added again on every call that has a non-empty imuid.
        if (!imuid.isNullOrEmpty()) {
            val pobExternalUserId = POBExternalUserId("intimatemerger.com", imuid)
            OpenWrapSDK.addExternalUserId(pobExternalUserId);
        }

        // Test mode follows Ad.IS_TEST; debug state and the return of all bid statuses are always
        // turned off.
        pobBannerView.adRequest?.let { pobRequest ->
            pobRequest.enableTestMode(Ad.IS_TEST)
            pobRequest.enableDebugState(false)
            pobRequest.enableReturnAllBidStatus(false)
        }

        // Starts the OpenWrap auction; the result arrives through the listener set in
        // createPOBBannerView.
        pobBannerView.loadAd()

        return pobBannerView
    }

    /**
     * AdX 広告を表示する AdView を生成
     */
    private fun initAdView(
        context: Context,
        adUnitId: String,
        screenWidth: Int,
        requestedAdSizes: Array<out Ad.AdSizeType>,
        callback: ((View, Ad.State, NetworkAdError?, AdPaidResponse?) -> Unit)?
    ): AdManagerAdView {

        // Creates the view without loading it; the caller must call loadAd with a built request.
        val view = AdManagerAdView(context)
        view.adUnitId = adUnitId

        logV("[Ad] Requested sizes ... %s", requestedAdSizes.joinToString(", "))
        // Every requested size is passed, so the server may fill any of them; the adaptive types
        // are sized from screenWidth in getAdSize.
        view.setAdSizes(*requestedAdSizes.map { getAdSize(screenWidth, it) }.toTypedArray())

        // Each event passes this view as the first callback argument, so one callback can serve
        // several banners. A failure is tagged ADX with the SDK's error code and text.
        view.adListener = object : AdListener() {

            /** Ad received. */
            override fun onAdLoaded() {
                callback?.invoke(view, Ad.State.LOADED, null, null)
            }

            /** Ad request failed. */
            override fun onAdFailedToLoad(error: LoadAdError) {
                callback?.invoke(
                    view,
                    Ad.State.FAILED,
                    NetworkAdError(
                        Ad.NetworkAdType.ADX,
                        error.code,
                        error.toString()
                    ),
                    null
                )
            }

            /** Ad opened. */
            override fun onAdOpened() {
                callback?.invoke(view, Ad.State.OPENED, null, null)
            }

            /** Ad impression received */
            override fun onAdImpression() {
                callback?.invoke(view, Ad.State.IMPRESSION, null, null)
            }
        }

        return view
    }

    /**
     * PubMatic のバナー広告を生成
     */
    private fun createPOBBannerView(
        context: Context,
        adUnitId: String,
        eventHandler: DFPBannerEventHandler,
        callback: ((View, Ad.State, NetworkAdError?, AdPaidResponse?) -> Unit)?
    ): POBBannerView {

        // The publisher and profile IDs are shared by every OpenWrap banner; only the ad unit ID
        // and the event handler differ from one call to the next.
        val view = POBBannerView(context, POB_PUB_ID, POB_PROFILE_ID, adUnitId, eventHandler)

        // Callback states are mapped to the AdX ones so callers can treat both paths alike. This
        // listener never reports PAID or IMPRESSION.
        view.setListener(object : POBBannerView.POBBannerViewListener() {

            override fun onAdReceived(pobBannerView: POBBannerView) {
                callback?.invoke(view, Ad.State.LOADED, null, null)
            }

            override fun onAdFailed(pobBannerView: POBBannerView, error: POBError) {
                callback?.invoke(
                    view,
                    Ad.State.FAILED,
                    NetworkAdError(
                        Ad.NetworkAdType.POBAD,
                        error.errorCode,
                        error.toString()
                    ),
                    null
                )
            }

            // A click is reported as OPENED, the same state AdX uses for onAdOpened.
            override fun onAdClicked(bannerView: POBBannerView) {
                callback?.invoke(view, Ad.State.OPENED, null, null)
            }
        })

        return view
    }

    /**
     * AdX の AdSize をリクエストする広告のサイズから取得
     */
    private fun getAdSize(screenWidth: Int, adSizeType: Ad.AdSizeType) = when (adSizeType) {
        // The fixed types ignore screenWidth, which is why getAdSizeWithoutAdaptive can pass 0.
        Ad.AdSizeType.BANNER_320_50 ->
            AdSize.BANNER

        Ad.AdSizeType.BANNER_320_100 ->
            AdSize.LARGE_BANNER

        Ad.AdSizeType.BANNER_320_180 ->
            AdSize(320, 180)

        Ad.AdSizeType.BANNER_300_250 ->
            AdSize(300, 250)

        Ad.AdSizeType.BANNER_300_300 ->
            AdSize(300, 300)

        // The 320:100 ratio keeps the same proportion at the actual width. For width 360 the
        // height is 360 / 320 * 100 = 112.5, truncated to 112.
        Ad.AdSizeType.ADAPTIVE_BANNER_320_100 -> {
            val height = (screenWidth / 320f * 100).toInt()
            AdSize.getInlineAdaptiveBannerAdSize(screenWidth, height)
        }

        // Same scaling with a 300:250 ratio: width 360 gives 360 / 300 * 250 = 300.
        Ad.AdSizeType.ADAPTIVE_BANNER_300_250 -> {
            val height = (screenWidth / 300f * 250).toInt()
            AdSize.getInlineAdaptiveBannerAdSize(screenWidth, height)
        }
    }

    /**
     * PubMatic の AdSize をリクエストする広告のサイズから取得
     */
    private fun getPOBAdSize(adSizeType: Ad.AdSizeType) = when (adSizeType) {

        // Fixed sizes map to OpenWrap sizes; the two adaptive types return null, and createPOBAd
        // drops them with mapNotNull.
        Ad.AdSizeType.BANNER_320_50 ->
            POBAdSize.BANNER_SIZE_320x50

        Ad.AdSizeType.BANNER_320_100 ->
            POBAdSize.BANNER_SIZE_320x100

        Ad.AdSizeType.BANNER_320_180 ->
            POBAdSize(320 ,180)

        Ad.AdSizeType.BANNER_300_250 ->
            POBAdSize.BANNER_SIZE_300x250

        Ad.AdSizeType.BANNER_300_300 ->
            POBAdSize(300 ,300)

        Ad.AdSizeType.ADAPTIVE_BANNER_320_100 ->
            null

        Ad.AdSizeType.ADAPTIVE_BANNER_300_250 ->
            null

    }

    /**
     * Returns null for the adaptive types so mapNotNull keeps only the fixed sizes.
     */
    private fun getAdSizeWithoutAdaptive(adSizeType: Ad.AdSizeType) = when (adSizeType) {
        Ad.AdSizeType.ADAPTIVE_BANNER_320_100,
        Ad.AdSizeType.ADAPTIVE_BANNER_300_250 ->
            null

        else ->
            getAdSize(0, adSizeType)
    }

    /**
     * The mirror of getAdSizeWithoutAdaptive: only the adaptive types give a size, so
     * firstNotNullOfOrNull finds the first adaptive entry.
     */
    private fun getAdaptiveAdSize(screenWidth: Int, adSizeType: Ad.AdSizeType) = when (adSizeType) {
        Ad.AdSizeType.ADAPTIVE_BANNER_320_100,
        Ad.AdSizeType.ADAPTIVE_BANNER_300_250 ->
            getAdSize(screenWidth, adSizeType)

        else ->
            null
    }

    /**
     * Wraps one TAM bid request in a Single. Nothing is sent until it is subscribed, and each
     * subscription starts a new bidder.
     */
    override fun requestTam(adType: Ad.BannerAdType, refreshInterval: Int, callback: () -> Unit): Single<TamResponse> {
        return Single.create<TamResponse> { singleEmitter ->

            val adUnitId = AdUnitId.of(adType)

            logD("TAM request start ID: %s", adUnitId.tamId)

            // The bidder is stored in dtbAdsBidder after start is called; a bidder from an earlier
            // subscription is overwritten without being stopped.
            DTBAdsBidder().apply {
                start(adUnitId.tamId, adType, refreshInterval) { dtbResponse, adError ->
                    logD("TAM request finished  DTBAdResponse = %s , AdError = %s", dtbResponse?.dtbAds, adError?.message)
                    // callback runs before the Single emits. The Single always succeeds, even on a
                    // TAM error: the error travels inside TamResponseImpl, and createAdX and
                    // createPOBAd simply add no TAM parameters when dtbAdResponse is null.
                    callback()
                    singleEmitter.onSuccess(TamResponseImpl(dtbResponse, adError))
                }

                // destroyView で停止するために保持
                dtbAdsBidder = this
            }
        }
    }

    /**
     * Builds the request and logs its targeting and PPID; the builder can still be changed
     * afterwards, but the changes do not reach this request.
     */
    private fun build(adRequestBuilder: AdManagerAdRequest.Builder): AdManagerAdRequest {
        val adRequest = adRequestBuilder.build()

        logD("AdX:custom targeting = %s", adRequest.customTargeting)
        logD("AdX:PPID = %s", adRequest.publisherProvidedId)

        return adRequest
    }

    /**
     * Adds the caller's key-values and then the fixed wni_ flags to the builder, and returns that
     * same builder. A key already set on it, or repeated in keyValue, takes the value written
     * last.
     */
    private fun addWniParams(
        adRequestBuilder: AdManagerAdRequest.Builder,
        keyValue: Map<String, String>,
        includeTam: Boolean,
        includePPID: Boolean,
        appVersionString: String,
        targetingPattern: String?,
        preload: Boolean = false
    ): AdManagerAdRequest.Builder {

        // A missing value is sent as an empty string rather than being skipped.
        for (key in keyValue.keys){
            adRequestBuilder.addCustomTargeting(
                key,
                keyValue[key] ?: ""
            )
            logD("AdX:WNI Targeting param [%s] = %s", key, keyValue[key])
        }

        // These flags are fixed for the plain AdX path: prebid and imuid are always "0", while TAM
        // and PPID follow the arguments.
        adRequestBuilder.addCustomTargeting("wni_tam_include", if (includeTam) "1" else "0")
        adRequestBuilder.addCustomTargeting("wni_ppid_include", if (includePPID) "1" else "0")
        adRequestBuilder.addCustomTargeting("wni_prebid_include", "0")
        adRequestBuilder.addCustomTargeting("wni_imuid_include", "0")
        adRequestBuilder.addCustomTargeting("wni_app_version", appVersionString)

        targetingPattern?.let {
            adRequestBuilder.addCustomTargeting("wni_adsize_pattern", it)
        }

        // Only the AdX path sends this key; createPOBAd's listener never sets it.
        adRequestBuilder.addCustomTargeting("wni_preload", if (preload) "1" else "0")

        return adRequestBuilder
    }

    //Line Ads の広告SDKを初期化します.
    private fun initLine(applicationContext: Context){
        // The config is built on every call, but initialize runs only while FiveAd reports it is
        // not yet initialized, so repeated initAd calls are harmless here.
        val config = FiveAdConfig(LINEADS_APP_ID).apply {
            isTest = Ad.IS_TEST
        }
        if (!FiveAd.isInitialized()) {
            FiveAd.initialize(applicationContext, config)
        }
    }

    /**
     * Starts every ad SDK. callback is tied only to Mobile Ads initialization, so it may run
     * before the OpenWrap SDK has reported its result. TAM and FiveAd setup are synchronous here.
     */
    override fun initAd(application: Application, callback: (() -> Unit)?) {

        // OpenWrap initialization reports its result only to its own listener; initAd does not
        // wait for it.
        initOpenWrapSDK(application)

        // initAdMob returns at once; callback runs later on the main thread.
        initAdMob(application) { callback?.invoke() }

        // The guard means the TAM key, MRAID settings, custom attributes, test mode and logging
        // are applied only on the first call in the process.
        if (!AdRegistration.isInitialized()) {
            AdRegistration.getInstance(TAM_APP_KEY, application)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            AdRegistration.addCustomAttribute("omidPartnerName", "Amazon1")
            AdRegistration.addCustomAttribute("omidPartnerVersion", AdRegistration.getVersion())
            AdRegistration.enableTesting(Ad.IS_TEST)
            AdRegistration.enableLogging(false)
        }

        // Runs without waiting for the Mobile Ads callback, like the other SDK setups.
        initLine(application)
    }

    /**
     * Returns the MD5 digest as uppercase hex, or null if hashing throws. The 16 digest bytes
     * become 32 characters, with two digits per byte; a byte of -1 formats as "FF" because %X
     * prints a Byte as unsigned.
     */
    private fun getMd5Hash(id: String): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5").apply {
                update(id.toByteArray())
            }.digest()
            // The empty separator joins the two-digit pairs with nothing between them.
            digest.joinToString("") {
                String.format("%02X", it)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Registers this device as a test device when Ad.IS_TEST is set. It then starts Mobile Ads on
     * an IO coroutine and calls callback on the main thread once initialization completes.
     */
    private fun initAdMob(context: Context, callback: (() -> Unit)?) {
        // The test device setting is made before MobileAds.initialize so that it already applies
        // to the first requests.
        if (Ad.IS_TEST) {
            // テスト用広告を読み込む設定
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Without an Android ID, or with a failed hash, no test device is registered and
            // requests go out like production ones; this is only logged.
            if (deviceId.isNullOrEmpty()) {
                logE("この端末の広告は本番用です（Android ID取得失敗）")
            } else {
                val md5Hash = getMd5Hash(deviceId)
                if (md5Hash.isNullOrEmpty()) {
                    logE("この端末の広告は本番用です（MD5ハッシュ化失敗）")
                } else {
                    logI("この端末の広告はテスト用です（デバイスID: %s）", md5Hash)
                    MobileAds.setRequestConfiguration(
                        RequestConfiguration.Builder()
                            .setTestDeviceIds(listOf(md5Hash))
                            .build()
                    )
                }
            }
        }

        // The coroutine suspends until the Mobile Ads initialization listener fires, so the
        // callback below never runs before initialization ends.
        CoroutineScope(Dispatchers.IO).launch {
            suspendCancellableCoroutine<Unit> { continuation ->
                MobileAds.initialize(context) { continuation.resume(Unit) }
            }
            // 初期化完了後、メインスレッドでコールバックを呼ぶ
            withContext(Dispatchers.Main) {
                logV("AdMob initialized")
                callback?.invoke()
            }
        }
    }

    /**
     * Starts the OpenWrap SDK with the shared publisher and profile IDs, and attaches a Play Store
     * URL for this package as the application info.
     */
    private fun initOpenWrapSDK(context: Context) {
        logV("OpenWrapSDKの初期化を開始します")

        // Success and failure are only logged; nothing else waits on this listener.
        OpenWrapSDK.initialize(context, OpenWrapSDKConfig.Builder(POB_PUB_ID, listOf(POB_PROFILE_ID)).build(), object : OpenWrapSDKInitializer.Listener {
            override fun onSuccess() {
                logV("OpenWrapSDKの初期化に成功しました")
            }

            override fun onFailure(error: POBError) {
                logE("OpenWrapSDKの初期化に失敗しました: %s", error.errorMessage)
            }
        })

        val applicationInfo = POBApplicationInfo()

        // If the URL cannot be formed, storeURL stays unset, but the application info is still
        // passed to the SDK.
        try {
            applicationInfo.storeURL = URL("https://play.google.com/store/apps/details?id=${context.packageName}&hl=ja")
        } catch (e: MalformedURLException) {
            // Ignore
        }

        OpenWrapSDK.setApplicationInfo(applicationInfo)
    }

    /**
     * OpenWrap banners resume only their auto-refresh; null or any other view type is ignored.
     */
    override fun resumeView(view: View?) {
        when (view) {
            is AdManagerAdView -> view.resume()
            is AdView -> view.resume()
            is POBBannerView -> view.resumeAutoRefresh()
            else -> Unit
        }
    }

    /**
     * The counterpart of resumeView: AdX views pause and OpenWrap banners pause their
     * auto-refresh.
     */
    override fun pauseView(view: View?) {
        when (view) {
            is AdManagerAdView -> view.pause()
            is AdView -> view.pause()
            is POBBannerView -> view.pauseAutoRefresh()
            else -> Unit
        }
    }

    /**
     * Destroys any supported ad view; a null or unsupported view is simply not destroyed.
     */
    override fun destroyView(view: View?) {
        when (view) {
            is AdManagerAdView -> {
                logD("destroyView PublisherAdView")
                view.destroy()
            }

            is AdView -> {
                logD("destroyView AdView")
                view.destroy()
            }

            is NativeAdView -> {
                logD("destroyView UnifiedNativeAdView")
                view.destroy()
            }

            is POBBannerView -> {
                logD("destroyView POBBannerView")
                view.destroy()
            }
        }

        // Runs for every call, whatever view is passed (null included), so the latest TAM bidder
        // is stopped even when the view came from a different request.
        dtbAdsBidder?.stop()
        dtbAdsBidder = null
    }

    /**
     * Links the WebView to the Mobile Ads SDK so ads shown inside it can be recognised by that
     * SDK.
     */
    override fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    /**
     * Throws the same NoSuchElementException as AdUnitId.of when the type has no matching entry.
     */
    override fun getAdXUnitId(adType: Ad.BannerAdType): String {
        return AdUnitId.of(adType).adxUnitId
    }

    /**
     * Loads one rewarded ad whose only custom key is wni_reward_target=1. The result comes back
     * once: LOADED with a response that showRewardAd accepts, or FAILED with the code and message
     * tagged ADX.
     */
    override fun requestRewardAd(context: Context, callback: (Ad.State, RewardResponse?, NetworkAdError?) -> Unit) {
        val adRequestBuilder = AdManagerAdRequest.Builder()
        adRequestBuilder.addCustomTargeting("wni_reward_target", "1")
        val adRequest = build(adRequestBuilder)
        // The loaded RewardedAd is wrapped in RewardAdResponseImpl, which is the only response
        // type showRewardAd will show.
        RewardedAd.load(context, REWARD_AD_UNIT_ID, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                logE("requestRewardAd# %s", adError.toString())
                callback(Ad.State.FAILED, null, NetworkAdError(Ad.NetworkAdType.ADX, adError.code, adError.message))
            }

            override fun onAdLoaded(ad: RewardedAd) {
                callback(Ad.State.LOADED, RewardAdResponseImpl(ad), null)
            }
        })
    }

    /**
     * Shows a rewarded ad from requestRewardAd and reports each full-screen event, plus EARNED
     * once the user earns the reward. A response of any other type, or one whose ad is null, is
     * shown nothing and the callback is never called.
     */
    override fun showRewardAd(rewardResponse: RewardResponse, activity: Activity, callback: (Ad.RewardState, NetworkAdError?) -> Unit) {
        val ad = if (rewardResponse is RewardAdResponseImpl) {
            rewardResponse.ad
        } else {
            logW("showRewardAd# レスポンスの型が一致しません")
            null
        }

        // The full-screen callback must be set before show so that the SHOWED and IMPRESSION
        // events are not missed.
        ad?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    callback(Ad.RewardState.CLICKED, null)
                }

                override fun onAdDismissedFullScreenContent() {
                    callback(Ad.RewardState.DISMISS, null)
                }

                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                    logE("showRewardAd# %s", adError.toString())
                    callback(Ad.RewardState.FAILED, NetworkAdError(Ad.NetworkAdType.ADX, adError.code, adError.message))
                }

                override fun onAdImpression() {
                    callback(Ad.RewardState.IMPRESSION, null)
                }

                override fun onAdShowedFullScreenContent() {
                    callback(Ad.RewardState.SHOWED, null)
                }
            }
        }

        // The lambda is the reward listener; EARNED is reported separately from DISMISS, so a
        // caller cannot rely on the order of the two.
        ad?.show(activity) {
            callback(Ad.RewardState.EARNED, null)
        }
    }

    /**
     * 広告のコールバックをまとめた共通の処理
     * 状態変化を callback を用いて通知します。
     */
    private fun loadOpenAd(
        context: Context,
        callback: ((AppOpenAdManager.AppOpenAdState, AppOpenAdResponse?, NetworkAdError?) -> Unit)?
    ) {

        // Do not load ad if one is already loading.
        if (isLoadingAppOpenAd) {
            // A caller turned away here never gets its callback, because the result goes only to
            // the load already running.
            return
        }

        // The flag is set before the asynchronous load and cleared in both outcomes. If neither
        // load callback ran, the flag would stay set and every later app-open load would be
        // skipped.
        isLoadingAppOpenAd = true
        val request = AdRequest.Builder().build()

        AppOpenAd.load(
            context, APP_OPEN_AD_UNIT_ID, request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // The load time is stored in milliseconds since the epoch along with the ad,
                    // so a caller can judge how old the ad is.
                    isLoadingAppOpenAd = false

                    callback?.invoke(
                        AppOpenAdManager.AppOpenAdState.LOADED,
                        AppOpenAdResponseImpl(
                            ad,
                            System.currentTimeMillis()
                        ),
                        null
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAppOpenAd = false

                    callback?.invoke(
                        AppOpenAdManager.AppOpenAdState.LOAD_FAILED,
                        null,
                        NetworkAdError(
                            Ad.NetworkAdType.ADX,
                            loadAdError.code,
                            loadAdError.message
                        )
                    )
                }
            }
        )
    }

    /**
     * Holds a loaded app-open ad and the time it was loaded; showAppOpenAd and
     * loadAndShowAppOpenAd use only ads of this type.
     */
    class AppOpenAdResponseImpl(var ad: AppOpenAd?, var loadTime: Long): AppOpenAdResponse
    /**
     * The only RewardResponse type that showRewardAd shows.
     */
    class RewardAdResponseImpl(var ad: RewardedAd?) : RewardResponse

    /**
     * Carries the TAM bid or its error; either may be null, and a null dtbAdResponse makes
     * createAdX and createPOBAd add no TAM targeting.
     */
    class TamResponseImpl(var dtbAdResponse: DTBAdResponse?, var adError: AdError?) : TamResponse

    /**
     * Loads an app-open ad, forwards every load state to callback, and shows the ad at once if the
     * load succeeded. After the ad is dismissed, a fresh ad is loaded and reported as LOADED, but
     * it is not shown; the caller can pass it to showAppOpenAd.
     */
    override fun loadAndShowAppOpenAd(
        activity: Activity,
        callback: ((AppOpenAdManager.AppOpenAdState, AppOpenAdResponse?, NetworkAdError?) -> Unit)?
    ) {
        // A load dropped by the in-progress guard never calls back, so nothing is shown and no
        // state is reported.
        loadOpenAd(activity) { adState, adResponse, adError ->
            callback?.invoke(adState, adResponse, adError)

            // The state is forwarded before this check, so the caller sees LOADED before SHOWED.
            if (adState == AppOpenAdManager.AppOpenAdState.LOADED) {

                // コールバック登録

                (adResponse as? AppOpenAdResponseImpl)?.ad?.apply {
                    fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {

                            logD("AppOpenAd：onAdDismissedFullScreenContent")

                            // DISMISS is reported before the next load starts, so the caller can
                            // let go of the old response first.
                            callback?.invoke(AppOpenAdManager.AppOpenAdState.DISMISS, adResponse, null)

                            // app open ad の場合はここで再読み込みをする必要がある
                            loadOpenAd(activity) { newAdState, newAdResponse, newAdError ->
                                if (newAdState == AppOpenAdManager.AppOpenAdState.LOADED) {
                                    // Only a successful reload is reported here; a failed reload
                                    // reaches neither the caller nor the log.
                                    callback?.invoke(newAdState, newAdResponse, newAdError)
                                }
                            }
                        }

                        override fun onAdFailedToShowFullScreenContent(p0: com.google.android.gms.ads.AdError) {
                            logD("AppOpenAd：onAdFailedToShowFullScreenContent")
                            callback?.invoke(
                                AppOpenAdManager.AppOpenAdState.SHOW_FAILED,
                                adResponse,
                                NetworkAdError(
                                    Ad.NetworkAdType.ADX,
                                    p0.code,
                                    p0.message
                                )
                            )
                        }

                        override fun onAdShowedFullScreenContent() {
                            logD("AppOpenAd：onAdShowedFullScreenContent")
                            callback?.invoke(AppOpenAdManager.AppOpenAdState.SHOWED, adResponse, null)
                        }

                        override fun onAdClicked() {
                            logD("AppOpenAd：onAdClicked")
                            callback?.invoke(AppOpenAdManager.AppOpenAdState.CLICKED, adResponse, null)
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            logD("AppOpenAd：onAdImpression")
                            callback?.invoke(AppOpenAdManager.AppOpenAdState.IMPRESSION, adResponse, null)
                        }
                    }
                } ?: run {
                    // Returns from the load lambda, which skips the show call below.
                    logW("AppOpenAd:広告が null のため表示できません")
                    return@loadOpenAd
                }

                // 再開時広告の表示
                (adResponse as? AppOpenAdResponseImpl)?.ad?.show(activity)
            }
        }
    }

    /**
     * Shows an ad loaded earlier and reports its full-screen events; after dismissal a replacement
     * is loaded. A response of another type, or with a null ad, is only logged: no state reaches
     * the callback.
     */
    override fun showAppOpenAd(
        activity: Activity,
        appOpenAdResponse: AppOpenAdResponse,
        callback: ((AppOpenAdManager.AppOpenAdState, AppOpenAdResponse?, NetworkAdError?) -> Unit)?
    ) {
        val ad = (appOpenAdResponse as? AppOpenAdResponseImpl)?.ad?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    logD("AppOpenAd：onAdDismissedFullScreenContent")
                    callback?.invoke(AppOpenAdManager.AppOpenAdState.DISMISS, appOpenAdResponse, null)

                    // The replacement is not shown. A successful load is passed to the caller as
                    // LOADED; a failure is only logged.
                    loadOpenAd(activity) { newAdState, newAppOpenAdResponse, newError ->
                        if (newAdState == AppOpenAdManager.AppOpenAdState.LOADED) {
                            callback?.invoke(newAdState, newAppOpenAdResponse, newError)
                            logD("AppOpenAd: 再開時用広告読み込み完了")
                        } else {
                            logE("AppOpenAd: 再開時用広告の読み込みに失敗しました: ${newError}")
                        }
                    }
                }

                override fun onAdFailedToShowFullScreenContent(p0: com.google.android.gms.ads.AdError) {
                    logD("AppOpenAd：onAdFailedToShowFullScreenContent")
                    callback?.invoke(AppOpenAdManager.AppOpenAdState.SHOW_FAILED, appOpenAdResponse, NetworkAdError(Ad.NetworkAdType.ADX, p0.code, p0.message))
                }

                override fun onAdShowedFullScreenContent() {
                    logD("AppOpenAd：onAdShowedFullScreenContent")
                    callback?.invoke(AppOpenAdManager.AppOpenAdState.SHOWED, appOpenAdResponse, null)
                }

                override fun onAdClicked() {
                    logD("AppOpenAd：onAdClicked")
                    callback?.invoke(AppOpenAdManager.AppOpenAdState.CLICKED, appOpenAdResponse, null)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    logD("AppOpenAd：onAdImpression")
                    callback?.invoke(AppOpenAdManager.AppOpenAdState.IMPRESSION, appOpenAdResponse, null)
                }
            }
        } ?: run {
            // Returning here means show is never called and the caller gets no SHOW_FAILED.
            logW("AppOpenAd: 広告が null またはレスポンスの型が不正です")
            return
        }

        // By now the full-screen callback is set, so every event from this show reaches the
        // caller.
        ad.show(activity)
    }

    /**
     * Always true; no runtime setting in this class turns ads off.
     */
    override fun isAdEnabled(): Boolean =
        true

    private fun logV(format: String, vararg args: Any?) {}

    private fun logD(format: String, vararg args: Any?) {}

    private fun logI(format: String, vararg args: Any?) {}

    private fun logW(format: String, vararg args: Any?) {}

    private fun logE(format: String, vararg args: Any?) {}
}
