/*
 * A compound view that shows the icon and localized label of a MySakuraBloomingValue and passes
 * taps on its clickable area to an optional lambda.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.databinding.ViewMySakuraReportSampleButtonBinding
import com.renvanix.touch.model.report.type.MySakuraBloomingValue

class MySakuraReportSampleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    BindingCustomView<ViewMySakuraReportSampleButtonBinding>(context, attrs, defStyleAttr) {

    private var value: MySakuraBloomingValue? = null
    /**
     * Read when the tap happens, so it can be set or replaced after construction; while it is
     * null, taps do nothing.
     */
    var listener: (() -> Unit)? = null

    init {
        views.clickableArea.setOnClickListener {
            listener?.invoke()
        }
    }

    fun setValue(value: MySakuraBloomingValue) {
        views.imageSample.setImageResource(value.iconRes)
        views.textDescription.text = value.getLabel(context)
    }
}
