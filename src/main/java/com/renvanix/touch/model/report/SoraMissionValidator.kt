/*
 * Checks a SoraMissionParams against the forms of one SoraMissionPattern and reports failures as
 * Result entries, each listing the failing forms and a Type whose messageRes points at a message
 * string. errorOf does the checking. isValid, getMissingRequiredFields and getErrorMessages each
 * call errorOf again and reshape its output.
 */
package com.renvanix.touch.model.report

import androidx.annotation.StringRes
import com.renvanix.model.pattern.Validator
import com.renvanix.touch.R

/**
 * ソラミ送信時のバリデーション。
 *
 * Formごとのバリデーション。不正な場合理由もセットで返す。
 */
class SoraMissionValidator(private val soraMissionPattern: SoraMissionPattern) :
    Validator<SoraMissionParams?, SoraMissionValidator.Result> {

    data class Result(
        val forms: List<Form<*>>,
        val type: Type
    )

    enum class Type(@param:StringRes val messageRes: Int) {
        ALL_REQUIRED(R.string.edit_report_fill_all_field),
        ANY_REQUIRED(R.string.edit_report_fill_any_field),
    }

    override fun errorOf(params: SoraMissionParams?): List<Result> {
        // With no params at all, every non-skippable form is reported as missing.
        return if (params == null) {
            listOf(Result(
                forms = soraMissionPattern.forms.filter { !it.isSkippable },
                type = Type.ALL_REQUIRED
            ))
        } else {
            val results = mutableListOf<Result>()

            run {
                val failedAllRequired = soraMissionPattern.forms.filter { form ->
                    val value = params[form] ?: return@filter !form.isSkippable
                    !form.isValid(value)
                }
                if (failedAllRequired.isNotEmpty()) {
                    results.add(Result(
                        forms = failedAllRequired,
                        type = Type.ALL_REQUIRED
                    ))
                }
            }

            // At most one Result is returned, and an empty list means the params are valid.
            results
        }
    }

    override fun isValid(value: SoraMissionParams?): Boolean {
        return errorOf(value).isEmpty()
    }

    /**
     * Flattens the forms of every ALL_REQUIRED result, keeping their pattern order.
     */
    fun getMissingRequiredFields(params: SoraMissionParams?): List<Form<*>> {
        val errors = errorOf(params)
        return errors
            .filter { it.type == Type.ALL_REQUIRED }
            .flatMap { it.forms }
    }

    fun getErrorMessages(params: SoraMissionParams?): List<String> {
        val errors = errorOf(params)
        // Builds debug text such as "Error: ALL_REQUIRED - 2 forms", not the localized messageRes
        // text.
        return errors.map { result ->
            "Error: ${result.type.name} - ${result.forms.size} forms"
        }
    }
}
