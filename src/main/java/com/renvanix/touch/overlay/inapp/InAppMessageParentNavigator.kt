/*
 * Links the in-app navigator to the activity's navigator by returning that navigator as the
 * parent.
 */
package com.renvanix.touch.overlay.inapp

import com.renvanix.touch.MainActivity
import com.renvanix.touch.navi.Navigator
import com.renvanix.touch.navi.ParentNavigator

/**
 * in-appメッセージ──MainActivityホーム画面間を繋ぐためのNavigatorパスブリッジ
 *
 * in-app用NavigatorからMainActivityのNavigatorに操作を引き継ぐため、親としてMainActivityのNavigatorを返す。
 */
internal class InAppMessageParentNavigator(
    private val activity: MainActivity,
) : ParentNavigator {
    /**
     * Reads activity.navigator on each call without caching it, so the result tracks the
     * activity's current navigator.
     */
    override fun get(): Navigator? {
        return activity.navigator
    }
}
