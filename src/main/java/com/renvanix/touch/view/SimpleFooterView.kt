/*
 * A footer that shows a loading indicator while more items follow and an end marker otherwise.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.databinding.SimpleFooterViewBinding

class SimpleFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BindingCustomView<SimpleFooterViewBinding>(context, attrs, defStyleAttr) {
    /**
     * After each call exactly one of the two views is visible, and the hidden one is GONE.
     */
    fun setHasNext(value: Boolean) {
        views.footerLoading.visibility = if (value) View.VISIBLE else View.GONE
        views.footerEndPoint.visibility = if (value) View.GONE else View.VISIBLE
    }
}
