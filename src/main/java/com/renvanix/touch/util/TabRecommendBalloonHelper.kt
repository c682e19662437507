/*
 * Shows a recommendation balloon anchored to a bottom navigation bar, with its tail pointing at a
 * chosen tab. The content is measured once to size the PopupWindow and then filled with the
 * message, colours and tab centre. Only in the image-load callback is the window resized, wired
 * for close and click, scheduled to dismiss after the configured duration, and shown.
 */
package com.renvanix.touch.util

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.children
import com.renvanix.android.app.Eol
import com.renvanix.android.app.LifecycleContext
import com.renvanix.touch.R
import com.renvanix.touch.model.BottomNavItem
import com.renvanix.touch.model.pinpoint.TabRecommendInfo
import com.renvanix.touch.view.BottomNavigationView
import com.renvanix.touch.view.TabRecommendBalloonLayout
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

object TabRecommendBalloonHelper {
    /**
     * Assumes equal-width tabs: a 1080px bar with 4 items gives tabWidth 270, so index 2 yields
     * 540 + 135 = 675; integer division drops any remainder, and an empty menu divides by zero.
     */
    private fun calculateTabCenterX(bottomNav: BottomNavigationView, item: BottomNavItem): Float {
        val menu = bottomNav.menu.children.toList()
        val index = menu.indexOfFirst { it.itemId == item.menuId }
        val tabWidth = bottomNav.width / menu.size
        return (index * tabWidth + tabWidth / 2).toFloat()
    }

    @JvmStatic
    fun showPopup(
        lifecycleContext: LifecycleContext,
        tabRecommend: TabRecommendInfo,
        bottomNav: BottomNavigationView,
        onclickBalloonListener: View.OnClickListener
    ): PopupWindow {
        val context = bottomNav.context
        val content = TabRecommendBalloonLayout(context)
        // widthのみMeasureSpecを決めて、見えないところで外枠を先に描画する
        content.measure(
            View.MeasureSpec.makeMeasureSpec(bottomNav.getWidth(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST)
        )
        // This first height is measured before the image loads and only sizes the window
        // initially; the width always spans the parent.
        val height = content.measuredHeight
        val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height)

        val message = tabRecommend.message
        val textColor = tabRecommend.textColor
        val backgroundColor = tabRecommend.backgroundColor
        val borderColor = tabRecommend.borderColor
        // 吹き出しのお尻の位置を決めるためタブの中心点を計算する
        val itemCenterX = calculateTabCenterX(bottomNav, tabRecommend.item)

        content.setContent(
            lifecycleContext,
            tabRecommend.imageUrl,
            message,
            textColor,
            backgroundColor,
            borderColor,
            itemCenterX
        ) {
            // 画像のロード完了コールバック
            // 画像のロード完了後にposition, sizeを改めて設定する（必要ない場合もあるけど若干のCost）
            content.measure(
                View.MeasureSpec.makeMeasureSpec(bottomNav.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, 0)
            )
            // The re-measure uses mode 0 (UNSPECIFIED) for height so the loaded image can enlarge
            // it, and update with force true applies the new height.
            popupWindow.update(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, content.measuredHeight, true)
            popupWindow.animationStyle = R.style.TabRecommendBalloonAnimation
            // Weak references keep the content's callbacks from holding the popup and listener
            // strongly, so each get() is null-checked before use.
            val popup = WeakReference(popupWindow)
            val click = WeakReference(onclickBalloonListener)
            content.setCloseButtonCallback { popup.get()?.dismiss() }
            content.setOnClickListener { view1 ->
                popup.get()?.dismiss()
                val listener = click.get()
                listener?.onClick(view1)
            }
            // duration秒後に閉じる
            lifecycleContext.action()
                .delay(tabRecommend.duration, TimeUnit.SECONDS, Eol.DESTROY)
                .subscribe { popupWindow.dismiss() }

            // Because showing happens here, the popup appears only once the image callback runs;
            // the delayed dismiss above is subscribed with Eol.DESTROY on lifecycleContext.
            popupWindow.showAsDropDown(bottomNav)
        }
        // Returned at once, before the image load completes, so the caller holds a window that may
        // not be showing yet.
        return popupWindow
    }
}
