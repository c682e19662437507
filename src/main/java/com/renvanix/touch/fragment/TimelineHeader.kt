/*
 * Toggles whether a header card scrolls away inside an AppBarLayout by rewriting its scroll flags.
 */
package com.renvanix.touch.fragment

import androidx.cardview.widget.CardView
import com.google.android.material.appbar.AppBarLayout

interface TimelineHeader {
    /**
     * Flags of 0 pin the card; reassigning layoutParams applies the change, and params of any
     * other type are left untouched.
     */
    fun lockHeaderScroll(headerView: CardView) {
        val layoutParams = headerView.layoutParams as? AppBarLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.scrollFlags = 0
            headerView.layoutParams = layoutParams
        }
    }

    fun unlockHeaderScroll(headerView: CardView) {
        val layoutParams = headerView.layoutParams as? AppBarLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            headerView.layoutParams = layoutParams
        }
    }
}
