/*
 * Shows an icon with a text label, holding a SuperZoomTelop and an index for callers. Selection is
 * shown by fading and shrinking the icon and making the text bold. As in GotenSecondSelectionView,
 * the selected flag lives in this view's own field.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetGotenSelectionBinding
import com.renvanix.touch.model.SuperZoomTelop

class GotenSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BindingCustomView<WidgetGotenSelectionBinding>(
    context,
    attrs, defStyle
) {

    var telop: SuperZoomTelop? = null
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

    fun setIcon(@DrawableRes iconRes: Int) {
        views.icon.setImageResource(iconRes)
    }

    /**
     * super.setSelected is not called, so the framework's selected state never changes, and
     * isSelected returns this view's own flag instead.
     */
    override fun setSelected(selected: Boolean) {
        if (selected) {
            views.icon.clearColorFilter()
            views.icon.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            views.text.typeface = Typeface.DEFAULT_BOLD
        } else {
            // DST_OUT scales the icon's alpha by one minus the filter color's alpha, so only that
            // color's alpha matters, not its hue.
            views.icon.setColorFilter(ContextCompat.getColor(context, R.color.alpha_80_white),
                                      PorterDuff.Mode.DST_OUT)
            // Unselected icons scale to 0.7 over 100 ms. The text size stays the same; only the
            // typeface changes.
            views.icon.animate().scaleX(0.7f).scaleY(0.7f).setDuration(100).start()
            views.text.typeface = Typeface.DEFAULT
        }
        this.selected = selected
    }

    override fun isSelected(): Boolean {
        return selected
    }

}
