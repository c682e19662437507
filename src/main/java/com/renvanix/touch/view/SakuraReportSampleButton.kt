/*
 * A tappable sample that shows a blooming value's icon and label and reports taps through an
 * optional callback. Views are bound after inflation, which is also when the click handler is
 * attached to the clickable area.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.ButterKnife

import com.renvanix.touch.R
import com.renvanix.touch.model.report.type.SakuraBloomingValue

class SakuraReportSampleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.clickable_area) internal lateinit var clickableArea: RelativeLayout
    @BindView(R.id.image_sample) internal lateinit var imageSample: AppCompatImageView
    @BindView(R.id.text_description) internal lateinit var textDescription: AppCompatTextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
        // The callback is read at tap time, so it can be set or replaced after inflation. When it
        // is null, a tap does nothing.
        clickableArea.setOnClickListener {
            listener?.run {
                invoke()
            }
        }
    }

    var listener : (() -> Unit)? = null
    private var value: SakuraBloomingValue? = null

    /**
     * Updates only the image and the text, using the value's icon resource and its label for this
     * context.
     */
    fun setValue(value: SakuraBloomingValue) {
        imageSample.setImageResource(value.iconRes)
        textDescription.text = value.getLabel(context)
    }
}
