/*
 * Inflates the upsell banner layout into this FrameLayout and exposes two single-method listeners:
 * one for taps on the banner's root view and one for its close button. Each setter replaces any
 * earlier click handler on that view.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.renvanix.touch.databinding.ViewMenuUpsellBannerBinding

class MenuUpSellBannerView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var binding: ViewMenuUpsellBannerBinding = ViewMenuUpsellBannerBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun interface OnBannerClickListener {
        fun onBannerClicked()
    }

    fun interface OnCloseButtonClickListener {
        fun onCloseButtonClicked()
    }

    fun setOnBannerClickListener(listener: OnBannerClickListener) {
        // The close button has its own click handler, so a tap on it reaches the close listener
        // instead of this one.
        binding.root.setOnClickListener { listener.onBannerClicked() }
    }

    fun setOnCloseButtonClickListener(listener: OnCloseButtonClickListener) {
        binding.closeButton.setOnClickListener { listener.onCloseButtonClicked() }
    }
}
