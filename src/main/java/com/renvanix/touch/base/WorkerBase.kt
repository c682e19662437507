/*
 * Base class for WorkManager workers that forwards analytics tracking, network objects, Gson and
 * preferences to the application object. This lets a worker act as a GlobalContext and TrackerHost
 * without any setup of its own. Every call looks up the application again through the context and
 * then delegates to it.
 */
package com.renvanix.touch.base

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.track.TrackerHost
import com.renvanix.touch.track.model.Params
import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class WorkerBase(
        protected val context: Context,
        params: WorkerParameters
) : Worker(context, params), GlobalContext, TrackerHost {

    /**
     * Cast on each access, so the application class must extend ApplicationBase or this throws a
     * ClassCastException.
     */
    private val app: ApplicationBase
        get() = context.applicationContext as ApplicationBase

    //============================================================================================
    // Tracker - TrackerHost
    //============================================================================================
    override fun track(eventName: String) {
        // The shorter overloads fill in Params.EMPTY and once = false, then pass everything to the
        // three-argument version.
        track(eventName, Params.EMPTY, false)
    }

    override fun track(eventName: String, params: Params) {
        track(eventName, params, false)
    }

    override fun track(eventName: String, params: Params, once: Boolean) {
        // Passes this worker as the host, so the tracker receives the caller along with the event.
        app.tracker.track(this, eventName, params, once)
    }

    //============================================================================================
    // Network - GlobalContext
    //============================================================================================
    override fun application(): Context = app as Context

    /**
     * The network and preference accessors delegate to the application, so workers use whatever
     * instances it returns.
     */
    override fun okHttpClient(): OkHttpClient = app.okHttpClient()

    override fun retrofit(): Retrofit = app.retrofit()

    override fun gson(): Gson = app.gson()

    //============================================================================================
    // SharedPreferences - GlobalContext
    //============================================================================================
    override fun preferences(): Preferences = app.preferences()
}
