/*
 * Callback receiving a tracked Event, annotated for calls off the main thread.
 */
package com.renvanix.touch.track

import androidx.annotation.WorkerThread
import com.renvanix.touch.track.model.Event

interface OnTrackListener {
    @WorkerThread
    fun onTrack(e: Event)
}
