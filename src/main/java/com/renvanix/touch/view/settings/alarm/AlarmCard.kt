/*
 * Builds a card view entirely in code: a header with an icon and a bold title, a summary block
 * that turns each line of a text into its own small row, and a bottom row with an on/off switch
 * and a settings link. Styled attributes seed the icon, title, text, checkable state, checked
 * state and link colour while a mute flag is set, so no listener sees those setup changes. Switch
 * changes flow through onCheckedChanged, which always sets the card's enabled state and then
 * notifies the registered listener unless muted, hidden or in the layout editor. Settings clicks
 * reach their own listener, which is also suppressed while muted.
 */
package com.renvanix.touch.view.settings.alarm

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.renvanix.android.util.Drawables
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.isVisible
import com.renvanix.android.view.DebouncedOnClickListener
import com.renvanix.touch.R

class AlarmCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * All six views are assigned in the init block before the attribute-driven setters run,
     * because those setters dereference them.
     */
    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var summaryLayout: LinearLayoutCompat
    private lateinit var checkBox: SwitchCompat
    private lateinit var configIcon: ImageView
    private lateinit var configText: TextView

    private var onCheckedChangedListener: CompoundButton.OnCheckedChangeListener? = null
    private var onClickConfigureListener: OnClickListener? = null

    /**
     * Starts true so the setters called from init never reach listeners. Init clears it as its
     * last step, and setCheckedWithoutCallback raises it only around a single setChecked call.
     */
    private var muteCallback = true
    private var isEditable = true
    /**
     * Holds the raw summary text. onTextChanged rebuilds the rows from it, so assigning this field
     * directly would not update what is shown.
     */
    private var text: CharSequence? = "\n\n\n"

    init {
        setBackgroundResource(R.drawable.bg_alarm_card)

        // Attributes are read by index from R.styleable.AlarmCard, with AlarmCardStyle as the
        // default style. The array is recycled only at the end of init, after every read.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.AlarmCard,
            defStyleAttr, R.style.AlarmCardStyle
        )
        val res = resources
        val iconSize = typedArray.getDimensionPixelSize(
            5, dpToPx(res, 25)
        )
        // Example: a 100 px icon gives 25 px padding and a 150 px square. Integer division drops
        // the remainder, so a 30 px icon gives 7 px padding and a 44 px square.
        val iconPadding = iconSize / 4 // 4:1
        val iconLayoutSize: Int = iconSize + iconPadding * 2
        val padding = res.getDimensionPixelSize(R.dimen.app_base_content_padding)

        orientation = VERTICAL

        // Header
        val headerLayout = RelativeLayout(context)
        run {
            // Icon
            run {
                iconView = AppCompatImageView(context)
                iconView.id = android.R.id.icon
                iconView.scaleType = ImageView.ScaleType.FIT_CENTER
                iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

                val layoutParams =
                    RelativeLayout.LayoutParams(iconLayoutSize, iconLayoutSize)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                headerLayout.addView(iconView, layoutParams)
            }
            // Title
            run {
                titleView = AppCompatTextView(context)
                titleView.id = android.R.id.title
                titleView.typeface = Typeface.DEFAULT_BOLD
                titleView.gravity = Gravity.CENTER_VERTICAL
                titleView.ellipsize = TextUtils.TruncateAt.END
                titleView.maxLines = 1
                titleView.isSingleLine = true
                titleView.setTextColor(ContextCompat.getColor(context, R.color.app_base_text_secondary_dark))

                // Giving the title the icon's height and aligning it to both the icon's top and
                // bottom keeps the single-line title vertically centred beside the icon.
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, iconLayoutSize
                )
                layoutParams.addRule(RelativeLayout.END_OF, android.R.id.icon)
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, android.R.id.icon)
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, android.R.id.icon)
                headerLayout.addView(titleView, layoutParams)
            }
        }

        var layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = padding
        layoutParams.leftMargin = padding
        layoutParams.rightMargin = padding
        addView(headerLayout, layoutParams)

        // Summary
        run {
            summaryLayout = LinearLayoutCompat(context)
            summaryLayout.orientation = VERTICAL
            summaryLayout.setBackgroundResource(R.drawable.bg_alarm_card_summary)
            summaryLayout.setPadding(padding, padding, padding, padding)

            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = padding
            layoutParams.rightMargin = padding
            addView(summaryLayout, layoutParams)
        }

        val bottomLayout = RelativeLayout(context)
        // Alarm Checkbox
        run {
            checkBox = SwitchCompat(context)
            // The switch starts checked, and its listener is attached before setChecked runs later
            // in init. The styled value therefore reaches onCheckedChanged only when it differs
            // from this starting true.
            checkBox.isChecked = true
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                onCheckedChanged(isChecked)
            }

            val checkBoxLayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            checkBoxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            checkBoxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomLayout.addView(checkBox, checkBoxLayoutParams)
        }
        // Config Layout
        run {
            val configLayout = LinearLayoutCompat(context)
            configLayout.background = Drawables.getRippleBackground(context)
            configLayout.isClickable = true
            configLayout.setPadding(iconPadding, 0, iconPadding, 0)
            // The whole link area takes the click, not just the icon or the text. The click goes
            // through onClickConfigure, so the mute flag applies to it.
            configLayout.setOnClickListener(DebouncedOnClickListener {
                onClickConfigure()
            })
            // Setting Icon
            configIcon = AppCompatImageView(context)
            val configIconDrawable =
                ResourcesCompat.getDrawable(configIcon.resources, R.drawable.ic_setting, context.theme)!!
            configIcon.setImageDrawable(configIconDrawable)
            configIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            configIcon.setPadding(0, 0, iconPadding, 0)
            configLayout.addView(configIcon, LayoutParams(iconLayoutSize, iconLayoutSize))
            // Setting Text
            configText = AppCompatTextView(context)
            configText.setText(R.string.setting)

            val titleLayoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            titleLayoutParams.gravity = Gravity.CENTER_VERTICAL
            configLayout.addView(configText, titleLayoutParams)

            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomLayout.addView(configLayout, layoutParams)
        }

        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.topMargin = padding
        layoutParams.leftMargin = padding
        layoutParams.rightMargin = padding
        layoutParams.bottomMargin = padding
        addView(bottomLayout, layoutParams)

        setIcon(typedArray.getDrawable(4))
        setTitle(typedArray.getString(6))
        // The fallback of three newlines splits into four empty lines, so an unset text still
        // produces four blank summary rows.
        setText(typedArray.getString(2) ?: "\n\n\n") // Reserve summary height
        setCheckable(typedArray.getBoolean(3, true))
        setChecked(typedArray.getBoolean(1, true))
        // Called directly because setChecked(true) on an already checked switch fires no listener,
        // which would leave the card's enabled state unset. With muteCallback still true, this
        // call only updates isEnabled.
        onCheckedChanged(isChecked())
        setLinkColor(typedArray.getColor(
            0,
            ResourcesCompat.getColor(res, R.color.app_base_accent, context.theme)
        ))

        typedArray.recycle()

        // Listener callbacks are delivered only from this point on.
        muteCallback = false
    }

    fun getIcon(): Drawable? {
        return iconView.drawable
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun getTitle(): CharSequence {
        return titleView.text
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Checkability is not stored separately: it is the switch's visibility, so hiding the switch
     * also stops onCheckedChanged from notifying.
     */
    fun isCheckable(): Boolean {
        return checkBox.isVisible
    }

    fun setCheckable(checkable: Boolean) {
        checkBox.isVisible = checkable
    }

    fun isChecked(): Boolean {
        return checkBox.isChecked
    }

    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    /**
     * The switch still changes and the card's enabled state still follows it; only the listener
     * call is skipped. The flag is always set back to false, not to its previous value.
     */
    fun setCheckedWithoutCallback(checked: Boolean) {
        muteCallback = true
        setChecked(checked)
        muteCallback = false
    }

    fun isEditable(): Boolean {
        return isEditable
    }

    /**
     * Only the settings icon and text are hidden. The flag itself is just stored and returned by
     * isEditable.
     */
    fun setEditable(editable: Boolean) {
        isEditable = editable
        configIcon.visibility = if (editable) View.VISIBLE else View.GONE
        configText.visibility = if (!editable) View.GONE else View.VISIBLE
    }

    /**
     * The enabled state is set before any early return, so it tracks the switch even when
     * notification is suppressed. Example: with the switch hidden, unchecking it still disables
     * the card, but no listener runs.
     */
    private fun onCheckedChanged(isChecked: Boolean) {
        isEnabled = isChecked
        if (muteCallback) {
            return
        }
        if (!isCheckable() || isInEditMode) {
            return
        }
        onCheckedChangedListener?.onCheckedChanged(checkBox, isChecked)
    }

    fun setOnCheckedChangedListener(listener: CompoundButton.OnCheckedChangeListener?) {
        onCheckedChangedListener = listener
    }

    fun getText(): CharSequence? {
        return text
    }

    fun setText(text: CharSequence?) {
        this.text = text
        onTextChanged()
    }

    fun setText(@StringRes resId: Int) {
        // Resolves the string through the view's context at call time, then rebuilds the rows the
        // same way as the CharSequence overload.
        this.text = context.getString(resId)
        onTextChanged()
    }

    private fun onTextChanged() {
        // Old rows are removed first, so each call replaces the summary rather than appending to
        // it.
        summaryLayout.removeAllViews()
        val lines = text?.lines()
        // Only null hides the block. An empty string still splits into one empty line, so it
        // yields one blank row and the summary stays visible.
        if (lines.isNullOrEmpty()) {
            summaryLayout.isVisible = false
            return
        }

        // Lines are split on \n, \r\n or \r, so "a\nb" yields two rows. Each row is a 12 dip text
        // view in the same colour as the title.
        lines.forEach { line ->
            val lineView = AppCompatTextView(context)
            lineView.ellipsize = TextUtils.TruncateAt.END
            lineView.text = line
            lineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            lineView.setTextColor(ContextCompat.getColor(lineView.context, R.color.app_base_text_secondary_dark))
            summaryLayout.addView(lineView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        summaryLayout.isVisible = true
    }

    private fun onClickConfigure() {
        // A click landing while the flag is raised is dropped rather than deferred.
        if (muteCallback) {
            return
        }
        onClickConfigureListener?.onClick(this)
    }

    fun setOnClickConfigureListener(listener: OnClickListener?) {
        onClickConfigureListener = listener
    }

    fun setLinkColor(color: Int) {
        // mutate gives this ImageView its own drawable state, so the tint does not spread to other
        // users of the same settings resource. The icon and the text share the one colour.
        val icon = configIcon.drawable.mutate()
        icon.setTintList(ColorStateList.valueOf(color))
        configIcon.setImageDrawable(icon)

        configText.setTextColor(color)
    }

    companion object {
        private const val ALARM_ENABLED_ALPHA: Float = 1.00F
        private const val ALARM_DISABLED_ALPHA: Float = 0.33F
    }
}
