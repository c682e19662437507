/*
 * Holds the main activity's flags and its latest LaunchInfo. Both the LaunchInfo and its changed
 * flag are handed out at most once each: setLaunchInfo re-arms them, and the two consume methods
 * clear their own flag independently.
 */
package com.renvanix.touch.state

import com.renvanix.touch.model.LaunchInfo

class MainActivityState {
    // trueの場合、次のLaunchInfoが来ても更新しない
    var isIgnoreNewLaunch = false

    // 広告ターゲティング情報APIを読み込んだか
    var isAdTargetingApiLoaded = false

    // Activityが復元された場合
    var isRestoredInstance = false

    /**
     * 受け取ったLaunchInfoが変更されている場合にtrue.
     */
    private var launchInfoChanged = false
    private var launchInfoConsumed = false
    var launchInfo: LaunchInfo? = null
        private set

    /**
     * 一度だけ受け取ることのできるLaunchInfoをゲットする
     */
    fun consumeLaunchInfo(): LaunchInfo? {
        // Calling this before any setLaunchInfo returns null but still marks the info consumed;
        // the next setLaunchInfo re-arms it.
        if (launchInfoConsumed) return null

        launchInfoConsumed = true
        return launchInfo
    }

    fun setLaunchInfo(newLaunchInfo: LaunchInfo, changed: Boolean) {
        this.launchInfo = newLaunchInfo
        launchInfoConsumed = false
        launchInfoChanged = changed
    }

    /**
     * [launchInfo]が変更された場合にそれを一度だけ消費する
     * @return 変更されていた場合はtrue. trueは一度しか返さない
     */
    fun consumeLaunchInfoChanged(): Boolean {
        if (launchInfoChanged) {
            launchInfoChanged = false
            return true
        }
        return false
    }
}
