/*
 * Turns a callback-style address lookup into a result for a suspended coroutine. A null Address
 * resumes the continuation with false. Otherwise the prefecture area code taken from the address
 * is stored in the MyWeather item's state, and the continuation resumes with true. Each invoke
 * resumes the continuation once.
 */
package com.renvanix.touch.io.preference.update

import android.location.Address
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.util.GeocoderUtil
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 住所から県コードを取得してMyWeatherの項目に設定し、成否をcontinuationへ返すcallbackクラス。
 */
internal class PinpointAreaCodeCallback(
        private val continuation: Continuation<Boolean>,
        private val pinpoint: PreferenceUpdater.AddPrefCodeMyWeatherPinpoint,
        private val item: MyWeather.Item
) : (Address?) -> Unit {
    override fun invoke(address: Address?) {
        if (address == null) {
            continuation.resume(false)
        } else {
            val areaCode = GeocoderUtil.getPrefectureAreaCode(address)
            Logger.d(pinpoint, "県コード取得 %s", areaCode)
            // The state key is built from WeatherPinpointFragment's class and "area", so any
            // reader of this value must build the same key with Ids.create.
            item.state.putString(Ids.create(WeatherPinpointFragment::class.java, "area"), areaCode)
            continuation.resume(true)
        }
    }
}
