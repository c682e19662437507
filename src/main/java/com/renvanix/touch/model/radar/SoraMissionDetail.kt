/*
 * Maps a mission JSON object, through Gson field names, to a model that keeps the raw nullable
 * fields private. Its accessors turn null into an empty string and flatten the nested time, top
 * and points objects into single values. Validity needs a non-blank title, a valid button block
 * and a non-empty points amount.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

data class SoraMissionDetail(
  @SerializedName("soramission_id")
  private val missionId: String?,
  @SerializedName("proj")
  private val proj: String?,
  @SerializedName("mission_title")
  private val _missionTitle: String?,
  @SerializedName("mission_short_message")
  private val _message: String?,
  @SerializedName("time")
  private val _time: Time?,
  @SerializedName("mission_top")
  private val _missionTop: MissionTop?,
  @SerializedName("points")
  private val _points: Points?,
  @SerializedName("b_settings")
  private val _buttonSettings: ButtonSettings?,
  @SerializedName("e_settings")
  private val _editorSettings: EditorSettings?
) : Validatable {
  val id: String
    get() = missionId.orEmpty()

  val project: String
    get() = proj.orEmpty()

  val missionTitle: String
    get() = _missionTitle.orEmpty()

  /**
   * A missing time object and a missing open value both give an empty string.
   */
  val timeOpen: String
    get() = _time?.open.orEmpty()

  val timeClose: String
    get() = _time?.close.orEmpty()

  /**
   * Reads mission_short_message, not anything inside the mission_top object.
   */
  val missionTopMessage: String
    get() = _message.orEmpty()

  val missionTopPeriod: String
    get() = _missionTop?.period.orEmpty()

  val pointsAmount: String
    get() = _points?.amount.orEmpty()

  /**
   * Returned as-is and possibly null, with no default, unlike the string accessors.
   */
  val buttonSettings: ButtonSettings?
    get() = _buttonSettings

  val editorSettings: EditorSettings?
    get() = _editorSettings

  override fun isValid(): Boolean {
    // The infix `and` does not short-circuit, so every operand is evaluated. A null button block
    // gives null == true, which is false. A title of " " fails as blank even when the buttons are
    // valid.
    return (!_missionTitle.isNullOrBlank()) and (buttonSettings?.isValid() == true) and pointsAmount.isNotEmpty()
  }

  data class ButtonSettings(
    @SerializedName("title")
    val title: String?,
    @SerializedName("choices")
    val choices: List<SelectOption>?
  ) : Validatable {
    override fun isValid(): Boolean {
      // Needs at least one valid choice, so a null or empty list gives false.
      return (!title.isNullOrBlank()) and choices.orEmpty().any { it.isValid() }
    }

    data class SelectOption(
      @SerializedName("answer")
      private val _answer: String?,
      @SerializedName("title")
      private val _title: String?,
      @SerializedName("color")
      private val _color: String?
    ) : ColoredLegendItem {
      val code: String
        get() = _answer.orEmpty()
      val label: String
        get() = _title.orEmpty()

      /**
       * The legend item sees the label as its title and the answer code as its value.
       */
      override val title: String get() = label
      override val value: String get() = code
      override val color: String? get() = _color

      override fun isValid(): Boolean {
        // Uses isNullOrEmpty, so a whitespace-only answer or title still passes, unlike the blank
        // checks above.
        return !_answer.isNullOrEmpty() and !_title.isNullOrEmpty()
      }
    }
  }

  data class EditorSettings(
    @SerializedName("free_message")
    val message: String?
  )

  data class MissionTop(
    @SerializedName("period")
    val period: String?
  )

  data class Points(
    @SerializedName("amount")
    val amount: String?
  )

  data class Time(
    @SerializedName("open")
    val open: String?,
    @SerializedName("close")
    val close: String?
  )
}
