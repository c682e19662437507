package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Dates

/**
 * リワード広告の視聴で解放されたレーダーのモード
 *
 * @property modeCode 解放されたモードのコード ("ame" など)
 * @property expire 解放の期限 (UNIX時間, ミリ秒)。この時刻になると解放は終わる
 */
class RewardedMode(
    @SerializedName("mode") val modeCode: String?,
    @SerializedName("expire") val expire: Long,
) {
    /**
     * 期限内かどうか
     */
    fun isAvailable(now: Long): Boolean = now < expire

    companion object {
        /**
         * [modeCode] のモードが期限内のリワードで解放されているかどうか
         */
        @JvmStatic
        fun isRewarded(preferences: Preferences, modeCode: String?): Boolean {
            if (modeCode == null) return false
            val now = Dates.currentTimeMillis()
            return preferences.get(PreferenceKey.REWARDED_MODE_LIST, null)
                .orEmpty()
                .any { it.modeCode == modeCode && it.isAvailable(now) }
        }

        /**
         * 期限切れのリワードを削除します
         */
        @JvmStatic
        fun clean(preferences: Preferences) {
            val list = preferences.get(PreferenceKey.REWARDED_MODE_LIST, null) ?: return
            val now = Dates.currentTimeMillis()
            val available = list.filter { it.isAvailable(now) }
            if (available.size != list.size) {
                preferences.set(PreferenceKey.REWARDED_MODE_LIST, available)
            }
        }
    }
}
