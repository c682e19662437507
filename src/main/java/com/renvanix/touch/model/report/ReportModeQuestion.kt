/*
 * Holds a Gson-mapped report-mode question set: an obs10m string plus weather and feeling
 * questions, each with a title and selectable options. Getters over the raw nullable fields
 * substitute null, empty strings or empty lists, and each level implements Validatable by checking
 * its raw fields.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

data class ReportModeQuestion(
    @SerializedName("obs10m")
    val _obs10m: String?,
    @SerializedName("weather")
    val _weather: QuestionData?,
    @SerializedName("feeling")
    val _feeling: QuestionData?
): Validatable {
    val obs10m: String?
        get() = if (_obs10m.isNullOrEmpty()) null else _obs10m
    val weather: QuestionData
        get() = _weather?: QuestionData(null, null)
    val feeling: QuestionData
        get() = _feeling?: QuestionData(null, null)

    /**
     * Valid when at least one part is usable; for example, a null obs10m, a valid weather and an
     * invalid feeling still yield true.
     */
    override fun isValid(): Boolean =
        _obs10m.isNullOrEmpty().not() ||
                _weather?.isValid() ?: false ||
                _feeling?.isValid() ?: false

    data class QuestionData(
        @SerializedName("title")
        private val _title: String?,
        @SerializedName("select")
        private val _select: List<SelectOption>?): Validatable{
        val title: String
            get() = _title ?: ""
        val select: List<SelectOption>
            get() = _select ?: emptyList()
        override fun isValid(): Boolean {
            // Checks the raw fields, so an empty title or option list fails even though the
            // getters would return defaults.
            if (_title.isNullOrEmpty() || _select.isNullOrEmpty()) {
                return false
            }
            return select.any { it.isValid() }
        }

        data class SelectOption(
            @SerializedName("code")
            private val _code: String?,
            @SerializedName("label")
            private val _label: String?): Validatable{
            val code: String
                get() = _code ?: ""
            val label: String
                get() = _label ?: ""

            override fun isValid(): Boolean =
                _code.isNullOrEmpty().not() && _label.isNullOrEmpty().not()
        }
    }
}
