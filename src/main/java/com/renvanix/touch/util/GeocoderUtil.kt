package com.renvanix.touch.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.model.Area
import com.renvanix.util.Logger
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executors

/**
 * [Geocoder] で住所を引くユーティリティ
 *
 * 住所は日本語で取得します (都道府県名から県コードを求めるため)。
 */
object GeocoderUtil {

    private const val TAG = "GeocoderUtil"

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * 地名から住所を引きます。通信を伴うため、メインスレッド以外から呼んでください。
     *
     * @return 見つからない場合や失敗した場合は null
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getFromLocationName(context: Context, locationName: String?): Address? {
        if (locationName.isNullOrEmpty() || !Geocoder.isPresent()) return null
        return try {
            Geocoder(context, Locale.JAPAN).getFromLocationName(locationName, 1)?.firstOrNull()
        } catch (e: IOException) {
            Logger.w(TAG, e)
            null
        } catch (e: IllegalArgumentException) {
            Logger.w(TAG, e)
            null
        }
    }

    /**
     * 位置から住所を引きます (逆ジオコーディング)。通信を伴うため、メインスレッド以外から呼んでください。
     *
     * @return 見つからない場合や失敗した場合は null
     */
    @JvmStatic
    fun getFromLocation(context: Context, location: Location?): Address? {
        if (location == null) return null
        return getFromLocation(context, location.latitude, location.longitude)
    }

    @Suppress("DEPRECATION")
    private fun getFromLocation(context: Context, latitude: Double, longitude: Double): Address? {
        if (!Geocoder.isPresent()) return null
        return try {
            Geocoder(context, Locale.JAPAN).getFromLocation(latitude, longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            Logger.w(TAG, e)
            null
        } catch (e: IllegalArgumentException) {
            Logger.w(TAG, e)
            null
        }
    }

    /**
     * 位置から住所を引き、結果をメインスレッドで [callback] に渡します。
     */
    @JvmStatic
    fun getFromLocationAsync(context: Context, location: Location, callback: (Address?) -> Unit) {
        val appContext = context.applicationContext
        val handler = Handler(Looper.getMainLooper())
        executor.execute {
            val address = getFromLocation(appContext, location)
            handler.post { callback(address) }
        }
    }

    /**
     * 位置の市区町村名を返します。通信を伴うため、メインスレッド以外から呼んでください。
     *
     * 市区町村名が無い場合は郡、都道府県名の順に代わりを返します。
     */
    @JvmStatic
    fun getLocalityFromLocation(context: Context, location: LatLng): String? {
        val address = getFromLocation(context, location.latitude, location.longitude) ?: return null
        return address.locality?.takeIf { it.isNotEmpty() }
            ?: address.subAdminArea?.takeIf { it.isNotEmpty() }
            ?: address.adminArea?.takeIf { it.isNotEmpty() }
    }

    /**
     * 住所の都道府県から県コード ([Area.getCode]、"tokyo" など) を返します。
     *
     * 都道府県名 ("東京都" など) の先頭が [Area.areaNameJp] と一致する地域のうち、最も長く一致するものを使います。
     *
     * @return 住所が無い場合や一致する都道府県が無い場合は null
     */
    @JvmStatic
    fun getPrefectureAreaCode(address: Address?): String? {
        val prefecture = address?.adminArea?.takeIf { it.isNotEmpty() } ?: return null
        return Area.values()
            .filter { it.colorCode > 1 && it.areaNameJp.isNotEmpty() && prefecture.startsWith(it.areaNameJp) }
            .maxByOrNull { it.areaNameJp.length }
            ?.code
    }
}
