package com.renvanix.touch.view.my

import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.settings.MyWeather

import java.math.BigDecimal

/**
 * Log tag shared by the adapter, the diff and these helpers.
 */
internal const val TAG = "MyWeatherMediator"

/**
 * OMS・自機位置ピンポイント天気・マイ天気のページ数を取得する
 */
internal fun getTotalPageCount(myWeather: MyWeather, omsKey: String): Int = 1 + myWeather.size + if (omsKey.isNotEmpty()) 1 else 0

/**
 * 自機位置ピンポイント天気のページインデックスを取得する
 */
internal fun getCurrentPinpointIndex(myWeather: MyWeather, omsKey: String): Int = if (omsKey.isNotEmpty()) INDEX_CURRENT_PINPOINT_WITH_OMS else INDEX_CURRENT_PINPOINT_WITHOUT_OMS

/**
 * OMSのインデックスを取得する（OMS未設定時は -1）
 */
internal fun getOneMoreScreenIndex(myWeather: MyWeather, omsKey: String): Int {
    return if (omsKey.isNotEmpty()) {
        0
    } else {
        -1
    }
}

/**
 * トップページのインデックスを取得する
 */
internal fun getTopPageIndex(myWeather: MyWeather, omsKey: String, topPageType: TopPageType): Int = when (topPageType) {
    TopPageType.SKY_PIECE,
    TopPageType.CURRENT_LOCATION,
    TopPageType.LAST_SHOWN
        -> getCurrentPinpointIndex(myWeather, omsKey)
    TopPageType.MY_WEATHER
        -> myWeather.indexOfFirst { it.isTopPage }.let {
            // With OMS set and the item at index 2 flagged, the page is 2 + 1 + 1 = 4. If no item
            // is flagged, the pinpoint page is used.
            if (it == -1) getCurrentPinpointIndex(myWeather, omsKey)
            else it + getCurrentPinpointIndex(myWeather, omsKey) + 1
        }
    // Position 0 even when no OMS is set, in which case it is the pinpoint page.
    TopPageType.ONE_MORE_SCREEN
        -> 0
}

/**
 * ポジションをマイ天気インデックスに変換する
 */
internal fun positionToMyWeatherIndex(myWeather: MyWeather, omsKey: String, position: Int): Int {
    // With OMS set, positions 0, 1 and 2 map to -2, -1 and 0. Without OMS, position 0 maps to -1
    // and -2 never occurs.
    return position - (getCurrentPinpointIndex(myWeather, omsKey) + 1)
}

/**
 * ポジションをFragment-Tagに変換する
 */
internal fun positionToTag(myWeather: MyWeather, omsKey: String, position: Int): String {
    return itemIdToTag(positionToItemId(myWeather, omsKey, position))
}

/**
 * ポジションをアイテムIDに変換する
 */
internal fun positionToItemId(myWeather: MyWeather, omsKey: String, position: Int): Long {
    // Items get a base-31 polynomial hash of their toId string, kept in a Long that wraps on
    // overflow. For example, "ab" gives 97 * 31 + 98 = 3105. The id depends only on content, so a
    // moved item keeps its id. toId always contains ':', so reduce never sees an empty sequence.
    return when (val index = positionToMyWeatherIndex(myWeather, omsKey, position)) {
        INDEX_CURRENT_PINPOINT -> ITEM_ID_CURRENT_PINPOINT
        INDEX_ONE_MORE_SCREEN -> ITEM_ID_ONE_MORE_SCREEN
        else -> toId(myWeather[index]).map { it.code.toLong() }.reduce { acc, code -> acc * 31 + code }
    }
}

/**
 * アイテムID→Fragment-Tag
 */
internal fun itemIdToTag(itemId: Long): String {
    // Same form as the tags FragmentStateAdapter gives its fragments, which createFragment and
    // onFragmentTitleChanged look up.
    return "f$itemId"
}

/**
 * 比較用IDの変換
 */
internal fun toId(item: MyWeather.Item): String = buildString {
    // Two items are the same page only when this whole string matches: channel id, title override,
    // and the location or URL for pinpoint and web channels.
    append(item.channel.id).append(":").append(item.channel.overrideTitle ?: "")
    when (item.channel.original) {
        AppCh.PINPOINT -> {
            append(":")
            WeatherPinpointFragment.getLocation(item)?.let {
                // Going through the Double's string and stripping zeros makes 35.0 and 35 both
                // give "35".
                append(BigDecimal(it.latitude.toString()).stripTrailingZeros().toPlainString())
                append(",")
                append(BigDecimal(it.longitude.toString()).stripTrailingZeros().toPlainString())
            } ?: run {
                // Without a location the AMeDAS code is used, or "?" if there is none.
                append(WeatherPinpointFragment.getAmedasCode(item) ?: "?")
            }
        }
        is WebCh -> {
            append(":")
            append((item.channel.original as WebCh).url.toString())
        }
    }
}

/**
 * 0 OMS未設定時の自機位置ピンポイント天気
 */
private const val INDEX_CURRENT_PINPOINT_WITHOUT_OMS = 0

/**
 * 1 OMS設定時の自機位置ピンポイント天気
 */
private const val INDEX_CURRENT_PINPOINT_WITH_OMS = 1

/**
 * -2 マイ天気インデックス上のOMS
 */
internal const val INDEX_ONE_MORE_SCREEN = -2

/**
 * -1 マイ天気インデックス上の自機位置ピンポイント天気
 */
internal const val INDEX_CURRENT_PINPOINT = -1

/**
 * -2 OMSを示すアイテムID
 */
internal const val ITEM_ID_ONE_MORE_SCREEN = -2L

/**
 * -1 自機位置ピンポイント天気を示すアイテムID
 */
internal const val ITEM_ID_CURRENT_PINPOINT = -1L

/**
 * 状態チェックの遅延時間（ミリ秒）
 */
private const val RESUME_CHECK_DELAY_MS: Long = 500L
