/*
 * Classifies web URIs by owner through four host patterns and adds query parameters to Uri and
 * Uri.Builder. Each Uri overload copies the receiver through buildUpon, applies the Builder
 * overload of the same name and returns a new Uri, so the receiver stays unchanged. The Builder
 * overloads add to and return the same builder. The Location and Locatable overloads reduce to the
 * latitude and longitude overload.
 */
@file:JvmName("WebUtils")

package com.renvanix.touch.util

import android.location.Location
import android.net.Uri
import android.net.Uri.Builder
import com.renvanix.android.model.Locatable
import com.renvanix.android.model.UriPattern
import com.renvanix.android.util.Locations
import com.renvanix.android.util.Uris
import com.renvanix.util.Strings

/**
 * Each pattern accepts http or https as the scheme, and a host pattern with an optional prefix
 * ending in a dot before the domain.
 */
@JvmField
val RENVANIX_URI_PATTERN: UriPattern = UriPattern.Builder()
    .scheme("https?")
    .host("(.+\\.)?renvanix\\.jp")
    .build()

@JvmField
val WNI_URI_PATTERN: UriPattern = UriPattern.Builder()
    .scheme("https?")
    .host("(.+\\.)?forecast-corp\\.example")
    .build()

@JvmField
val KDDI_URI_PATTERN: UriPattern = UriPattern.Builder()
    .scheme("https?")
    .host("(.+\\.)?(auone\\.jp|au\\.com|wow-s\\.jp)")
    .build()

@JvmField
val DOCOMO_URI_PATTERN: UriPattern = UriPattern.Builder()
    .scheme("https?")
    .host("(.+\\.)?(spmode|docomo)\\.ne\\.jp")
    .build()

/**
 * 自社が管理している Web サイトかどうかを判別します。
 */
val Uri.isRenvanixWebSite: Boolean
    get() = RENVANIX_URI_PATTERN.test(this) || WNI_URI_PATTERN.test(this)

/**
 * KDDIが管理しているWebサイトかどうかを判別します。
 */
val Uri.isKddiWebSite: Boolean
    get() = KDDI_URI_PATTERN.test(this)

/**
 * DOCOMOが管理しているWebサイトかどうかを判別します。
 */
val Uri.isDocomoWebSite: Boolean
    get() = DOCOMO_URI_PATTERN.test(this)

/**
 * 自社／KDDI／ドコモが管理している Web サイトかどうかを判別します。
 */
val Uri.isInternalWebSite: Boolean
    get() = RENVANIX_URI_PATTERN.test(this) || WNI_URI_PATTERN.test(this) || KDDI_URI_PATTERN.test(this)
            || DOCOMO_URI_PATTERN.test(this)

/**
 * 第三者が管理している Web サイトかどうかを判別します。
 */
val Uri.isExternalWebSite: Boolean
    get() = Uris.isWeb(this) && !RENVANIX_URI_PATTERN.test(this)
            && !WNI_URI_PATTERN.test(this) && !KDDI_URI_PATTERN.test(this) && !DOCOMO_URI_PATTERN.test(this)

/**
 * エリア推奨パラメータをのせます。
 */
fun Builder.appendAreaRecommend(): Builder {
    // appendQueryParameter adds a pair rather than replacing one, so calling this twice puts
    // arearec in the query twice.
    appendQueryParameter("arearec", "1")
    return this
}

/**
 * エリア推奨パラメータをのせます。
 */
fun Uri.appendAreaRecommend(): Uri {
    return buildUpon().appendAreaRecommend().build()
}

/**
 * 座標をのせます。
 */
fun Uri.appendLatLon(location: Location?): Uri {
    // A null location becomes -999.0 for both values, and the Double overload then leaves the
    // outcome to Locations.isValid.
    return appendLatLon(location?.latitude ?: -999.0, location?.longitude ?: -999.0)
}

/**
 * 座標をのせます。
 */
fun Builder.appendLatLon(location: Location?): Builder {
    return appendLatLon(location?.latitude ?: -999.0, location?.longitude ?: -999.0)
}

/**
 * 座標をのせます。
 */
fun Uri.appendLatLon(locatable: Locatable?): Uri {
    return appendLatLon(locatable?.latitude ?: -999.0, locatable?.longitude ?: -999.0)
}

/**
 * 座標をのせます。
 */
fun Builder.appendLatLon(locatable: Locatable?): Builder {
    return appendLatLon(locatable?.latitude ?: -999.0, locatable?.longitude ?: -999.0)
}

/**
 * 座標をのせます。
 */
fun Uri.appendLatLon(lat: Double, lon: Double): Uri {
    return buildUpon().appendLatLon(lat, lon).build()
}

/**
 * 座標をのせます。
 */
fun Builder.appendLatLon(lat: Double, lon: Double): Builder {
    // Both parameters are always written, either as formatted numbers or, when the pair is
    // rejected, both as undefined.
    return if (Locations.isValid(lat, lon)) {
        appendQueryParameter("lat", Strings.toString(lat))
            .appendQueryParameter("lon", Strings.toString(lon))
    } else {
        appendQueryParameter("lat", "undefined")
            .appendQueryParameter("lon", "undefined")
    }
}

/**
 * パラメータの値が `null` 以外の場合のみクエリ パラメータを指定して
 * URI を構築します。
 */
fun Builder.appendQueryParameterIfNotNull(key: String, value: String?): Builder {
    // A null value adds nothing and the same builder is returned, so call chains continue
    // unchanged.
    return if (value != null) appendQueryParameter(key, value) else this
}
