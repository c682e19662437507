/*
 * Holds the ad settings that Gson parses from JSON. Only the app-open entry is kept. Each level's
 * isValid checks that its required value arrived before the non-null getters are used.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class AdConfig private constructor(
    @SerializedName("app_open_ad")
    private val _appOpenAd: Config?
) : Validatable {

    /**
     * Throws NullPointerException when the app_open_ad entry was absent, so call isValid first.
     */
    val appOpenAdConfig: Config
        get() = _appOpenAd!!

    override fun isValid(): Boolean {
        return _appOpenAd != null
    }

    class Config private constructor(
        @SerializedName("display")
        private val _display: Boolean?,

        @SerializedName("frequency")
        val frequency: Frequency?
    ) : Validatable {
        val isAdDisplay: Boolean
            get() = _display ?: false

        override fun isValid(): Boolean {
            return _display != null
        }

        /**
         * A missing frequency or interval reads as 0.
         */
        val intervalSeconds: Int
            get() = frequency?.intervalSeconds ?: 0
    }

    class Frequency private constructor(
        @SerializedName("interval_seconds")
        val value: Int?
    ) {
        val intervalSeconds: Int
            get() = value ?: 0
    }
}
