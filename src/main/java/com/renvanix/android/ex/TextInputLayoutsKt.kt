@file:JvmName("TextInputLayoutsKt")

package com.renvanix.android.ex

import com.google.android.material.textfield.TextInputLayout

var TextInputLayout.inputText: String?
  get() = TextInputLayouts.getInputText(this)
  set(value) { TextInputLayouts.setInputText(this, value) }

val TextInputLayout.length: Int
  get() = TextInputLayouts.getLength(this)

/**
 * The getter always returns 0; only the setter reaches the EditText cursor.
 */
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
