/*
 * Builds the map's marker info window from one layout, showing each marker's title and, when
 * present, its snippet.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import wni.RenvanixTouch.jp.R

class ZoomRadarInfoAdapter(context: Context) : GoogleMap.InfoWindowAdapter {
    /**
     * Inflated once and reused, so each marker overwrites the previous marker's text.
     */
    private val window: View = View.inflate(context, R.layout.radar_info_window, null)

    override fun getInfoContents(marker: Marker): View? {
        return setComment(marker)
    }

    override fun getInfoWindow(marker: Marker): View? {
        // A non-null view here replaces the map's whole default window frame.
        return setComment(marker)
    }

    private fun setComment(marker: Marker?): View? {
        // A null or empty title returns null, which leaves the map's default behaviour in place.
        return if (TextUtils.isEmpty(marker?.title)) {
            null
        } else {
            (window.findViewById<View>(R.id.title) as TextView).text = marker?.title
            val message: TextView = window.findViewById(R.id.message)
            if (TextUtils.isEmpty(marker?.snippet)) {
                message.visibility = View.GONE
            } else {
                message.visibility = View.VISIBLE
                message.text = marker?.snippet
            }
            window
        }
    }

}
