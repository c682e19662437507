/*
 * Shows one pin colour as a selectable button. Its image view is bound once inflation finishes,
 * and setData then sets the pin image and swaps the frame background according to the selection
 * state.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import wni.RenvanixTouch.jp.R

class RadarPinSelectorButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.imagePin)
    internal lateinit var imagePin: ImageView

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Binding has to wait until the children are inflated; calling setData before this throws,
        // because imagePin is still an unassigned lateinit.
        ButterKnife.bind(this)
    }

    fun setData(data: RadarPinSelectorData) {
        imagePin.setImageResource(data.pinColor.resId)

        if (data.selected) {
            setBackgroundResource(R.drawable.radar_pin_selector_button_frame_selected)
        } else {
            setBackgroundResource(R.drawable.radar_pin_selector_button_frame)
        }
    }
}
