/*
 * Keeps a record, stored under one preference key, of how often the reporter incentive banner
 * message has been shown for a rank and whether the user closed it. canShowMessage allows the
 * message when no record exists. It also allows it when the stored rank differs from the message's
 * rank, clearing the record first, or when the rank matches, the record is unchecked and the count
 * is below three. countUp increments or creates the record after a display, checked marks it
 * closed, and clear removes it and resets a separate limit-checked flag.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.wxreport.ReporterIncentiveMessage
import com.renvanix.util.Logger

class ReporterIncentiveDisplayCount(
    @SerializedName("rank")
    var rank: String,
    @SerializedName("count")
    var count: Int,
    /** メッセージを閉じた際の記録値 */
    @SerializedName("checked")
    var checked: Boolean
)
{
    companion object
    {
        // With a matching rank, counts 0 to 2 allow the message and a count of 3 blocks it.
        private const val DISPLAY_LIMIT_COUNT = 3

        /** リポーターインセンティブのバナーのメッセージを表示してもよいか */
        fun canShowMessage(
            preferences: Preferences,
            reporterIncentiveMessage: ReporterIncentiveMessage
        ): Boolean
        {
            val incentiveMessageDisplayCount: ReporterIncentiveDisplayCount? =
                preferences.get(PreferenceKey.REPORTER_INCENTIVE_DISPLAY_COUNT, null)
            Logger.d(this, "リポーターインセンティブのバナー 表示済み回数" + incentiveMessageDisplayCount?.count)
            // リポーターランクで表示済み回数の記録が無い場合、メッセージを表示する
            if (incentiveMessageDisplayCount == null) return true
            // 表示済み回数の記録リポーターランクが最新リポーターランクと同じだった場合後続処理へ進み更新する
            // 違う場合は表示済み回数の記録を削除してメッセージを表示する
            if (reporterIncentiveMessage.rank == incentiveMessageDisplayCount.rank) {
                // ユーザーが確認済みの場合は表示しない
                if (incentiveMessageDisplayCount.checked) return false
                // 表示済み回数が3回未満であった場合、メッセージを表示する
                return incentiveMessageDisplayCount.count < DISPLAY_LIMIT_COUNT
            } else {
                // A rank change starts a fresh cycle, because clear drops the old record and the
                // next countUp creates one for the new rank.
                clear(preferences)
                return true
            }
        }

        /** リポーターインセンティブのバナーのメッセージを表示した回数を+1する */
        fun countUp(preferences: Preferences, newRank: String)
        {
            var incentiveMessageDisplayCount: ReporterIncentiveDisplayCount? =
                preferences.get(PreferenceKey.REPORTER_INCENTIVE_DISPLAY_COUNT, null)
            if (incentiveMessageDisplayCount != null) {
                // An existing record keeps its stored rank, and newRank is used only when a record
                // is created.
                incentiveMessageDisplayCount.count = incentiveMessageDisplayCount.count + 1
            } else {
                incentiveMessageDisplayCount = ReporterIncentiveDisplayCount(rank = newRank, count = 1, checked = false)
            }
            preferences.set(
                PreferenceKey.REPORTER_INCENTIVE_DISPLAY_COUNT,
                incentiveMessageDisplayCount
            )
        }

        /** リポーターインセンティブのバナーのメッセージを表示した回数を削除 */
        fun clear(preferences: Preferences)
        {
            preferences.set(PreferenceKey.REPORTER_INCENTIVE_DISPLAY_COUNT, null)
            preferences.set(PreferenceKey.REPORTER_INCENTIVE_LIMIT_CHECKED, false)
        }

        fun checked(preferences: Preferences)
        {
            // When no record is stored, only the limit-checked flag is set.
            preferences.get(PreferenceKey.REPORTER_INCENTIVE_DISPLAY_COUNT, null)?.let {
                it.checked = true
                preferences.set(PreferenceKey.REPORTER_INCENTIVE_DISPLAY_COUNT, it)
            }
            preferences.set(PreferenceKey.REPORTER_INCENTIVE_LIMIT_CHECKED, true)
        }
    }
}
