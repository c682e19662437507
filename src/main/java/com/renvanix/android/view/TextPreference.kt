/*
 * Settings row built in code from two text views in a RelativeLayout: a single-line title aligned
 * to the start and a single-line value aligned to the end, both centred vertically. The
 * constructor reads the title, value, sizes and colors from XML or from the textPreferenceStyle
 * theme attribute. When the two texts do not fit side by side, onMeasure caps the wider view's
 * maxWidth so the narrower keeps its full width and the wider is ellipsized at its end. Properties
 * change texts, sizes and colors later, and setting an empty value hides the value view.
 */
package com.renvanix.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renvanix.android.util.Views
import com.renvanix.touch.R

/**
 * 設定画面の項目として表示するメニューを表すビューです。
 */
class TextPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** このメニューの見出しを表示するテキストビューです */
    private val textViewTitle = AppCompatTextView(context)

    /** このメニューの値を表示するテキストビューです */
    private val textViewValue = AppCompatTextView(context)

    init {
        // The minimum height and the margin around each text view both come from dimension
        // resources.
        minimumHeight = resources.getDimensionPixelOffset(R.dimen.app_base_menu_height)

        val padding = resources.getDimensionPixelOffset(R.dimen.app_base_content_padding)

        isClickable = true
        // The background drawable is looked up from the theme's selectableItemBackground
        // attribute.
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, Views.getResourceId(
                context, com.renvanix.R.attr.selectableItemBackground)))

        // Values the XML leaves out fall back to the textPreferenceStyle theme attribute, and then
        // to TextPreferenceStyle.
        context.obtainStyledAttributes(attrs, R.styleable.TextPreference,
                R.attr.textPreferenceStyle,
                R.style.TextPreferenceStyle).run {
            textViewTitle.text = getString(R.styleable.TextPreference_android_title)

            if (hasValue(R.styleable.TextPreference_titleTextSize)) {
                // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(
                    R.styleable.TextPreference_titleTextSize,
                    textViewTitle.textSize))
            }

            if (hasValue(R.styleable.TextPreference_android_titleTextColor)) {
                textViewTitle.setTextColor(getColor(R.styleable.TextPreference_android_titleTextColor, 0xFF000000.toInt()))
            }

            textViewTitle.ellipsize = TextUtils.TruncateAt.END
            textViewTitle.isSingleLine = true
            addView(textViewTitle, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                it.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                // The same padding is used as margin on all four sides of each text view, which is
                // why onMeasure subtracts it twice.
                it.setMargins(padding, padding, padding, padding) })

            textViewValue.text = getString(R.styleable.TextPreference_android_value)

            if (hasValue(R.styleable.TextPreference_android_textSize)) {
                textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(
                    R.styleable.TextPreference_android_textSize,
                    textViewValue.textSize))
            }

            if (hasValue(R.styleable.TextPreference_android_textColor)) {
                textViewValue.setTextColor(getColor(R.styleable.TextPreference_android_textColor, 0xFF000000.toInt()))
            } else {
                // Without a textColor attribute, the value uses the secondary text color resource
                // instead of the view's default color.
                textViewValue.setTextColor(ContextCompat.getColor(
                    context, R.color.app_base_text_secondary))
            }

            textViewValue.ellipsize = TextUtils.TruncateAt.END
            textViewValue.isSingleLine = true
            addView(textViewValue, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                it.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                it.setMargins(padding, padding, padding, padding) })

            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The available width excludes only this view's own horizontal padding, not the children's
        // margins.
        val width = measuredWidth - paddingLeft - paddingRight
        val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)

        // Each view is measured AT_MOST the available width, so it reports its natural width up to
        // that limit; a GONE value counts as 0.
        textViewTitle.measure(widthSpec, heightMeasureSpec)
        val eachWidth = textViewTitle.measuredWidth

        val valueWidth = if (textViewValue.visibility != View.GONE) {
            textViewValue.measure(widthSpec, heightMeasureSpec)
            textViewValue.measuredWidth
        } else {
            0
        }

        // When both fit, limits from an earlier pass are cleared so that text which has become
        // shorter is not left cut.
        if (eachWidth + valueWidth < width) {
            // タイトルも値もともに表示できる場合は、各々の幅制限はない
            textViewTitle.maxWidth = Int.MAX_VALUE
            textViewValue.maxWidth = Int.MAX_VALUE
            return
        }

        // タイトルか値のどちらかが入りきらずに omit する場合は、各々の幅制限を行う。
        // その際は、2 ヶ所の余白分の幅を制限する
        val padding = resources.getDimensionPixelOffset(R.dimen.app_base_content_padding) * 2
        // The narrower view keeps its width and the wider one is limited. For example, with width
        // 1000, title 300, value 800 and a 32 px padding doubled to 64, the value's maxWidth
        // becomes 1000 - 300 - 64 = 636.
        if (eachWidth < valueWidth) {
            textViewValue.maxWidth = width - eachWidth - padding
        } else {
            textViewTitle.maxWidth = width - valueWidth - padding
        }
    }

    var title: CharSequence?
        get() = textViewTitle.text
        set(value) { textViewTitle.text = value }

    /**
     * The getter returns sp; for example, 42 px at scaledDensity 3 gives 14. This matches the
     * setter, which takes sp through TextView.setTextSize(float).
     */
    var titleSize: Float
        get() = textViewTitle.textSize / resources.displayMetrics.scaledDensity
        set(value) { textViewTitle.textSize = value }

    fun setTitle(@StringRes text: Int) {
        textViewTitle.setText(text)
    }

    var value: CharSequence?
        get() = textViewValue.text
        set(value) {
            textViewValue.text = value
            // A null or empty value is hidden, so onMeasure counts its width as 0.
            textViewValue.visibility = if (!value.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

    var valueSize: Float
        get() = textViewValue.textSize / resources.displayMetrics.scaledDensity
        set(value) { textViewValue.textSize = value }

    fun setValue(@StringRes text: Int) {
        // Goes through the value property so that visibility is updated as well.
        value = resources.getString(text)
    }

    var valueColor: ColorStateList?
        get() = textViewValue.textColors
        set(value) { textViewValue.setTextColor(value) }

    fun setValueColor(@ColorInt color: Int) = textViewValue.setTextColor(color)

    override fun setOnClickListener(l: OnClickListener?) {
        // A null listener stays null; a non-null one is first passed through delayed().
        super.setOnClickListener(l?.delayed())
    }
}
