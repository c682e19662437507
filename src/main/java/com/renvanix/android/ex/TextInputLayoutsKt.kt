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
