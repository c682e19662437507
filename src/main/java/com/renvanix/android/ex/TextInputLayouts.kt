package com.renvanix.android.ex

import com.google.android.material.textfield.TextInputLayout

object TextInputLayouts {

	/**
	 * A null view or EditText gives null, not an empty string.
	 */
	@JvmStatic
	fun getInputText(view: TextInputLayout?): String? = view?.editText?.text?.toString()
	@JvmStatic
	fun setInputText(view: TextInputLayout?, value: String?) {
		view?.editText?.setText(value)
	}

	/**
	 * This is 0 both for empty text and for a missing view or EditText.
	 */
	@JvmStatic
	fun getLength(view: TextInputLayout?): Int = view?.editText?.text?.length ?: 0
	@JvmStatic
	fun setSelection(view: TextInputLayout?, index: Int) {
		view?.editText?.setSelection(index)
	}
}
