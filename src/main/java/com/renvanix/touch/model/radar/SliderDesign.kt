/*
 * Each slider design pairs two dimension resource ids with a lambda that styles a given view. The
 * lambda sets the view's background and copies a dimension into its left and right margins.
 * Callers pass the target view and a context for resolving resources.
 */
package com.renvanix.touch.model.radar

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.renvanix.touch.R

/**
 * スライダーのデザインセット種別
 */
enum class SliderDesign(
    @DimenRes val sliderHorizontalPadding: Int,
    @DimenRes val sequenceControlHorizontalMargin: Int,
    val backgroundModifier: (Context, View) -> Unit
) {
    /**
     * Uses a semi-transparent black colour background. It sets margins from the same simple margin
     * dimension as its sequenceControlHorizontalMargin.
     */
    AME(
        sliderHorizontalPadding = R.dimen.radar_slider_scale_padding,
        sequenceControlHorizontalMargin = R.dimen.radar_sequence_control_horizontal_margin_simple,
        backgroundModifier = { context, view ->
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.alpha_66_black))
            val margin = context.resources.getDimensionPixelSize(
                R.dimen.radar_sequence_control_horizontal_margin_simple
            )
            if (view.layoutParams is RelativeLayout.LayoutParams) {
                // Margins change only when the view's params are RelativeLayout params; any other
                // params keep their margins. The params object is changed in place without calling
                // setLayoutParams again.
                with(view.layoutParams as RelativeLayout.LayoutParams) {
                    leftMargin = margin
                    rightMargin = margin
                }
            }
        }
    ),
    /**
     * Uses a drawable background. Its margins come from the standard margin dimension, and it
     * pairs this with the simple slider padding, unlike AME.
     */
    OTHER(
        sliderHorizontalPadding = R.dimen.radar_slider_scale_padding_simple,
        sequenceControlHorizontalMargin = R.dimen.radar_sequence_control_horizontal_margin,
        backgroundModifier = { context, view ->
            view.setBackgroundResource(R.drawable.bg_radar_slider)
            val margin = context.resources.getDimensionPixelSize(
                R.dimen.radar_sequence_control_horizontal_margin
            )
            if (view.layoutParams is RelativeLayout.LayoutParams) {
                // Same in-place margin update as AME, using the standard dimension's pixel size.
                with(view.layoutParams as RelativeLayout.LayoutParams) {
                    leftMargin = margin
                    rightMargin = margin
                }
            }
        }
    );
}
