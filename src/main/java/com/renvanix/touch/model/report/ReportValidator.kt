/*
 * Checks a report's entered values against its category's forms and returns a list of Result
 * groups, each pairing the failing forms with a message type. errorOf picks the path: null params
 * flag every non-skippable form, category id "90" goes through errorsOfQuake, and other categories
 * use the shared per-form rule. An empty list means nothing failed.
 */
package com.renvanix.touch.model.report

import androidx.annotation.StringRes
import com.renvanix.model.pattern.Validator
import com.renvanix.touch.R
import com.renvanix.touch.model.report.type.CommentForm
import com.renvanix.touch.model.report.type.CommentValue
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.PhotoVideoValue

class ReportValidator(private val category: ReportCategory) :
    Validator<ReportParams?, ReportValidator.Result>
{
    enum class Type(@StringRes val messageRes: Int)
    {
        ALL_REQUIRED(R.string.edit_report_fill_all_field),
        ANY_REQUIRED(R.string.edit_report_fill_any_field)
    }

    data class Result(val forms: List<Form<*>>, val type: Type)

    override fun errorOf(params: ReportParams?): List<Result>
    {
        /**
         * With no params at all, every non-skippable form is reported as missing in a single
         * ALL_REQUIRED result.
         */
        if (params == null) {
            return listOf(
                Result(category.forms.filterNot { it.isSkippable }, Type.ALL_REQUIRED)
            )
        }

        return when (category.id) {
            "90" -> errorsOfQuake(params)
            else -> {
                val result = mutableListOf<Result>()
                // A form fails when its value is absent and it is not skippable, or when a value
                // is present but isValid rejects it.
                val emptyForms = category.forms.filter {
                    val value = params.get(it)
                    if (value == null) !it.isSkippable
                    else              !it.isValid(value)
                }

                if (emptyForms.isNotEmpty())
                    result.add(Result(emptyForms, Type.ALL_REQUIRED))

                result
            }
        }
    }

    private fun errorsOfQuake(params: ReportParams): List<Result>
    {
        val result = mutableListOf<Result>()

        // The category must contain both forms, since the !! throws otherwise.
        val photoOrVideoForm = category.get(PhotoVideoForm::class)!!
        val photoOrVideo = params.get(photoOrVideoForm) as PhotoVideoValue?
        val commentForm = category.get(CommentForm::class)!!
        val comment = params.get(commentForm) as CommentValue?

        if (photoOrVideo == null && comment == null)
            // This is added only when both values are absent, and the per-form check below still
            // runs, so one call can return two results.
            result.add(Result(listOf(photoOrVideoForm, commentForm), Type.ANY_REQUIRED))

        val emptyForms = category.forms.filter {
            val value = params.get(it)
            if (value == null) !it.isSkippable
            else               !it.isValid(value)
        }

        if (emptyForms.isNotEmpty())
            result.add(Result(emptyForms, Type.ALL_REQUIRED))

        return result
    }
}
