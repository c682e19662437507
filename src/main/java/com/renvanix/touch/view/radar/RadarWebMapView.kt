/*
 * Drives a web-hosted radar map entirely through its URL: zoom, center, time and pin markers are
 * kept as strings and rebuilt into a URL fragment and a "pin" query parameter on the base URL each
 * time one of them changes. When the page updates its own history, doUpdateVisitedHistory copies
 * the fragment's values back into those same fields. It also reports moving and moved events, and
 * the moved event waits for 350 ms without further updates. Single taps and pin-tap scheme URLs
 * are both held for 100 ms by a cancellable evaluator, so a marker tap wins over a plain map tap.
 * Nothing loads until loadUrl has set the base URI.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.renvanix.android.util.Locations
import com.renvanix.android.util.Uris
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.view.web.CommonWebView
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter.ISO_INSTANT

class RadarWebMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	CommonWebView(context, attrs) {
	interface Listener {
		fun onWebMapMoving()

		fun onWebMapMoved()

		fun onWebMarkerClicked(position: LatLng)

		fun onWebMapTapped(x: Int, y: Int)

		fun onWebMapLongPress(x: Int, y: Int)
	}

	/**
	 * Neither cancelling nor rescheduling clears the stored positions, so when a touch and a
	 * pin-tap URL both arrive within the delay, the marker click is reported and the plain tap is
	 * dropped.
	 */
	private inner class TapEventEvaluator : CancellableRunnable() {
		override fun run() {
			if (!isCancelled) {
				tapEventEvaluator = null

				val tapPosition = singleTapPosition
				val markerPosition = tappedMarkerPosition

				singleTapPosition = null
				tappedMarkerPosition = null

				if (markerPosition != null) {
					onWebMarkerClicked(markerPosition)
				} else if (tapPosition != null) {
					onWebMapTapped(tapPosition.x, tapPosition.y)
				}
			}
		}
	}

	/**
	 * onTouchEvent hands every event to this detector first and falls back to the WebView only
	 * when the detector returns false.
	 */
	private val detector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
		override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
			tryNotifyWebMapMoving()
			return super.onScroll(e1, e2, distanceX, distanceY)
		}

		override fun onLongPress(event: MotionEvent) {
			onWebMapLongPress(event.x.toInt(), event.y.toInt())
		}

		override fun onSingleTapUp(e: MotionEvent): Boolean {
			// Cancelling first is required because scheduleTapEventEvaluator throws if an
			// evaluator is still pending.
			cancelTapEventEvaluator()
			singleTapPosition = Point(e.x.toInt(), e.y.toInt())
			scheduleTapEventEvaluator()
			return super.onSingleTapUp(e)
		}
	})

	private var baseUri: Uri? = null
	private var zoomParam: String? = null
	private var latitudeParam: String? = null
	private var longitudeParam: String? = null
	private var timeParam: String? = null
	private var radarShortcutParams: String = ""
	private var gpsParams: String = ""
	private var additionalHttpHeaders: Map<String, String> = EMPTY_HEADERS

	/**
	 * zoomParam holds the page's zoom, which is one less than the public value, so a stored 11
	 * reads back as 12; null or unparseable text yields null.
	 */
	var currentZoom: Float?
		get() = Strings.toFloat(zoomParam, Float.NaN).takeIf { !it.isNaN() }?.plus(ZOOM_LEVEL_CALIBRATION_VALUE)
		set(zoom) {
			setCurrentZoomInternal(zoom)
			applyParams()
		}
	/**
	 * Null or non-finite input clears the zoom, and finite values outside 0..17 throw. Otherwise
	 * the stored text is rewritten only when the value differs, so 12f stores 11.
	 */
	private fun setCurrentZoomInternal(zoom: Float?) {
		if (zoom == null || !zoom.isFinite()) {
			zoomParam = null
		} else if (zoom !in 0f..17f) {
			throw IllegalArgumentException("指定されたズームレベルが不正です")
		} else if (currentZoom != zoom) {
			zoomParam = Strings.toString(zoom - ZOOM_LEVEL_CALIBRATION_VALUE)
		}
	}

	val currentCenter: LatLng?
		get() {
			val latitude = Strings.toDouble(latitudeParam, Double.NaN).takeIf { !it.isNaN() }
			val longitude = Strings.toDouble(longitudeParam, Double.NaN).takeIf { !it.isNaN() }

			return if (latitude != null && longitude != null) LatLng(latitude, longitude) else null
		}
	/**
	 * This does not reload; callers call applyParams themselves.
	 */
	private fun setCurrentCenterInternal(latitude: Double?, longitude: Double?) {
		when {
			latitude == null || longitude == null -> {
				latitudeParam = null
				longitudeParam = null
			}
			!Locations.isValid(latitude, longitude) ->
				throw IllegalArgumentException("指定された緯度経度が不正です")
			else -> {
				latitudeParam = Strings.toString(latitude)
				longitudeParam = Strings.toString(longitude)
			}
		}
	}

	/**
	 * timeParam holds an ISO instant string, which is read back in UTC.
	 */
	var currentTime: ZonedDateTime?
		get() = timeParam?.let { ISO_INSTANT.parse(it, Instant::from).atZone(ZoneOffset.UTC) }
		set(time) {
			setCurrentTimeInternal(time)
			applyParams()
		}
	private fun setCurrentTimeInternal(time: ZonedDateTime?) {
		timeParam = time?.let { Dates.inUtc(it) }?.format(ISO_INSTANT)
	}

	private var isMapMoving = false
	private var movedEventRunnable: CancellableRunnable? = null
	private var singleTapPosition: Point? = null
	private var tappedMarkerPosition: LatLng? = null
	private var tapEventEvaluator: TapEventEvaluator? = null
	private var listener: Listener? = null

	/**
	 * Each shortcut becomes "color,lat,lon", and the entries are joined with ";". A null or empty
	 * list clears the shortcut pins.
	 */
	fun setRadarShortcutList(shortcuts: RadarShortcutList?) {
		radarShortcutParams = if (shortcuts?.isEmpty() == false)
			shortcuts.joinToString(separator = ";") {
				val color = it.color.colorName
				val latitude = Strings.toString(it.position.latitude)
				val longitude = Strings.toString(it.position.longitude)
				"$color,$latitude,$longitude"
			} else ""

		applyParams()
	}

	fun setGpsLocation(location: LatLng?) {
		// A null location or any non-finite coordinate removes the GPS pin.
		gpsParams = if (location == null || !location.latitude.isFinite() ||
            !location.longitude.isFinite()) "" else {
			val latitude = Strings.toString(location.latitude)
			val longitude = Strings.toString(location.longitude)
			"gps,$latitude,$longitude"
		}

		applyParams()
	}

	/**
	 * The fragment is "zoom/lat/lon/time". The center is added only after a zoom, and the time
	 * only after a center, so zoom 11 with center 35/139 and no time gives "#11/35/139". The pins
	 * are the shortcuts, then ";", then the GPS entry.
	 */
	private fun applyParams() {
		// Before loadUrl sets a base, the setters only store their values.
		val base = baseUri ?: return

		val fragment = StringBuilder().apply {
			zoomParam?.let {
				append(it)

				if (latitudeParam != null && longitudeParam != null) {
					append("/").append(Strings.toString(latitudeParam))
					append("/").append(Strings.toString(longitudeParam))

					if (timeParam != null) {
						append("/").append(timeParam)
					}
				}
			}
		}.toString()

		val pins = StringBuilder().apply {
			if (radarShortcutParams.isNotEmpty()) {
				append(radarShortcutParams)

				if (gpsParams.isNotEmpty()) {
					append(";")
				}
			}

			append(gpsParams)
		}.toString()

		// appendQueryParameter keeps the base's existing query, and encodedFragment replaces any
		// fragment the base had; "pin" is added even when empty.
		val uri = base.buildUpon()
			.appendQueryParameter("pin", pins)
			.encodedFragment(fragment)
			.build()

		Logger.d(TAG, "applyParams() url = %s", uri)

		// Skipping an unchanged URL avoids reloading when the fields already match the loaded
		// page, for example just after doUpdateVisitedHistory has copied them from it.
		if (url != uri.toString()) {
			loadUrlInternal(uri, additionalHttpHeaders)
		}
	}

	init {
		setBackgroundColor(Color.TRANSPARENT)

		setWebViewClient(object : WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				val uri = request?.url ?: return false
				val url = uri.toString()

				// Pin taps arrive as navigations to this scheme with lat and lon parameters. They
				// are always consumed by returning true, even when the coordinates fail to parse,
				// so the WebView never follows them.
				if (url.startsWith(SCHEMA_PIN_TAP)) {
					val latitude = Strings.toDouble(uri.getQueryParameter("lat"), Double.NaN).takeIf { !it.isNaN() }
					val longitude = Strings.toDouble(uri.getQueryParameter("lon"), Double.NaN).takeIf { !it.isNaN() }

					if (latitude != null && longitude != null) {
						cancelTapEventEvaluator()
						tappedMarkerPosition = LatLng(latitude, longitude)
						scheduleTapEventEvaluator()
					}

					return true
				}

				return super.shouldOverrideUrlLoading(view, request)
			}

			override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
				// The page's fragment is split as zoom/lat/lon[/time]; fragments with fewer than
				// three parts are ignored, and the parts are stored without validation.
				val params = Uri.parse(url)
					.fragment
					?.split("/")

				if (params != null && params.size >= 3) {
					val oldLatitude = Strings.toDouble(latitudeParam, Double.NaN).takeIf { !it.isNaN() }
					val oldLongitude = Strings.toDouble(longitudeParam, Double.NaN).takeIf { !it.isNaN() }

					val newLatitude = Strings.toDouble(params[1], Double.NaN).takeIf { !it.isNaN() }
					val newLongitude = Strings.toDouble(params[2], Double.NaN).takeIf { !it.isNaN() }

					latitudeParam = params[1]
					longitudeParam = params[2]
					zoomParam = params[0]
					// Only a whole-second UTC timestamp without fractions is kept; anything else
					// clears the time.
					timeParam = if (params.size >= 4 && TIME_FORMAT.matches(params[3])) params[3] else null

					// Moving is reported only when both old and new centers parse and lie more
					// than THRESHOLD_MOVE_MAP metres apart. About 0.0001° of latitude, roughly 11
					// m, counts.
					if (isMapMove(oldLatitude, oldLongitude, newLatitude, newLongitude)) {
						tryNotifyWebMapMoving()
					}

					if (isMapMoving) {
						// Each update while moving restarts the 350 ms timer, so moved fires once
						// updates stop. If the view has no handler, nothing is posted.
						movedEventRunnable?.cancel()

						movedEventRunnable = CancellableRunnable.create {
							onWebMapMoved()
						}.also {
							view?.handler?.postDelayed(it, MOVE_EVENT_DELAY_MILLIS)
						}
					}
				}

				super.doUpdateVisitedHistory(view, url, isReload)
			}
		})
	}

	fun setListener(listener: Listener?) {
		this.listener = listener
	}

	// override WebView
	override fun loadUrl(url: String) {
		loadUrl(url, EMPTY_HEADERS)
	}

	// override WebView
	override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
		// The caller's URL becomes the base that every later parameter change is built on.
		baseUri = Uris.fromString(url)
		this.additionalHttpHeaders = additionalHttpHeaders

		applyParams()
	}

	/**
	 * This calls the superclass directly, so baseUri is not replaced by the parameterized URL.
	 */
	private fun loadUrlInternal(url: Uri, additionalHttpHeaders: Map<String, String> = this.additionalHttpHeaders) {
		super.loadUrl(url.toString(), additionalHttpHeaders)
	}

	fun moveCamera(position: LatLng, zoom: Float = -1f) {
		moveCamera(position.latitude, position.longitude, zoom)
	}

	/**
	 * The default zoom of -1 keeps the current zoom, because only values above 0 are applied. The
	 * center is stored even before a base exists, but the moving event and the load happen only
	 * once one does.
	 */
	fun moveCamera(latitude: Double, longitude: Double, zoom: Float = -1f) {
		if (!Locations.isValid(latitude, longitude)) {
			throw IllegalArgumentException("指定された緯度経度が不正です");
		}

		setCurrentCenterInternal(latitude, longitude)

		if (zoom > 0f) {
			setCurrentZoomInternal(zoom)
		}

		if (baseUri != null && baseUri != Uri.EMPTY) {
			tryNotifyWebMapMoving()
			applyParams()
		}
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		return when {
			detector.onTouchEvent(event) -> true
			else -> super.onTouchEvent(event)
		}
	}

	/**
	 * The flag makes moving fire once per movement, until onWebMapMoved clears it.
	 */
	private fun tryNotifyWebMapMoving() {
		if (!isMapMoving) {
			isMapMoving = true
			onWebMapMoving()
		}
	}

	private fun onWebMapMoving() {
		listener?.onWebMapMoving()
	}

	private fun cancelTapEventEvaluator() {
		tapEventEvaluator?.cancel()
		tapEventEvaluator = null
	}

	/**
	 * The evaluator is posted on this view's own message queue.
	 */
	private fun scheduleTapEventEvaluator() {
		if (tapEventEvaluator != null) {
			throw IllegalStateException("キャンセル漏れ")
		} else {
			tapEventEvaluator = TapEventEvaluator()
			postDelayed(tapEventEvaluator, TAP_EVENT_DELAY_MILLIS)
		}
	}

	private fun onWebMapMoved() {
		// A moved runnable that fires after movement has already been cleared stays silent.
		if (isMapMoving) {
			isMapMoving = false

			listener?.onWebMapMoved()
		}
	}

	private fun onWebMarkerClicked(position: LatLng) {
		listener?.onWebMarkerClicked(position)
	}

	private fun onWebMapTapped(x: Int, y: Int) {
		listener?.onWebMapTapped(x, y)
	}

	private fun onWebMapLongPress(x: Int, y: Int) {
		listener?.onWebMapLongPress(x, y)
	}

	companion object {
		private const val TAG = "RadarWebMapView"
		private const val DETAILED_LOG = false

		private const val SCHEMA_PIN_TAP = "renvanix://renvanix.jp/radar_pin_tap"
		private const val ZOOM_LEVEL_CALIBRATION_VALUE = 1.0f

		private const val TAP_EVENT_DELAY_MILLIS = 100L
		private const val MOVE_EVENT_DELAY_MILLIS = 350L
		private const val THRESHOLD_MOVE_MAP = 10
		/**
		 * This pattern matches the format ISO_INSTANT produces for times with zero nanoseconds.
		 */
		private val TIME_FORMAT = """\d{4}-\d{2}-\d{2}T\d{2}:\d{2}:\d{2}Z""".toRegex()

		private val EMPTY_HEADERS = mapOf<String, String>()

		/**
		 * Returns false whenever any coordinate is unknown, so the first center received never
		 * counts as a move.
		 */
		private fun isMapMove(oldLatitude: Double?, oldLongitude: Double?, newLatitude: Double?, newLongitude: Double?): Boolean {
			return if (oldLatitude != null && oldLongitude != null && newLatitude != null && newLongitude != null) {
				val oldLatLng = LatLng(oldLatitude, oldLongitude)
				val newLatLng = LatLng(newLatitude, newLongitude)
				val distance: Double = SphericalUtil.computeDistanceBetween(oldLatLng, newLatLng)
				THRESHOLD_MOVE_MAP < distance
			} else {
				false
			}
		}
	}
}
