/*
 * Maps a forecast's telop code to one of three weather tags (rain, snow, sleet), each carrying a
 * drawable and a string key. It also finds where a tag first appears in a time-ordered weather
 * list. getWeatherTagType tests snow, then sleet, then rain, so a code present in more than one
 * set would get the earliest match. findWeatherTagTarget uses it to give up when the visible
 * window already shows a tag, and otherwise to return the first tagged entry after that window.
 */
package com.renvanix.touch.util

import androidx.annotation.DrawableRes
import com.renvanix.touch.R
import com.renvanix.touch.model.Telop
import com.renvanix.touch.model.pinpoint.Weather

object PinpointTagUtil {

    enum class TagType(@DrawableRes val drawableRes: Int, val tagType: String) {
        RAIN(R.drawable.tag_rain, "rain"),
        SNOW(R.drawable.tag_snow, "snow"),
        SLEET(R.drawable.tag_sleet, "sleet")
    }

    /**
     * The order of checks is the precedence; a code found in none of the three sets gives null,
     * meaning no tag.
     */
    fun getWeatherTagType(telop: Telop): TagType? {
        return when {
            isSnowTag(telop) -> TagType.SNOW
            isSleetTag(telop) -> TagType.SLEET
            isRainTag(telop) -> TagType.RAIN
            else -> null
        }
    }

    /**
     * Plain membership test against a fixed code list; any code not listed gives false.
     */
    fun isRainTag(telop: Telop): Boolean {
        return when (telop.code) {
            102, 103, 202, 203,
            106, 107, 108,
            112, 113, 114,
            118, 119, 120, 121, 122, 140, 240, 300, 301, 302, 304, 306, 308, 311, 313, 316, 317,
            320, 321, 323, 324, 325, 328, 329, 350, 553, 558, 563, 568, 573, 583, 650,
            850, 851, 852, 853, 855, 861, 862, 863, 865, 871, 872, 873, 881, 882, 883,
            125, 126, 127, 128, 129,
            206, 207, 208,
            212, 213, 214,
            218, 219, 220, 221, 222,
            224, 225, 226, 227,
            -> true
            else -> false
        }
    }

    /**
     * Only code 430 counts as sleet.
     */
    fun isSleetTag(telop: Telop): Boolean {
        return when (telop.code) {
            430,
            -> true
            else -> false
        }
    }

    fun isSnowTag(telop: Telop): Boolean {
        return when (telop.code) {
            104, 105, 115, 116, 117, 160, 170, 181, 204, 205, 215, 216, 217,
            228, 229, 230, 250, 260, 270, 281, 303, 309, 314, 315, 322, 326, 327,
            340, 361, 371, 400, 401, 402, 403, 405, 406, 407, 409, 411, 413, 414,
            420, 421, 422, 423, 424, 425, 426, 427, 450, 854, 859, 864, 869, 874,
            884, 950, 951, 952, 953, 954, 958, 961, 962, 963, 964, 968, 971, 972,
            973, 974, 981, 982, 983, 984,
            -> true
            else -> false
        }
    }

    /**
     * 現在可視状態にある天気以降で天気タグが出現する場所を見つける。
     * (30分刻みで24時間分データがあるとします)
     *
     *      0    12    24    36    48
     *      |     |     |     |     | weather(index/時間)
     * ===============================
     * __-_#___--___-_---__
     *        |     |
     *        S     E
     * (可視状態にあるのはレコード19-39)
     *   19 ~ 39 までが S(startIndex) ~ E(visibleEndIndex) とすると、
     * * S ~ E までにタグが存在すればvisibleな状態でタグが見えているので早期リターンする
     * * E 以降に天気タグが出現する場所を見つけ、当該天気のindexを返却する。
     * * E 以降が天気タグなしであれば最終的にnullが返却される。
     */
    fun <T : Weather> findWeatherTagTarget(weathers: List<T>, startIndex: Int, visibleEndIndex: Int): Pair<TagType, Int>? {
        // subList takes startIndex inclusive to visibleEndIndex exclusive and throws if startIndex
        // exceeds visibleEndIndex or visibleEndIndex exceeds the list size; any tag in that range
        // means one is already on screen, so nothing is returned.
        weathers.subList(startIndex, visibleEndIndex).forEach { weather ->
            if (getWeatherTagType(weather.telop) != null) {
                return null
            }
        }

        // drop restarts the index at 0, so the offset is added back: with visibleEndIndex 40 and a
        // tag at local index 3, the result position is 43.
        weathers.asSequence()
            .drop(visibleEndIndex)
            .forEachIndexed { index, weather ->
                val tagType = getWeatherTagType(weather.telop)
                if (tagType != null) {
                    return Pair(tagType, index + visibleEndIndex)
                }
            }

        // Also reached when visibleEndIndex is at or past the list size, since drop then yields an
        // empty sequence.
        return null
    }
}
