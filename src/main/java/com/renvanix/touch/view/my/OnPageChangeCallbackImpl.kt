/*
 * Follows a ViewPager2's scroll and selection callbacks to keep a TabLayout in step and to report
 * when a page change starts and finishes. onPageScrollStateChanged drives the flags: a drag sets
 * swiping and noScroll, settling after a drag sets finishing, and idle reports a drag that never
 * moved. onPageScrolled and onPageSelected then send the finish event. Listener calls happen only
 * while raiseEvent is true, but the state is tracked either way.
 */
package com.renvanix.touch.view.my

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

internal class OnPageChangeCallbackImpl(
    private val tabLayout: TabLayout,
    private val onPageSelectionStartListener: MyWeatherMediator.OnPageSelectionStartListener,
    private val onPageSelectionFinishedListener: MyWeatherMediator.OnPageSelectionFinishedListener
) : ViewPager2.OnPageChangeCallback() {
    /**
     * The last page reported. Starting at -1 means the first onPageSelected always counts as a
     * change.
     */
    var selected = -1
    private var swiping = false
    private var finishing = false
    private var noScroll = false
    /**
     * The previous and current scroll states, shifted on each state change, let the callbacks tell
     * a settle after a drag from a settle that starts at idle.
     */
    private var previousScrollState = 0
    private var currentScrollState = 0

    // イベントを発生させるかどうかのフラグ
    var raiseEvent = false

    /**
     * While settling from idle, neither the tab text nor the indicator follows the scroll.
     * Settling after a drag updates both, and settling after settling moves only the indicator.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // TabLayout のインジケータ位置を ViewPager2 に合わせる
        tabLayout.setScrollPosition(
            position,
            positionOffset,
            (currentScrollState != ViewPager2.SCROLL_STATE_SETTLING || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING),
            (currentScrollState != ViewPager2.SCROLL_STATE_SETTLING || previousScrollState != ViewPager2.SCROLL_STATE_IDLE)
        )
        when {
            // ユーザーがスワイプ中
            swiping -> {
                // 位置がずれていればスクロールしたとみなす
                if (noScroll) {
                    // Once a nonzero offset arrives, noScroll stays false, so idle will not report
                    // a drag that never moved.
                    noScroll = (positionOffset == 0f)
                    return
                }
            }
            // スワイプ後の移動中 : 選択の終了を通知する
            finishing -> {
                // Reached when scrolling goes on after settling without onPageSelected coming
                // first; the old selection is reported with false.
                finishing = false
                if (raiseEvent) onPageSelectionFinishedListener.onPageSelectionFinished(selected, false)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // タブの選択状況を更新する
        if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
            val tab = tabLayout.getTabAt(position)
            // The tab indicator moves only when idle, or when settling straight from idle.
            tabLayout.selectTab(tab, (currentScrollState == ViewPager2.SCROLL_STATE_IDLE ||
                                      (currentScrollState == ViewPager2.SCROLL_STATE_SETTLING && previousScrollState == ViewPager2.SCROLL_STATE_IDLE))
            )
        }
        when {
            // A settle after a drag that lands on a new page reports the new position with true.
            finishing -> {
                finishing = false
                selected = position
                // スワイプによる切り替えが終わったことを通知する
                if (raiseEvent) onPageSelectionFinishedListener.onPageSelectionFinished(position, true)
            }
            // A change not caused by a drag sends start(false) and finish together; repeating the
            // same position sends nothing.
            selected != position -> {
                selected = position
                // スワイプ以外による切り替えの開始と終了を通知する
                if (raiseEvent) onPageSelectionStartListener.onPageSelectionStart(false)
                if (raiseEvent) onPageSelectionFinishedListener.onPageSelectionFinished(position, true)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        previousScrollState = currentScrollState
        currentScrollState = state
        when (state) {
            // Only the first drag of a gesture notifies, since swiping stays true until idle or
            // settling.
            ViewPager2.SCROLL_STATE_DRAGGING -> if (!swiping) {
                swiping = true
                noScroll = true
                finishing = false
                // ユーザーのスワイプによる選択状態の変更があったことを通知する
                if (raiseEvent) onPageSelectionStartListener.onPageSelectionStart(true)
            }
            ViewPager2.SCROLL_STATE_IDLE -> {
                // スクロールせずに停止した場合は選択の終了を通知する
                if (noScroll && raiseEvent)
                    onPageSelectionFinishedListener.onPageSelectionFinished(selected, false)
                swiping = false
                noScroll = false
            }
            // Settling counts as the end of a swipe only if a drag came first.
            ViewPager2.SCROLL_STATE_SETTLING -> if (swiping) {
                swiping = false
                finishing = true
            }
        }
    }
}
