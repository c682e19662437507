package com.renvanix.touch.overlay.inapp

import com.renvanix.touch.MainActivity
import com.renvanix.touch.navi.Navigator

/**
 * in-appメッセージ表示内容からリンクに飛ぶ際のナビゲーター
 *
 * MainActivityのNavigatorを親として設定する。
 */
internal class InAppMessageNavigator(activity: MainActivity) : Navigator(
    activity,
    activity,
    InAppMessageParentNavigator(activity),
)
