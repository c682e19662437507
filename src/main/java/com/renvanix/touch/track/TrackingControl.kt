/*
 * Remembers a once-only event's name and params, and tests whether a later event repeats it.
 */
package com.renvanix.touch.track

import com.renvanix.touch.track.model.Event
import com.renvanix.touch.track.model.Params

internal class TrackingControl(
    val eventName: String,
    params: Params
) {
    private val params = params.toMap()

    fun matches(event: Event): Boolean {
        if (eventName != event.name) return false

        // Empty params match any event with this name. Otherwise, every stored key must equal the
        // event's value.
        return params.isEmpty() || params.all { (k, v) ->
            event.params[k] == v
        }
    }
}
