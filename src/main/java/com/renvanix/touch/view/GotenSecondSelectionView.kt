/*
 * Shows a selectable text item bound to a ReportGotenSecondSelection, with an index kept for
 * callers. Selection is shown by fading and shrinking the root and changing the text weight and
 * size, and it is tracked in this view's own flag.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.databinding.ViewGotenSecondSelectionBinding
import com.renvanix.touch.model.report.ReportGotenSecondSelection

class GotenSecondSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BindingCustomView<ViewGotenSecondSelectionBinding>(context, attrs, defStyle) {
    private var _selection: ReportGotenSecondSelection? = null
    var index = 0

    private var selected = false

    fun inflate(){
        // Lets code that builds this view outside XML trigger the onFinishInflate step of
        // BindingCustomView.
        onFinishInflate()
    }

    fun setText(text: String?) {
        views.text.text = text
    }

    fun setSelection(selection: ReportGotenSecondSelection) {
        _selection = selection
    }

    /** この GotenSecondSelectionView がバインドしている SUPER ZOOM API の発雨時間選択要素 */
    val selection: ReportGotenSecondSelection?
        get() = _selection

    /**
     * super.setSelected is never called, so the framework's selected state stays unchanged, and
     * isSelected below reports the local flag instead. The scale animates over 100 ms, while
     * alpha, typeface and text size (in sp) change at once.
     */
    override fun setSelected(selected: Boolean) {
        if (selected) {
            views.root.alpha = 1F
            views.root.animate().scaleX(1F).scaleY(1F).setDuration(100).start()
            views.text.typeface = Typeface.DEFAULT_BOLD
            views.text.textSize = 16F
        } else {
            views.root.alpha = 0.5F
            views.root.animate().scaleX(0.8F).scaleY(0.8F).setDuration(100).start()
            views.text.typeface = Typeface.DEFAULT
            views.text.textSize = 14F
        }
        this.selected = selected
    }

    override fun isSelected(): Boolean {
        return selected
    }

}
