/*
 * Maps a reliability rank letter to an enum constant and its display string resource, both for
 * Gson and for a plain code string.
 */
package com.renvanix.touch.model.pinpoint

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * この予報の信頼度ランク
 */
enum class ReliabilityClass(val code: String, @StringRes val textRes: Int) {
  @SerializedName("A") A("A", R.string.reliability_class_a),
  @SerializedName("B") B("B", R.string.reliability_class_b),
  @SerializedName("C") C("C", R.string.reliability_class_c),
  @SerializedName("D") D("D", R.string.reliability_class_d),
  @SerializedName("E") E("E", R.string.reliability_class_e);

  companion object {
    /**
     * Returns null both for a null code and for any code that matches no entry, for example "F" or
     * a lowercase "a".
     */
    fun of(code: String?): ReliabilityClass? {
      return when (code) {
        null -> null
        else -> ReliabilityClass.entries.firstOrNull { it.code == code }
      }
    }
  }
}
