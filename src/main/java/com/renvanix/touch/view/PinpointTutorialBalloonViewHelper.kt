/*
 * Decides which pinpoint tutorial tooltip, if any, to show next and saves the user's progress
 * through it. The helper reads one PinpointTutorialCounter from Preferences when it is built, or
 * creates a fresh one if nothing is stored. Its methods change that counter and write the whole
 * object back through save. tryCount raises the day count at most once per calendar date.
 * nextTutorialType asks the counter for a balloon and marks one as showing; setDisplayed and
 * setAchieved set flags on that balloon's Data, and reset clears the showing flag so another
 * balloon can be offered.
 */
package com.renvanix.touch.view

import android.content.Context

import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.view.PinpointTutorialBalloon.FORECASTER_COMMENT
import com.renvanix.touch.view.PinpointTutorialBalloon.OBS_BANNER
import com.renvanix.touch.view.PinpointTutorialBalloon.VERTICAL_SCROLL
import com.renvanix.touch.view.PinpointTutorialBalloon.WEATHER_SCROLL
import com.renvanix.touch.view.PinpointTutorialBalloon.WEATHER_TAB
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import java.time.format.DateTimeFormatter

private const val TAG = "PinpointTutorial"

/**
 * ポイントコメントにおけるツールチップの表示を管理するヘルパー
 */
class PinpointTutorialBalloonViewHelper(
    private val preferences: Preferences
) {
    /**
     * Read only at construction; every change below is made to this in-memory copy and reaches
     * storage only when save is called.
     */
    private val counter: PinpointTutorialCounter =
        preferences.get(PreferenceKey.PINPOINT_TUTORIAL_COUNTER, null) ?: PinpointTutorialCounter()

    /**
     * 新規インストールユーザーか否か
     *
     * 新規インストールユーザーの際はtrueを返却する
     */
    fun isNewInstallUser(): Boolean {
        if (!counter.isNewInstallUser) Logger.d(TAG, "アップデートユーザーは対象外")
        return counter.isNewInstallUser
    }

    /**
     * 新規インストールユーザーか否かを設定する
     */
    fun setNewInstallUser(value: Boolean) {
        counter.isNewInstallUser = value
        save()
    }

    /**
     * ポイントコメントの表示日数をカウントするコード
     *
     * 同じ日付では一度だけカウントする
     */
    fun tryCount() {
        // Dates are compared as year/month/day strings, so the time of day is ignored: displays at
        // 23:59 and at 00:01 the next day count as two days, while two displays on the same date
        // count once.
        val dateFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
        val pinpointCounter = counter.lastPinpointDisplay

        // With no earlier display recorded, the first call always counts.
        if (pinpointCounter != null) {
            val preCounterDate = pinpointCounter.format(dateFormatter)
            val nowCounterDate = Dates.now().format(dateFormatter)

            Logger.d(TAG, "前回カウント:%s", preCounterDate)
            Logger.d(TAG, "今回カウント:%s", nowCounterDate)

            if (preCounterDate == nowCounterDate) {
                Logger.d(TAG, "ピンポイント表示はカウント済み")
                return
            }
        }

        // The timestamp is stored before counting, so a second call on the same date returns early
        // at the check above.
        counter.lastPinpointDisplay = Dates.now()

        counter.count()
        save()
    }

    /**
     * Kept in memory and not saved: it is set when nextTutorialType hands out a balloon and
     * cleared only by reset, so no second balloon is offered until the caller resets.
     */
    private var showing = false

    /**
     * 表示するツールチップのタイプを返却するコード
     *
     * @param context コンテキスト
     */
    fun nextTutorialType(context: Context): PinpointTutorialBalloon? {
        if (!isNewInstallUser()) return null
        if (showing) return null

        // showing is set only when a balloon is returned; a null result leaves it false, so a
        // later call can try again.
        return counter.canShow(context)?.also { showing = true }
    }

    /**
     * ツールチップを表示したことを記録するコード
     *
     * @param balloon 表示したツールチップの種類
     */
    fun setDisplayed(balloon: PinpointTutorialBalloon) {
        // The when covers all five balloon types and returns the matching Data, which is then
        // marked as displayed, so canShow no longer offers that balloon.
        when (balloon) {
            OBS_BANNER -> counter.obsCard
            WEATHER_TAB -> counter.weatherTab
            FORECASTER_COMMENT -> counter.forecasterComment
            WEATHER_SCROLL -> counter.weatherScroll
            VERTICAL_SCROLL -> counter.verticalScroll
        }.run { isTutorialDisplayed = true }
        save()
    }

    /**
     * ツールチップにおいてすべての過程が完了したことを記録するコード
     *
     * @param type ツールチップの種類
     */
    fun setAchieved(type: PinpointTutorialBalloon) {
        val data = when (type) {
            OBS_BANNER -> counter.obsCard
            WEATHER_TAB -> counter.weatherTab
            FORECASTER_COMMENT -> counter.forecasterComment
            WEATHER_SCROLL -> counter.weatherScroll
            VERTICAL_SCROLL -> counter.verticalScroll
        }

        // An already-achieved balloon returns early, so no needless preference write happens.
        if (data.isAchieved) return

        data.isAchieved = true
        save()
    }

    /**
     * ツールチップの表示中状態を解除する
     */
    fun reset() {
        showing = false
    }

    private fun save() {
        // Writes the whole counter under one key and replaces whatever was stored there.
        preferences.set(PreferenceKey.PINPOINT_TUTORIAL_COUNTER, counter)
    }
}
