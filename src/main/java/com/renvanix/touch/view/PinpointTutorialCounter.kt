/*
 * Holds the saved state of the pinpoint tutorial and picks the next balloon to show. The
 * SerializedName annotations fix the key Gson uses for each field. The helper keeps one instance
 * of this class, raises the day count through count, and sets the flags on each balloon's Data.
 * canShow checks the balloons in a fixed order: observation card, weather tab, forecaster comment,
 * weather scroll, vertical scroll. It returns the first one whose Data is neither achieved nor
 * displayed and whose day threshold, read from an integer resource, has been reached.
 */
package com.renvanix.touch.view

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.view.PinpointTutorialBalloon.FORECASTER_COMMENT
import com.renvanix.touch.view.PinpointTutorialBalloon.OBS_BANNER
import com.renvanix.touch.view.PinpointTutorialBalloon.VERTICAL_SCROLL
import com.renvanix.touch.view.PinpointTutorialBalloon.WEATHER_SCROLL
import com.renvanix.touch.view.PinpointTutorialBalloon.WEATHER_TAB
import com.renvanix.util.Logger

import java.time.ZonedDateTime

private const val TAG = "PinpointTutorial"

/**
 * ポイントコメントにおけるツールチップ表示する際のカウンター
 *
 * @param isNewInstallUser アップデートかインストールかのユーザー判定
 * @param lastPinpointDisplay 前回ポイントコメントを見た日付
 * @param pinpointDisplayedCount ポイントコメントを見た日数カウント
 * @param obsCard 実況カードにおけるツールチップの表示に必要なカウンター
 * @param weatherTab 予報タブにおけるツールチップの表示に必要なカウンター
 * @param forecasterComment 予報士コメントにおけるツールチップの表示に必要なカウンター
 * @param verticalScroll 縦スクロールにおけるツールチップの表示に必要なカウンター
 * @param weatherScroll 天気スクロールにおけるツールチップの表示に必要なカウンター
 */
class PinpointTutorialCounter constructor(
    @SerializedName("isNewInstallUser")
    var isNewInstallUser: Boolean = false,
    @SerializedName("lastPinpointDisplay")
    var lastPinpointDisplay: ZonedDateTime? = null,
    @SerializedName("pinpointDisplayedCount")
    private var pinpointDisplayedCount: Int = 0,
    @SerializedName("obsCard")
    val obsCard: Data = Data(),
    @SerializedName("weatherTab")
    val weatherTab: Data = Data(),
    @SerializedName("forecasterComment")
    val forecasterComment: Data = Data(),
    @SerializedName("weatherScroll")
    val weatherScroll: Data = Data(),
    @SerializedName("verticalScroll")
    val verticalScroll: Data = Data()
) {
    /**
     * Post-increment: it returns the count from before the increase, e.g. it returns 2 and leaves
     * the field at 3; the helper does not use the returned value.
     */
    fun count(): Int = pinpointDisplayedCount++

    /**
     * ツールチップを表示するためのタイプを返却するコード
     *
     * @param context コンテキスト
     */
    fun canShow(context: Context): PinpointTutorialBalloon? {
        // Repeats the helper's own check, so a counter used directly still returns nothing for
        // users who are not new installs.
        if (!isNewInstallUser) {
            Logger.d(TAG, "アップデートユーザーは対象外")
            return null
        }

        Logger.d(TAG, "pinpointDisplayedCount = %d", pinpointDisplayedCount)

        // The return inside each run block leaves canShow itself, not only the block, so the first
        // balloon that matches wins and later ones are not checked.
        run balloon@{
            val balloon = OBS_BANNER
            Logger.d(TAG, "実況カード [%d回目に表示]", context.resources.getInteger(balloon.displayDayCount))

            // Example: with pinpointDisplayedCount 3 and a resource threshold of 3, the banner is
            // offered unless its Data is achieved or displayed; with a count of 2 the check falls
            // through to the weather tab.
            if (obsCard.canShow() && pinpointDisplayedCount >= context.resources.getInteger(balloon.displayDayCount)) {
                Logger.d(TAG, ">>表示する")
                return balloon
            } else {
                Logger.d(TAG, ">>表示しない")
            }
        }

        val balloonWeatherTab = WEATHER_TAB
        run balloonWeatherTab@{
            Logger.d(
                TAG,
                "予報タブ [%d回目に表示]",
                context.resources.getInteger(balloonWeatherTab.displayDayCount)
            )

            // Reached only when the observation card was not returned, so when several thresholds
            // are met, the balloons come out one per call in this order.
            if (weatherTab.canShow() && pinpointDisplayedCount >= context.resources.getInteger(
                    balloonWeatherTab.displayDayCount
                )
            ) {
                Logger.d(TAG, ">>表示する")
                return balloonWeatherTab
            } else {
                Logger.d(TAG, ">>表示しない")
            }
        }

        val balloonForecasterComment = FORECASTER_COMMENT
        run balloonForecasterComment@{
            Logger.d(
                TAG,
                "予報士コメント [%d回目に表示]",
                context.resources.getInteger(balloonForecasterComment.displayDayCount)
            )

            // Same rule as the blocks above, with the threshold taken from
            // FORECASTER_COMMENT.displayDayCount.
            if (forecasterComment.canShow() && pinpointDisplayedCount >= context.resources.getInteger(
                    balloonForecasterComment.displayDayCount
                )
            ) {
                Logger.d(TAG, ">>表示する")
                return balloonForecasterComment
            } else {
                Logger.d(TAG, ">>表示しない")
            }
        }

        val balloonWeatherScroll = WEATHER_SCROLL
        run balloonWeatherScroll@{
            Logger.d(
                TAG,
                "天気スクロール [%d回目に表示]",
                context.resources.getInteger(balloonWeatherScroll.displayDayCount)
            )

            // Weather scroll is checked before vertical scroll, even though the constructor lists
            // the vertical scroll field first.
            if (weatherScroll.canShow() && pinpointDisplayedCount >= context.resources.getInteger(
                    balloonWeatherScroll.displayDayCount
                )
            ) {
                Logger.d(TAG, ">>表示する")
                return balloonWeatherScroll
            } else {
                Logger.d(TAG, ">>表示しない")
            }
        }

        val balloonVerticalScroll = VERTICAL_SCROLL
        run balloonVerticalScroll@{
            Logger.d(
                TAG,
                "縦スクロール [%d回目に表示]",
                context.resources.getInteger(balloonVerticalScroll.displayDayCount)
            )

            if (verticalScroll.canShow() && pinpointDisplayedCount >= context.resources.getInteger(
                    balloonVerticalScroll.displayDayCount
                )
            ) {
                Logger.d(TAG, ">>表示する")
                return balloonVerticalScroll
            } else {
                Logger.d(TAG, ">>表示しない")
            }
        }

        // Null when every balloon is finished or no threshold has been reached yet; the helper
        // then leaves its showing flag unset.
        return null
    }

    /**
     * ツールチップの表示に必要な内容
     *
     * @param isAchieved すべての項目を経由したか否か
     * @param isTutorialDisplayed ツールチップ表示有無
     */
    class Data(
        @SerializedName("isAchieved")
        var isAchieved: Boolean = false,
        @SerializedName("isTutorialDisplayed")
        var isTutorialDisplayed: Boolean = false
    ) {
        /**
         * A balloon can be shown only while both flags are false; once the helper sets either
         * flag, that balloon is ruled out.
         */
        fun canShow(): Boolean {
            Logger.d(TAG, "isAchieved = %s", isAchieved)
            Logger.d(TAG, "isTutorialDisplayed = %s", isTutorialDisplayed)
            return !isAchieved && !isTutorialDisplayed
        }
    }
}
