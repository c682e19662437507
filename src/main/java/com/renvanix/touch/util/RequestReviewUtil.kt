/*
 * Decides whether to ask the user for a review. It combines the stored review state and user
 * profile from preferences, the MyWeather region count, and two remote config thresholds.
 */
package com.renvanix.touch.util

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.firebase.config.Config.SHOW_REVIEW_REQUEST_MAX_THANKS_PT
import com.renvanix.touch.io.firebase.config.Config.SHOW_REVIEW_REQUEST_MIN_MYWX_COUNT
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey.MY_PROFILE
import com.renvanix.touch.io.preference.PreferenceKey.REVIEW_STATE
import com.renvanix.touch.model.ReviewState
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.WxMyProfileData

object RequestReviewUtil {
    @JvmStatic
    fun isShowRequestReview(globalContext: GlobalContext): Boolean {
        val prefs = globalContext.preferences()
        // If the user has already reviewed, the check ends here; a missing entry falls back to a
        // default ReviewState.
        val reviewed = prefs[REVIEW_STATE, ReviewState()].isReviewed
        if (reviewed) return false

        val myWeatherRegions = MyWeather.getInstance(globalContext).size
        // When no profile is stored, the user is never prompted.
        val profile: WxMyProfileData = prefs[MY_PROFILE, null] ?: return false

        // The minimum is compared with the region count less one. With a minimum of 3, four
        // regions pass (3 <= 3) but three regions fail.
        return (RemoteConfigs[SHOW_REVIEW_REQUEST_MIN_MYWX_COUNT] <= myWeatherRegions - 1).also {
            if (it) {
                // This is only reached when the count check passed. For example, 50 thanks points
                // against a maximum of 30 returns false.
                if (profile.thanksPoint > RemoteConfigs[SHOW_REVIEW_REQUEST_MAX_THANKS_PT]) {
                    return false // サンクスポイントが上限を超えている場合は表示しない
                }
            }
        }
    }
}
