package com.renvanix.touch.view.web

import android.location.Location
import android.webkit.JavascriptInterface
import com.renvanix.android.app.Lifecycle
import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.model.Locatable
import com.renvanix.android.util.Locations
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.alarm.AlarmSettingType
import com.renvanix.touch.model.alarm.AlarmSettingsListener
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.view.web.BrowserNavigator.JavaScriptObject
import com.renvanix.util.Logger

private const val TAG = "WniJavaScriptInterface"

/**
 * ブラウザとのやり取りで使われる JavaScript のオブジェクトを表すクラス。
 *
 * ページ側の JavaScript から呼び出されることを目的としたクラスとなる。
 *
 */
class WniJavaScriptObject(
	private val lifecycle: Lifecycle,
	private val browser: Browser,
	private val alarmSettingsListener: AlarmSettingsListener?,
	private val preferences: Preferences,
	private var onMetaDataChangedListener: OnDidWriteMetaDataListener?,
	private var onLocationRequestedListener: (() -> Unit)?,
	private var locationPermissionStatusProvider: (() -> Unit)? = null,
	private var notificationPermissionStatusProvider: (() -> Unit)? = null,
): JavaScriptObject
{
	/**
	 * [WniJavaScriptObject.didWriteMetaData] が呼ばれたのをトリガに処理をするインターフェース。
	 *
	 * ただし呼び出しは UI スレッドから行われる。
	 */
	fun interface OnDidWriteMetaDataListener {
		fun onMetaDataChanged(message: String?)
	}

	/**
	 * ユーザーのアカウント情報。
	 *
	 */
	private var acctProf: AwsAcctProfData? = null

	/**
	 * ユーザーのプロフィール情報。
	 *
	 */
	private var myProfile: WxMyProfileData? = null

	/**
	 * ブラウザ上の JavaScript でのプロパティ名。
	 *
	 */
	override val propertyName: String = "wni"

	// -999.0 は位置情報が無効であることを表す
	private var latitude: Double = -999.0
	private var longitude: Double = -999.0

	/**
	 * ユーザー情報を設定する。
	 *
	 * @param acctProf アカウント情報
	 * @param myProfile プロフィール情報
	 */
	fun setUserData(acctProf: AwsAcctProfData?, myProfile: WxMyProfileData?) {
		this.acctProf = acctProf
		this.myProfile = myProfile
	}

	/**
	 * 位置情報を設定する。
	 *
	 * @param location 位置情報
	 */
	fun setLocation(location: Location) {
		setLocation(location.latitude, location.longitude)
	}

	/**
	 * 位置情報を設定する。
	 *
	 * @param location 位置情報
	 */
	fun setLocation(location: Locatable) {
		setLocation(location.latitude, location.longitude)
	}

	/**
	 * 位置情報を設定する。
	 *
	 * @param latitude 緯度
	 * @param longitude 経度
	 */
	fun setLocation(latitude: Double, longitude: Double) {
		when (latitude.takeIf { Locations.isValid(it, longitude) }) {
			null -> {
				this.latitude = -999.0
				this.longitude = -999.0
			}
			else -> {
				this.latitude = latitude
				this.longitude = longitude
			}
		}
	}

	/**
	 * JavaScript から呼び出される位置情報の緯度を返す。
	 *
	 * @return 有効な値が設定されていれば緯度、されていなければ -999.0 を返す
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun lat() = latitude

	/**
	 * JavaScript から呼び出される位置情報の経度を返す。
	 *
	 * @return 有効な値が設定されていれば経度、されていなければ -999.0 を返す
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun lon() = longitude

	/**
	 * JavaScript から呼び出される AKEY を返す。
	 *
	 * @return AKEY が空でない値で保存されていればその値、なければ `"undefined"`
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun akey() = preferences.get(PreferenceKey.AKEY, null)?.takeIf { it.isNotEmpty() } ?: "undefined"

	/**
	 * JavaScript から呼び出されるキャリアを返す。
	 *
	 * アカウント情報が無ければ ADUN を返す。
	 *
	 * @return キャリアを表す文字列
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun getCarrier() = (acctProf?.carrierType ?: CarrierType.ADUN).name

	/**
	 * JavaScript から呼び出される WebView のタイトルを設定する。
	 *
	 * @param title タイトル
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun setTitle(title: String?) {
		Logger.w(TAG, "[IGNORED] setTitle() title = %s", title)
	}

	/**
	 * JavaScript 上でモバイル端末の戻るボタンを押した場合の処理を定義する。
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun back() {
		Logger.w(TAG, "[IGNORED] back()")
	}

	/**
	 * JavaScript から呼び出されるスマートアラートの設定完了を通知する。
	 *
	 * @param onoff 設定値
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun setNortification(onoff: String?, cityname: String?) {
		alarmSettingsListener?.onFinishAlarmSetting(AlarmSettingType.SMART_ALARM, onoff)
	}

	/**
	 * スマートアラート設定が変更された際に呼び出される。
	 *
	 * @param onoff 設定値
	 * @param script 設定変更後に実行する JavaScript 文
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun onChangeSmartAlarmSetting(onoff: String?, script: String?) {
		alarmSettingsListener?.onChangeAlarmSetting(AlarmSettingType.SMART_ALARM, onoff, null) {
			if (script != null) {
				browser.post { browser.exec(script) }
			}
		}
	}

	/**
	 * コンテンツアラートの設定が変更された際に呼び出される。
	 *
	 * @param onoff 設定値
	 * @param message メッセージ
	 * @param script 設定変更後に実行する JavaScript 文
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun onChangeContentAlarmSetting(onoff: String?, message: String?, script: String?) {
		alarmSettingsListener?.onChangeAlarmSetting(AlarmSettingType.CONTENT_ALARM, onoff, message) {
			if (script != null) {
				browser.post { browser.exec(script) }
			}
		}
	}

	/**
	 * コンテンツアラートの設定完了を通知する。
	 *
	 * JavaScript から呼び出される想定。
	 *
	 * @param onoff 設定値
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun onFinishContentAlarmSetting(onoff: String?) {
		alarmSettingsListener?.onFinishAlarmSetting(AlarmSettingType.CONTENT_ALARM, onoff)
	}

	/**
	 * JavaScript 上での metaData の保存をフックするための関数。
	 *
	 * @param message 保存されるメタデータの文字列
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun didWriteMetaData(message: String?) {
		browser.post {
			onMetaDataChangedListener?.onMetaDataChanged(message)
		}
	}

	/**
	 * JavaScriptから位置情報を更新できるようにする関数。
	 *
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun requestLocation() {
		Logger.d(TAG, "位置情報がリクエストされました")
		onLocationRequestedListener?.invoke()
	}

	/**
	 * JavaScriptから位置情報許諾状態をリクエストするための関数。
	 *
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun requestLocationAuthorizationStatus() {
		Logger.d(TAG, "位置情報の許諾状況がリクエストされました")
		locationPermissionStatusProvider?.invoke()
	}

	/**
	 * JavaScriptから通知許諾状態をリクエストするための関数。
	 *
	 */
	@Suppress("unused")
	@JavascriptInterface
	fun requestPushNotificationAuthorizationStatus() {
		Logger.d(TAG, "通知の許諾状況がリクエストされました")
		notificationPermissionStatusProvider?.invoke()
	}
}
