/*
 * A search field made of an edit text, a search icon and a clear button from a generated binding.
 * Typing shows or hides the clear button depending on whether text is present. Submitting sends
 * the text to onSearch, which rejects blank input and otherwise passes the string to the listener
 * set by setOnSearchListener. Initial text, hint and clear-button state are read once from styled
 * attributes in init.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.renvanix.android.util.isVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetLocationSearchEditBinding
import com.renvanix.touch.model.TextWatcherAdapter

class LocationSearchEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<WidgetLocationSearchEditBinding>(context, attrs, defStyleAttr) {

    /**
     * A null editable reads as "", so callers always get a string.
     */
    var text: String
        get() = views.editText.text?.toString() ?: ""
        set(value) {
            views.editText.setText(value)
        }

    fun setText(resId: Int) {
        views.editText.setText(resId)
    }

    fun setHint(resId: Int) {
        views.editText.setHint(resId)
    }

    var isClearEnabled: Boolean
        get() = views.clearButton.isVisible
        set(value) {
            views.clearButton.isVisible = value
        }

    private var onSearchListener: OnSearchListener? = null

    fun interface OnSearchListener {
        fun onSearch(text: String)
    }

    init {
        views.editText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This also fires for programmatic changes such as the clear button or the text
                // setter, so clearing hides the button.
                isClearEnabled = !s.isNullOrEmpty()
            }
        })
        views.searchIcon.setOnClickListener {
            views.editText.requestFocus()
        }
        views.editText.setOnTextSubmitListener(::onSearch)
        views.clearButton.setOnClickListener { views.editText.setText("") }

        // In the LocationSearchEdit styleable, index 1 holds the text, index 0 the hint and index
        // 2 the clear flag.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LocationSearchEdit)
        if (array.hasValue(1)) {
            // Setting the text here triggers the watcher, which sets the clear button's
            // visibility.
            views.editText.setText(array.getString(1) ?: "")
        }
        if (array.hasValue(0)) {
            views.editText.hint = array.getString(0)
        }
        // This runs after the text is set, so an explicit flag overrides the watcher. For example,
        // text "abc" with the flag false leaves the button hidden.
        if (array.hasValue(2)) {
            isClearEnabled =
                array.getBoolean(2, false)
        }
        // The array must not be read after it is recycled.
        array.recycle()
    }

    fun showKeyBoard() {
        val view = views.editText
        // Focus comes first so the soft keyboard has a focused view to attach to.
        view.requestFocus()
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, 0)
    }

    fun setOnSearchListener(listener: OnSearchListener?) {
        onSearchListener = listener
    }

    private fun onSearch(text: CharSequence?) {
        // Whitespace-only input such as "  " also shows the toast and never reaches the listener.
        if (text.isNullOrBlank()) {
            Toast.makeText(context, R.string.location_settings_message2, Toast.LENGTH_SHORT).show()
            if (!views.editText.hasFocus()) {
                views.editText.requestFocus()
            }
            return
        }
        onSearchListener?.onSearch(text.toString())
    }
}
