/*
 * Supplies device locations through a replaceable provider. The companion holds one
 * LocationSingleProvider, backed by FusedLocationSingle by default, and every cache lookup and new
 * location request goes through it. getCurrentLocationCache adds a fallback to the My Weather top
 * pinpoint. Extension functions turn a Locatable into a map LatLng and report whether a Location
 * is mocked on old and new Android versions.
 */
package com.renvanix.touch.util

import android.content.Context
import android.location.Location
import android.os.Build

import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleAction.LocationSingleProvider
import com.renvanix.android.model.Locatable
import com.renvanix.android.model.LocationRequestArgs
import com.renvanix.android.rx.FusedLocationSingle
import com.renvanix.touch.model.settings.MyWeather

import io.reactivex.Single

class LocationUtil {
    companion object {
        /**
         * Both getLocationCache overloads of this default ignore their argument and return the
         * same FusedLocationSingle cache.
         */
        private var locationSingleProvider: LocationSingleProvider = object : LocationSingleProvider {
            // FusedLocationSingleをコールするクラス
            override fun onCreateLocationSingle(context: Context, args: LocationRequestArgs): Single<Location> {
                // Only the useLastLocation flag from args is passed on.
                return FusedLocationSingle(context, args.useLastLocation)
            }

            override fun getLocationCache(context: Context?): Location? {
                return FusedLocationSingle.getCachedLocation()
            }

            override fun getLocationCache(globalContext: GlobalContext?): Location? {
                return FusedLocationSingle.getCachedLocation()
            }
        }

        // 位置情報のキャッシュが無い場合は、マイ天気でトップに設定されたピンポイント地点の位置を返す
        @JvmStatic
        fun getCurrentLocationCache(globalContext: GlobalContext): Location? {
            // Returns null when there is no cache and either no pinpoint is marked top or the top
            // one has no location.
            return getLocationCache(globalContext) ?: MyWeather.getInstance(globalContext).pinpointList.firstOrNull { it.isTop }
                ?.location?.toLocation()
        }
        @JvmStatic
        fun getLocationCache(context: Context): Location? {
            return locationSingleProvider.getLocationCache(context)
        }

        @JvmStatic
        fun getLocationCache(globalContext: GlobalContext): Location? {
            return locationSingleProvider.getLocationCache(globalContext)
        }

        @JvmStatic
        fun setLocationSingleProvider(provider: LocationSingleProvider) {
            locationSingleProvider = provider
        }

        // locationSingleProviderのLocationSingle作成処理を呼んでいるだけ
        @JvmStatic
        fun newLocationSingle(context: Context, args: LocationRequestArgs): Single<Location> =
            locationSingleProvider.onCreateLocationSingle(context, args)
    }
}

fun Locatable.toLatLng(): LatLng = LatLng(latitude, longitude)
/**
 * API level S and above use isMock; older versions fall back to the deprecated isFromMockProvider.
 */
fun Location.isMockedLocation(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isMock
        } else {
            @Suppress("DEPRECATION")
            isFromMockProvider
        }
