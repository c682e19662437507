package com.renvanix.touch.model

import android.text.Editable
import android.text.TextWatcher

/**
 * 必要なメソッドだけを実装するための [TextWatcher]
 */
abstract class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
