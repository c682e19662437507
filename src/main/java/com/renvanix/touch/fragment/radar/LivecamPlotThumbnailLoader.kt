/*
 * Turns livecam image URLs into map marker icons. load() reuses a rendered icon from the cache
 * when it has one; otherwise it hides the marker behind a placeholder and enqueues an OkHttp call
 * keyed by livecam id. A Task decodes the response, and on the main looper renders the bitmap and
 * name into an inflated layout through IconGenerator, caches the result and shows the marker.
 * Failed downloads are retried by re-enqueuing the same request. downloadCalls is shared between
 * callers and callbacks under its own lock, while progress reports are coalesced onto the main
 * thread under the instance lock.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.maps.android.ui.IconGenerator
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.setVisible
import com.renvanix.touch.databinding.ViewLivecamThumbnailBinding
import com.renvanix.util.Logger
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

internal class LivecamPlotThumbnailLoader(private val context: Context,
                                          private val okHttpClient: OkHttpClient) {
    private companion object {
        /**
         * Retries allowed after the first attempt: with retries starting at 0, the checks at 0, 1
         * and 2 pass, so a thumbnail is requested at most four times.
         */
        private const val MAX_ICON_LOAD_RETRIES = 3
    }

    /**
     * Built once on first use: a 1x1 ALPHA_8 bitmap that a marker carries, hidden, while its real
     * icon downloads.
     */
    val dummyIcon: BitmapDescriptor by lazy {
        val dummyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        BitmapDescriptorFactory.fromBitmap(dummyBitmap)
    }

    /**
     * Main-looper handler that OkHttp callback threads use to post view rendering, marker updates
     * and progress callbacks.
     */
    private val handler: Handler = Handler(context.mainLooper)

    /**
     * One inflated layout shared by every icon; updateMarker overwrites its image and name just
     * before each render.
     */
    private val view: ViewLivecamThumbnailBinding = ViewLivecamThumbnailBinding.inflate(LayoutInflater.from(context))

    private val iconGenerator: IconGenerator = IconGenerator(context).apply {
        setContentView(view.root)
        // With no background, the generated icon contains only the layout's own drawing.
        setBackground(null)
    }

    /**
     * Rendered icons keyed by livecam id; a hit in load skips the network entirely.
     */
    private val cache: MutableMap<String, BitmapDescriptor> = mutableMapOf()
    var thumbnailStyle: ThumbnailStyle = ThumbnailStyle.MEDIUM
        set(value) {
            // A view that is not yet attached may have no layout params, so a zero-sized set is
            // created before the dp sizes are applied.
            view.thumbnail.layoutParams = (view.thumbnail.layoutParams ?: ViewGroup.LayoutParams(0, 0)).apply {
                width = context.dpToPx(value.width)
                height = context.dpToPx(value.height)
            }
            view.locationName.setVisible(value.showLocationName)
            view.triangle.setVisible(value.showLocationName)
            // Cached icons were rendered with the previous size and label visibility, so they are
            // dropped and markers render again on their next load.
            cache.clear()
            field = value
        }

    /**
     * Pending calls keyed by livecam id and guarded by this map's own monitor; an id stays present
     * while a download or retry is in flight.
     */
    private val downloadCalls: MutableMap<String, Call> = mutableMapOf()
    /**
     * True while a progress runnable is posted but has not yet run, so a burst of notifications
     * collapses into one callback.
     */
    private var waitForOnNotifyDownloadProgressCalled = false
    /**
     * Peak pending count since the queue last emptied, reported as the progress total.
     */
    private var maxDownloadTaskCount = 0
    var onProgressChangeListener: LivecamLayer.OnProgressChangeListener? = null
    val downloadTaskCount: Int
        get() = downloadCalls.size

    fun clear() {
        synchronized(downloadCalls) {
            // Canceled calls still reach their callbacks, which take the canceled branch and only
            // refresh progress.
            downloadCalls.forEach { (_, call) ->
                if (!call.isCanceled()) {
                    call.cancel()
                }
            }
            downloadCalls.clear()
        }
        cache.clear()
    }

    fun cancel(pair: PlotMarkerPair) {
        cancel(listOf(pair))
    }

    fun cancel(pairs: Iterable<PlotMarkerPair>) {
        synchronized(downloadCalls) {
            pairs.forEach { pair ->
                val call = downloadCalls.remove(pair.plot.livecam.id)
                if (call != null && !call.isCanceled()) {
                    call.cancel()
                }
            }
        }
    }

    fun load(pair: PlotMarkerPair) {
        load(listOf(pair))
    }

    fun load(pairs: Iterable<PlotMarkerPair>) {
        synchronized(downloadCalls) {
            pairs.forEach { pair ->
                val output = cache[pair.plot.livecam.id]
                when {
                    // Cache hit: the icon is shown at once, with no download and no progress
                    // change.
                    output != null -> {
                        pair.marker.setIcon(output)
                        pair.marker.isVisible = true
                    }
                    downloadCalls.containsKey(pair.plot.livecam.id) -> {
                        // already being downloaded
                    }
                    else -> {
                        // The placeholder stays hidden until updateMarker swaps in the rendered
                        // icon.
                        pair.marker.setIcon(dummyIcon)
                        pair.marker.isVisible = false
                        Request.Builder().get()
                            .url(pair.plot.livecam.imageUrl.toString())
                            .build()
                            .also { request ->
                                val call = okHttpClient.newCall(request)
                                // The entry is registered while the lock is held, so a callback's
                                // removal of this id has to wait until the entry exists.
                                downloadCalls[pair.plot.livecam.id] = call
                                FirebasePerfOkHttpClient.enqueue(call, Task(pair))
                            }
                        notifyDownloadProgress()
                    }
                }
            }
        }
    }

    private fun notifyDownloadProgress() {
        synchronized(this) {
            if (!waitForOnNotifyDownloadProgressCalled) {
                waitForOnNotifyDownloadProgressCalled = true
                // The runnable reads the count when it runs, so it reports the latest state rather
                // than the state at posting time.
                handler.post { onNotifyDownloadProgress() }
            }
        }
    }

    private fun onNotifyDownloadProgress() {
        synchronized(this) {
            val taskCount = downloadTaskCount
            // Example: five downloads queued with two still pending gives onProgressChanged(3, 5);
            // once none remain, the peak resets and (0, 0) is reported.
            if (taskCount == 0) {
                maxDownloadTaskCount = 0
            } else if (maxDownloadTaskCount < taskCount) {
                maxDownloadTaskCount = taskCount
            }
            onProgressChangeListener?.onProgressChanged(maxDownloadTaskCount - taskCount, maxDownloadTaskCount)
            waitForOnNotifyDownloadProgressCalled = false
        }
    }

    private inner class Task(private val pair: PlotMarkerPair) : Callback {

        private var retries = 0

        private fun retry(call: Call): Boolean {
            return if (retries++ < MAX_ICON_LOAD_RETRIES) {
                // A fresh call for the same request replaces the finished one, so the id counts as
                // pending again and this same Task handles the result.
                okHttpClient.newCall(call.request())
                    .apply {
                        synchronized(downloadCalls) {
                            downloadCalls[pair.plot.livecam.id] = this
                        }
                        FirebasePerfOkHttpClient.enqueue(this,this@Task)
                    }
                true
            } else {
                false
            }
        }

        override fun onResponse(call: Call, response: Response) {
            synchronized(downloadCalls) {
                // Removing the entry first lets the progress report count this download as done;
                // retry adds it back if another attempt is made.
                downloadCalls.remove(pair.plot.livecam.id)
            }
            when {
                call.isCanceled() -> {
                    response.closeQuietly()
                    notifyDownloadProgress()
                }
                response.isSuccessful -> {
                    try {
                        // A null body or an undecodable image throws here and is handled like any
                        // other failure, by retrying.
                        val thumbnail = BitmapFactory.decodeStream(response.body!!.byteStream())!!
                        notifyDownloadProgress()
                        // Decoding runs on the callback thread; only rendering and marker changes
                        // move to the main thread.
                        handler.post { updateMarker(thumbnail) }
                    } catch (e: Throwable) {
                        if (!retry(call)) {
                            Logger.e("LivecamLayer", "ライブカメラサムネ読み込み失敗: count = %d, id = %s", downloadTaskCount, pair.plot.livecam.id, e)
                            notifyDownloadProgress()
                        }
                    } finally {
                        response.closeQuietly()
                    }
                }
                else -> {
                    response.closeQuietly()
                    if (!retry(call)) {
                        Logger.e("LivecamLayer", "ライブカメラサムネ読み込み失敗: count = %d, id = %s, status = %d", downloadTaskCount, pair.plot.livecam.id, response.code)
                        notifyDownloadProgress()
                    }
                }
            }
        }

        private fun updateMarker(thumbnail: Bitmap) {
            view.thumbnail.setImageBitmap(thumbnail)
            view.locationName.text = pair.plot.livecam.name

            // Renders the shared layout into a bitmap and caches it, so later loads of this
            // livecam reuse it.
            val output = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
            cache[pair.plot.livecam.id] = output
            pair.marker.setIcon(output)
            pair.marker.isVisible = true
            pair.plot.isThumbnailLoaded = true
        }

        override fun onFailure(call: Call, e: IOException) {
            synchronized(downloadCalls) {
                downloadCalls.remove(pair.plot.livecam.id)
            }
            when {
                // Calls canceled through clear or cancel are not retried; they only refresh
                // progress.
                call.isCanceled() -> {
                    notifyDownloadProgress()
                }
                !retry(call) -> {
                    Logger.e("LivecamLayer", "ライブカメラサムネ読み込み失敗: count = %d, id = %s", downloadTaskCount, pair.plot.livecam.id, e)
                    notifyDownloadProgress()
                }
            }
        }

    }
}
