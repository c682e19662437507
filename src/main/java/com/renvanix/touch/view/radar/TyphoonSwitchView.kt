/*
 * Builds a horizontal row of checkbox switches, one per typhoon in the given map, and reports each
 * check change to one registered listener. createSwitchView clears the row and sorts the typhoons
 * by number. It then creates a private TyphoonSwitch for each typhoon, with its label, enabled
 * state and checked state, and puts a fixed-width spacer between neighbours. Each label is drawn
 * with an outline whose colour is always the opposite of the text colour, and setTyphoonTextColor
 * walks the existing children to switch both later. The listener may be registered before or after
 * createSwitchView, because each switch's callback reads the field at the moment of the change.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.renvanix.android.util.children
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.TyphoonSwitchBinding
import com.renvanix.touch.model.TyphoonInfo.Typhoon
import com.renvanix.touch.view.outlined
import com.renvanix.touch.view.radar.TyphoonButton.ButtonType
import com.renvanix.util.Strings

class TyphoonSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read inside each switch's callback when a change happens, so replacing it also redirects
     * switches that already exist; while it is null, changes are dropped.
     */
    private var onTyphoonSwitchChangeListener: OnTyphoonSwitchChangeListener? = null

    /**
     * Rebuilds the whole row on each call; the map's values are the initial checked states, and
     * buttonType decides which switches can be used.
     */
    fun createSwitchView(checkedTyphoons: Map<Typhoon, Boolean>?, isDarkText: Boolean, buttonType: ButtonType) {
        removeAllViews()
        val tsnoList = checkedTyphoons?.keys?.toMutableList()
        // A null map, an empty map or a single typhoon leaves nothing to switch between, so the
        // row is hidden and left empty.
        if (tsnoList.isNullOrEmpty() || tsnoList.size == 1) {
            visibility = GONE
            return
        }

        // Numbers that parse as integers sort ascending; Strings.toInt is given Int.MAX_VALUE as
        // its fallback, so any entry that falls back to it lands after them, and ties are broken
        // by the number string.
        tsnoList.sortWith(compareBy<Typhoon>({ Strings.toInt(it.number, Int.MAX_VALUE) }, { it.number }))
        visibility = VISIBLE
        tsnoList.forEachIndexed() { index, tsno ->
            val typhoonSwitch = TyphoonSwitch(context)

            // 番号設定
            val text = when {
                // 番号が100以上の場合は下2桁を表示
                tsno.isTyphoon && Strings.toInt(tsno.number, -1) >= 100 ->
                    context.getString(R.string.typhoon_switch_no_format, Strings.toInt(tsno.number, -1) % 100)
                else -> context.getString(R.string.typhoon_switch_tsno_format, tsno.number)
            }

            // 有効化
            val enable = when (buttonType) {
                ButtonType.FORECAST -> true
                ButtonType.MODEL -> tsno.modelsInfo?.isValid() == true
                ButtonType.MAX -> tsno.isMaxAvailable
            }

            typhoonSwitch.setTyphoonText(text)
            typhoonSwitch.setTextColor(isDarkText)
            typhoonSwitch.setCheckboxEnable(enable)
            typhoonSwitch.setCheckboxChecked(checkedTyphoons?.get(tsno) ?: false)
            addView(typhoonSwitch)

            // Attached only after the checked state is set, so building the row does not report
            // the initial states as changes.
            typhoonSwitch.setOnCheckedChangeListener() { _, b ->
                onTyphoonSwitchChangeListener?.onTyphoonSwitchChange(tsno, b)
            }

            // A 10dp-wide, zero-height spacer goes between switches but not after the last one, so
            // three typhoons give five children.
            if (index < tsnoList.size - 1) {
                View(context).also {
                    val width = resources.getDimensionPixelSize(R.dimen.dp10)
                    addView(it, LayoutParams(width, 0))
                }
            }
        }
    }

    /**
     * Only TyphoonSwitch children are updated; the spacer views are skipped.
     */
    fun setTyphoonTextColor(isDarkText: Boolean) {
        this.children.forEach {
            if (it is TyphoonSwitch) {
                it.setTextColor(isDarkText)
            }
        }
    }

    fun setOnTyphoonSwitchChangeListener(l: OnTyphoonSwitchChangeListener) {
        onTyphoonSwitchChangeListener = l
    }

    /**
     * Receives the typhoon whose switch changed and its new checked state.
     */
    interface OnTyphoonSwitchChangeListener {
        fun onTyphoonSwitchChange(typhoon: Typhoon, isChecked: Boolean)
    }

    /**
     * One labelled checkbox; tapping the label toggles the checkbox as well.
     */
    private class TyphoonSwitch @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : BindingCustomView<TyphoonSwitchBinding>(context, attrs, defStyleAttr) {

        /**
         * Starts white, then setTextColor always sets it to the opposite of the text colour.
         */
        private var outlineColor = Color.WHITE
        private val outlineWidth: Float = context.resources
                .getDimensionPixelSize(R.dimen.typhoon_date_text_outline).toFloat()

        init {
            // performClick toggles the checkbox, which fires any change listener just as a direct
            // tap would.
            views.typhoonSwitchText.setOnClickListener {
                views.typhoonSwitch.performClick()
            }
        }

        fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
            views.typhoonSwitch.setOnCheckedChangeListener(listener)
        }

        /**
         * Uses the current outlineColor, so a later setTextColor call outlines the text again in
         * the matching colour; null clears the label.
         */
        fun setTyphoonText(text: String?) {
            val spannableText = text?.let {
                text.outlined(outlineColor, outlineWidth)
            }
            views.typhoonSwitchText.setText(spannableText)
        }

        /**
         * A disabled switch and its label are both dimmed to a third of full opacity.
         */
        fun setCheckboxEnable(enable: Boolean) {
            views.typhoonSwitch.isEnabled = enable
            val alpha = when (enable) {
                true -> 1.0f
                false -> 0.33f
            }
            views.typhoonSwitch.alpha = alpha
            views.typhoonSwitchText.alpha = alpha
        }

        fun setCheckboxChecked(checked: Boolean) {
            views.typhoonSwitch.isChecked = checked
        }

        /**
         * Dark text is black with a white outline; light text is white with a black outline.
         */
        fun setTextColor(dark: Boolean) {
            val color = when (dark) {
                true -> Color.BLACK
                false -> Color.WHITE
            }
            outlineColor = when (dark) {
                true -> Color.WHITE
                false -> Color.BLACK
            }
            views.typhoonSwitchText.setTextColor(color)
            // The current label is flattened to a plain string and outlined again, so the new
            // outline colour replaces the old spans; this is why createSwitchView can set the text
            // before the colour.
            views.typhoonSwitchText.setText(
                    views.typhoonSwitchText.text?.toString()?.outlined(
                            outlineColor, outlineWidth
                    )
            )
        }
    }
}
