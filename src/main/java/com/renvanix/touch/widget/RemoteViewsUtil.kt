/*
 * Each helper queues one reflective method call on a view inside a RemoteViews and logs any
 * exception thrown while queueing, instead of passing it to the caller. The named view method
 * itself only runs later, when the RemoteViews is applied, so failures at that point are not
 * caught here.
 */
package com.renvanix.touch.widget

import android.content.Context
import android.content.res.ColorStateList
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.renvanix.util.Logger

object RemoteViewsUtil {

    fun setBackgroundResource(remoteViews: RemoteViews, id: Int, resId: Int) {
        Logger.i(this, "setBackgroundResource resId = $resId")
        try {
            remoteViews.setInt(id, "setBackgroundResource", resId)
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    fun setColorFilter(context: Context, remoteViews: RemoteViews, id: Int, resId: Int) {
        try {
            // ContextCompat.getColor resolves the color resource to an int before the call is
            // queued, so an unknown resource ID throws here and is only logged.
            remoteViews.setInt(id, "setColorFilter", ContextCompat.getColor(context, resId))
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    fun setIndeterminateTintList(remoteViews: RemoteViews, id: Int, value: ColorStateList) {
        try {
            remoteViews.setColorStateList(id, "setIndeterminateTintList", value)
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }
}
