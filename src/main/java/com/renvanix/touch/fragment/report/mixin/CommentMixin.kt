/*
 * Shared comment-field handling for report screens. The implementer supplies a Context and the
 * ReportParams being edited. Each method works with either of two comment form types; a form of
 * any other type is silently ignored. setupCommentField sets the hint and writes the text back on
 * every edit. displayComment loads the stored text into the field. clearCommentFocus drops focus
 * and closes the keyboard.
 */
package com.renvanix.touch.fragment.report.mixin

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import com.renvanix.android.view.EditText
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.ReportParams
import com.renvanix.touch.model.report.type.CommentForm
import com.renvanix.touch.model.report.type.CommentReportModeForm
import com.renvanix.touch.model.report.type.CommentReportModeValue
import com.renvanix.touch.model.report.type.CommentValue

interface CommentMixin {
    val commentContext: Context
    val currentReportParams: ReportParams

    fun displayComment(commentEditText: EditText, commentForm: Form<*>) {
        when (commentForm) {
            is CommentForm -> {
                // If no value is stored, the cast yields null and the field is set to an empty
                // string.
                val value = currentReportParams.get(commentForm) as CommentValue?
                commentEditText.setText(value?.comment ?: "")
            }

            is CommentReportModeForm -> {
                val value = currentReportParams.get(commentForm) as CommentReportModeValue?
                commentEditText.setText(value?.comment ?: "")
            }
        }
    }

    fun saveComment(commentEditText: EditText, commentForm: Form<*>) {
        val text = commentEditText.text?.toString()
        when (commentForm) {
            is CommentForm -> {
                // Blank text stores null instead of an empty comment. For example, "   " removes
                // the entry rather than saving spaces.
                val value = if (text.isNullOrBlank()) null else CommentValue(text)
                currentReportParams.set(commentForm, value)
            }

            is CommentReportModeForm -> {
                val value = if (text.isNullOrBlank()) null else CommentReportModeValue(text)
                currentReportParams.set(commentForm, value)
            }
        }
    }

    fun setupCommentField(commentEditText: EditText, commentForm: Form<*>) {
        commentEditText.setHint(commentForm.getHint(commentContext))

        // 入力のたびに保存する
        commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Saving on every change keeps the params current without a separate save step.
                // The cost is one set call per keystroke.
                saveComment(commentEditText, commentForm)
            }
        })
    }

    fun clearCommentFocus(commentEditText: EditText) {
        // フォーカスを外してソフトキーボードを閉じる
        if (commentEditText.isFocused()) {
            commentEditText.clearFocus()
            // This lets ancestor views intercept touch events again after the field loses focus.
            commentEditText.getParent().requestDisallowInterceptTouchEvent(false)
            val imm = commentContext.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0)
        }
    }
}
