package com.renvanix.touch.navi

import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase

/**
 * [ParentNavigator] that resolves to the navigator of the parent fragment or dialog,
 * falling back to the navigator of the hosting activity.
 */
internal class DialogBaseParentNavigator(
    private val dialog: DialogFragmentBase,
) : ParentNavigator {
    override fun get(): Navigator? {
        // The order is a FragmentBase parent, then a DialogFragmentBase parent, then the activity.
        // A parent whose navigator is null also falls through to the next step.
        return dialog.parentFragment.let {
            if (it is FragmentBase) {
                it.navigator
            } else {
                null
            }
        } ?: dialog.parentFragment.let {
            if (it is DialogFragmentBase) {
                it.navigator
            } else {
                null
            }
        } ?: dialog.activity.let {
            if (it is ActivityBase) {
                it.navigator
            } else {
                null
            }
        }
    }
}
