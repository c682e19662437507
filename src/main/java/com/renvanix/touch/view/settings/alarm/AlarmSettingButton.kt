/*
 * A settings row that stacks a short, centered divider above a full-width clickable bar. The bar
 * holds an icon, a title beside it, and parameter text pinned to the right edge. The icon and
 * title are read from styled attributes at construction, while the parameter is set only from
 * code. Taps on the inner bar go to the registered listener with the whole row as the source, and
 * setEnabled dims and disables that bar.
 */
package com.renvanix.touch.view.settings.alarm

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.renvanix.touch.R

/**
 * button that appears in a setting activity.
 *
 * view is composed with three parts: divider, icon & title, and parameter.
 */
class AlarmSettingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Read at tap time, so a listener set after construction still receives clicks; while it is
     * null, taps do nothing.
     */
    private var onClickSettingListener: View.OnClickListener? = null

    private val buttonView = RelativeLayout(context).apply {
        setBackgroundResource(R.drawable.alarm_setting_button)
        gravity = Gravity.CENTER_VERTICAL
        // The row itself has no click handling; only this inner bar reacts to taps.
        setOnClickListener { onClick() }
    }

    private val iconView = AppCompatImageView(context)

    private val titleView = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    private val parameterView = AppCompatTextView(context)

    init {
        val dividerWidth = context.resources.getDimensionPixelSize(R.dimen.dp2)
        val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.dp15)
        val buttonHeight = context.resources.getDimensionPixelSize(R.dimen.dp50)
        val buttonHorizontalMargin = context.resources.getDimensionPixelSize(R.dimen.dp10)
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.dp30)
        val contentMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10)

        // configure self.
        gravity = Gravity.CENTER_HORIZONTAL
        // Vertical, so the divider, which is added first, sits above the bar, which is added last.
        orientation = VERTICAL

        // divider on top.
        View(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.app_border))
        }.also {
            addView(it, LayoutParams(dividerWidth, dividerHeight))
        }

        // configure icon.
        iconView.run {
            // The title's RIGHT_OF rule looks up this id, so changing it leaves the title without
            // its anchor next to the icon.
            setId(android.R.id.icon)
            val params = RelativeLayout.LayoutParams(iconSize, iconSize).apply {
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                leftMargin = contentMargin
                rightMargin = contentMargin
            }
            buttonView.addView(iconView, params)
        }

        // configure title.
        titleView.run {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                addRule(RelativeLayout.RIGHT_OF, android.R.id.icon)
            }
            buttonView.addView(titleView, params)
        }

        // configure parameter.
        parameterView.run {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                // The parameter is anchored to the right edge on its own, with no rule tying it to
                // the title.
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rightMargin = contentMargin
            }
            buttonView.addView(parameterView, params)
        }

        // add button with horizontal margins.
        LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight).let {
            it.leftMargin = buttonHorizontalMargin
            it.rightMargin = buttonHorizontalMargin
            addView(buttonView, it)
        }

        // load attributes.
        context.obtainStyledAttributes(
            attrs, R.styleable.AlarmSettingButton,
            defStyleAttr, R.style.AlarmCardStyle
        ).run {
            // Reads a drawable and a string from the styled attributes, falling back to the
            // AlarmCardStyle defaults; a missing value gives null, which clears the icon or title.
            setIcon(getDrawable(2))
            setTitle(getString(0))
            // Recycled after both reads, so the array must not be touched after this.
            recycle()
        }
    }

    private fun onClick() {
        // Passes this row, not the inner bar, as the clicked view.
        onClickSettingListener?.onClick(this)
    }

    fun setOnClickSettingListener(listener: View.OnClickListener?) {
        onClickSettingListener = listener
    }

    fun setIconResource(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun getIcon() = iconView.drawable
    fun setIcon(icon: Drawable?) = iconView.setImageDrawable(icon)

    fun getTitle() = titleView.text
    fun setTitle(title: CharSequence?) = run { titleView.setText(title) }

    fun getParameter() = parameterView.text
    fun setParameter(parameter: CharSequence?) = run { parameterView.setText(parameter) }

    override fun setEnabled(enabled: Boolean) {
        // Only the inner bar is dimmed and disabled, and a disabled bar no longer delivers taps to
        // onClick; for example, false gives alpha 0.33.
        buttonView.alpha = if (enabled) ALARM_ENABLED_ALPHA else ALARM_DISABLED_ALPHA
        buttonView.isEnabled = enabled
        super.setEnabled(enabled)
    }

    companion object {
        private const val ALARM_DISABLED_ALPHA = 0.33f
        private const val ALARM_ENABLED_ALPHA = 1.0f
    }
}
