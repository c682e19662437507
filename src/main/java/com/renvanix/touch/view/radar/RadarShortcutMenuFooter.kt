/*
 * Footer for the shortcut pin menu. Once its views are bound after inflation, it switches between
 * an icon and label and a reach-limit message, depending on whether the pin list is full.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.renvanix.touch.model.radar.RadarPinList
import wni.RenvanixTouch.jp.R

internal class RadarShortcutMenuFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.imageIcon)
    internal lateinit var imageIcon: View

    @BindView(R.id.textLabel)
    internal lateinit var textLabel: View

    @BindView(R.id.textReachLimit)
    internal lateinit var textReachLimit: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
    }

    fun changeFooter(list: RadarPinList) {
        // When the list is at its maximum, the icon and label are hidden and only the limit text
        // shows; otherwise the reverse, so only one of the two states is visible.
        if (list.isMax) {
            imageIcon.visibility = View.GONE
            textLabel.visibility = View.GONE
            textReachLimit.visibility = View.VISIBLE
        } else {
            imageIcon.visibility = View.VISIBLE
            textLabel.visibility = View.VISIBLE
            textReachLimit.visibility = View.GONE
        }

    }
}
