/*
 * Reads and writes the text and cursor of the EditText inside a TextInputLayout. The static
 * helpers accept a null layout or one without an EditText and then do nothing, or return null or
 * 0. The extension properties and renamed functions forward all writes and every text or length
 * read to these helpers.
 */
package com.renvanix.android.ex

import com.google.android.material.textfield.TextInputLayout

object TextInputLayouts {

	@JvmStatic
	fun getInputText(view: TextInputLayout?): String? = view?.editText?.text?.toString()
	@JvmStatic
	fun setInputText(view: TextInputLayout?, value: String?) {
		view?.editText?.setText(value)
	}

	@JvmStatic
	fun getLength(view: TextInputLayout?): Int = view?.editText?.text?.length ?: 0
	@JvmStatic
	fun setSelection(view: TextInputLayout?, index: Int) {
		view?.editText?.setSelection(index)
	}
}

var TextInputLayout.inputText: String?
  get() = TextInputLayouts.getInputText(this)
  set(value) { TextInputLayouts.setInputText(this, value) }

val TextInputLayout.length: Int
  get() = TextInputLayouts.getLength(this)

var TextInputLayout.selection: Int
  get() = 0
  set(value) { TextInputLayouts.setSelection(this, value) }

/*
 * 上のプロパティを関数として呼ぶための別名 (JVM 上の名前はプロパティのアクセサと重ならないようにしている)
 */

@JvmName("inputTextOf")
fun TextInputLayout.getInputText(): String? = inputText

@JvmName("changeInputText")
fun TextInputLayout.setInputText(value: String?) {
  inputText = value
}

@JvmName("lengthOf")
fun TextInputLayout.getLength(): Int = length

@JvmName("changeSelection")
fun TextInputLayout.setSelection(index: Int) {
  selection = index
}
