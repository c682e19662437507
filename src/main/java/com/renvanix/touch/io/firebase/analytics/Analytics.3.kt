package com.renvanix.touch.io.firebase.analytics

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.GensaiFragment
import com.renvanix.touch.fragment.HereWeatherFragment
import com.renvanix.touch.fragment.MenuFragment
import com.renvanix.touch.fragment.OthersProfileFragment
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.RadarFragment
import com.renvanix.touch.fragment.ReportTopFragment
import com.renvanix.touch.fragment.SensorDataFragment
import com.renvanix.touch.fragment.TsunamiFragment
import com.renvanix.touch.fragment.TyphoonFragment
import com.renvanix.touch.fragment.WeatherFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.fragment.WeatherReportFragment
import com.renvanix.touch.fragment.WxChartFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.pinpoint.Catch
import com.renvanix.util.limit

object Analytics {

	/**
	 * This caps only the url and title parameters in this file.
	 */
	private const val MAX_PARAM_LENGTH = 100

	/**
	 * [FragmentBase] 遷移を Analytics に記録します
	 */
	@JvmStatic
	fun logFragmentShown(fragment: FragmentBase) {
		// The first matching branch wins, so a subclass of a listed fragment logs that fragment's
		// event. Types that match no branch fall through to the class-name lookup, and if that
		// also misses, nothing is logged.
		when (fragment) {
			is QuakeFragment ->
				logEvent("quake", withMyWxParam(fragment))

			is TsunamiFragment ->
				logEvent("tsunami", withMyWxParam(fragment))

			is WeatherFragment ->
				logEvent("forecast", withMyWxParam(fragment))

			is RadarFragment ->
				logEvent("radar", withMyWxParam(fragment))

			is ZoomRadarFragment ->
				logEvent(
					"radar_zoom",
					Bundle().apply {
						// This is always "0" here; it is not read from remote config.
						putString("abtest", "0")
						setRadarZoomParams()
					}
				)

			is WxChartFragment ->
				logEvent("tenkizu", withMyWxParam(fragment))

			is TyphoonFragment ->
				logEvent("typh", withMyWxParam(fragment))

			is WeatherReportFragment ->
				logEvent("wxreport_map", withMyWxParam(fragment))

			is SensorDataFragment ->
				logEvent("sensor_data", withMyWxParam(fragment))

			is WeatherAlarmFragment ->
				logEvent("smartalarm_on_sidemenu")

			is MenuFragment ->
				logEvent("menu", Bundle().apply {
					putString("ad_pattern", RemoteConfigs[Config.MENU_AD_PATTERN])
				})

			is HereWeatherFragment ->
				logEvent("kokosearch", Bundle().apply {
					// "from" is added only when the fragment was given that argument, so the
					// parameter can be absent.
					fragment.arguments?.getString("from")?.let { putString("from", it) }
					putString("ad_pattern", RemoteConfigs[Config.KOKOKEN_AD_PATTERN])
				})

			is ReportTopFragment ->
				logEvent("curation", withMovieSetting(fragment))

			is OthersProfileFragment ->
				logEvent("profile", withMyWxParam(fragment).apply {
					putString("type", "other")
				})

			is GensaiFragment ->
				if (!fragment.isInMyWeather) logEvent("gensai")

			is BrowserFragment -> {
				when (BrowserFragment.getAppCh(fragment)) {
					AppCh.NEWS -> logEvent("otenki_news", withMyWxParam(fragment))
					AppCh.LIVE24 -> logEvent("solive24", withMyWxParam(fragment))
					else -> {
						// A non-WebCh channel or a null tag is looked up as an empty tag. When no
						// event matches, nothing is logged.
						val tag = (fragment.channel as? WebCh)?.tag ?: ""
						val event = WebChannelEvent.of(tag)
						if (event != null && !fragment.isInMyWeather)
							// The event name is the first key of the matched WebChannelEvent.
							logEvent(event.keys.first())
					}
				}
			}

			else -> when (fragment::class.java.name) {
				"com.renvanix.touch.feature.soracam.SoracamTopFragment" -> logEvent(
					"mylivecam",
					Bundle().apply {
						putString("action", "introduction")
					}
				)

				"com.renvanix.touch.feature.soracam.SoracamIntroFragment" -> logEvent(
					"mylivecam",
					Bundle().apply {
						putString("action", "term")
					}
				)

				"com.renvanix.touch.feature.soracam.setup.SoracamSetupConnectFragment" -> logEvent(
					"mylivecam",
					Bundle().apply {
						putString("action", "qr_scan")
					}
				)

				"com.renvanix.touch.feature.soracam.setup.SoracamSetupWifiSelectFragment" -> logEvent(
					"mylivecam",
					Bundle().apply {
						putString("action", "wifi_select")
					}
				)

				"com.renvanix.touch.feature.soracam.setup.SoracamSetupFormFragment" -> logEvent(
					"mylivecam",
					Bundle().apply {
						putString("action", "form")
					}
				)

				"com.renvanix.touch.feature.soracam.setup.SoracamSetupWifiInputFragment" -> logEvent(
					"mylivecam",
					Bundle().apply {
						putString("action", "wifi_input")
					}
				)
			}
		}
	}

	/**
	 * [Uri] 遷移を Analytics に記録します
	 */
	@JvmStatic
	fun logUrlShown(uri: Uri?, title: CharSequence?, launchOrigin: String?) {
		logUrlShown(uri, title, null, launchOrigin)
	}

	@JvmStatic
	fun logUrlShown(uri: Uri?, title: CharSequence?, parent: Fragment?) {
		// A null parent becomes an empty name, which matches no case below, so "from" is stored as
		// null.
		logUrlShown(uri, title, parent?.javaClass?.simpleName ?: "", null)
	}

	/**
	 * Both public overloads land here. Only one of fragmentOrigin and launchOrigin is ever
	 * non-null per call.
	 */
	private fun logUrlShown(uri: Uri?, title: CharSequence?, fragmentOrigin: String? = null, launchOrigin: String? = null) {
		// A null uri logs no event at all.
		if (uri == null) return

		// The site prefix is removed before the length limit, so the host never uses up the
		// MAX_PARAM_LENGTH budget. Only an exact leading match is removed, so other hosts keep
		// their full URL.
		logEvent("browse_web", Bundle().apply {
			// 自サイトのドメインを除いて記録する
			putString("url", uri.toString()
				.removePrefix("https://app-portal.example")
				.removePrefix("http://app-portal.example")
				.limit(MAX_PARAM_LENGTH))

			putString("title", title?.toString()?.limit(MAX_PARAM_LENGTH))
			when {
				// An explicit launchOrigin takes precedence over any mapping from the parent
				// fragment's class name.
				launchOrigin != null -> putString("from", launchOrigin)
				else -> putString("from", when (fragmentOrigin) {
					"WeatherPinpointFragment" -> "pinpoint"
					"MyProfileFragment" -> "mypage"
					"ReportTopFragment" -> "dotop"
					"MenuFragment" -> "tabmenu"
					"ZoomRadarFragment" -> "airadar"
					else -> null
				})
			}
		})
	}

	/**
	 * ピンポイント詳細でのアクションを Analytics に記録します
	 */
	@JvmStatic
	fun logPinpointReportAction(weatherPinpointFragment: WeatherPinpointFragment, action: String) {
		// All pinpoint_report variants share one event name and are told apart by "action". This
		// one passes the caller's action, while the overload below fixes it to "report".
		logEvent("pinpoint_report", newPinpointParam(weatherPinpointFragment).apply {
			putString("action", action)
		})
	}

	@JvmStatic
	fun logPinpointLivecamAction(weatherPinpointFragment: WeatherPinpointFragment, action: String, liveCamNum: String) {
		logEvent("pinpoint_report", newPinpointParam(weatherPinpointFragment).apply {
			putString("action", action)
			putString("point_number", liveCamNum)
		})
	}

	@JvmStatic
	fun logPinpointReportAction(
			weatherPinpointFragment: WeatherPinpointFragment,
			imgUrl: String,
			reportId: String
	) {
		logEvent("pinpoint_report", newPinpointParam(weatherPinpointFragment).apply {
			putString("action", "report")
			putString("img_url", imgUrl)
			putString("report_id", reportId)
		})
	}

	@JvmStatic
	fun logPinpointReportHit(pinpointParam: Bundle, hit: Boolean, prefecture: String, pointName: String) {
		// The Bundle copy constructor leaves the caller's pinpointParam unchanged when extra keys
		// are added.
		logEvent("pinpoint_report_hit", Bundle(pinpointParam).apply {
			// Hit is sent as an int 1/0, while did_scroll below is a string "1"/"0". Keep each
			// type as it is so existing reports still match.
			putInt("hit", if (hit) 1 else 0)
			putString("prefecture", prefecture)
			putString("pointName", pointName)
		})
	}

	/**
	 * ピンポイントのニュースでのアクションを Analytics に記録します
	 */
	@JvmStatic
	fun logPinpointTopicsOpen(weatherPinpointFragment: WeatherPinpointFragment, action: String, title: String?, imgUrl: String?) {
		// Title and image URL are sent only when both are present. If either is null, only the
		// action is recorded.
		if (title != null && imgUrl != null) {
			logEvent("pinpoint_news", newPinpointParam(weatherPinpointFragment).apply {
				putString("action", action)
				putString("title", title)
				putString("img_url", imgUrl)
			})
		} else {
			logEvent("pinpoint_news", newPinpointParam(weatherPinpointFragment).apply {
				putString("action", action)
			})
		}
	}

	/**
	 * ピンポイントの観測実況を Analytics に記録します
	 */
	@JvmStatic
	fun logPinpointObsOpen(weatherPinpointFragment: WeatherPinpointFragment) {
		logEvent("pinpoint_obs", newPinpointParam(weatherPinpointFragment).apply {
			putString("action", "open")
		})
	}

	@JvmStatic
	fun logPinpointObsButtonClick(weatherPinpointFragment: WeatherPinpointFragment, warnLevel: Int, warnSize: Int) {
		logEvent("pinpoint_obs", newPinpointParam(weatherPinpointFragment).apply {
			putString("action", "tap_warn")
			putInt("warn_level", warnLevel)
			putInt("warn_size", warnSize)
		})
	}

	/**
	 * ピンポイントのコメントを Analytics に記録します
	 */
	@JvmStatic
	fun logPinpointCommentOpen(weatherPinpointFragment: WeatherPinpointFragment) {
		logEvent("pinpoint_comment", newPinpointParam(weatherPinpointFragment))
	}

	/**
	 * Catch が表示された時のログを送ります
	 */
	@JvmStatic
	fun logPinpointCatchShown(catchData: Catch) {
		// This sends the same parameters as logPinpointCatchTapped. Only the event name differs.
		logEvent("wni_catch_load", Bundle().also {
			it.putInt("id", catchData.id)
			it.putString("message", catchData.text)
			it.putString("color", catchData.rawColor)
			it.putString("pref", catchData.area.code)
		})
	}

	/**
	 * Catch がタップされた時のログを送ります
	 */
	@JvmStatic
	fun logPinpointCatchTapped(catchData: Catch) {
		logEvent("wni_catch_tapped", Bundle().apply {
			putInt("id", catchData.id)
			putString("message", catchData.text)
			putString("color", catchData.rawColor)
			putString("pref", catchData.area.code)
		})
	}

	/**
	 * 天気予報占い登録時のログを送ります
	 */
	@JvmStatic
	fun logWeatherFortuneRegist(days: Int) {
		logEvent("pinpoint_fortune_regist", Bundle().apply {
			putInt("days", days)
		})
	}

	/**
	 * 天気予報占い解除時のログを送ります
	 */
	@JvmStatic
	fun logWeatherFortuneRemove(from: String) {
		logEvent("pinpoint_fortune_remove", Bundle().apply {
			putString("from", from)
		})
	}

	@JvmStatic
	fun logPinpointScroll(weatherPinpointFragment: WeatherPinpointFragment, px: Int, ratio: Float, didScroll: Boolean) {
		logEvent("pinpoint_vertical_scroll", newPinpointParam(weatherPinpointFragment).apply {
			putInt("px", px)
			putFloat("ratio", ratio)
			putString("did_scroll", if (didScroll) "1" else "0")
		})
	}

	/**
	 * ピンポイント上の避難ボタン表示時に送ります
	 */
	@JvmStatic
	fun logPinpointEvacuateButtonShow(weatherPinpointFragment: WeatherPinpointFragment) {
		logEvent("pinpoint_evacuate_button_show", newPinpointParam(weatherPinpointFragment))
	}

	/**
	 * ピンポイント上の避難ボタンタップ時に送ります
	 */
	@JvmStatic
	fun logPinpointEvacuateButtonClick(weatherPinpointFragment: WeatherPinpointFragment) {
		logEvent("pinpoint_evacuate_button_click", newPinpointParam(weatherPinpointFragment))
	}

	/**
	 * ピンポイントでのカードスクロールを示すログを記録します
	 */
	@JvmStatic
	fun logCardScroll(weatherPinpointFragment: WeatherPinpointFragment, card: String) {
		logEvent("card_scroll", newPinpointParam(weatherPinpointFragment).apply {
			putString("card", card)
		})
	}

	@JvmStatic
	fun logQuakeBannerOpen(quakeFragment: QuakeFragment) {
		logEvent("quake_action", Bundle().apply {
			putString("action", "banner")
		})
	}
}
