/*
 * String checks for input validation: truncation, full-width katakana, e-mail shape and password
 * strength.
 */
package com.renvanix.util

inline fun String.limit(number: Int): String {
  return when {
    length <= number -> this
    else -> substring(0, number)
  }
}

/**
 * 文字列が全角カタカナかどうかを判別する
 *
 * @return 全角カタカナならtrue、そうでないならfalse
 */
inline fun String.isAllFullLengthKatakana(): Boolean {
  // The * lets an empty string match, so "" counts as all katakana.
  return matches("^[ァ-ヶー]*$".toRegex())
}

/**
 * Eメールのフォーマットかどうかを判別する
 *
 * @return フォーマットに合っているならtrue、合っていないならfalse
 */
inline fun String.isEmailFormat(): Boolean {
  return matches("^[a-zA-Z0-9._%*+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$".toRegex())
}

/**
 * パスワードのフォーマットかどうかを判別する
 *
 * @return フォーマットに合っているならtrue、合っていないならfalse
 */
inline fun String.isPasswordFormat(): Boolean {
  // Lookaheads demand a lowercase letter, an uppercase letter and a digit; the body allows
  // printable ASCII and space, at least 10 chars, so "Abcdefgh12" passes.
  return matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[!-~ ]{10,}$".toRegex())
}

/** [isEmailFormat] を対象の文字列を引数に取って呼ぶ形 */
@JvmName("isEmailFormatOf")
fun isEmailFormat(text: String): Boolean = text.isEmailFormat()

/** [isPasswordFormat] を対象の文字列を引数に取って呼ぶ形 */
@JvmName("isPasswordFormatOf")
fun isPasswordFormat(text: String): Boolean = text.isPasswordFormat()
