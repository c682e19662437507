/*
 * Wraps a join-count response whose validity depends on both the status and the answer count.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

class SoraMissionJoinCount(
  @SerializedName("status") private val _status: Auth?,
  @SerializedName("answer_num") private val _answerNum: Int?
) : Validatable {
  val joinCount: Int?
    get() = _answerNum

  override fun isValid(): Boolean {
    // A null count becomes -1, so it fails the non-negative check.
    return Auth.isOK(_status) and ((_answerNum ?: -1) >= 0)
  }
}
