/*
 * Moves the ViewPager2 to the page of a tapped tab, sliding only to a neighbouring page and
 * jumping otherwise. Nothing happens during a fake drag, when the tab is null, or when the tab's
 * page is already current.
 */
package com.renvanix.touch.view.my

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import kotlin.math.abs

internal class OnTabSelectedListenerImpl(
    private val viewPager: ViewPager2
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (!viewPager.isFakeDragging) {
            val current = viewPager.getCurrentItem()
            val target = tab?.position
            if (current != target && target != null) {
                // From page 2, tab 3 slides while tab 5 jumps straight there.
                val smoothScroll = (abs(current - target) == 1)
                viewPager.setCurrentItem(target, smoothScroll)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
