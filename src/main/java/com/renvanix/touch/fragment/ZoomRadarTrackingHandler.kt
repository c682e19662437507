/*
 * Forwards tracking events to the fragment's track method, so helpers outside the fragment can log
 * through it.
 */
package com.renvanix.touch.fragment

import com.renvanix.touch.track.TrackingHandler
import com.renvanix.touch.track.model.Params

class ZoomRadarTrackingHandler(private val fragment: ZoomRadarFragment) : TrackingHandler {

    override fun onTrack(event: String, parameters: Params) {
        fragment.track(event, parameters)
    }
}
