/*
 * Hosts at most one network banner ad as the single child of a FrameLayout, loading it through the
 * Ad wrapper and reporting each ad event both to the caller's callback and to tracking and
 * analytics. The short createBannerAd overload picks the TAM pattern and either waits on a TAM
 * response or loads at once; the long overload builds the AdX or POB view and wires its events. A
 * shared ViewableImpressionMeasurement is attached to the ad child's window state and supplies
 * viewable impressions, and for POB ads the plain impression too. Attach and detach callbacks on
 * this view resume or pause the child and cancel or rerun an outstanding TAM wait.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.renvanix.android.util.widthDps
import com.renvanix.touch.App
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.pinpoint.AudienceCache
import com.renvanix.touch.track.TrackingHandler
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.ViewableImpressionMeasurement
import com.renvanix.util.Logger
import com.renvanix.wrapper.ad.Ad
import com.renvanix.wrapper.ad.AdPaidResponse
import com.renvanix.wrapper.ad.NetworkAdError
import com.renvanix.wrapper.ad.NetworkAdLoadException
import com.renvanix.wrapper.ad.TamResponse
import io.reactivex.disposables.Disposable

/**
 * Registers itself as its own attach-state listener in init, so window attach and detach drive
 * pausing, resuming and the deferred TAM request without the host having to forward lifecycle
 * calls.
 */
class BannerAdView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), OnAttachStateChangeListener {

	/**
	 * Statuses passed to the caller's callback; logWniAd maps each one to the event suffix used in
	 * "wni_ad_" tracking names.
	 */
	enum class AdStatus {
		FAILED,
		LOADED,
		CLICKED,
		IMPRESSION,
		VIEWABLE_IMPRESSION,
		PAID
	}

	private var trackingHandler: TrackingHandler? = null

	private var isDetached = true

	/**
	 * Subscription to the TAM response that is still in flight; stays null when there is none or
	 * when the response arrived synchronously.
	 */
	private var tamTask: Disposable? = null

	/**
	 * Closure that reruns the whole TAM-waiting load with the same arguments; non-null means a TAM
	 * response is still owed, and onViewAttachedToWindow invokes it if the subscription was
	 * disposed on detach.
	 */
	private var pendingTamRequest: (() -> Unit)? = null

	/**
	 * One measurement instance is reused across loads; each new load replaces its impression
	 * listener and re-enables it.
	 */
	private val viewableImpressionMeasurement: ViewableImpressionMeasurement = ViewableImpressionMeasurement()

	init {
		addOnAttachStateChangeListener(this)
	}

	/**
	 * Entry point: cancels any earlier TAM wait, asks Ad for a TAM Single, then either subscribes
	 * and loads once the response arrives or loads straight away without TAM. On both paths a
	 * FAILED status is logged here before being forwarded to the callback.
	 */
	fun createBannerAd(adType: Ad.BannerAdType,
					   adSizeTypes: Array<Ad.AdSizeType>,
					   keyValue: Map<String, String>?,
					   pref: String?,
					   cityCode: String?,
					   lat: Double?,
					   lon: Double?,
					   isMyWx: Boolean,
					   targetingPattern: String?,
					   callback: (status: AdStatus, errorCode: Int?,) -> Unit) {
		tamTask?.dispose()
		tamTask = null
		pendingTamRequest = null
		Logger.i(this, "[Ad] TAMのレスポンス取得開始")
		// Only AI_RADAR gets a refresh interval from remote config; every other type passes -1.
		val refreshInterval = if (adType == Ad.BannerAdType.AI_RADAR) RemoteConfigs.get(Config.AIRADAR_TAM_REFRESH_INTERVAL) else -1
		var single = Ad.requestTam(adType, refreshInterval) {
			Logger.i(this, "[Ad] TAMのレスポンス取得完了")
		}

		// When ads are off or no TAM Single is returned, any existing ad is destroyed and the
		// container collapses to its content height.
		if (!Ad.isAdEnabled() || single == null) {
			removeAndDestroyAllViews()
			setHeight(WRAP_CONTENT)
			return
		}

		val tamPattern = getTamPattern(adType)
		// With TAM included, the ad is created only after the TAM response arrives
		if (tamPattern.includeTam) {
			// The retry closure is set before subscribing so that a detach during the wait can
			// dispose the subscription and a later attach can start over.
			pendingTamRequest = { createBannerAd(adType, adSizeTypes, keyValue, pref, cityCode, lat, lon, isMyWx, targetingPattern, callback) }
			val disposable = single.subscribe { tamResponse ->
				tamTask = null
				pendingTamRequest = null
				createBannerAd(adType,
					adSizeTypes,
					keyValue,
					pref,
					cityCode,
					lat,
					lon,
					isMyWx,
					tamResponse,
					targetingPattern,
				) { status, errorCode ->
					if (status == AdStatus.FAILED) {
						logWniAd(AdStatus.FAILED,
							adType,
							getTamPattern(adType),
							getPOBAdPattern(adType),
							pref = pref,
							isMyWx = isMyWx,
							cityCode = cityCode,
							lat = lat,
							lon = lon,
							targetingPattern,
							false,
							errorCode)
					}

					callback(status, errorCode)
				}
			}
			// If the Single emitted synchronously inside subscribe, the handler has already
			// cleared pendingTamRequest, so the finished disposable is not kept as a live task.
			if (pendingTamRequest != null) tamTask = disposable
		}
		else {
			// Without TAM the ad loads immediately with a null TAM response.
			createBannerAd(adType,
				adSizeTypes,
				keyValue,
				pref,
				cityCode,
				lat,
				lon,
				isMyWx,
				null,
				targetingPattern,
			) { status, errorCode ->
				if (status == AdStatus.FAILED) {
					logWniAd(AdStatus.FAILED,
						adType,
						getTamPattern(adType),
						getPOBAdPattern(adType),
						pref = pref,
						isMyWx = isMyWx,
						cityCode = cityCode,
						lat = lat,
						lon = lon,
						targetingPattern,
						false,
						errorCode)
				}

				callback(status, errorCode)
			}
		}
	}

	/**
	 * Builds and adds the ad view: destroys the old child, resolves optional identifiers, logs the
	 * "load" event when loading begins, then creates a POB or AdX view whose state callback and
	 * measurement listener turn network events into AdStatus calls.
	 */
	fun createBannerAd(
		adType: Ad.BannerAdType,
		adSizeTypes: Array<Ad.AdSizeType>,
		keyValue: Map<String, String>?,
		pref: String?,
		cityCode: String?,
		lat: Double?,
		lon: Double?,
		isMyWx: Boolean,
		tamResponse: TamResponse?,
		targetingPattern: String?,
		isPreload: Boolean = false,
		callback: (status: AdStatus, errorCode: Int?,) -> Unit
	) {
		removeAndDestroyAllViews()

		if (!Ad.isAdEnabled()) {
			setHeight(WRAP_CONTENT)
			return
		}

		// The profile wuid is only passed on when remote config allows it and it is non-empty;
		// otherwise null goes to the ad request.
		var wuid = App.fromContext(context).preferences().get(PreferenceKey.MY_PROFILE, null)?.wuid
		if (!RemoteConfigs.get(Config.IS_PPID_INCLUDE) || wuid.isNullOrEmpty()) {
			wuid = null
		}

		var imuid: String? = null
		// The cached imuid is always logged when present but only forwarded when the IMUID config
		// flag is on.
		val audience = AudienceCache.load(App.fromContext(context))
		if (audience.imuid != null) {
			Logger.d(this, "IMUID = %s", audience.imuid)
			if (RemoteConfigs.get(Config.IS_IMUID_INCLUDE)) {
				imuid = audience.imuid
			}
		}

		val displayMetrics = resources.displayMetrics
		// Screen width in dp, truncated to an Int, is the width given to the ad request.
		val adWidth = widthDps(displayMetrics).toInt()
		val includeTam = getTamPattern(adType)
		val includePOBAd = getPOBAdPattern(adType)
		var startTime = System.currentTimeMillis()
		Logger.i(this, "[Ad] 広告の読み込みを開始します : 広告種別 %s  TAM %s  Prebid %s",
			adType.cardId,
			includeTam.includeTam.includeString(),
			includePOBAd.includePOBAd.includeString())

		// This "load" event is logged when the request starts, not when it completes; completion
		// is reported only through the callback.
		logWniAd(AdStatus.LOADED,
			adType,
			includeTam,
			includePOBAd,
			pref = pref,
			isMyWx = isMyWx,
			cityCode = cityCode,
			lat = lat,
			lon = lon,
			targetingPattern,
			isPreload)

		// State handler shared by both ad builders; states other than those matched are ignored.
		var ads: (View, Ad.State, NetworkAdError?, AdPaidResponse?) -> Unit = { view, state, error, paidResponse ->
			when (state) {
				Ad.State.LOADED -> {
					setHeight(WRAP_CONTENT)

					// Measurement is enabled only once an ad has loaded, so impressions are never
					// measured for a view that failed.
					viewableImpressionMeasurement.enabled = true
					viewableImpressionMeasurement.measureOneTime()

					// Logs seconds since the load started and then resets startTime, e.g. 1500 ms
					// prints 1.500s.
					Logger.i(this, "[Ad] 広告の読み込みが完了しました  経過時間 %.3fs", ((System.currentTimeMillis() - startTime) / 1000.0f).also { _ -> startTime = System.currentTimeMillis() })
					callback(AdStatus.LOADED, null)
				}

				Ad.State.FAILED -> {
					setHeight(WRAP_CONTENT)
					removeAndDestroyAllViews()
					Logger.e(this, NetworkAdLoadException(adType, "$error"))
					callback(AdStatus.FAILED, error?.errorCode)
				}

				Ad.State.OPENED -> {
					Logger.i(this, "[Ad] 広告イベント検知 : CLICKED")
					logWniAd(AdStatus.CLICKED,
						adType,
						getTamPattern(adType),
						includePOBAd,
						pref = pref,
						isMyWx = isMyWx,
						cityCode = cityCode,
						lat = lat,
						lon = lon,
						targetingPattern,
						isPreload)
					callback(AdStatus.CLICKED, null)
				}

				Ad.State.IMPRESSION -> {
					// Network-reported impressions count only for non-POB ads; POB impressions
					// come from the measurement listener instead, so each ad yields one impression
					// source.
					if (!includePOBAd.includePOBAd) {
						Logger.i(this, "[Ad] 広告イベント検知 : IMPRESSION")
						logWniAd(AdStatus.IMPRESSION,
							adType,
							getTamPattern(adType),
							Ad.POBAdPattern.of(false),
							pref = pref,
							isMyWx = isMyWx,
							cityCode = cityCode,
							lat = lat,
							lon = lon,
							targetingPattern,
							isPreload)
						callback(AdStatus.IMPRESSION, null)
					}
				}
				Ad.State.PAID -> {
					Logger.i(this, "[Ad] 広告イベント検知 : PAID")
					// Only PAID passes the paid response, which fills the value, currency and ad
					// source fields in tracking.
					logWniAd(AdStatus.PAID,
						adType,
						getTamPattern(adType),
						includePOBAd,
						pref = pref,
						isMyWx = isMyWx,
						cityCode = cityCode,
						lat = lat,
						lon = lon,
						targetingPattern,
						isPreload, null, paidResponse)
					callback(AdStatus.PAID, null)
				}

				else -> {}
			}
		}

		// Both builders receive the same context, TAM response and targeting, with a null keyValue
		// becoming an empty map; only the POB path takes imuid, and only AdX takes isPreload.
		val view = if (includePOBAd.includePOBAd) {
			Ad.createPOBAd(context, "6.4.3", adType, adSizeTypes, tamResponse, keyValue ?: emptyMap(), adWidth, includeTam, wuid, imuid, targetingPattern, ads)
		}
		else {
			Ad.createAdX(context, "6.4.3", adType, adSizeTypes, tamResponse, keyValue ?: emptyMap(), adWidth, includeTam, wuid, targetingPattern, isPreload, ads)
		}

		// Replacing the listener on every load means events from the measurement are always
		// attributed to the latest ad's parameters.
		viewableImpressionMeasurement.onImpressionListener = object : ViewableImpressionMeasurement.OnImpressionListener {
			override fun onImpression(view: View) {
				if (includePOBAd.includePOBAd) {
					Logger.i(this, "[Ad] 広告イベント検知 : IMPRESSION")
					logWniAd(AdStatus.IMPRESSION,
						adType,
						includeTam,
						Ad.POBAdPattern.INCLUDE_POB_AD,
						pref = pref,
						isMyWx = isMyWx,
						cityCode = cityCode,
						lat = lat,
						lon = lon,
						targetingPattern,
						isPreload)
					callback(AdStatus.IMPRESSION, null)
				}
			}

			override fun onViewableImpression(view: View) {
				Logger.i(this, "[Ad] 広告イベント検知：VIEWABLE_IMPRESSION")
				logWniAd(AdStatus.VIEWABLE_IMPRESSION,
					adType,
					includeTam,
					includePOBAd,
					pref = pref,
					isMyWx = isMyWx,
					cityCode = cityCode,
					lat = lat,
					lon = lon,
					targetingPattern,
					isPreload)
				callback(AdStatus.VIEWABLE_IMPRESSION, null)
			}
		}
		// Ties measurement to the ad child's own window lifecycle so it only observes while that
		// child is attached.
		view?.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(view: View) {
				viewableImpressionMeasurement.attach(view)
			}

			override fun onViewDetachedFromWindow(view: View) {
				viewableImpressionMeasurement.detach()
			}
		})

		addView(view)
	}

	/**
	 * Sends one event to the tracking handler (skipped when none is set) and, except for PAID, the
	 * same event to Analytics.
	 */
	private fun logWniAd(adStatus: AdStatus,
						 adType: Ad.BannerAdType,
						 tamPattern: Ad.TamPattern,
						 pobAdPattern: Ad.POBAdPattern,
						 pref: String?,
						 isMyWx: Boolean,
						 cityCode: String?,
						 lat: Double?,
						 lon: Double?,
						 targetingPattern: String?,
						 isPreload: Boolean,
						 errorCode: Int? = null,
						 paidResponse: AdPaidResponse? = null) {
		val adXEventStatus = when (adStatus) {
			AdStatus.LOADED -> "load"
			AdStatus.FAILED -> "error"
			AdStatus.CLICKED -> "click"
			AdStatus.IMPRESSION -> "imp"
			AdStatus.VIEWABLE_IMPRESSION -> "viewable_imp"
			AdStatus.PAID -> "paid"
		}

		// A coordinate of -999.0 is sent as no value
		trackingHandler?.onTrack("wni_ad_$adXEventStatus",
			Params()
				.put("type", adType.cardId)
				.put("adid", Ad.getAdXUnitId(adType))
				.put("pref", pref)
				.put("citycode", cityCode)
				.put("lat", if (lat == -999.0) null else lat)
				.put("lon", if (lon == -999.0) null else lon)
				.put("is_mywx", if (isMyWx) 1 else 0)
				.put("ad_pattern", RemoteConfigs.get(Config.PINPOINT_AD_PATTERN))
				.put("card_pattern", RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN))
				.put("tam_include", tamPattern.remoteConfigGroup)
				.put("prebid_include", pobAdPattern.remoteConfigGroup)
				.put("ad_size", targetingPattern)
				.put("error_code", errorCode)
				.put("is_preload", isPreload)
				.put("value", paidResponse?.valueMicros)
				.put("currency_code", paidResponse?.currencyCode)
				.put("precision", paidResponse?.precision)
				.put("latency", paidResponse?.latency ?: 0L)
				.put("ad_source_name", paidResponse?.adSourceName)
				.put("ad_source_id", paidResponse?.adSourceId)
				.put("ad_source_instance_name", paidResponse?.adSourceInstanceName)
				.put("ad_source_instance_id", paidResponse?.adSourceInstanceId)
		)

		// PAID events go to the tracking handler only; Analytics never receives them from here.
		if (adStatus != AdStatus.PAID) {
			Analytics.logNetworkAd(impressionType = adXEventStatus,
				type = adType.cardId,
				imageUrl = null,
				title = null,
				adid = Ad.getAdXUnitId(adType),
				pref = pref,
				isMyWx = isMyWx,
				citycode = cityCode,
				lat = lat,
				lon = lon,
				includeTamPattern = tamPattern.remoteConfigGroup,
				includePOBAdPattern = pobAdPattern.remoteConfigGroup,
				targetingPattern = targetingPattern,
				errorCode = errorCode,
				fragmentVisible = null,
				viewVisible = null,
				isPreload = isPreload)
		}
	}

	/**
	 * Public variant for callers reporting errors or visibility; PAID maps to null, so nothing is
	 * logged at all for it, and the TAM and POB patterns are re-read from remote config instead of
	 * being passed in.
	 */
	fun logErrorWniAd(adStatus: AdStatus,
						  adType: Ad.BannerAdType,
						  pref: String?,
						  isMyWx: Boolean,
						  cityCode: String?,
						  lat: Double?,
						  lon: Double?,
						  targetingPattern: String?,
						  errorCode: Int? = null,
						  fragmentVisible: Boolean? = null,
						  viewVisible: Boolean? = null,
						  isPreload: Boolean,
	) {
		val adXEventStatus = when (adStatus) {
			AdStatus.LOADED -> "load"
			AdStatus.FAILED -> "error"
			AdStatus.CLICKED -> "click"
			AdStatus.IMPRESSION -> "imp"
			AdStatus.VIEWABLE_IMPRESSION -> "viewable_imp"
			else -> null
		}

		adXEventStatus?.let {
			Analytics.logNetworkAd(impressionType = it,
				type = adType.cardId,
				imageUrl = null,
				title = null,
				adid = Ad.getAdXUnitId(adType),
				pref = pref,
				isMyWx = isMyWx,
				citycode = cityCode,
				lat = lat,
				lon = lon,
				includeTamPattern = getTamPattern(adType).remoteConfigGroup,
				includePOBAdPattern = getPOBAdPattern(adType).remoteConfigGroup,
				targetingPattern = targetingPattern,
				errorCode = errorCode,
				fragmentVisible = fragmentVisible,
				viewVisible = viewVisible,
				isPreload = isPreload)


			trackingHandler?.onTrack("wni_ad_$it",
				Params()
					.put("type", adType.cardId)
					.put("adid", Ad.getAdXUnitId(adType))
					.put("pref", pref)
					.put("citycode", cityCode)
					.put("lat", if (lat == -999.0) null else lat)
					.put("lon", if (lon == -999.0) null else lon)
					.put("is_mywx", if (isMyWx) 1 else 0)
					.put("ad_pattern", RemoteConfigs.get(Config.PINPOINT_AD_PATTERN))
					.put("card_pattern", RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN))
					.put("tam_include", getTamPattern(adType).remoteConfigGroup)
					.put("prebid_include", getPOBAdPattern(adType).remoteConfigGroup)
					.put("ad_size", targetingPattern)
					.put("error_code", errorCode)
					.put("page_visible", fragmentVisible)
					.put("view_visible", viewVisible)
					.put("is_preload", isPreload))
		}
	}

	/**
	 * Creates MATCH_PARENT by WRAP_CONTENT params when none exist yet, then applies the height;
	 * assigning layoutParams triggers a new layout.
	 */
	fun setHeight(height: Int) {
		layoutParams = (layoutParams ?: ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)).also {
			it.height = height
		}
	}

	/**
	 * Only the child at index 0 is passed to Ad.destroyView before all children are removed,
	 * matching the one-child layout the other methods assume.
	 */
	fun removeAndDestroyAllViews() {
		if (childCount != 0) {
			Ad.destroyView(getChildAt(0))
		}

		removeAllViews()
	}

	/**
	 * Swaps the ad for an arbitrary view, destroying the old ad first and resetting to content
	 * height.
	 */
	fun replaceChildView(child: View) {
		removeAndDestroyAllViews()
		setHeight(WRAP_CONTENT)
		addView(child)
	}

	fun resumeView() {
		if (childCount != 0) {
			Logger.d(this, "resumeView")
			Ad.resumeView(getChildAt(0))
		}
	}

	fun pauseView() {
		if (childCount != 0) {
			Logger.d(this, "pauseView")
			Ad.pauseView(getChildAt(0))
		}
	}

	/**
	 * Resumes the ad and, when no TAM subscription is live but a retry closure remains, reruns the
	 * TAM-waiting load.
	 */
	override fun onViewAttachedToWindow(v: View) {
		Logger.d(this, "onViewAttachedToWindow")
		isDetached = false
		resumeView()
		if (tamTask == null) pendingTamRequest?.invoke()
	}

	/**
	 * Pauses the ad and, if a TAM response is still owed, disposes the subscription while keeping
	 * the retry closure for the next attach.
	 */
	override fun onViewDetachedFromWindow(v: View) {
		Logger.d(this, "onViewDetachedFromWindow")
		isDetached = true
		pauseView()
		if (pendingTamRequest != null) {
			tamTask?.dispose()
			tamTask = null
		}
	}

	/**
	 * Pinpoint types decode the TAM half of a combined TAM/Prebid setting; MENU and KOKO_SEARCH
	 * read their own config; all other types default to including TAM.
	 */
	private fun getTamPattern(bannerAdType: Ad.BannerAdType): Ad.TamPattern {
		val includeTamPrebidPattern = when (bannerAdType) {
			Ad.BannerAdType.PINPOINT_ATF,
			Ad.BannerAdType.PINPOINT_BTF,
			Ad.BannerAdType.PINPOINT_BTM ->
				RemoteConfigs.get(Config.PINPOINT_AD_INCLUDE_TAM_PREBID_PATTERN)

			Ad.BannerAdType.MENU ->
				RemoteConfigs.get(Config.MENU_AD_PATTERN)

			Ad.BannerAdType.KOKO_SEARCH ->
				RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN)

			else -> Ad.TamPattern.INCLUDE_TAM.remoteConfigGroup
		}

		val pattern = when (bannerAdType) {
			Ad.BannerAdType.PINPOINT_ATF,
			Ad.BannerAdType.PINPOINT_BTF,
			Ad.BannerAdType.PINPOINT_BTM ->
				Ad.TamPattern.of(Ad.PinpointAdIncludePattern.of(includeTamPrebidPattern).includeTam)

			else ->
				Ad.TamPattern.of(includeTamPrebidPattern)
		}
		Logger.v(TAG, "getTamPattern() bannerAdType = %s, pattern = %s", bannerAdType, pattern)

		return pattern
	}

	/**
	 * Pinpoint types take the POB half of the combined setting, AI_RADAR has its own Prebid
	 * config, and every other type excludes POB.
	 */
	private fun getPOBAdPattern(bannerAdType: Ad.BannerAdType): Ad.POBAdPattern {
		val pattern = when (bannerAdType) {
			Ad.BannerAdType.PINPOINT_ATF,
			Ad.BannerAdType.PINPOINT_BTF,
			Ad.BannerAdType.PINPOINT_BTM -> Ad.POBAdPattern.of(
				Ad.PinpointAdIncludePattern.of(RemoteConfigs.get(Config.PINPOINT_AD_INCLUDE_TAM_PREBID_PATTERN)).includePOBAd)

			Ad.BannerAdType.AI_RADAR -> Ad.POBAdPattern.of(RemoteConfigs.get(Config.RADAR_AD_INCLUDE_PREBID_PATTERN))

			else -> Ad.POBAdPattern.EXCLUDE_POB_AD
		}
		Logger.v(TAG, "getPOBAdPattern() bannerAdType = %s, pattern = %s", bannerAdType, pattern)

		return pattern
	}

	/**
	 * Renders a Boolean as the "あり" or "なし" label used in the load-start log line.
	 */
	private fun Boolean.includeString(): String {
		return if (this) "あり" else "なし"
	}

	fun setTrackingHandler(listener: TrackingHandler?) {
		trackingHandler = listener
	}

	/**
	 * Returns the view's bounds in screen coordinates, e.g. located at (0, 200) with size 1080x150
	 * gives Rect(0, 200, 1080, 350).
	 */
	fun getRect(): Rect {
		val location = IntArray(2)
		getLocationOnScreen(location)

		return Rect(location[0], location[1], location[0] + width, location[1] + height)
	}

	companion object {
		private const val TAG = "BannerAdView"
	}
}
