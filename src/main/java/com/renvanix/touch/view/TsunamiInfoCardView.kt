/*
 * Card that shows one quake record. applyInfo makes the info block visible and fills the date, the
 * spot name, and a line built from depth and magnitude. The detail button forwards clicks to a
 * single listener, and setOnButtonClickListener replaces that listener. Until one is set, clicks
 * do nothing.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewTsunamiInfoCardBinding
import com.renvanix.touch.model.TsunamiData
import java.time.format.DateTimeFormatter

class TsunamiInfoCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    interface OnButtonClickListener {
        fun onClickButton()
    }

    private var buttonClickListener: OnButtonClickListener? = null
    /**
     * Inflated with attachToParent true, so the card layout becomes a child of this FrameLayout at
     * construction.
     */
    private val binding = ViewTsunamiInfoCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.tsunamiInfoDetailButton.setOnClickListener { buttonClickListener?.onClickButton() }
    }

    fun applyInfo(quake: TsunamiData.Quake) = binding.run {
        tsunamiInfo.visibility = View.VISIBLE
        // The pattern is a string resource, so the date layout can differ per resource set. The
        // formatter is rebuilt on every call.
        val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.format_date_tsunami))
        // A null time leaves the text null, and TextView shows that as empty.
        tsunamiInfoDate.text = quake.time?.format(formatter)
        tsunamiInfoSpotname.text = quake.spotName
        tsunamiInfoSub.text = resources.getString(R.string.tsunami_info_sub, quake.depth, quake.magnitude)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        buttonClickListener = listener
    }
}
