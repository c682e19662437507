package com.renvanix.touch.navi

import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.FragmentBase

/**
 * [ParentNavigator] that resolves to the navigator of the parent fragment,
 * falling back to the navigator of the hosting activity.
 */
internal class FragmentBaseParentNavigator(
    private val fragment: FragmentBase,
) : ParentNavigator {
    override fun get(): Navigator? {
        // A non-FragmentBase parent, or a parent with no navigator, falls back to the activity's
        // navigator, which may be null.
        return fragment.parentFragment.let {
            if (it is FragmentBase) {
                it.navigator
            } else {
                null
            }
        } ?: fragment.activity.let {
            if (it is ActivityBase) {
                it.navigator
            } else {
                null
            }
        }
    }
}
