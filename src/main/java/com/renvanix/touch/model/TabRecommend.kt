/*
 * A Gson model that holds recommendation info keyed by pref, in one map for free users and one for
 * premium users. The lookup picks a map by the premium flag. It returns null when that map or its
 * entry is missing.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

class  TabRecommend(
        @SerializedName("free") private val _free: Map<String, TabRecommendInfo?>?,
        @SerializedName("premium") private val _premium: Map<String, TabRecommendInfo?>?
) {
    fun getTabRecommendInfo(pref: String, isPremium: Boolean): TabRecommendInfo? {
        return if (isPremium) {
            _premium?.get(pref)
        } else {
            _free?.get(pref)
        }
    }
}
