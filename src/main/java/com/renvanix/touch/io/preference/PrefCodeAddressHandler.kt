/*
 * Bridges a geocoder callback into a suspended coroutine: a null address resumes the continuation
 * with false, otherwise the prefecture area code is stored in the item's state and the
 * continuation resumes with true.
 */
package com.renvanix.touch.io.preference

import android.location.Address

import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.preference.update.PreferenceUpdater
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.util.GeocoderUtil
import com.renvanix.util.Ids
import com.renvanix.util.Logger

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class PrefCodeAddressHandler(
    private val continuation: Continuation<Boolean>,
    private val pinpoint: PreferenceUpdater.AddPrefCodeMyWeatherPinpoint,
    private val item: MyWeather.Item,
) : (Address?) -> Unit {

    override fun invoke(address: Address?) {
        if (address == null) {
            continuation.resume(false)
        } else {
            val code = GeocoderUtil.getPrefectureAreaCode(address)
            Logger.d(pinpoint, "県コード取得 %s", code)
            item.state.putString(
                Ids.create(WeatherPinpointFragment::class.java, "area"),
                code
            )
            // Resumes only after the state write, so the resumed coroutine can read the stored
            // area code; invoke must run at most once, because a continuation cannot be resumed
            // twice.
            continuation.resume(true)
        }
    }
}
