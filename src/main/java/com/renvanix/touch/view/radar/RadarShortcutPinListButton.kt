/*
 * Row view for one radar pin. After inflation its pin image, name, settings and remove views are
 * bound; setData then takes the image from the pin's colour and the text from its name.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.renvanix.touch.location.RadarPin
import wni.RenvanixTouch.jp.R

class RadarShortcutPinListButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.imagePin)
    internal lateinit var imagePin: ImageView

    @BindView(R.id.textName)
    internal lateinit var textName: TextView

    @BindView(R.id.buttonSettings)
    internal lateinit var buttonSettings: ImageView

    @BindView(R.id.buttonRemove)
    internal lateinit var buttonRemove: ImageView

    override fun onFinishInflate() {
        super.onFinishInflate()

        ButterKnife.bind(this)
    }

    /**
     * Must run after onFinishInflate, because the lateinit views are only assigned by
     * ButterKnife.bind.
     */
    fun setData(pin: RadarPin) {
        imagePin.setImageResource(pin.pinColor.resId)
        textName.text = pin.name
    }
}
