/*
 * Provides each in-app overlay with its own navigator, which includes the in-app URI destination
 * handlers.
 */
package com.renvanix.touch.overlay.inapp

import com.renvanix.touch.MainActivity
import com.renvanix.touch.navi.Navigator
import com.renvanix.touch.navi.NavigatorHost

/**
 * アプリ共通のNavigatorを利用できるようにするため、Navigatorを生成/保持するオブジェクトを作成
 */
class InAppMessageNavigatorHost(
    activity: MainActivity,
) : NavigatorHost {
    /**
     * onTrack builds a new host for each matched trigger, so each overlay gets a fresh navigator.
     */
    override val navigator: Navigator =
        InAppMessageNavigator(activity).addUriDestinationHandlerFactory(
            InAppDestinationHandlerFactory(activity),
        )
}
