package com.renvanix.touch.navi

import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.ApplicationBase

/**
 * [ParentNavigator] that resolves to the navigator of the activity's [ApplicationBase].
 */
internal class ActivityBaseParentNavigator(
    private val activity: ActivityBase,
) : ParentNavigator {
    /**
     * Only an ApplicationBase carries a navigator, so any other Application type leaves the
     * activity with no parent.
     */
    override fun get(): Navigator? {
        val application = activity.application
        return if (application is ApplicationBase) {
            application.navigator
        } else {
            null
        }
    }
}
