/*
 * Wraps a trigger response parsed by Gson; callers should check isValid before using triggers,
 * which turns a missing result into an empty list.
 */
package com.renvanix.touch.overlay.inapp.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

internal class EventTriggerResponse (
    @field:SerializedName("status") private val _auth: Auth,
    @field:SerializedName("result") private val _triggers: List<EventTrigger>?
) : Validatable {

    override fun isValid(): Boolean {
        // Elvis binds tighter than &&, so a null result list fails validation while an empty list
        // passes.
        return _auth == Auth.OK && _triggers?.all { it.isValid() } ?: false
    }

    val triggers: List<EventTrigger>
        get() = _triggers ?: emptyList()
}
