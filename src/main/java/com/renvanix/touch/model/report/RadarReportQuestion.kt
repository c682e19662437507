/*
 * Gson model of radar report questions: two observed-text strings, plus weather and feeling blocks
 * that each hold a title and selectable options. Getters turn missing raw fields into null, empty
 * text or empty lists, so callers need no null checks. Validity works bottom-up: an option needs
 * both code and label, a block needs one valid option, and the whole needs any one of its four
 * parts.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

data class RadarReportQuestion(

        @SerializedName("obs10m")
        val _obsWeather: String?,

        @SerializedName("obs_feeling")
        val _obsFeeling: String?,

        @SerializedName("weather")
        val _weather: QuestionData?,

        @SerializedName("feeling")
        val _feeling: QuestionData?

) : Validatable {

    /**
     * An empty string counts as absent, so "" returns null just as a missing field does.
     */
    val obsWeather: String? get() = _obsWeather?.takeIf { it.isNotEmpty() }

    val obsFeeling: String? get() = _obsFeeling?.takeIf { it.isNotEmpty() }

    val weather: QuestionData get() = _weather ?: QuestionData(null, null)

    val feeling: QuestionData get() = _feeling ?: QuestionData(null, null)

    override fun isValid(): Boolean {

        val hasObsWeather = _obsWeather?.isNotEmpty() == true
        val hasObsFeeling = _obsFeeling?.isNotEmpty() == true
        val hasWeather = _weather?.isValid() == true
        val hasFeeling = _feeling?.isValid() == true

        // Any single usable part passes; for example, non-empty obs_feeling alone is valid even
        // when both blocks are null.
        return hasObsWeather || hasObsFeeling || hasWeather || hasFeeling
    }

    data class QuestionData(

            @SerializedName("title")
            private val _title: String?,

            @SerializedName("select")
            private val _select: List<SelectOption>?

    ) : Validatable {

        val title: String get() = _title ?: ""

        val select: List<SelectOption> get() = _select ?: emptyList()

        override fun isValid(): Boolean {
            // A missing or empty select list fails, while one valid option among invalid ones is
            // enough.
            return _select?.any { it.isValid() } == true
        }

        data class SelectOption(

                @SerializedName("code")
                private val _code: String?,

                @SerializedName("label")
                private val _label: String?

        ) : Validatable {

            val code: String get() = _code ?: ""

            val label: String get() = _label ?: ""

            override fun isValid(): Boolean {
                return _code?.isNotEmpty() == true && _label?.isNotEmpty() == true
            }

        }

    }

}
